/*
 * Completes sign-in when clicked, reading the outcome from a one-slot Boolean array filled
 * elsewhere, and ignores the click once the screen is no longer resumed.
 */
package app.accountui;

import android.view.View;

import com.torrefen.synch.ASignIn;

public final class SignInRetryListener implements View.OnClickListener {

    public final Boolean[] results;
    public final ASignIn signIn;
    public final boolean showProgress;
    public final boolean finishOnSuccess;

    public SignInRetryListener(ASignIn signIn, Boolean[] results, boolean showProgress, boolean finishOnSuccess) {
        this.signIn = signIn;
        this.results = results;
        this.showProgress = showProgress;
        this.finishOnSuccess = finishOnSuccess;
    }

    @Override
    public final void onClick(View v) {
        if (!signIn.isResumed) {
            return;
        }

        // An empty slot counts as failure, so null becomes false.
        signIn.finishSignIn(
                results[0] != null ? results[0] : false,
                showProgress, finishOnSuccess,
                false
        );
    }
}
