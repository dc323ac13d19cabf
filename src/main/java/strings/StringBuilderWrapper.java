/*
 * All three names call of, which goes through String.valueOf, so a null argument starts the
 * builder with "null" instead of throwing.
 */
package strings;

/**
 * Starts a StringBuilder with a first piece of text; the callers append the rest.
 */
public final class StringBuilderWrapper {

    private StringBuilderWrapper() {
    }

    public static StringBuilder of(Object text) {
        return new StringBuilder(String.valueOf(text));
    }

    public static StringBuilder builder(Object text) {
        return of(text);
    }

    public static StringBuilder create(Object text) {
        return of(text);
    }
}
