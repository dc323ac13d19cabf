/*
 * Converts bytes, text and decimal digit strings into base-900 codewords appended to a
 * StringBuilder, each codeword stored as one char. encodeBytes packs six-byte groups into five
 * codewords, encodeText maps characters to values below 30 and pairs them, and appendBase900
 * converts digit runs through BigInteger. The alphabet reverse-index tables are built once when
 * the class loads and are shared by every call. encodeText returns its final mode so the caller
 * can pass it back in for the next segment.
 */
package app.codec;

import java.math.BigInteger;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public abstract class BaseCodec {
    /**
     * Radix for pairing text values: values a and b become a*30+b, and 29 pads an odd count.
     */
    private final static int littleLimit = 30;
    public final static byte[] upperAlphabet = {};
    public final static byte[] lowerAlphabet = {};
    /**
     * Maps a character code to its position in the matching alphabet, or -1 when absent; indexed
     * directly by char value, so only characters below 128 may be looked up.
     */
    public final static byte[] upperIndex = new byte[128];
    public final static byte[] lowerIndex = new byte[128];
    public final static Charset charset = StandardCharsets.ISO_8859_1;

    static {
        Arrays.fill(upperIndex, (byte) -1);
        for (int i = 0; i < upperAlphabet.length; i++) {
            final byte v = upperAlphabet[i];
            // Only positive bytes are indexed, so zero and values of 128 or more, which are
            // negative as Java bytes, are skipped.
            if (v > 0) {
                upperIndex[v] = (byte) i;
            }
        }
        Arrays.fill(lowerIndex, (byte) -1);
        for (int i = 0; i < lowerAlphabet.length; i++) {
            final byte v = lowerAlphabet[i];
            if (v > 0) {
                lowerIndex[v] = (byte) i;
            }
        }
    }

    /**
     * codewordsPosition is the number of bytes taken from the start of bytes. A lead codeword is
     * chosen first: one value for a single byte with dataCols zero, another when the count is a
     * multiple of six, a third otherwise.
     */
    public static void encodeBytes(final byte[] bytes, final int codewordsPosition, final int dataCols, final StringBuilder codewordsOut) {
        if (codewordsPosition == 1 && dataCols == 0) {
            codewordsOut.append('\u0391');
        } else if (codewordsPosition % 6 == 0) {
            codewordsOut.append('\u039c');
        } else {
            codewordsOut.append('\u0385');
        }

        int i = 0;
        if (codewordsPosition >= 6) {
            final char[] codewordValues = new char[5];
            // Each full six-byte group forms a 48-bit value that always fits in five base-900
            // digits, since 900^5 exceeds 2^48; 14 bytes give groups at 0 and 6, leaving bytes 12
            // and 13 for the tail loop.
            for (i = 0; i <= codewordsPosition - 6; i += 6) {
                long val = 0;
                for (int j = 0; j < 6; j++) {
                    val <<= 8;
                    val += bytes[i + j] & 0xff;
                }
                for (int j = 0; j < 5; j++) {
                    codewordValues[j] = (char) (val % 900);
                    val /= 900;
                }
                // Digits were produced least significant first, so they are written in reverse: a
                // group whose value is 1 yields 0,0,0,0,1.
                for (int j = 4; j >= 0; j--) {
                    codewordsOut.append(codewordValues[j]);
                }
            }
        }

        // Fewer than six leftover bytes are emitted one per codeword as their unsigned value, 0 to
        // 255.
        for (; i < codewordsPosition; i++) {
            codewordsOut.append((char) (bytes[i] & 0xff));
        }
    }

    /**
     * Encodes count characters from pos starting in currentMode, where 0 is upper case, 1 lower
     * case, and 2 and the default case use the two index tables; returns the mode in effect
     * afterwards.
     */
    public static int encodeText(final String text, final int pos, final int count, final StringBuilder codewordsOut, int currentMode) {
        final StringBuilder tmp = new StringBuilder(count);
        int p = 0;
        // a mode switch re-reads the same character in the new mode
        while (true) {
            int c = text.charAt(pos + p);
            final byte[] ai = upperIndex;
            final byte[] bi = lowerIndex;
            int u = 0, l = 0;
            switch (currentMode) {
                case 0:
                    if (isUpperOrSpace((char) c)) {
                        if (c == ' ') tmp.append((char) 26);
                    else { // A-Z
                            u = c - 65;
                            tmp.append((char) u);
                        }
                    } else if (isLowerOrSpace((char) c)) {
                        tmp.append((char) 27);
                        currentMode = 1;
                        continue;
                    } else if (ai[c] != -1) {
                        tmp.append((char) 28);
                        currentMode = 2;
                        continue;
                    } else {
                        tmp.append((char) 29);
                        tmp.append((char) bi[c]);
                    }
                    break;
                case 1:
                    if (isLowerOrSpace((char) c)) {
                        if (c == ' ') tmp.append((char) 26);
                    else { // a-z
                            l = c - 97;
                            tmp.append((char) l);
                        }
                    } else if (isUpperOrSpace((char) c)) {
                        // From lower-case mode an upper-case letter is written as 27 plus its
                        // value without changing mode, so only that one character is affected.
                        tmp.append((char) 27);
                        u = c - 65;
                        tmp.append((char) u);
                    } else if (ai[c] != -1) {
                        tmp.append((char) 28);
                        currentMode = 2;
                        continue;
                    } else {
                        tmp.append((char) 29);
                        tmp.append((char) bi[c]);
                    }
                    break;
                case 2:
                    if (ai[c] != -1) {
                        tmp.append((char) ai[c]);
                    } else if (isUpperOrSpace((char) c)) {
                        tmp.append((char) 28);
                        currentMode = 0;
                        continue;
                    } else if (isLowerOrSpace((char) c)) {
                        tmp.append((char) 27);
                        currentMode = 1;
                        continue;
                    } else if (pos + p + 1 < count && bi[text.charAt(pos + p + 1)] != -1) {
                        tmp.append((char) 25);
                        currentMode = 3;
                        continue;
                    } else {
                        tmp.append((char) 29);
                        tmp.append((char) bi[c]);
                    }
                    break;
                default:
                    // In mode 3 a character missing from the second table writes 29 and drops back
                    // to mode 0 before it is read again.
                    if (bi[c] == -1) {
                        tmp.append((char) 29);
                        currentMode = 0;
                        continue;
                    }
                    tmp.append((char) bi[c]);
                    break;
            }
            if (++p >= count) {
                break;
            }
        }

        // Values are paired into codewords: values 1,2,3 give 1*30+2=32, then the unpaired 3
        // becomes 3*30+29=119.
        final int s = tmp.length();
        char d = 0;
        for (int i = 0; i < s; i++) {
            if (i % 2 != 0) {
                d = (char) (d * littleLimit + tmp.charAt(i));
                codewordsOut.append(d);
            } else d = tmp.charAt(i);
        }
        if ((s % 2) != 0) {
            codewordsOut.append((char) ((d * littleLimit) + (littleLimit - 1)));
        }

        return currentMode;
    }

    /**
     * Reads dataCols characters of tempBuffer from codewordsPosition in chunks of at most 44; they
     * must all be decimal digits and lie within the string, or BigInteger or substring throws.
     */
    public static void appendBase900(final StringBuilder codewordsOut, final String tempBuffer, final int codewordsPosition, final int dataCols) {
        final StringBuilder sb = new StringBuilder(dataCols / 3 + 1);
        final BigInteger s900 = BigInteger.valueOf(900L);
        final BigInteger z = BigInteger.valueOf(0L);

        for (int i = 0; i < dataCols; ) {
            sb.setLength(0);
            final int d = Math.min(44, dataCols - i);
            // The leading 1 keeps leading zeros: chunk 05 becomes 105, which encodes as the single
            // codeword 105.
            final String t = "1" + tempBuffer.substring(codewordsPosition + i, codewordsPosition + i + d);
            BigInteger bbi = new BigInteger(t);
            // Remainders come out least significant first, so sb is copied out backwards below.
            do {
                final BigInteger rem = bbi.mod(s900);
                sb.append((char) rem.intValue());
                bbi = bbi.divide(s900);
            } while (!bbi.equals(z));

            for (int j = sb.length() - 1; j >= 0; j--) {
                codewordsOut.append(sb.charAt(j));
            }
            i += d;
        }
    }

    public static boolean isLowerOrSpace(final char c) {
        return c == ' ' || c >= 'a' && c <= 'z';
    }

    public static boolean isUpperOrSpace(final char c) {
        return c == ' ' || c >= 'A' && c <= 'Z';
    }
}
