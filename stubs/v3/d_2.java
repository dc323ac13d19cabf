// Stand-in for Facebook AccessTokenManager (v3.d_2), named only by androidx.activity.q_2 (library-only case else), which no app path runs: just the members used there.
package v3;

import com.facebook.AccessToken;

public class d_2 {
    public static final d_2 f = new d_2();
    private final Cache cache = new Cache();

    public Cache l() {
        return cache;
    }

    public static class Cache {
        public AccessToken c;

        public void c(AccessToken token, boolean save) {
            this.c = token;
        }
    }
}
