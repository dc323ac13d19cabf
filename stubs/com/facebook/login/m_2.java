// Stand-in for the Facebook SDK's LoginManager under the short name the app's sign-out calls:
// m_2.d.a() = LoginManager.getInstance(), d() = logOut() (drops the current token). The login members
// (a, c, a(config), h) are named only by app.loginview.ClickDispatcher.startLogin, which no app path runs.
package com.facebook.login;

import com.facebook.AccessToken;

public final class m_2 {
    public static final Companion d = new Companion();

    private static final m_2 instance = new m_2();

    /** The login behaviour and the target app. */
    public int a;
    public int c;

    private m_2() {
    }

    /** Builds the login request for a configuration. */
    public Request a(app.loginconfig.LoginConfig config) {
        return new Request();
    }

    /** Starts the login through the activity delegate: no Facebook login here, so it does nothing. */
    public void h(Object activityDelegate, Request request) {
    }

    public static final class Request {
        /** The auth type. */
        public String f;
    }

    public void d() {
        // This stub only clears the token; the SDK's logOut also clears the current profile.
        AccessToken.setCurrentAccessToken(null);
    }

    public static final class Companion {
        Companion() {
        }

        public m_2 a() {
            return instance;
        }
    }
}
