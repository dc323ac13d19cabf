/*
 * A Segment that writes start in width bits; toString shows those bits zero-padded.
 */
package codec.trellis;

import codec.bits.BitBuffer;

public final class OffsetRun extends Segment {
    public final short start;
    public final short width;

    public OffsetRun(Segment segment, int value, int width) {
        super(segment);
        this.start = (short) value;
        this.width = (short) width;
    }

    @Override // codec.trellis.Segment
    public final void encode(BitBuffer bits, byte[] data) {
        bits.appendBits(this.start, this.width);
    }

    @Override
    public final String toString() {
        short s = this.width;
        // Setting bit width adds a leading 1 that substring then drops: width 5 and start 3 give
        // 100011, shown as 00011.
        return "<" + Integer.toBinaryString((1 << s) | (this.start & ((1 << s) - 1)) | (1 << s)).substring(1) + ">";
    }
}
