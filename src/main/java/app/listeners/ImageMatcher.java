/*
 * Scores how alike two images are by comparing their red, green and blue channels after both are
 * scaled down to a small fixed grid. Alpha is not part of the score. Null inputs and undecodable
 * bytes are handled before any scaling.
 */
package app.listeners;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * How alike two pictures are, from 0 (nothing alike) to 100 (the same): both are decoded, scaled
 * down to 16 x 16 and compared pixel by pixel; pictures that can't be decoded are alike only when
 * their bytes are equal. Used to skip pictures a word already has.
 */
public final class ImageMatcher {
    private static final int SIZE = 16;

    private ImageMatcher() {
    }

    public static double similarity(byte[] first, byte[] second) {
        if (first == null || second == null) {
            // This is 100 only when both inputs are null, and 0 when just one is.
            return first == second ? 100.0 : 0.0;
        }
        Bitmap a = BitmapFactory.decodeByteArray(first, 0, first.length);
        Bitmap b = BitmapFactory.decodeByteArray(second, 0, second.length);
        if (a == null || b == null) {
            return java.util.Arrays.equals(first, second) ? 100.0 : 0.0;
        }
        // Filtered scaling averages nearby pixels, so small shifts and noise change the score
        // less.
        Bitmap smallA = Bitmap.createScaledBitmap(a, SIZE, SIZE, true);
        Bitmap smallB = Bitmap.createScaledBitmap(b, SIZE, SIZE, true);
        long difference = 0;
        for (int y = 0; y < SIZE; y++) {
            for (int x = 0; x < SIZE; x++) {
                int p = smallA.getPixel(x, y);
                int q = smallB.getPixel(x, y);
                difference += Math.abs(((p >> 16) & 0xff) - ((q >> 16) & 0xff));
                difference += Math.abs(((p >> 8) & 0xff) - ((q >> 8) & 0xff));
                difference += Math.abs((p & 0xff) - (q & 0xff));
            }
        }
        // The largest possible difference is 255 for each of 3 channels over 256 pixels, which is
        // 195840. A difference of 19584 therefore gives a score of 90.
        double maximum = 255.0 * 3 * SIZE * SIZE;
        return 100.0 * (1.0 - difference / maximum);
    }
}
