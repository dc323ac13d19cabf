/*
 * Turns any present, non-null field into text and parses numbers from that text, so every getter
 * shares one rule for null and type; the read* and getInteger names only forward to the get*
 * methods.
 */
package json;

import org.json.JSONObject;

/**
 * Reads one field of a server reply object. Each getter gives null when the field is absent, JSON
 * null, or (for the number getters) text that is not a number; it never throws. Numbers may come
 * as JSON numbers or as numeric text.
 */
public final class JsonFieldReader {

    private JsonFieldReader() {
    }

    public static String getString(String key, JSONObject json) {
        // isNull is checked because opt returns JSONObject.NULL there, whose text would be "null".
        if (json == null || key == null || !json.has(key) || json.isNull(key)) {
            return null;
        }
        Object value = json.opt(key);
        return value != null ? value.toString() : null;
    }

    public static Long getLong(String key, JSONObject json) {
        String text = getString(key, json);
        if (text == null) {
            return null;
        }
        try {
            // Text is trimmed, so " 42 " gives 42; a fraction such as 3.5 fails to parse and gives
            // null.
            return Long.valueOf(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static Integer getInt(String key, JSONObject json) {
        Long value = getLong(key, json);
        // Values outside int range wrap: 4294967297 becomes 1.
        return value != null ? Integer.valueOf(value.intValue()) : null;
    }

    public static Integer getInteger(String key, JSONObject json) {
        return getInt(key, json);
    }

    public static String readString(String key, JSONObject json) {
        return getString(key, json);
    }

    public static Long readLong(String key, JSONObject json) {
        return getLong(key, json);
    }

    public static Integer readInt(String key, JSONObject json) {
        return getInt(key, json);
    }

    public static Integer readInteger(String key, JSONObject json) {
        return getInt(key, json);
    }
}
