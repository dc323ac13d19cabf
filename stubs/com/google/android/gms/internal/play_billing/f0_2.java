// Stand-in for the type of Google Sign-In's API handle (Auth.GoogleSignInApi) under the short name
// ASignIn declares it with; nothing is called on it.
package com.google.android.gms.internal.play_billing;

public final class f0_2 {
    /** Lifecycle level and saved state read by the library-only lifecycle replay in app.listeners.TaskDispatcher (kind 26). */
    public int c;
    public Object d;

    public f0_2() {
    }
}
