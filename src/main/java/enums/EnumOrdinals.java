/*
 * Builds arrays of one-based codes, one per enumeration value.
 */
package enums;

/**
 * The ordinal codes of a code enumeration: values(n) is 1..n.
 */
public final class EnumOrdinals {

    private EnumOrdinals() {
    }

    public static int[] values(int count) {
        // values(3) is {1, 2, 3}; count 0 gives an empty array, and a negative count throws
        // NegativeArraySizeException.
        int[] codes = new int[count];
        for (int i = 0; i < count; i++) {
            codes[i] = i + 1;
        }
        return codes;
    }

    /** The same as values(count) (app.sync2.MultiTypeDelegate calls it under this name). */
    public static int[] ordinals(int count) {
        return values(count);
    }
}
