package com.google.android.gms.ads.identifier;

import android.widget.TextView;

import java.util.Iterator;

import app.listeners.AppSettings;

import com.torrefen.synch.AUserInfo;

/**
 * The app's own small helpers that the code calls under this name (code shared by several call
 * sites, not part of any SDK).
 */
public final class a_2 {
    private a_2() {
    }

    /** Joins two strings: n("export-", "2024") gives "export-2024". */
    public static String n(String first, String second) {
        return first + second;
    }

    /** A key made of a prefix and an id: m(7, "SETT_") gives "SETT_7". */
    public static String m(long id, String prefix) {
        return prefix + id;
    }

    /**
     * Applies a text size to one view and returns the screen's settings for the next call, so
     * calls can be chained.
     */
    public static AppSettings i(AppSettings settings, TextView view, int size, AUserInfo activity) {
        settings.applyTextSize(size, view);
        return activity.getAppComponent().getAppSettings();
    }

    /**
     * For a loop over a list that must be empty: takes the element and returns the error to
     * throw, since the element can't be of the expected type.
     */
    public static ClassCastException k(Iterator iterator) {
        iterator.next();
        return new ClassCastException();
    }
}
