// Stand-in for the Facebook SDK's LoginManager under the short name the app's sign-out calls:
// m_2.d.a() = LoginManager.getInstance(), d() = logOut() (drops the current token).
package com.facebook.login;

import com.facebook.AccessToken;

public final class m_2 {
    public static final Companion d = new Companion();

    private static final m_2 instance = new m_2();

    private m_2() {
    }

    public void d() {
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
