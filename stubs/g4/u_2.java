// Stand-in for the Facebook SDK's current-token getter under the short name
// app.accountui.SignInClickListener calls (u_2.g()): null when nobody is signed in.
package g4;

import com.facebook.AccessToken;

public final class u_2 {
    private u_2() {
    }

    public static AccessToken g() {
        return AccessToken.getCurrentAccessToken();
    }
}
