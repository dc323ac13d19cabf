/*
 * Pairs a byte array with a mutable position, either wrapping the caller's array or allocating a
 * zero-filled one at position 0.
 */
package app.codec;

final public class ByteCursor {
    final public byte[] data;
    public int position;

    public ByteCursor(final byte[] data, final int position) {
        this.data = data;
        this.position = position;
    }

    public ByteCursor(final int size) {
        this.data = new byte[size];
        this.position = 0;
    }
}
