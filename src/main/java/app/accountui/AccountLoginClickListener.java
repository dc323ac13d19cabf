/*
 * Drives the Facebook login-and-retry chain that AccountInfoDelayedTask action 2 sets up. Action 0
 * starts a Facebook login and passes along a new instance with action 1 that carries the same
 * tokens array, callback and listener. Any other action repeats requestFacebookProfile with the
 * current token, so the login and the retry share one buffer and one DispatchClickListener2.
 */
package app.accountui;

import android.view.View;

import app.auth.AuthManager;
import app.listeners.DispatchClickListener2;
import app.auth.AuthConfig;

import com.torrefen.synch.AUserInfo;

public final class AccountLoginClickListener implements View.OnClickListener {

    public final AUserInfo activity;
    /**
     * Shared by reference with the callback and the original request; it is passed on as is.
     */
    public final String[] tokens;
    public final DispatchClickListener2 callback;
    public final AccountInfoClickListener listener;
    // Selects which behaviour onClick runs
    public final int action;

    public AccountLoginClickListener(AUserInfo activity, String[] tokens, DispatchClickListener2 callback,
                                      AccountInfoClickListener listener, int action) {
        this.activity = activity;
        this.tokens = tokens;
        this.callback = callback;
        this.listener = listener;
        this.action = action;
    }

    @Override
    public final void onClick(View v) {
        // Any action other than 0 runs the retry, including the action 1 instance created below.
        switch (action) {
            case 0: {
                final AUserInfo ctx = activity;
                final AccountInfoClickListener listener1 = listener;
                final AccountLoginClickListener tokensCb = new AccountLoginClickListener(ctx, tokens, callback, listener1, 1);
                ctx.getSocialLoginHelper().loginWithFacebook(tokensCb, listener1);
                break;
            }
            default: {
                final AUserInfo ctx = activity;
                AuthManager ah = ctx.getSocialLoginHelper();
                ah.requestFacebookProfile(AuthConfig.getCurrentToken(), tokens, callback, listener);
                break;
            }
        }
    }
}
