/*
 * Routes a click to one of six behaviours chosen by kind, casting target and the five untyped args
 * to the types that kind expects, so a mismatched argument fails with ClassCastException only when
 * the click happens. Kinds 0 to 2 hand form data to a host screen: save a pack, change a password,
 * or save a profile and close. Kind 3 and the default each build a new Button on the Context in
 * arg1 and bind it to a TagChipView. Kind 4 fades a clean button in or out and, when a paste
 * button is given, also slides it and resizes the frame with 300 ms animations.
 */
package app.listeners;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;

import app.importer.ActionClickListener;
import app.importer.ChapterPanel;
import app.loginview.ClickDispatcher;
import app.crypto.SizeAnimation;
import app.model2.Pack;
import app.model2.UserProfile;
import app.progress.AppComponent;
import app.progress.ButtonBinder;
import app.reminder.ReminderPanel;
import app.widget.TagChipView;
import com.torrefen.AWordPackage;
import com.torrefen.synch.AUserChangePass;
import com.torrefen.synch.AUserEdit;

import java.util.ArrayList;

public final class ClickHandler implements View.OnClickListener {

    /**
     * Selects the branch in onClick; 0 to 4 have their own cases, and every other value takes the
     * default branch, which expects a ReminderPanel target.
     */
    public final int    kind;
    public final Object target;
    public final Object arg1;
    public final Object arg2;
    public final Object arg3;
    public final Object arg4;
    public final Object arg5;

    public ClickHandler(int kind, Object target, Object arg1,
                                      Object arg2, Object arg3, Object arg4, Object arg5) {
        this.kind   = kind;
        this.target = target;
        this.arg1   = arg1;
        this.arg2   = arg2;
        this.arg3   = arg3;
        this.arg4   = arg4;
        this.arg5   = arg5;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {

            case 0: {
                AWordPackage activity = (AWordPackage) target;
                // A destroyed activity is skipped, so the click does nothing once the screen has
                // gone away.
                if (!activity.destroyed) {
                    // Only the first element of the Long array in arg2 is passed, so arg2 must
                    // have at least one element; arg3 and arg4 are passed as raw lists.
                    activity.savePack((Pack) arg1, ((Long[]) arg2)[0], (ArrayList) arg3, (ArrayList) arg4, (ShowMoreView) arg5);
                }
                break;
            }

            case 1: {
                // AUserChangePass: submit password change
                AUserChangePass activity = (AUserChangePass) target;
                // arg2 must be a String array; the third argument is a ClickDispatcher built over
                // this same handler with code 20.
                activity.changePassword((String) arg1, (String[]) arg2,
                        new ClickDispatcher(this, 20));
                break;
            }

            case 2: {
                // AUserEdit: save user profile
                AUserEdit activity = (AUserEdit) target;
                // The mask is hidden before the store call, and finish closes the screen once
                // updateProfile returns; of the profile in arg5, only blockSharing is read.
                AUserEdit.hideMask(activity);
                activity.getActivityHelper()
                        .getProfileStore()
                        .updateProfile(
                                (Long) arg1,
                                (Long) arg2,
                                (String) arg3,
                                (String) arg4,
                                ((UserProfile) arg5).blockSharing);
                activity.finish();
                break;
            }

            case 3: {
                // Each click creates a new Button on the Context in arg1, and that button's own
                // clicks go to a ClickDispatcher over this handler with code 28.
                Button btn = new Button((Context) arg1);
                btn.setOnClickListener(new ClickDispatcher(this, 28));
                ChapterPanel panel = (ChapterPanel) target;
                ButtonBinder binder = panel.listener;
                // Creates the panel's ButtonBinder only when it is missing, so after this step
                // panel.listener is never null and an existing binder is kept.
                if (binder == null) {
                    binder = new ButtonBinder();
                }
                panel.listener = binder;
                ButtonBinder.bind((TagChipView) arg3, btn);
                break;
            }

            case 4: {
                // Fade the clean button in or out depending on whether the text field has content
                final View.OnClickListener changeListener = (View.OnClickListener) arg1;
                final EditText     textField = (EditText)      arg2;
                final ViewGroup   cleanButton = (ViewGroup)   arg3;
                final ViewGroup   pasteButton = (ViewGroup)   arg4;
                final ViewGroup    frame  = (ViewGroup)   arg5;

                final ClickHandler host = this;
                if (changeListener != null) {
                    changeListener.onClick(null);
                }
                boolean hasText = textField.getText() != null && textField.getText().toString().length() > 0;
                // Continues only when showing (text present, clean button INVISIBLE) or hiding (no
                // text, clean button VISIBLE). Otherwise it is already in its target state.
                if ((!hasText || cleanButton.getVisibility() != View.INVISIBLE) && (hasText || cleanButton.getVisibility() != View.VISIBLE)) {
                    break;
                }

                // With text the button fades from 0 to 1, and without text from 1 to 0; the start
                // alpha is set directly so the fade begins from a known value.
                float startAlpha = hasText ? 0.0f : 1.0f;
                float endAlpha   = hasText ? 1.0f : 0.0f;
                cleanButton.setAlpha(startAlpha);
                // Made VISIBLE first, so the fade-out can also be seen.
                cleanButton.setVisibility(View.VISIBLE);

                Animator anim = null;
                // Without a paste button only the fade runs, and the frame is left alone.
                if (pasteButton != null) {
                    // The frame's width moves between collapsedSize and expandedSize, and rawW is
                    // the distance between them; for example, 40 and 120 give 80.
                    int rawStart = hasText ? AppFlags.collapsedSize : AppFlags.expandedSize;
                    int rawEnd   = hasText ? AppFlags.expandedSize : AppFlags.collapsedSize;
                    int rawW     = Math.abs(rawStart - rawEnd);
                    if (pasteButton.getVisibility() == View.VISIBLE) {
                        ((AppComponent) ((AppSettings) target).component).getSettings();
                        // With text, the paste button slides to minus collapsedSize, which is
                        // mirrored to plus collapsedSize for a right-to-left locale; without text,
                        // it returns to 0. ObjectAnimator given a single value animates from the
                        // current translationX.
                        float adjustedStart = (AppSettings.isRtlLocale() ? -1 : 1) * (hasText ? -AppFlags.collapsedSize : 0);
                        ObjectAnimator slideAnim = ObjectAnimator.ofFloat(pasteButton, "translationX", new float[]{adjustedStart});
                        slideAnim.setDuration(300L);
                        anim = slideAnim;
                        if (frame != null) {
                            ViewGroup.LayoutParams params = frame.getLayoutParams();
                            // The frame resize is a view Animation started right away, separate
                            // from the AnimatorSet below, so both start on the same click and each
                            // lasts 300 ms.
                            Animation sizeAnim = new SizeAnimation(host, params, rawStart, hasText, rawW);
                            sizeAnim.setDuration(300L);
                            frame.startAnimation(sizeAnim);
                        }
                    } else if (frame != null) {
                        // Hidden paste button: the frame is set straight to the smaller width with
                        // no animation.
                        ViewGroup.LayoutParams params = frame.getLayoutParams();
                        // Example: with sizes 40 and 120, the width becomes 40 whether text was
                        // added or cleared.
                        params.width = Math.min(rawStart, rawEnd);
                        frame.setLayoutParams(params);
                    }
                }

                ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(cleanButton, "alpha", new float[]{endAlpha});
                alphaAnim.setDuration(300L);
                AnimatorSet animSet = new AnimatorSet();
                // The listener gets kind 4, this handler and hasText, so it sees the same
                // direction that the animation used.
                animSet.addListener(new AnimationListener(4, host, hasText));
                // When the paste button is shown, the slide and the fade run together, each for
                // 300 ms.
                if (anim != null) {
                    animSet.play(anim).with(alphaAnim);
                } else {
                    animSet.play(alphaAnim);
                }
                animSet.start();
                break;
            }

            default: {
                // Same pattern as kind 3, except that the button's clicks go to an
                // ActionClickListener with code 4, the binder lives in ReminderPanel.pendingTask,
                // and the chip comes from arg5 instead of arg3.
                Button btn = new Button((Context) arg1);
                btn.setOnClickListener(new ActionClickListener(this, 4));
                ReminderPanel panel = (ReminderPanel) target;
                ButtonBinder binder = panel.pendingTask;
                if (binder == null) {
                    binder = new ButtonBinder();
                }
                panel.pendingTask = binder;
                ButtonBinder.bind((TagChipView) arg5, btn);
                break;
            }
        }
    }
}
