// Stand-in for Google Sign-In's GoogleSignInOptions (what a sign-in asks for). The stand-in sign-in
// reads nothing from it.
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInOptions implements v6.b_2 {
    public GoogleSignInOptions() {
    }
}
