/*
 * Fades a view out over FADE_MILLIS and then clicks a Button, so the removal itself lives in that
 * Button's click listener. All three static entry points lead to bind. When there is nothing to
 * animate the click happens at once, so callers get the click in every case. With a null Button
 * the call only fades the view.
 */
package app.progress;

import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;

import app.listeners.AppConstants;

/**
 * Removes a chip / card from the screen with a short fade-out and then clicks the given Button,
 * whose listener does the removal (hides the view, drops the item). The screens keep one instance
 * (created on first use); the work is done by the static methods.
 */
public final class ButtonBinder {
    public static final long FADE_MILLIS = 200L;

    public ButtonBinder() {
    }

    /**
     * Fades view out and clicks onDone once the fade ended (at once when animations are off or
     * the view is not shown). The click is posted, so it runs after the animation callback.
     */
    public static void bind(final View view, final Button onDone) {
        // Any one of three cases skips the fade: a null view, animations switched off in
        // AppConstants, or a view that is invisible or gone, where a fade could not be seen.
        if (view == null || !AppConstants.animationsEnabled || view.getVisibility() != View.VISIBLE) {
            if (onDone != null) {
                onDone.performClick();
            }
            return;
        }
        AlphaAnimation fade = new AlphaAnimation(1.0f, 0.0f);
        fade.setDuration(FADE_MILLIS);
        // The view stays faded out until the click's listener has hidden or replaced it.
        fade.setFillAfter(true);
        fade.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Posting moves the click to a later pass of this thread's looper, so the listener
                // can hide or replace views outside the animation's own end callback;
                // clearAnimation then runs after the listener is done.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (onDone != null) {
                            onDone.performClick();
                        }
                        // The fade no longer holds the view once the listener has dealt with it.
                        view.clearAnimation();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(fade);
    }

    /** The same as bind (the word screens' names for it). */
    public static void addButton(View view, Button onDone) {
        bind(view, onDone);
    }

    public static void showConfirm(View view, Button onDone) {
        bind(view, onDone);
    }
}
