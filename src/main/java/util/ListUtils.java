/*
 * Appends varargs to a caller's StringBuilder, which is changed in place, and indexes a raw List
 * from its end.
 */
package util;

import java.util.List;

/**
 * Small list and text helpers.
 */
public final class ListUtils {
    private ListUtils() {
    }

    /** Appends each part in order, e.g. (sb, " OR ", "tags", " LIKE ", "'%#3#%'"). */
    public static void appendCondition(StringBuilder builder, String... parts) {
        // Parts are appended in order with no separator. StringBuilder appends a null part as the
        // text null.
        for (String part : parts) {
            builder.append(part);
        }
    }

    /** Appends each part in order and returns the whole text. */
    public static String appendAll(StringBuilder builder, String... parts) {
        appendCondition(builder, parts);
        return builder.toString();
    }

    /** The element at the given place counted from the end: 1 is the last one. */
    public static Object getFromEnd(List list, int fromEnd) {
        // A fromEnd of 0, or one larger than the size, gives an index outside the list, and
        // List.get throws.
        return list.get(list.size() - fromEnd);
    }
}
