package builders;

/**
 * Appends a value and a suffix to a builder and returns the text, e.g. a tag id as a map key.
 */
public final class StringConcat {

    private StringConcat() {
    }

    public static String concat(StringBuilder builder, Object value, String suffix) {
        return builder.append(value).append(suffix).toString();
    }
}
