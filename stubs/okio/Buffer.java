// Stand-in for Okio's Buffer: only the big-endian int writes and reads the merged
// app.compat.CompatHelper (library code no app path reaches) uses.
package okio;

import java.io.ByteArrayOutputStream;

public class Buffer {
    private ByteArrayOutputStream out = new ByteArrayOutputStream();
    private int readPos;

    public long getSize() {
        return out.size() - readPos;
    }

    public Buffer writeInt(int value) {
        out.write(value >>> 24);
        out.write(value >>> 16);
        out.write(value >>> 8);
        out.write(value);
        return this;
    }

    public long writeAll(Buffer source) {
        byte[] bytes = source.out.toByteArray();
        long count = bytes.length - source.readPos;
        out.write(bytes, source.readPos, (int) count);
        source.out = new ByteArrayOutputStream();
        source.readPos = 0;
        return count;
    }

    public boolean exhausted() {
        return getSize() == 0;
    }

    /**
     * Reading with fewer than four bytes left throws ArrayIndexOutOfBoundsException in this stub,
     * whereas Okio's Buffer.readInt throws EOFException.
     */
    public int readInt() {
        byte[] bytes = out.toByteArray();
        int value = ((bytes[readPos] & 0xff) << 24) | ((bytes[readPos + 1] & 0xff) << 16)
                | ((bytes[readPos + 2] & 0xff) << 8) | (bytes[readPos + 3] & 0xff);
        readPos += 4;
        return value;
    }
}
