/*
 * One class serves two sign-in paths, chosen by constructor overload. Overloads are picked by the
 * argument's static type, so an Activity passed as an Activity makes a Facebook helper, while one
 * passed as a Context makes a Google helper. The Google side keeps its options and reads the
 * account again on every currentAccount call. The Facebook side creates a CallbackRegistry and
 * answers each login or profile request at once, calling exactly one of its two listeners on the
 * calling thread.
 */
package app.auth;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.facebook.AccessToken;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import java.util.List;

import facebook.CallbackRegistry;
import util.CoroutineUtils;

/**
 * The sign-in helper of the account screens, in one of two roles chosen by the constructor:
 * built with a Context it is the Google sign-in helper (options, client, the signed-in account),
 * built with an Activity it is the Facebook login helper (its callback registry takes the
 * activity results, the login and the profile request report to the listeners they are given).
 */
public final class AuthManager {

    /** The context of the helper (both roles). */
    public Object context;

    /** Google role: what the sign-in asks for (both names are the same object). */
    public Object options;
    /**
     * Set only by the Context constructor, so it stays null in a Facebook helper.
     */
    public Object signInOptions;
    /** Google role: the sign-in client that SignInClickListener builds. */
    public Object googleClient;
    /**
     * Google role: the client the silent sign-in of AppHelper uses (null until it builds one).
     * Facebook role: the callback registry the activity results go to.
     */
    public Object client;
    /** Facebook role: the callback registry (the same object as client). */
    public Object resultHandler;

    /** Google role: the account found by the last refresh. */
    public GoogleSignInAccount account;

    /** Google sign-in helper. */
    public AuthManager(Context context) {
        this.context = context;
        // The same options object goes into both fields, so a change made through either name is
        // seen through the other.
        GoogleSignInOptions signIn = new GoogleSignInOptions();
        this.options = signIn;
        this.signInOptions = signIn;
    }

    /** Facebook login helper of the activity. */
    public AuthManager(Activity activity) {
        this.context = activity;
        // One registry object stored under two names. A Google helper leaves both null until
        // something else fills client.
        CallbackRegistry registry = new CallbackRegistry();
        this.client = registry;
        this.resultHandler = registry;
    }

    // ---- Google

    /** Reads the signed-in Google account again. */
    public void refresh() {
        // A helper built for Facebook has no options, so its account is always null.
        if (options instanceof GoogleSignInOptions) {
            account = CoroutineUtils.checkSignIn((Context) context, (GoogleSignInOptions) options);
        } else {
            account = null;
        }
    }

    /** The signed-in Google account, or null. */
    public GoogleSignInAccount currentAccount() {
        // The check runs again on every call; account keeps the latest result for code that reads
        // the field directly.
        refresh();
        return account;
    }

    public GoogleSignInAccount getGoogleAccount() {
        return currentAccount();
    }

    public GoogleSignInAccount getSignedInAccount() {
        return currentAccount();
    }

    // ---- Facebook

    /** Facebook login: ok when a token is current afterwards, fail otherwise. */
    public void loginWithCallbacks(View.OnClickListener ok, View.OnClickListener fail) {
        // Listeners are called synchronously with a null View, so they must not use their view
        // argument.
        if (AccessToken.getCurrentAccessToken() != null) {
            ok.onClick(null);
        } else {
            fail.onClick(null);
        }
    }

    public void loginWithFacebook(View.OnClickListener ok, View.OnClickListener fail) {
        loginWithCallbacks(ok, fail);
    }

    /**
     * The profile of the token's user into out {id, e-mail, name}; ok once the id is known,
     * fail without a token. The stand-in SDK has no profile service, so only the id (the
     * token's user) is filled; e-mail and name stay null.
     */
    public void requestFacebookProfile(AccessToken token, String[] out, View.OnClickListener ok, View.OnClickListener fail) {
        // out needs at least one slot. Only out[0] is written, and it is left unchanged when fail
        // runs.
        if (token == null || token.userId == null) {
            fail.onClick(null);
            return;
        }
        out[0] = token.userId;
        ok.onClick(null);
    }

    public void loginWithFacebook(AccessToken token, String[] out, View.OnClickListener ok, View.OnClickListener fail) {
        requestFacebookProfile(token, out, ok, fail);
    }

    /** Login with the given permissions, then the profile into out. */
    public void logIn(List<String> permissions, String[] out, View.OnClickListener ok, View.OnClickListener fail) {
        // When there is no current token, fail runs and out is left unchanged.
        AccessToken token = AccessToken.getCurrentAccessToken();
        if (token == null) {
            fail.onClick(null);
            return;
        }
        requestFacebookProfile(token, out, ok, fail);
    }
}
