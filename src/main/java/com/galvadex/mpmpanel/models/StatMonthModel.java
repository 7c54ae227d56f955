/*
 * Holds the month whose stats are requested or shown, as a Joda YearMonth.
 */
package com.galvadex.mpmpanel.models;

import org.joda.time.YearMonth;
import org.parceler.Parcel;

@Parcel
public class StatMonthModel {
    public YearMonth date;

    public StatMonthModel() {
    }
}
