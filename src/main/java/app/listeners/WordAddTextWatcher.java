/*
 * Watches an input field on the word-adding screen for two events. A typed line break is removed
 * from the text and turns into the listener's action. A switch between empty and non-empty text
 * fades a hint view and, when a side view is visible, slides that view and animates the
 * container's width. After each change it also refreshes the tag title or the submit-tag button
 * when the watched field is one of those two activity fields.
 */
package app.listeners;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.torrefen.AWordAdd;

import app.action.Action;

public final class WordAddTextWatcher implements TextWatcher {

    public final AWordAdd activity;
    public final EditText input;
    public final LinearLayout hintView;
    public final LinearLayout sideView;
    public final ViewGroup container;
    public final Action listener;

    public WordAddTextWatcher(AWordAdd activity, EditText input, LinearLayout hintView, LinearLayout sideView, ViewGroup container, Action listener) {
        this.activity = activity;
        this.input = input;
        this.hintView = hintView;
        this.sideView = sideView;
        this.container = container;
        this.listener = listener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int startCursorPos, int lengthBefore, int lengthAfter) {
        // With no action there is nothing to trigger, and empty text or a start outside the text
        // leaves no character to check.
        if (listener == null)  return;
        if (charSequence.length() < 1) return;
        if (startCursorPos >= charSequence.length() || startCursorPos < 0) return;
        // A typed line break is removed from the text and triggers the action instead
        String said = charSequence.subSequence(startCursorPos, startCursorPos + 1).toString();
        if (said.equalsIgnoreCase("\n")) {
            String before = startCursorPos > 0 && startCursorPos <= charSequence.length() ?
                    charSequence.subSequence(0, startCursorPos).toString() : "";
            String after = startCursorPos < charSequence.length() - 1 ?
                    charSequence.subSequence(startCursorPos + 1, charSequence.length()).toString() : "";
            StringBuilder newText = new StringBuilder(before).append(after);
            // setText triggers this watcher again, this time on the text without the line break.
            input.setText(newText.toString());
            Editable text = input.getText();
            if (text != null) {
                input.setSelection(text.length());
            }
            listener.perform();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // curVisible is true when the field has text.
        boolean curVisible = input.getText() != null && input.getText().toString().length() > 0;
        // Animates only on a real switch: text appears while the hint is INVISIBLE, or the field
        // empties while the hint is VISIBLE. In every other case the hint already matches.
        if ((curVisible && hintView.getVisibility() == View.INVISIBLE)
                ||
                (!curVisible && hintView.getVisibility() == View.VISIBLE) ) {
            // The hint starts at the opposite alpha and is made visible so the fade can be seen: 0
            // to 1 when text appears, 1 to 0 when the field empties.
            hintView.setAlpha(!curVisible ? 1.0f : 0.0f);
            hintView.setVisibility(View.VISIBLE);
            // Animation
            Animator removeAnimation = null;
            if (sideView != null) {
                // When text is present the container grows from sideWidth to targetWidth and the
                // side view slides by -sideWidth. An empty field reverses both, and the slide
                // direction is mirrored for right-to-left locales.
                int startWidth = curVisible ? AppConstants.sideWidth : AppConstants.targetWidth;
                int endWidth = curVisible ? AppConstants.targetWidth : AppConstants.sideWidth;
                if (sideView.getVisibility() == View.VISIBLE) {
                    container.clearAnimation();
                    float removeX = curVisible ? -AppConstants.sideWidth : 0;
                    if (AppSettings.isRtlLocale()) {
                        removeX = -removeX;
                    }
                    removeAnimation = ObjectAnimator.ofFloat(sideView, "translationX", removeX);
                    removeAnimation.setDuration(300);
                    ViewGroup.LayoutParams lp = container.getLayoutParams();
                    int fromId = startWidth;
                    int toId = endWidth;
                    ValueAnimator animator = ValueAnimator.ofInt(fromId, toId).setDuration(300);
                    animator.addUpdateListener(new AnimationUpdater(0, this, lp));
                    AnimatorSet animSetXY = new AnimatorSet();
                    animSetXY.play(animator);
                    animSetXY.setInterpolator(new AccelerateInterpolator());
                    animSetXY.start();
                } else if (container != null) {
                    ViewGroup.LayoutParams lp = container.getLayoutParams();
                    lp.width = Math.min(startWidth, endWidth);
                    container.setLayoutParams(lp);
                }
            }
            Animator init_textAnim = ObjectAnimator.ofFloat(hintView, "alpha", curVisible ? 1.0f : 0.0f);
            init_textAnim.setDuration(300);
            AnimatorSet answerAnimatorSet = new AnimatorSet();
            // The listener is given curVisible. When there is a slide, it runs together with the
            // fade.
            answerAnimatorSet.addListener(new AnimationListener(0, this, curVisible));
            if (removeAnimation != null) {
                answerAnimatorSet.play(removeAnimation).with(init_textAnim);
            } else {
                answerAnimatorSet.play(init_textAnim);
            }
            answerAnimatorSet.start();
        }
        // The identity checks match one of the activity's two fields; the tag title is restored
        // only while refreshEnabled is set.
        if (input == activity.tagEditText) {
            if (activity.refreshEnabled) {
                activity.restoreTagTitle();
            }
        }
        if (input == activity.submitTag) {
            activity.showSubmitTagButton(curVisible);
        }
    }

}
