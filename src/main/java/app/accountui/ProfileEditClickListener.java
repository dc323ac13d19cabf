/*
 * Handles clicks on the profile-edit screen (AUserEdit), with the integer action selecting the
 * behaviour. Action 7 validates the email and name fields, covers the screen with a spinning mask,
 * and starts a ListSyncTask. That task's callbacks are a ClickHandler and other instances of this
 * class: 0 for the duplicate-email message, 1 to hide the mask, and 8 for the server error. The
 * remaining actions clear fields, hide the keyboard or finish the screen.
 */
package app.accountui;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;

import app.cache.DatabaseHelper;
import app.dictionary.ListSyncTask;
import app.listeners.AppConstants;
import app.listeners.AppSettings;
import app.listeners.ClickHandler;
import app.model2.UserProfile;
import app.progress.AppComponent;
import styling.ViewStyler;

import com.torrefen.lite.R;
import com.torrefen.synch.AUserEdit;

import java.util.regex.Pattern;

public final class ProfileEditClickListener implements View.OnClickListener {

    /**
     * Screen whose fields, mask and helpers each branch uses.
     */
    public final AUserEdit activity;
    // Selects which behaviour onClick runs
    public final int action;

    public ProfileEditClickListener(AUserEdit activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void onClick(View v) {
        // Action 8, used below as the error callback, has no case of its own and reaches default,
        // as does any value above 8 or below 0.
        switch (action) {
            case 0: {
                final AUserEdit ctx = activity;
                // Only this duplicate-email branch checks isStarted; action 1 and default hide the
                // mask unconditionally.
                if (ctx.isStarted) {
                    ctx.getDependencies().getDialogs().showMessage(ctx, R.string.user_with_this_email_is_already_exist_in_the_cloud, null);
                    AUserEdit.hideMask(ctx);
                }
                break;
            }
            case 1: {
                AUserEdit.hideMask(activity);
                break;
            }
            case 2: {
                activity.finish();
                break;
            }
            case 3: {
                activity.nameEdit.setText("");
                activity.nameEdit.requestFocus();
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(activity.nameEdit, InputMethodManager.SHOW_IMPLICIT);
                }
                break;
            }
            case 4: {
                final AUserEdit ctx = activity;
                if (ctx.nameEdit != null) {
                    InputMethodManager imm = (InputMethodManager) ctx.getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(ctx.nameEdit.getWindowToken(), 0);
                    }
                }
                break;
            }
            case 5: {
                activity.emailEdit.setText("");
                activity.emailEdit.requestFocus();
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(activity.emailEdit, InputMethodManager.SHOW_IMPLICIT);
                }
                break;
            }
            case 6: {
                final AUserEdit ctx = activity;
                if (ctx.emailEdit != null) {
                    InputMethodManager imm = (InputMethodManager) ctx.getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(ctx.emailEdit.getWindowToken(), 0);
                    }
                }
                break;
            }
            case 7: {
                final AUserEdit ctx2 = activity;
                String email = null;
                if (ctx2.emailEdit.getText() != null) {
                    AppSettings appSettings = ctx2.getDependencies().getSettings();
                    email = ViewStyler.readText(ctx2.emailEdit, appSettings);
                }
                String name = null;
                if (ctx2.nameEdit.getText() != null) {
                    AppSettings appSettings = ctx2.getDependencies().getSettings();
                    name = ViewStyler.readText(ctx2.nameEdit, appSettings);
                }
                final String nameCopy = name;
                final String email3 = email;
                if (email == null || email.length() < 6 || !email.contains("@") || !email.contains(".") || !Pattern.compile(".+@.+\\.[a-z]+").matcher(email).matches()) {
                    ctx2.getDependencies().getDialogs().showMessage(ctx2, R.string.need_to_input_correct_email, null);
                } else if (name == null) {
                    ctx2.getDependencies().getDialogs().showMessage(ctx2, R.string.need_to_input_correct_name, null);
                } else {
                    final Long cloudId2 = AppConstants.getSubscriptionId();
                    boolean hasSubD = AppConstants.hasSubscription();
                    final Long hash2 = hasSubD ? AppConstants.subscriptionHash : null;
                    // Without a subscription id and hash, or without a matching user row, the
                    // click ends silently and the mask is never shown.
                    if (cloudId2 != null && hash2 != null) {
                        final UserProfile user2 = ctx2.getActivityHelper().getUserTable().findUser(cloudId2);
                        if (user2 != null) {
                            String editFbId = null;
                            String editGroupId = null;
                            // At most one of editFbId and editGroupId is set. The Facebook check
                            // comes first, so a user who passes both checks sends only fbId, and a
                            // user who passes neither sends both as null.
                            if (user2.isFacebookUser()) {
                                editFbId = user2.fbId;
                            } else if (user2.isGoogleUser()) {
                                editGroupId = user2.groupId;
                            }
                            // The mask height is the root height minus its top and bottom padding,
                            // e.g. 1200 − 24 − 24 = 1152 px; it is set before the mask is made
                            // visible.
                            ctx2.maskLayout.getLayoutParams().height = ctx2.rootLayout.getHeight() - ctx2.rootLayout.getPaddingTop() - ctx2.rootLayout.getPaddingBottom();
                            Animation rotate = AnimationUtils.loadAnimation(ctx2, R.anim.rotate);
                            ctx2.progressRotate.clearAnimation();
                            ctx2.progressRotate.startAnimation(rotate);
                            ctx2.maskLayout.setVisibility(View.VISIBLE);
                            final Long cloudId2Copy = cloudId2;
                            final Long hash2Copy = hash2;
                            final Long lastModified = user2.lastModified;
                            // ClickHandler 2 gets the ids, the new name and email, and the loaded
                            // user.
                            ClickHandler dispatchListener2 = new ClickHandler(2, ctx2, cloudId2Copy, hash2Copy, nameCopy, email3, user2);
                            ProfileEditClickListener errCb2 = new ProfileEditClickListener(ctx2, 8);
                            DatabaseHelper dbh2 = ctx2.getActivityHelper();
                            AppComponent dep2 = ctx2.getDependencies();
                            ProfileEditClickListener cbSuccess = new ProfileEditClickListener(ctx2, 0);
                            ProfileEditClickListener cbFail = new ProfileEditClickListener(ctx2, 1);
                            // The task's fields map as follows: sourceText gets email, targetText
                            // gets name, ownerId gets cloudId, itemId gets the hash, parentId gets
                            // lastModified, items gets editGroupId and fiveListener gets editFbId.
                            ListSyncTask listSyncTask = new ListSyncTask();
                            listSyncTask.context = ctx2;
                            listSyncTask.sourceText = email3;
                            listSyncTask.targetText = nameCopy;
                            listSyncTask.ownerId = cloudId2Copy;
                            listSyncTask.itemId = hash2Copy;
                            listSyncTask.parentId = lastModified;
                            listSyncTask.items = editGroupId;
                            listSyncTask.fiveListener = editFbId;
                            listSyncTask.fourListener = dispatchListener2;
                            // sixListener, sourceMap and auxMap all receive the same action 8
                            // instance, which shows the server error and hides the mask.
                            listSyncTask.sixListener = errCb2;
                            listSyncTask.sourceMap = errCb2;
                            listSyncTask.auxMap = errCb2;
                            // defaultListener gets action 0 (the duplicate-email message) and
                            // targetMap gets action 1 (hide the mask only).
                            listSyncTask.defaultListener = cbSuccess;
                            listSyncTask.targetMap = cbFail;
                            listSyncTask.dbHelper = dbh2;
                            listSyncTask.userSession = dep2;
                            listSyncTask.execute();
                        }
                    }
                }
                break;
            }
            default: {
                final AUserEdit ctx = activity;
                ctx.getDependencies().getDialogs().showMessage(ctx, R.string.error_connecting_to_server_2, null);
                AUserEdit.hideMask(ctx);
                break;
            }
        }
    }
}
