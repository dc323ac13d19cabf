package com.google.android.gms.common.internal;

import com.google.android.gms.common.api.Status;

import errors.AuthException;

/**
 * The app's own small checks that the code calls under this name (code shared by several call
 * sites), and the exception for a failed Google sign-in status (m).
 */
public final class x_2 {
    private x_2() {
    }

    /** Returns the value; a null value throws. */
    public static <T> T h(T value) {
        if (value == null) {
            throw new NullPointerException("null reference");
        }
        return value;
    }

    /** Returns the string; a null or empty string throws. */
    public static String e(String value) {
        if (value == null || value.isEmpty()) {
            throw new IllegalArgumentException("Given String is empty or null");
        }
        return value;
    }

    /** The exception that reports a failed status (its code and message). */
    public static AuthException m(Status status) {
        return new AuthException(status);
    }
}
