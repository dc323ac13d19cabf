/*
 * Static access to the Facebook login settings. The token checks read the SDK's current token on
 * every call and cache nothing here.
 */
package app.auth;

import com.facebook.AccessToken;

import java.util.Arrays;
import java.util.List;

/**
 * The Facebook login settings: the permissions asked for and the current token.
 */
public final class AuthConfig {

    private AuthConfig() {
    }

    public static List<String> getPermissions() {
        // Arrays.asList returns a fixed-size list, new on each call, so adding to it throws
        // UnsupportedOperationException.
        return Arrays.asList("public_profile", "email");
    }

    /** The current token, or null when nobody is logged in. */
    public static AccessToken getCurrentToken() {
        return AccessToken.getCurrentAccessToken();
    }

    public static AccessToken currentAccessToken() {
        return getCurrentToken();
    }

    public static boolean isCurrentAccessTokenActive() {
        return getCurrentToken() != null;
    }
}
