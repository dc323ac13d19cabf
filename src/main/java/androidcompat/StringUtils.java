/*
 * Static helpers that all come down to two operations: string concatenation with the + operator,
 * and reading the system clock. The many names for each operation run the same code, so for
 * example join(a, sep, b), joinText(a, sep, b) and concat(a, sep, b) give identical results.
 */
package androidcompat;

import java.util.Objects;

/**
 * Small static string and clock helpers. The joining methods behave like Java's string
 * concatenation (a null part gives "null").
 */
public final class StringUtils {
    private StringUtils() {
    }

    public static String concat(Object a, Object b) {
        // The leading "" makes + build a string even when a is not one; concat(null, 5) gives
        // "null5".
        return "" + a + b;
    }

    public static String concat(Object a, Object b, Object c) {
        return "" + a + b + c;
    }

    public static String join(Object a, Object b) {
        return concat(a, b);
    }

    public static String join(Object a, Object separator, Object b) {
        return concat(a, separator, b);
    }

    public static String joinText(Object a, Object separator, Object b) {
        return concat(a, separator, b);
    }

    public static String surround(Object s, Object prefix, Object suffix) {
        // The order is prefix, s, suffix: surround("x", "[", "]") gives "[x]".
        return concat(prefix, s, suffix);
    }

    public static String append(Object s, Object suffix) {
        return concat(s, suffix);
    }

    /** Appends key, separator and value to the builder, and returns it. */
    public static StringBuilder appendAll(StringBuilder sb, Object key, Object separator, Object value) {
        // StringBuilder.append(Object) writes "null" for a null part, just as concat does.
        return sb.append(key).append(separator).append(value);
    }

    public static StringBuilder appendKeyValue(StringBuilder sb, Object key, Object separator, Object value) {
        return appendAll(sb, key, separator, value);
    }

    public static StringBuilder appendPair(StringBuilder sb, Object key, Object separator, Object value) {
        return appendAll(sb, key, separator, value);
    }

    public static String concatBuilder(String s, Object builder) {
        // A null s also gives "null", followed by the builder's text.
        return s + builder;
    }

    /** The trimmed text, or null when it is null or blank. */
    public static String trimToNull(String s) {
        if (s == null) {
            return null;
        }
        String t = s.trim();
        // Example: "  ab " gives "ab", and "   " gives null.
        return t.length() == 0 ? null : t;
    }

    /** A null check on a parameter. */
    public static void validate(String s) {
        // Throws NullPointerException on null and checks nothing else.
        Objects.requireNonNull(s);
    }

    public static long now() {
        // Wall-clock time, so it can jump backwards or forwards when the device clock is changed.
        return System.currentTimeMillis();
    }

    public static long currentTimeMillis() {
        return now();
    }

    public static long currentTime() {
        return now();
    }

    public static long currentTimestamp() {
        return now();
    }

    public static long getCurrentTime() {
        return now();
    }

    /** A time-based id: the current time in milliseconds (two calls in one millisecond repeat it). */
    public static long generateId() {
        return now();
    }

    public static long newId() {
        return now();
    }

    public static long nextId() {
        return now();
    }
}
