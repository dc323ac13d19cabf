/*
 * Handles every click on the change-password screen (AUserChangePass), with the integer action
 * selecting the behaviour. Action 0 reads three fields and validates them. It then sends one
 * request, or two chained requests, whose outcome reaches other listeners through shared one-slot
 * arrays. Actions 1 to 4 show an error and hide progress, 5 finishes the screen, and 6 to 11
 * clear, focus, select or hide the keyboard for the three fields. The default opens account
 * recovery.
 */
package app.accountui;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.listeners.ActionClickListener;
import app.listeners.AppConstants;
import app.listeners.AppSettings;
import app.listeners.ClickHandler;
import app.listeners.MultiClickListener;

import app.model2.UserProfile;

import styling.ViewStyler;

import com.torrefen.lite.R;
import com.torrefen.synch.AUserChangePass;
import com.torrefen.synch.AUserRecovery;

import java.util.regex.Pattern;

public final class PasswordChangeClickListener implements View.OnClickListener {

    /**
     * Screen whose fields, flags and helpers each branch uses.
     */
    public final AUserChangePass activity;
    // Selects which behaviour onClick runs
    public final int action;

    public PasswordChangeClickListener(AUserChangePass activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void onClick(View v) {
        // Values above 11 or below 0 reach default and open the recovery screen.
        switch (action) {
            case 0: {
                final AUserChangePass ctx = activity;
                // In the prefilled branch, the currentPassword field must hold a valid email
                // address, not a password; its value then goes to the retry listener instead of
                // being sent as the current password.
                if (ctx.prefilled) {
                    String currentPassword = null;
                    // Each value stays null when its field's getText() is null, and a null value
                    // is reported as missing below.
                    if (ctx.currentPassword.getText() != null) {
                        AppSettings appSettings = ctx.getDependencies().getSettings();
                        currentPassword = ViewStyler.readText(ctx.currentPassword, appSettings);
                    }
                    String newPassword = null;
                    if (ctx.newPassword.getText() != null) {
                        AppSettings appSettings = ctx.getDependencies().getSettings();
                        newPassword = ViewStyler.readText(ctx.newPassword, appSettings);
                    }
                    String retypePassword = null;
                    if (ctx.retypePassword.getText() != null) {
                        AppSettings appSettings = ctx.getDependencies().getSettings();
                        retypePassword = ViewStyler.readText(ctx.retypePassword, appSettings);
                    }
                    if (currentPassword != null
                            && currentPassword.length() >= 6
                            && currentPassword.contains("@")
                            && currentPassword.contains(".")
                            && Pattern.compile(".+@.+\\.[a-z]+").matcher(currentPassword).matches()) {
                        if (newPassword == null) {
                            ctx.getDependencies().getDialogs().showMessage(ctx, R.string.need_to_input_correct_password, null);
                        } else {
                            // Only a strength score of 2 or more lets the change continue;
                            // anything lower shows the harder-password message.
                            int security = ctx.showPasswordStrength(newPassword);
                            if (security < 2) {
                                ctx.getDependencies().getDialogs().showMessage(ctx,
                                        R.string.for_saving_need_to_input_more_diffucult_password, null);
                            } else if (retypePassword == null) {
                                ctx.getDependencies().getDialogs().showMessage(ctx,
                                        R.string.the_replay_of_the_new_password_does_not_match, null);
                            } else if (!newPassword.equals(retypePassword)) {
                                ctx.getDependencies().getDialogs().showMessage(ctx,
                                        R.string.the_replay_of_the_new_password_does_not_match, null);
                            } else {
                                // The request goes out only when a subscription id and a hash
                                // exist (the hash is null without a subscription) and a user row
                                // is found; otherwise the click ends with no message.
                                Long cloudId = AppConstants.getSubscriptionId();
                                boolean hasSub = AppConstants.hasSubscription();
                                Long hash = hasSub ? AppConstants.subscriptionHash : null;
                                if (cloudId != null && hash != null) {
                                    UserProfile oldUser = ctx.getHelper().getUserTable().findUser(cloudId);
                                    if (oldUser != null) {
                                        ctx.showProgress();
                                        // One-slot array given to both sendRequest and the
                                        // ActionClickListener, so both work on the same slot.
                                        final String[] message = new String[]{null};
                                        ActionClickListener retryListener1 = new ActionClickListener(2, ctx, message, cloudId, hash, currentPassword);
                                        // Only the new password is sent here; the validated email
                                        // travels inside retryListener1 with cloudId and hash.
                                        ctx.sendRequest(newPassword, message, retryListener1);
                                    }
                                }
                            }
                        }
                    } else {
                        ctx.getDependencies().getDialogs().showMessage(ctx, R.string.need_to_input_correct_email, null);
                    }
                } else {
                    String currentPassword = null;
                    if (ctx.currentPassword.getText() != null) {
                        AppSettings appSettings = ctx.getDependencies().getSettings();
                        currentPassword = ViewStyler.readText(ctx.currentPassword, appSettings);
                    }
                    String newPassword = null;
                    if (ctx.newPassword.getText() != null) {
                        AppSettings appSettings = ctx.getDependencies().getSettings();
                        newPassword = ViewStyler.readText(ctx.newPassword, appSettings);
                    }
                    String retypePassword = null;
                    if (ctx.retypePassword.getText() != null) {
                        AppSettings appSettings = ctx.getDependencies().getSettings();
                        retypePassword = ViewStyler.readText(ctx.retypePassword, appSettings);
                    }
                    // Here the current password only has to be non-null; it gets no length or
                    // format check.
                    if (currentPassword == null) {
                        ctx.getDependencies().getDialogs().showMessage(ctx, R.string.invalid_current_user_password, null);
                    } else if (newPassword == null) {
                        ctx.getDependencies().getDialogs().showMessage(ctx, R.string.need_to_input_correct_password, null);
                    } else {
                        int security = ctx.showPasswordStrength(newPassword);
                        if (security < 2) {
                            ctx.getDependencies().getDialogs().showMessage(ctx,
                                    R.string.for_saving_need_to_input_more_diffucult_password, null);
                        } else if (retypePassword == null) {
                            ctx.getDependencies().getDialogs().showMessage(ctx,
                                    R.string.the_replay_of_the_new_password_does_not_match, null);
                        } else if (!newPassword.equals(retypePassword)) {
                            ctx.getDependencies().getDialogs().showMessage(ctx,
                                    R.string.the_replay_of_the_new_password_does_not_match, null);
                        } else {
                            Long cloudId = AppConstants.getSubscriptionId();
                            boolean hasSub = AppConstants.hasSubscription();
                            Long hash = hasSub ? AppConstants.subscriptionHash : null;
                            if (cloudId != null && hash != null) {
                                final UserProfile oldUser = ctx.getHelper().getUserTable().findUser(cloudId);
                                if (oldUser != null) {
                                    ctx.showProgress();
                                    final String[] message = new String[]{null};
                                    final String[] newMessage = new String[]{null};
                                    final String finalNewPassword = newPassword;
                                    final Long finalCloudId = cloudId;
                                    final Long finalHash = hash;
                                    // ClickHandler 1 carries the new password, the ids and both
                                    // message arrays, and it performs the second step either
                                    // directly or after the current password has been checked.
                                    final ClickHandler dispatchListener1 = new ClickHandler(1,
                                            ctx, finalNewPassword, newMessage, finalCloudId, finalHash,
                                            message);
                                    // The current password is only checked when one is already stored
                                    if (oldUser.nickname != null && oldUser.nickname.length() != 0) {
                                        // MultiClickListener 7 receives the same message array and
                                        // dispatchListener1 to run after this request.
                                        ctx.sendRequest(currentPassword, message,
                                                new MultiClickListener(7, ctx, message, dispatchListener1));
                                    } else {
                                        // With no stored nickname, the second step runs at once
                                        // with a null view.
                                        dispatchListener1.onClick(null);
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            }
            case 1: {
                final AUserChangePass ctx = activity;
                // Actions 1, 3 and 4 act only while isStarted is true; action 2 shows the same
                // server error unconditionally.
                if (ctx.isStarted) {
                    ctx.getDependencies().getDialogs().showMessage(ctx, R.string.error_connecting_to_server_2, null);
                    AUserChangePass.hideProgress(ctx);
                }
                break;
            }
            case 2: {
                final AUserChangePass ctx = activity;
                ctx.getDependencies().getDialogs().showMessage(ctx, R.string.error_connecting_to_server_2, null);
                AUserChangePass.hideProgress(ctx);
                break;
            }
            case 3: {
                final AUserChangePass ctx = activity;
                if (ctx.isStarted) {
                    ctx.getDependencies().getDialogs().showMessage(ctx, R.string.invalid_current_user_password, null);
                    AUserChangePass.hideProgress(ctx);
                }
                break;
            }
            case 4: {
                final AUserChangePass ctx = activity;
                if (ctx.isStarted) {
                    ctx.getDependencies().getDialogs().showMessage(ctx, R.string.user_with_this_email_is_already_exist_in_the_cloud, null);
                    AUserChangePass.hideProgress(ctx);
                }
                break;
            }
            case 5: {
                activity.finish();
                break;
            }
            case 6: {
                final AUserChangePass ctx = activity;
                ctx.currentPassword.setText("");
                ctx.currentPassword.requestFocus();
                // SHOW_IMPLICIT requests the keyboard without forcing it, and nothing is shown
                // when the service lookup returns null.
                InputMethodManager imm = (InputMethodManager) ctx.getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(ctx.currentPassword, InputMethodManager.SHOW_IMPLICIT);
                }
                break;
            }
            case 7: {
                activity.newPassword.requestFocus();
                // Selects the whole text only when the field is non-empty; an empty field just
                // receives focus.
                if (activity.newPassword.getText() != null && activity.newPassword.length() > 0) {
                    activity.newPassword.setSelection(0, activity.newPassword.getText().length());
                }
                break;
            }
            case 8: {
                final AUserChangePass ctx = activity;
                ctx.newPassword.setText("");
                ctx.newPassword.requestFocus();
                InputMethodManager imm = (InputMethodManager) ctx.getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(ctx.newPassword, InputMethodManager.SHOW_IMPLICIT);
                }
                break;
            }
            case 9: {
                activity.retypePassword.requestFocus();
                if (activity.retypePassword.getText() != null && activity.retypePassword.length() > 0) {
                    activity.retypePassword.setSelection(0, activity.retypePassword.getText().length());
                }
                break;
            }
            case 10: {
                final AUserChangePass ctx = activity;
                ctx.retypePassword.setText("");
                ctx.retypePassword.requestFocus();
                InputMethodManager imm = (InputMethodManager) ctx.getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(ctx.retypePassword, InputMethodManager.SHOW_IMPLICIT);
                }
                break;
            }
            case 11: {
                final AUserChangePass ctx = activity;
                // Hides the keyboard through the retype field's window token, and does nothing
                // when that field is null.
                if (ctx.retypePassword != null) {
                    InputMethodManager imm = (InputMethodManager) ctx.getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(ctx.retypePassword.getWindowToken(), 0);
                    }
                }
                break;
            }
            default: {
                final AUserChangePass ctx = activity;
                UserProfile u = ctx.getHelper().getUserTable().findUser(AppConstants.getSubscriptionId());
                Intent intent = new Intent(ctx, AUserRecovery.class);
                // The email extra is added only when a user row with a non-null email is found, so
                // the recovery screen may start without it.
                if (u != null && u.email != null) {
                    intent.putExtra("email", u.email);
                }
                ctx.startActivityForResult(intent, 3829);
                break;
            }
        }
    }
}
