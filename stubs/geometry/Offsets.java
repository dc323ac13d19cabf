// Stand-in for a packed 2D offset helper (Compose-style): pack(x, y) puts the float bits of x in
// the high and of y in the low 32 bits, as app.compat.CompatHelper.getVectorX/Y read them.
package geometry;

public final class Offsets {
    private Offsets() {
    }

    public static long pack(float x, float y) {
        return ((long) Float.floatToRawIntBits(x) << 32) | (Float.floatToRawIntBits(y) & 0xFFFFFFFFL);
    }
}
