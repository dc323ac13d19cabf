// Stand-in for a library-internal hex table (obfuscated name) that
// app.common.support.CompatUtils.encodeLongChunk reads: entry b holds the two hex digits of byte b,
// the high digit in the upper byte.
package mg;

public final class d_2 {
    public static final int[] a = new int[256];

    static {
        char[] digits = "0123456789abcdef".toCharArray();
        for (int i = 0; i < 256; i++) {
            a[i] = (digits[i >> 4] << 8) | digits[i & 15];
        }
    }

    private d_2() {
    }
}
