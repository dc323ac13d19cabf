/*
 * Passes its argument on to AesDecryptor.decrypt and returns that call's result as is.
 */
package crypto;

import app.crypto.AesDecryptor;

/**
 * Another name of the hidden-string decoder: decodes nothing and returns AesDecryptor's fixed
 * marker.
 */
public final class StringCipher {
    private StringCipher() {
    }

    public static String decrypt(String hidden) {
        return AesDecryptor.decrypt(hidden);
    }
}
