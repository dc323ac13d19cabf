package app.crypto;

/**
 * The decoder of the app's hidden strings. The hidden strings are emptied in this copy of the
 * code, so it decodes nothing: every call returns the same fixed marker, which no server reply
 * holds and which is no text of the program. Checks such as containsText(reply, marker) therefore
 * never fire on an ordinary reply.
 */
public final class AesDecryptor {
    public static final String MARKER = "\u0000\u0001undecoded\u0001\u0000";

    private AesDecryptor() {
    }

    public static String decrypt(String hidden) {
        return MARKER;
    }
}
