/*
 * Bit helpers for a grid symbol code. writeSymmetricCells marks concentric square rings and six
 * corner cells in a BitGrid. encodeWords packs bits into words, has a BillingRequest over the
 * matching Galois field fill in check words, and writes everything back as bits. stuffBits
 * rewrites a stream so that no emitted word has all its upper bits equal.
 */
package codec.trellis;

import billing.BillingRequest;

import codec.bits.BitBuffer;
import codec.bits.BitGrid;
import codec.field.GaloisField;

public abstract class BitPatterns {
    public static final int[] EMPTY_INTS = new int[0];

    /**
     * Rings are drawn at even offsets below size. With center 5 and size 4 they are 0 and 2, and
     * ring 2 fills rows and columns 3 and 7 from cell 3 to cell 7; the corner marks then fall on
     * (1,1), (2,1), (1,2), (9,1), (9,2) and (9,8).
     */
    public static void writeSymmetricCells(BitGrid grid, int center, int size) {
        for (int ring = 0; ring < size; ring += 2) {
            int low = center - ring;
            for (int cell = low; cell <= center + ring; cell++) {
                grid.set(cell, low);
                grid.set(cell, center + ring);
                grid.set(low, cell);
                grid.set(center + ring, cell);
            }
        }
        int corner = center - size;
        grid.set(corner, corner);
        grid.set(corner + 1, corner);
        grid.set(corner, corner + 1);
        grid.set(center + size, corner);
        grid.set(center + size, corner + 1);
        grid.set(center + size, (center + size) - 1);
    }

    public static BitBuffer encodeWords(BitBuffer input, int totalBits, int wordSize) {
        // Trailing bits past the last full word are dropped, and totalWords minus this count is
        // the number of check words passed to encode.
        int dataWords = input.size / wordSize;
        GaloisField field = wordSize != 4 ? wordSize != 6 ? wordSize != 8 ? wordSize != 10 ? wordSize != 12 ? null : GaloisField.FIELD_12 : GaloisField.FIELD_10 : GaloisField.FIELD_8 : GaloisField.FIELD_6 : GaloisField.FIELD_4;
        if (field == null) {
            throw new IllegalArgumentException("Unsupported word size ".concat(String.valueOf(wordSize)));
        }
        BillingRequest encoder = new BillingRequest(field);
        int totalWords = totalBits / wordSize;
        int[] words = new int[totalWords];
        for (int w = 0; w < input.size / wordSize; w++) {
            int word = 0;
            for (int bit = 0; bit < wordSize; bit++) {
                // The first bit read becomes the word's top bit, so the 6-bit input 1,0,0,0,0,1
                // gives 33.
                word |= input.get((w * wordSize) + bit) ? 1 << ((wordSize - bit) - 1) : 0;
            }
            words[w] = word;
        }
        encoder.encode(totalWords - dataWords, words);
        // Zero bits pad the output to exactly totalBits: 100 bits of 8-bit words give 4 pad bits
        // followed by 12 words.
        int padding = totalBits % wordSize;
        BitBuffer output = new BitBuffer();
        int index = 0;
        output.appendBits(0, padding);
        while (index < totalWords) {
            output.appendBits(words[index], wordSize);
            index++;
        }
        return output;
    }

    public static BitBuffer stuffBits(BitBuffer input, int wordSize) {
        BitBuffer output = new BitBuffer();
        int size = input.size;
        // For wordSize 4 the mask is 1110, so 1111 and 1110 are written as 1110, and 0000 and 0001
        // as 0001; positions past the end read as 1.
        int mask = (1 << wordSize) - 2;
        int position = 0;
        while (position < size) {
            int word = 0;
            for (int bit = 0; bit < wordSize; bit++) {
                int index = position + bit;
                if (index >= size || input.get(index)) {
                    word |= 1 << ((wordSize - 1) - bit);
                }
            }
            int masked = word & mask;
            // words whose leading bits are all equal carry one stuffed bit, so the last input bit is read again
            if (masked == mask) {
                output.appendBits(masked, wordSize);
                position--;
            } else if (masked == 0) {
                output.appendBits(word | 1, wordSize);
                position--;
            } else {
                output.appendBits(word, wordSize);
            }
            position += wordSize;
        }
        return output;
    }
}
