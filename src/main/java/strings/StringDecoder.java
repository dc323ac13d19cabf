/*
 * decode passes its argument to AesDecryptor.decrypt and returns that result unchanged.
 */
package strings;

import app.crypto.AesDecryptor;

/**
 * Another name of the hidden-string decoder: decodes nothing and returns AesDecryptor's fixed
 * marker.
 */
public final class StringDecoder {
    private StringDecoder() {
    }

    public static String decode(String hidden) {
        return AesDecryptor.decrypt(hidden);
    }
}
