// Stand-in for the Facebook SDK's AccessToken. There is no Facebook login here: there is no current
// token (nobody signed in) unless a test sets one (setCurrentAccessToken, for tests only).
// m is the SDK's static date that app.accountui.SignInClickListener reads (the value is unused there).
package com.facebook;

import java.util.Date;

public final class AccessToken {
    public static final Date m = new Date(Long.MAX_VALUE);

    private static AccessToken current;

    public final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    /** The signed-in token, or null. */
    public static synchronized AccessToken getCurrentAccessToken() {
        return current;
    }

    /** Sets the signed-in token: a test's own call, or null on log-out. */
    public static synchronized void setCurrentAccessToken(AccessToken token) {
        current = token;
    }
}
