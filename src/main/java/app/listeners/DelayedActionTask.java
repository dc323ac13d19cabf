/*
 * Runs one delayed or repeating step for one of many screens, chosen by kind when its Timer fires.
 * The constructor fixes kind, the screen object in target and an extra value, and run() casts both
 * to the types that kind expects, so a mismatched pairing throws ClassCastException. Most kinds
 * only post an empty message to the handler passed as value, gated by a flag the screen keeps
 * about its own lifecycle. Some of these also cancel the screen's timer, either when the screen is
 * gone or right after posting. Kinds 1, 8 and 13 act directly: they restore painter settings and
 * background, or launch a screen.
 */
package app.listeners;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;

import app.dispatch.MessageHandler;

import com.torrefen.AMain;
import com.torrefen.APainter;
import com.torrefen.AStart;
import com.torrefen.AStatistics;
import com.torrefen.AWordAdd;
import com.torrefen.AWordEdit;
import com.torrefen.AWordPackage;
import com.torrefen.property.view.ACopyDB;
import com.torrefen.sharedPackage.AWordPackageUsers;
import com.torrefen.synch.AUserInfo;
import com.torrefen.tag.ATags;

import java.util.TimerTask;

public final class DelayedActionTask extends TimerTask {
  /**
   * Selects the branch in run(); any value outside 0 to 18 takes the default branch, which expects
   * an AWordPackageUsers target.
   */
  public final int kind;
  public final Object target;
  /**
   * Per-kind payload: a handler for most kinds, a one-element Uri array for kind 1, a Uri for kind
   * 8 and a one-element Long array for kind 13.
   */
  public final Object value;

  public DelayedActionTask(final int kind, final Object target, final Object value) {
    this.kind = kind;
    this.target = target;
    this.value = value;
  }

  @Override
  public final void run() {
    // The kind selects which screen this timer tick belongs to.
    switch (this.kind) {
      case 0:
        final MessageHandler handler0 = (MessageHandler) this.value;
        try {
          // When the main screen has not been started, the tick cancels and drops hideTimer so it
          // stops firing; otherwise it posts an empty message for the handler to act on.
          if (!((AMain) this.target).activityStarted[0]) {
            if (((AMain) this.target).hideTimer != null) {
              ((AMain) this.target).hideTimer.cancel();
            }
            ((AMain) this.target).hideTimer = null;
          } else {
            handler0.sendMessage(handler0.obtainMessage());
          }
        } catch (Exception ex0) {
          // Errors from casting or posting are printed and swallowed, so one failing tick does not
          // end the Timer's thread.
          ex0.printStackTrace();
        }
        break;
      case 1:
        // Gives the thickness buttons growing widths, each a share of the container: with a
        // 600-pixel container and three buttons the widths are 200, 400 and 600.
        for (int p = 0; p < ((APainter) this.target).thickButtons.size(); p++) {
          final LinearLayout button = (LinearLayout) ((APainter) this.target).thickButtons.get(p);
          final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) button.getLayoutParams();
          params.height = AppConstants.buttonHeight;
          // The width is converted to double first, so the multiplication and division happen in
          // floating point and only the final result is truncated.
          params.width = (int) ((double) ((APainter) this.target).thickContainer.getWidth() * (p + 1) / ((APainter) this.target).thickButtons.size());
          button.setLayoutParams(params);
          button.setAlpha(0.8f);
        }
        ((APainter) this.target).getAppProvider().getSettings();
        final SharedPreferences settings = ((APainter) this.target).getSharedPreferences("SWOOTWORDS_SETTINGS", 0);
        int thickLevel = -1;
        // A stored level of -1, the default when none is saved, leaves the current thickness
        // untouched; any level of zero or more is saved and applied to the stroke.
        final int savedThickLevel = settings.getInt("SETT_PAINT_THICK_LEVEL", -1);
        if (savedThickLevel >= 0) {
          thickLevel = savedThickLevel;
        }
        if (thickLevel >= 0) {
          ((APainter) this.target).saveThickness(thickLevel);
          ((APainter) this.target).updateStrokeWidth();
        }
        ((APainter) this.target).getAppProvider().getSettings();
        // Restores the saved paint color, which defaults to 0 when none is stored.
        APainter.selectColor((APainter) this.target,
            ((APainter) this.target).getSharedPreferences("SWOOTWORDS_SETTINGS", 0).getInt("SETT_PAINTER_COLOR", 0),
            false);
        // Only the first array element is read; a null entry skips loading a background.
        final Uri bgUri = ((Uri[]) this.value)[0];
        if (bgUri != null) {
          Bitmap bgBitmap = ((APainter) this.target).loadBitmap(false, bgUri);
          // The loaded image is passed through fixOrientation with its source Uri. Only a
          // non-null, unrecycled result replaces the background, its static PNG bytes and the
          // layout's drawable.
          bgBitmap = ((APainter) this.target).fixOrientation(bgUri, bgBitmap);
          if (bgBitmap != null && !bgBitmap.isRecycled()) {
            ((APainter) this.target).backgroundBitmap = bgBitmap;
            APainter.backgroundBytes = APainter.toPngBytes(((APainter) this.target).backgroundBitmap);
            ((APainter) this.target).backgroundLayout.setBackgroundDrawable(new BitmapDrawable(((APainter) this.target).getResources(), ((APainter) this.target).backgroundBitmap));
          }
        }

        break;
      case 2:
        final MessageHandler handler2 = (MessageHandler) this.value;
        try {
          // Unlike kind 0, stopping is left to the screen's stopTimer when it is no longer in the
          // foreground.
          if (!((AStart) this.target).foreground[0]) {
            ((AStart) this.target).stopTimer();
          } else {
            handler2.sendMessage(handler2.obtainMessage());
          }
        } catch (Exception ex2) {
          ex2.printStackTrace();
        }
        break;
      case 3:
        final MessageHandler handler3 = (MessageHandler) this.value;
        // Posts only while the start screen is in the foreground; a background tick does nothing
        // and leaves the timer running.
        if (((AStart) this.target).foreground[0]) {
          try {
            handler3.sendMessage(handler3.obtainMessage());
          } catch (Exception ex3) {
            ex3.printStackTrace();
          }
        }
        break;
      case 4:
        final MessageHandler handler4 = (MessageHandler) this.value;
        try {
          handler4.sendMessage(handler4.obtainMessage());
        } catch (Exception ex4) {
          // If posting fails, a visible progress mask is hidden so it does not stay on screen.
          if (((AStatistics) this.target).maskLayout != null && ((AStatistics) this.target).maskLayout.getVisibility() == View.VISIBLE) {
            ((AStatistics) this.target).progressImage.clearAnimation();
            ((AStatistics) this.target).maskLayout.setVisibility(View.GONE);
          }
          ex4.printStackTrace();
        }
        break;
      case 5:
        final AddWordHandler handler5 = (AddWordHandler) this.value;
        // One-shot search delay: after the message is posted, searchTimer is cancelled and
        // cleared. If posting throws, the timer is left as it was.
        if (((AWordAdd) this.target).resumed) {
          try {
            handler5.sendMessage(handler5.obtainMessage());
            ((AWordAdd) this.target).searchTimer.cancel();
            ((AWordAdd) this.target).searchTimer = null;
          } catch (Exception ex5) {
            ex5.printStackTrace();
          }
        }
        break;
      case 6:
        final AddWordHandler handler6 = (AddWordHandler) this.value;
        if (((AWordAdd) this.target).resumed) {
          try {
            handler6.sendMessage(handler6.obtainMessage());
          } catch (Exception ex6) {
            ex6.printStackTrace();
          }
        }
        break;
      case 7:
        final VisibilityHandler handler7 = (VisibilityHandler) this.value;
        if (((AWordAdd) this.target).resumed) {
          try {
            handler7.sendMessage(handler7.obtainMessage());
          } catch (Exception ex7) {
            ex7.printStackTrace();
          }
        }
        break;
      case 8:
        // Clears the static image and background bytes first, so the painter opens without data
        // from an earlier drawing. It then starts the painter for a result with request code 0 and
        // the Uri under the "date" extra.
        if (((AWordAdd) this.target).resumed) {
          APainter.savedImageBytes = null;
          APainter.backgroundBytes = null;
          final Intent intent = new Intent((AWordAdd) this.target, APainter.class);
          ((AWordAdd) this.target).getDataHelper().getSettings();
          intent.putExtra("date", (Uri) this.value);
          ((AWordAdd) this.target).startActivityForResult(intent, 0);
        }
        break;
      case 9:
        final WordEditHandler handler8 = (WordEditHandler) this.value;
        // Kinds 9 to 12 post only while the edit screen's isVisible[0] flag is set; kind 10 also
        // cancels and clears searchTimer after posting, as kind 5 does.
        if (((AWordEdit) this.target).isVisible[0]) {
          try {
            handler8.sendMessage(handler8.obtainMessage());
          } catch (Exception ex8) {
            ex8.printStackTrace();
          }
        }
        break;
      case 10:
        final WordEditHandler handler9 = (WordEditHandler) this.value;
        if (((AWordEdit) this.target).isVisible[0]) {
          try {
            handler9.sendMessage(handler9.obtainMessage());
            ((AWordEdit) this.target).searchTimer.cancel();
            ((AWordEdit) this.target).searchTimer = null;
          } catch (Exception ex9) {
            ex9.printStackTrace();
          }
        }
        break;
      case 11:
        final WordEditHandler handler10 = (WordEditHandler) this.value;
        if (((AWordEdit) this.target).isVisible[0]) {
          try {
            handler10.sendMessage(handler10.obtainMessage());
          } catch (Exception ex10) {
            ex10.printStackTrace();
          }
        }
        break;
      case 12:
        final VisibilityHandler handler11 = (VisibilityHandler) this.value;
        if (((AWordEdit) this.target).isVisible[0]) {
          try {
            handler11.sendMessage(handler11.obtainMessage());
          } catch (Exception ex11) {
            ex11.printStackTrace();
          }
        }
        break;
      case 13:
        // A null id in the holder array means there is nothing to open, so the tick does nothing.
        if (((Long[]) this.value)[0] != null) {
          final Intent intent2 = new Intent((AWordEdit) this.target, AWordEdit.class);
          // With exampleFlag set, the current screen finishes before the new one starts and the
          // intent carries the given flags; the flag itself is passed on under the "10" extra.
          if (((AWordEdit) this.target).exampleFlag) {
            ((AWordEdit) this.target).finish();
            intent2.setFlags(268468225);
          }
          intent2.putExtra("10", ((AWordEdit) this.target).exampleFlag);
          intent2.putExtra("id", ((Long[]) this.value)[0]);
          intent2.putExtra("dictionary_id", ((AWordEdit) this.target).currentDictionary.id);
          ((AWordEdit) this.target).startActivityForResult(intent2, 0);
        }
        break;
      case 14:
        final CountdownHandler handler12 = (CountdownHandler) this.value;
        // Posts only while closedFlags[0] is true.
        if (((WordStatsPanel) this.target).closedFlags[0]) {
          try {
            handler12.sendMessage(handler12.obtainMessage());
          } catch (Exception ex12) {
            ex12.printStackTrace();
          }
        }
        break;
      case 15:
        final RefreshTask handler13 = (RefreshTask) this.value;
        // A destroyed screen has its timer cancelled, yet this tick still posts its message.
        if (((AWordPackage) this.target).destroyed && ((AWordPackage) this.target).timer != null) {
          ((AWordPackage) this.target).timer.cancel();
        }
        try {
          handler13.sendMessage(handler13.obtainMessage());
        } catch (Exception ex13) {
          ex13.printStackTrace();
        }
        break;
      case 16:
        final MessageHandler handler14 = (MessageHandler) this.value;
        // Posts only while activeFlags[0] is set.
        if (((AUserInfo) this.target).activeFlags[0]) {
          try {
            handler14.sendMessage(handler14.obtainMessage());
          } catch (Exception ex14) {
            ex14.printStackTrace();
          }
        }
        break;
      case 17:
        final MessageHandler handler15 = (MessageHandler) this.value;
        try {
          // Same pattern as kind 0: an unstarted tag screen cancels and drops its timer, while a
          // started one gets the message.
          if (!((ATags) this.target).isStarted[0]) {
            if (((ATags) this.target).timer != null) {
              ((ATags) this.target).timer.cancel();
            }
            ((ATags) this.target).timer = null;
          } else {
            handler15.sendMessage(handler15.obtainMessage());
          }
        } catch (Exception ex15) {
          ex15.printStackTrace();
        }
        break;
      case 18:
        final MessageHandler handler16 = (MessageHandler) this.value;
        // When the copy screen is not started, the timer is cancelled through cancelTimer, but the
        // message is still posted in this tick.
        if (!((ACopyDB) this.target).started) {
          ((ACopyDB) this.target).cancelTimer();
        }
        try {
          handler16.sendMessage(handler16.obtainMessage());
        } catch (Exception ex16) {
          ex16.toString();
          ex16.printStackTrace();
        }
        break;
      default:
        final MessageHandler handler17 = (MessageHandler) this.value;
        // One-shot like kind 5: posts while the screen is not destroyed, then cancels and clears
        // its timer.
        if (!((AWordPackageUsers) this.target).destroyed) {
          try {
            handler17.sendMessage(handler17.obtainMessage());
            ((AWordPackageUsers) this.target).timer.cancel();
            ((AWordPackageUsers) this.target).timer = null;
          } catch (Exception ex17) {
            ex17.toString();
            ex17.printStackTrace();
          }
        }
        break;
    }
  }
}
