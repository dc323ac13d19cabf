/*
 * A Segment that copies length bytes of data, starting at start, at 8 bits each, behind a 5-bit
 * value 31 and a length field.
 */
package codec.trellis;

import codec.bits.BitBuffer;

public final class LiteralRun extends Segment {
    public final short length;
    public final short start;

    public LiteralRun(Segment segment, int start, int length) {
        super(segment);
        this.start = (short) start;
        this.length = (short) length;
    }

    @Override // codec.trellis.Segment
    public final void encode(BitBuffer bits, byte[] data) {
        for (int i = 0; i < this.length; i++) {
            // a header goes before the first byte, and again before byte 31 of a run of at most 62 bytes
            if (i == 0 || (i == 31 && this.length <= 62)) {
                bits.appendBits(31, 5);
                int count = this.length;
                // A run over 62 gets a single 16-bit field holding length minus 31. A run of 40
                // instead gets 31 and 31, then 31 bytes, then 31 and 9 before the last 9 bytes.
                if (count > 62) {
                    bits.appendBits(count - 31, 16);
                } else if (i == 0) {
                    bits.appendBits(Math.min(count, 31), 5);
                } else {
                    bits.appendBits(count - 31, 5);
                }
            }
            bits.appendBits(data[this.start + i], 8);
        }
    }

    @Override
    public final String toString() {
        short s = this.start;
        return "<" + ((int) s) + "::" + ((s + this.length) - 1) + ">";
    }
}
