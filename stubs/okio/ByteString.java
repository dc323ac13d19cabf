// Stand-in for Okio's ByteString: only what the merged app.compat.CompatHelper (writeTrie /
// buildSelectOptions, Okio's Options builder; library code no app path reaches) uses.
package okio;

import java.util.Arrays;

public class ByteString implements Comparable<ByteString> {
    private final byte[] data;

    public ByteString(byte[] data) {
        this.data = data.clone();
    }

    public int getSize() {
        return data.length;
    }

    public byte get(int index) {
        return data[index];
    }

    /** True when the first byteCount bytes of this equal those of other. */
    public boolean g(int byteCount, ByteString other) {
        if (byteCount > data.length || byteCount > other.data.length) {
            return false;
        }
        for (int i = 0; i < byteCount; i++) {
            if (data[i] != other.data[i]) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int compareTo(ByteString other) {
        int n = Math.min(data.length, other.data.length);
        for (int i = 0; i < n; i++) {
            int a = data[i] & 0xff;
            int b = other.data[i] & 0xff;
            if (a != b) {
                return a < b ? -1 : 1;
            }
        }
        return Integer.compare(data.length, other.data.length);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ByteString && Arrays.equals(data, ((ByteString) o).data);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(data);
    }

    /**
     * This stub prints the bytes as signed decimal numbers in brackets, unlike Okio's ByteString,
     * whose toString shows the size with hex digits or the decoded text.
     */
    @Override
    public String toString() {
        return Arrays.toString(data);
    }
}
