// Stand-in for the type of Google Sign-In's API handle (Auth.GoogleSignInApi) under the short name
// ASignIn declares it with; nothing is called on it.
package com.google.android.gms.internal.play_billing;

public final class f0_2 {
    public f0_2() {
    }
}
