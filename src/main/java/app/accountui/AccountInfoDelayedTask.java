/*
 * Runs deferred account-screen work as a Runnable whose behaviour is chosen by action.
 * AccountInfoClickListener posts it through a Handler, and its default branch posts another
 * instance of this class. Action 0 hides the progress mask and action 1 opens the retype-password
 * screen. Action 2 reconciles the stored user with the Google or Facebook account according to
 * AppConstants.cloudType, then starts a UserFetchTask whose callbacks are AccountInfoClickListener
 * instances. Most branches check activeFlags[0] first, because they can fire after the screen has
 * changed state.
 */
package app.accountui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import app.auth.AuthManager;
import app.cache.DatabaseHelper;
import app.clicklistener.ClickDispatcher;
import app.dictionary.UserFetchTask;
import app.listeners.AppConstants;
import app.listeners.DispatchClickListener2;
import app.model2.UserProfile;
import app.progress.AppComponent;
import app.auth.AuthConfig;
import app.sync2.SyncManager;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.torrefen.lite.R;
import com.torrefen.synch.AUserInfo;
import com.torrefen.synch.AUserRetypePass;


public final class AccountInfoDelayedTask implements Runnable {

    /**
     * Screen whose views and helpers every branch uses.
     */
    public final AUserInfo activity;
    // Selects which behaviour run executes
    public final int action;

    public AccountInfoDelayedTask(AUserInfo activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void run() {
        // Values other than 0 to 3 run the default sync branch; AccountInfoClickListener action 10
        // posts this class with action 4 to reach it.
        switch (action) {
            case 0: {
                final AUserInfo ctx = activity;
                // The mask is hidden only while it is still visible, so a repeated run or a mask
                // already hidden elsewhere is left as it is.
                if (ctx.activeFlags[0]
                        && ctx.maskLayout.getVisibility() == View.VISIBLE) {
                    ctx.progressRotateIcon.clearAnimation();
                    ctx.maskLayout.setVisibility(View.GONE);
                }
                break;
            }
            case 1: {
                AUserInfo ctx2 = activity;
                if (ctx2.activeFlags[0]) {
                    Intent retypePass = new Intent(ctx2, AUserRetypePass.class);
                    retypePass.putExtra("info",
                            ctx2.getResources().getString(R.string.your_account_password_has_been_changed_please_enter_a_new_password));
                    // REORDER_TO_FRONT brings an existing retype-password activity forward instead
                    // of stacking another copy.
                    retypePass.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    ctx2.startActivityForResult(retypePass, 0);
                }
                break;
            }
            case 2: {
                final AUserInfo ctx2 = activity;
                DatabaseHelper dbh = ctx2.getPaymentHelper();
                // cloudType is read before refreshState(), so this branch tests the value from
                // before the refresh. Each of the three blocks below re-reads it, so the blocks
                // are tested independently.
                int loc1 = AppConstants.cloudType;
                dbh.refreshState();

                if (loc1 == 23) {
                    if (ctx2.currentUser != null) {
                        if (ctx2.currentUser.isGoogleUser()) {
                            if (ctx2.currentUser.isVerified) {
                                ctx2.showGoogleError();
                            } else {
                                ctx2.synchInfoText.setVisibility(View.GONE);
                            }
                        }
                        // Same lazy AuthManager reuse as AccountInfoClickListener action 4, stored
                        // back so both share one instance.
                        AuthManager pendingHelper = ctx2.pendingHelper;
                        if (pendingHelper == null) {
                            pendingHelper = new AuthManager((Context) ctx2);
                        }
                        ctx2.pendingHelper = pendingHelper;
                        GoogleSignInAccount acct = pendingHelper.getGoogleAccount();
                        // Nothing is written when getGoogleAccount() returns null, when acct.c is
                        // null, or when acct.c differs from currentUser.groupId ignoring case.
                        if (acct != null) {
                            Uri photo = acct.g;
                            String acctId = acct.c;
                            if (acctId != null && ctx2.currentUser.groupId.equalsIgnoreCase(acctId)) {
                                boolean txStarted = false;
                                // endTransaction runs in finally only when beginTransaction
                                // returned true, so an exception in findUser or updateUser still
                                // closes an opened transaction, and a begin that failed is never
                                // ended.
                                try {
                                    txStarted = ctx2.getPaymentHelper().beginTransaction();
                                    // currentUser is replaced by a freshly loaded row before
                                    // accountType is set to 1, so the update below writes that
                                    // reloaded row's values.
                                    UserProfile refreshed = ctx2.getPaymentHelper().getUserTable().findUser(AppConstants.subscriptionId);
                                    ctx2.currentUser = refreshed;
                                    refreshed.accountType = 1;
                                    // Keeps srvId, localId, groupId, name, email, accountType,
                                    // lastModified and blockSharing from the reloaded user and
                                    // fills the other columns from acct; the photo Uri is stored
                                    // as a string, or null when absent.
                                    ctx2.getPaymentHelper().getUserTable().updateUser(
                                        ctx2.currentUser.srvId,
                                        ctx2.currentUser.localId,
                                        ctx2.currentUser.groupId,
                                        acct.f,
                                        acct.m,
                                        acct.l,
                                        photo != null ? photo.toString() : null,
                                        acct.e,
                                        ctx2.currentUser.name,
                                        ctx2.currentUser.email,
                                        ctx2.currentUser.accountType,
                                        ctx2.currentUser.lastModified,
                                        ctx2.currentUser.blockSharing);
                                    // The screen is refreshed inside the transaction, before
                                    // endTransaction runs.
                                    ctx2.refreshUserInfo();
                                } finally {
                                    if (txStarted) {
                                        ctx2.getPaymentHelper().endTransaction();
                                    }
                                }
                            }
                        }
                    }
                }

                DatabaseHelper dbh2 = ctx2.getPaymentHelper();
                int loc2 = AppConstants.cloudType;
                dbh2.refreshState();

                if (loc2 == 24) {
                    if (ctx2.currentUser != null) {
                        if (ctx2.currentUser.isFacebookUser()) {
                            if (ctx2.currentUser.isActive) {
                                ctx2.showFacebookError();
                            } else {
                                ctx2.synchInfoText.setVisibility(View.GONE);
                            }
                        }
                        // tokensBuffer is one three-slot array shared by the profile request,
                        // loginCallback and loginTrigger, so a value written through one is seen
                        // by the others. Action 5 (the Facebook error toast) goes to both the
                        // callback and the trigger.
                        AccountInfoClickListener listener2 = new AccountInfoClickListener(ctx2, 5);
                        final AUserInfo ctxCapture = ctx2;
                        final AccountInfoClickListener listenerCapture = listener2;
                        final String[] tokensBuffer = new String[]{null, null, null};
                        final DispatchClickListener2 loginCallback = new DispatchClickListener2(8, ctxCapture,
                                tokensBuffer, listenerCapture);
                        AuthManager fh = ctx2.getSocialLoginHelper();
                        AccountLoginClickListener loginTrigger = new AccountLoginClickListener(ctx2,
                                tokensBuffer, loginCallback, listener2, 0);
                        // loginTrigger is AccountLoginClickListener action 0: when clicked, it
                        // logs in with Facebook and then repeats this same request with the same
                        // buffer and callback.
                        fh.requestFacebookProfile(AuthConfig.getCurrentToken(), tokensBuffer, loginCallback, loginTrigger);
                    }
                }

                DatabaseHelper dbh3 = ctx2.getPaymentHelper();
                int loc3 = AppConstants.cloudType;
                dbh3.refreshState();

                if (loc3 == 25) {
                    ctx2.refreshUserInfo();
                }

                // UserFetchTask (as results) and ClickDispatcher 19 hold the same five-slot array.
                if (ctx2.currentUser != null) {
                    final Object[] cacheRef = new Object[]{null, null, null, null, null};
                    String editUserEmail = ctx2.currentUser.email;
                    String editUserName = ctx2.currentUser.nickname;
                    String editUserLogin = ctx2.currentUser.groupId;
                    String editFacebookId = ctx2.currentUser.fbId;
                    DatabaseHelper dbh4 = ctx2.getPaymentHelper();
                    AppComponent dep = ctx2.getAppComponent();
                    ClickDispatcher dCtx = new ClickDispatcher(19, ctx2, cacheRef);
                    // These instances become onLimit, onBlocked, onError and onDefault in that
                    // order; action 3 (onDefault) is the server-connection toast.
                    AccountInfoClickListener listener3 = new AccountInfoClickListener(ctx2, 0);
                    AccountInfoClickListener listener4 = new AccountInfoClickListener(ctx2, 1);
                    AccountInfoClickListener listener5 = new AccountInfoClickListener(ctx2, 2);
                    AccountInfoClickListener listener6 = new AccountInfoClickListener(ctx2, 3);
                    UserFetchTask userFetchTask = new UserFetchTask();
                    // The task's fields come from currentUser: displayName gets email, authToken
                    // gets nickname, gameId gets groupId and fileName gets fbId.
                    userFetchTask.context = ctx2;
                    userFetchTask.displayName = editUserEmail;
                    userFetchTask.authToken = editUserName;
                    userFetchTask.user = ctx2.currentUser;
                    userFetchTask.gameId = editUserLogin;
                    userFetchTask.fileName = editFacebookId;
                    userFetchTask.results = cacheRef;
                    userFetchTask.onLimit = listener3;
                    userFetchTask.onBlocked = listener4;
                    userFetchTask.onError = listener5;
                    userFetchTask.onUpdated = dCtx;
                    userFetchTask.onDefault = listener6;
                    userFetchTask.session = dbh4;
                    userFetchTask.repository = dep;
                    // Started only after every field is set.
                    userFetchTask.execute();
                }
                break;
            }
            case 3: {
                final AUserInfo ctx = activity;
                if (ctx.activeFlags[0]) {
                    LinearLayout imgLayout = ctx.imageLayout;
                    // Runs only while activeFlags[0] is set, with the current user's phoneNumber
                    // as the single execute argument and imageLayout given to the task's
                    // constructor.
                    new BackgroundTask(ctx, imgLayout).execute(ctx.currentUser.phoneNumber);
                }
                break;
            }
            default: {
                final AUserInfo ctx = activity;
                if (ctx.activeFlags[0]) {
                    // The SyncManager is created once and kept in syncCanceller, so later runs
                    // reuse it.
                    SyncManager sm = ctx.syncCanceller;
                    if (sm == null) {
                        sm = new SyncManager();
                    }
                    ctx.syncCanceller = sm;
                    // The AccountInfoClickListener action 6 passed here, when invoked, schedules
                    // the retype-password screen 800 ms later.
                    ctx.syncCanceller.startSync(ctx, ctx.getPaymentHelper(), ctx.getAppComponent(),
                            new AccountInfoClickListener(ctx, 6));
                    Handler statusHandler = new Handler();
                    // Action 0 hides, 500 ms later, the mask that AccountInfoClickListener action
                    // 10 showed.
                    statusHandler.postDelayed(new AccountInfoDelayedTask(ctx, 0), 500L);
                }
                break;
            }
        }
    }
}
