// Stand-in for Google Sign-In's API entry (Auth.GoogleSignInApi), under the name ASignIn imports.
package googleauth;

import com.google.android.gms.internal.play_billing.f0_2;

public final class GoogleAuthApi {
    public static final f0_2 internalApi = new f0_2();

    private GoogleAuthApi() {
    }
}
