// Stand-in for the Facebook SDK's utility class (obfuscated name), with what
// app.common.support.CompatUtils.storeAttributes uses: K = SHA-256 of a text as hex, E = a map as
// a JSON object text.
package app.customtabs;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

public final class u0_2 {
    private u0_2() {
    }

    public static String K(String text) {
        if (text == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    public static String E(Map<String, String> map) {
        return new JSONObject(map).toString();
    }
}
