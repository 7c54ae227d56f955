/*
 * Helpers for the screens, built with a Context, preferences and the app config. The month-name
 * lookup reads the locale from the Context's resources.
 */
package com.galvadex.misc;

import android.content.Context;

import com.galvadex.mpmdagger.app.config.AppConfig;

import java.text.DateFormatSymbols;
import java.util.Locale;

import app.di.PreferencesHolder;

/**
 * Small helpers of the screens.
 */
public class Utils {
    private final Context context;
    private final PreferencesHolder preferences;
    private final AppConfig config;

    public Utils(Context context, PreferencesHolder preferences, AppConfig config) {
        this.context = context;
        this.preferences = preferences;
        this.config = config;
    }

    /**
     * The stand-alone name of a month, 1 = January, in the device's language.
     */
    public String getMonthName(int monthOfYear) {
        Locale locale = context.getResources().getConfiguration().locale;
        // getMonths is zero-based, so 1 reads index 0. It holds 13 entries with the last one
        // empty, so 13 returns an empty string and 0 or 14 throw.
        String name = new DateFormatSymbols(locale).getMonths()[monthOfYear - 1];
        // Some locales give lowercase names. The first letter is raised using that locale, while
        // an empty name skips substring, which would throw on it.
        return name.isEmpty() ? name : name.substring(0, 1).toUpperCase(locale) + name.substring(1);
    }
}
