/*
 * Runs one deferred step of the start screen, chosen by kind. Kind 0 fades the logotype with a 500
 * ms StartFadeAnimation, and any other kind calls startApp.
 */
package app.listeners;

import android.view.animation.Animation;

import com.torrefen.AStart;

public final class StartTask implements Runnable {
    public final int kind;
    public final AStart start;

    public StartTask(final AStart aStart, final int kind) {
        this.kind = kind;
        this.start = aStart;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                final AStart start2 = this.start;
                final int y2 = AStart.mode;
                final Animation animation = new StartFadeAnimation(start2, 0);
                // The duration is set before startAnimation, so the fade runs for 500 ms from its
                // first frame.
                animation.setDuration(500L);
                start2.logotype.startAnimation(animation);
                return;
            }
            default: {
                final AStart start = this.start;
                final int y = AStart.mode;
                start.startApp();
                return;
            }
        }
    }
}
