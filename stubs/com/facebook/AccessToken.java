// Stand-in for the Facebook SDK's AccessToken. There is no Facebook login here: there is no current
// token (nobody signed in) unless a test sets one (setCurrentAccessToken, for tests only).
// m is the SDK's static date that app.accountui.SignInClickListener reads (the value is unused there).
package com.facebook;

import java.util.Date;

public final class AccessToken {
    public static final Date m = new Date(Long.MAX_VALUE);

    private static AccessToken current;

    public final String token;
    /** The id of the token's user (AccessToken.getUserId), null when not known. */
    public final String userId;

    public AccessToken(String token) {
        this(token, null);
    }

    public AccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    // The SDK's obfuscated token fields and full constructor, named only by androidx.activity.q_2's
    // library-only token refresh (its else case), which no app path runs.
    public Date b;
    public java.util.Collection c;
    public java.util.Collection d;
    public java.util.Collection e;
    public String f;
    public Object g;
    public String i;
    public String j;
    public Date k;
    public String l;

    /**
     * In this stub, refreshed is dropped; the SDK keeps it as the token's last refresh time.
     */
    public AccessToken(String f, String i, String j, java.util.Collection c, java.util.Collection d,
                       java.util.Collection e, Object g, Date b, Date refreshed, Date k, String l) {
        this(f, j);
        this.f = f;
        this.i = i;
        this.j = j;
        this.c = c;
        this.d = d;
        this.e = e;
        this.g = g;
        this.b = b;
        this.k = k;
        this.l = l;
    }

    /** The signed-in token, or null. */
    public static synchronized AccessToken getCurrentAccessToken() {
        return current;
    }

    /** Sets the signed-in token: a test's own call, or null on log-out. */
    public static synchronized void setCurrentAccessToken(AccessToken token) {
        // This stub only sets the static field; the SDK also saves the token and broadcasts the
        // change.
        current = token;
    }
}
