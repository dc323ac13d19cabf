/*
 * Routes the three animation callbacks to one behaviour picked by kind, and view and payload are
 * read differently for each kind. Kind 2 clicks the view button when the animation starts and,
 * when it ends, posts a ClickRunnable for the payload button. Kind 1 writes the payload string
 * into a word row's subtitle on each repeat. Kind 0 and any other kind only post a runnable when
 * the animation ends.
 */
package app.listeners;

import android.os.Handler;
import android.view.KeyEvent;
import android.view.animation.Animation;
import android.widget.Button;

import androidx.lifecycle.x_2;
import app.task.DelayedRunnable;
import app.widget.WordRowView2;

public final class AnimationCallbackListener implements Animation.AnimationListener {

    public final Object payload;
    public final int kind;
    public final KeyEvent.Callback view;

    /**
     * view and payload are cast according to kind, so kind 2 needs two Buttons and kind 1 needs a
     * WordRowView2 view with a String payload, or the callbacks throw ClassCastException.
     */
    public AnimationCallbackListener(KeyEvent.Callback view, Object payload, int kind) {
        this.kind = kind;
        this.view = view;
        this.payload = payload;
    }

    @Override
    public final void onAnimationStart(Animation a) {
        switch (kind) {
            case 0:
            case 1:
            default:
                emptyHookG(a);
                break;
            case 2:
                ((Button)view).performClick();
                break;
        }
    }

    private void emptyHookG(Animation a) {
    }

    @Override
    public final void onAnimationEnd(Animation a) {
        switch (kind) {
            case 0:
                // Handler() uses the calling thread's looper, so the posted work runs after this
                // callback returns, not inside it.
                new Handler().post(new x_2(this, 24));
                break;
            case 1:
                emptyHookA(a);
                break;
            case 2:
                Handler animationHandler = new Handler();
                final Button button12 = (Button) payload;
                animationHandler.post(new ClickRunnable(button12, 1));
                break;
            default:
                new Handler().post(new DelayedRunnable(this, 5));
                break;
        }
    }

    private void emptyHookA(Animation a) {
    }

    @Override
    public final void onAnimationRepeat(Animation a) {
        switch (kind) {
            case 0:
                break;
            case 1:
                ((WordRowView2)view).subtitleView.setText((String) payload);
                break;
            default: emptyHookB(a);
        }
    }

    private void emptyHookB(Animation a) {
    }

    /**
     * Always sets kind 2: view is clicked when the animation starts and payload is handled when it
     * ends.
     */
    public AnimationCallbackListener(Button payload, Button view) {
        this.kind = 2;
        this.payload = payload;
        this.view = view;
    }
}
