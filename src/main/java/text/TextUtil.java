/*
 * Joins two strings while treating null as empty. For example, join(null, "b") gives "b" and
 * join("a", null) gives "a".
 */
package text;

/**
 * String helpers.
 */
public final class TextUtil {

    private TextUtil() {
    }

    /** The two strings one after the other; a null part counts as empty. */
    public static String join(String first, String second) {
        return (first != null ? first : "") + (second != null ? second : "");
    }
}
