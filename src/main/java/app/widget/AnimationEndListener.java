/*
 * Animation listener that does nothing on start or repeat and, on end, hands itself, with its row
 * view, flag and settings, to a TaskRunner.
 */
package app.widget;

import android.os.Handler;
import android.view.animation.Animation;

import app.dispatch3.TaskRunner;
import app.progress.AppComponent;

public final class AnimationEndListener implements Animation.AnimationListener {
    public final WordRowView owner;
    public final boolean flag;
    public final AppComponent settings;

    public AnimationEndListener(WordRowView owner, boolean flag, AppComponent settings) {
        this.owner = owner;
        this.flag = flag;
        this.settings = settings;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // new Handler() binds to the calling thread's looper, so the task runs only after this
        // callback has returned.
        new Handler().post(new TaskRunner(this, 12));
    }
}
