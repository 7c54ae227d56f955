/*
 * One stat entry: a percent and the DateTime it belongs to.
 */
package com.galvadex.mpmpanel.models;

import org.joda.time.DateTime;

public class StatEntryModel {
    public int percent;
    public DateTime date;

    public StatEntryModel() {
    }
}
