/*
 * Fills in a training answer after a delay, or lets a flashcard view show an interstitial,
 * depending on kind. The Activity constructor takes the kind from the caller and expects an
 * ATrain4 for kind 0 and an ATrain8 for any other kind; the FlashcardView constructor always uses
 * kind 1.
 */
package app.listeners;

import android.app.Activity;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;

import app.dispatch2.TaskRunnable;

import com.torrefen.ATrain4;
import com.torrefen.ATrain8;

import java.util.TimerTask;

public final class DelayedTextTask extends TimerTask {
  public final int kind;
  public final KeyEvent.Callback target;
  public final Object value;
  public final boolean flag;

  public DelayedTextTask(final Activity target, final String value, final boolean flag, final int kind) {
    this.kind = kind;
    this.target = target;
    this.value = value;
    this.flag = flag;
  }

  public DelayedTextTask(final FlashcardView view, final boolean flag, final View.OnClickListener listener) {
    this.kind = 1;
    this.target = view;
    this.flag = flag;
    this.value = listener;
  }

  @Override
  public final void run() {
    switch (this.kind) {
      case 0:
        final ATrain4 target = (ATrain4)this.target;
        // Only a started session is changed; the ATrain8 branch below has no such check.
        if (target.isStarted) {
          target.answerEdit.setText((String)this.value);
          // The input type is read back after the text is set and kept on the screen.
          target.spareIndex = target.answerEdit.getInputType();
          target.animateAnswerWidth();
          target.showNextWord(false);
          (new Handler()).postDelayed(new TaskRunnable(this, 15), 200L);
          // The flag asks for the finish dialog after the next word has been shown.
          if (this.flag) {
            target.showFinishDialog(true);
          }
        }
        return;
      case 1:
        final FlashcardView view = (FlashcardView)this.target;
        // Skipped when the owning activity is no longer active.
        if (view.activity.isActive) {
          final View.OnClickListener oc = (View.OnClickListener)this.value;
          view.showInterstitialThen(this.flag, oc);
        }
        return;
      default:
        final ATrain8 trainTimer = (ATrain8)this.target;
        trainTimer.answerField.setText((String)this.value);
        trainTimer.answerInputType = trainTimer.answerField.getInputType();
        trainTimer.animateAnswerWidth();
        trainTimer.showNextWord(false);
        (new Handler()).postDelayed(new TaskRunnable(this, 19), 100L);
        if (this.flag) {
          trainTimer.showFinishDialog(true);
        }
    }
  }
}
