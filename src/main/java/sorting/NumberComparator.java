/*
 * compare casts both arguments to Number and compares their long values; mode 1 negates the
 * result.
 */
package sorting;

import java.util.Comparator;

/**
 * Orders numbers (word ids of a shared set): mode 1 from the largest down, any other mode from the
 * smallest up.
 */
public final class NumberComparator implements Comparator<Object> {
    public final int mode;

    public NumberComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public final int compare(Object lhs, Object rhs) {
        // Long.compare cannot overflow the way subtracting could; an argument that is not a Number
        // throws ClassCastException.
        int order = Long.compare(((Number) lhs).longValue(), ((Number) rhs).longValue());
        return mode == 1 ? -order : order;
    }
}
