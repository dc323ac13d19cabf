/*
 * Ends fades for several kinds of subject. When the Animator reports the end, onAnimationEnd
 * switches on kind, casts subject back to that kind's type and settles the final alpha and
 * visibility, mostly through fadeEnd. The start, cancel and repeat callbacks do nothing. A
 * cancelled animator still calls onAnimationEnd after onAnimationCancel, so a cancelled fade is
 * settled the same way.
 */
package app.listeners;

import android.animation.Animator;
import android.os.Handler;
import android.view.View;

import app.widget.WordRowView2;

/**
 * Ends the fade of a view that a text watcher or a row shows or hides; visible is the state faded
 * to. At the end the faded view is left fully shown (VISIBLE) or hidden (INVISIBLE, keeping its
 * space). kind picks the subject: 0 a WordAddTextWatcher (its hint, through x_2 kind 15), 1 a
 * ClearButtonWatcher (its clear button), 3 a WordRowView2 (level and checkbox areas swap), 4 a
 * ClickHandler of kind 4 (its input panel, arg3).
 */
public final class AnimationListener implements Animator.AnimatorListener {
    public final int kind;
    public final Object subject;
    /** The subject under the name x_2 reads it by. */
    public final Object watcher;
    public final boolean visible;

    public AnimationListener(int kind, Object subject, boolean visible) {
        this.kind = kind;
        this.subject = subject;
        this.watcher = subject;
        this.visible = visible;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        // Kind 2 and any value not listed fall to the default case and leave every view as it is.
        switch (kind) {
            case 0:
                // A new Handler on the calling thread's looper defers x_2 to a later message
                // instead of running it inside the animator callback.
                new Handler().post(new androidx.lifecycle.x_2(this, 15));
                break;
            case 1: {
                ClearButtonWatcher watcher = (ClearButtonWatcher) subject;
                // The edit screen may have gone while the fade ran.
                if (watcher.editor.isVisible[0]) {
                    fadeEnd(watcher.clearContainer);
                }
                break;
            }
            case 3: {
                WordRowView2 row = (WordRowView2) subject;
                // The level area always gets the opposite alpha to the checkbox: fading to visible
                // gives level 0 and checkbox 1, and fading to hidden gives level 1 and checkbox 0.
                // Only the level's alpha changes here, not its visibility.
                row.levelLayout.setAlpha(visible ? 0.0f : 1.0f);
                fadeEnd(row.checkboxContainer);
                break;
            }
            case 4:
                // arg3 must be a View, or this cast throws.
                fadeEnd((View) ((ClickHandler) subject).arg3);
                break;
            default:
                break;
        }
    }

    /**
     * Setting both properties fixes the end state even when the fade stopped part way: alpha
     * becomes exactly 1 or 0 along with the visibility.
     */
    private void fadeEnd(View view) {
        view.setAlpha(visible ? 1.0f : 0.0f);
        view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }
}
