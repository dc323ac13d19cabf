/*
 * Callback that, when the bottom inset changes, trims the line counts of text views in one of four
 * training screens and, for two of them, pads the example scroll area above the bottom bar. The
 * action code picks the screen and also fixes the expected type: the stored Activity is cast to
 * ATrain1, ATrain4, ATrain5_1 or ATrain8, so a mismatched pair throws ClassCastException on the
 * first inset change.
 */
package app.listeners;

import android.app.Activity;
import android.view.View;

import app.insets.InsetsCallback;
import com.torrefen.ATrain1;
import com.torrefen.ATrain4;
import com.torrefen.ATrain5_1;
import com.torrefen.ATrain8;

public final class ActivityInsetsListener extends InsetsCallback {
    public final int action;
    public final Activity activity;

    public ActivityInsetsListener(Activity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onInsetsChanged(int bottomInset) {
        switch (action) {
            case 0:
                ATrain1 activity0 = (ATrain1) activity;
                int DEFAULT_VALUE = ATrain1.DEFAULT_VALUE;
                ATrain1.fitToLines(activity0.questionText);
                ATrain1.fitToLines(activity0.questionAdditionText);
                ATrain1.fitToLines(activity0.tagsText);
                break;
            case 1:
                ATrain4 activity1 = (ATrain4) activity;
                DEFAULT_VALUE = ATrain4.DEFAULT_VALUE;
                ATrain4.fitMaxLines(activity1.questionText);
                ATrain4.fitMaxLines(activity1.questionAddition);
                ATrain4.fitMaxLines(activity1.tagsText);
                // Only a positive inset touches the padding. With bottomInset 48 and ads enabled
                // the scroll view gets 48 px of bottom padding, and with ads off it gets 0. With
                // bottomInset 0 the earlier padding is left as it was.
                if (bottomInset > 0) {
                    AppSettings settings = activity1.getAppHelper().getSettings();
                    View scrollView = activity1.exampleScroll;
                    int barHeight = bottomInset;
                    if (!activity1.adManager.enabled) barHeight = 0;
                    // getClass() makes a null settings object throw NullPointerException before
                    // the padding is set.
                    settings.getClass();
                    scrollView.setPaddingRelative(0, 0, 0, barHeight);
                }
                break;
            case 2:
                ATrain5_1 activity2 = (ATrain5_1) activity;
                DEFAULT_VALUE = ATrain5_1.DEFAULT_VALUE;
                FlashcardView currentPage = activity2.getCurrentPage();
                // With no current flashcard page there is nothing to limit, so this screen ignores
                // the inset change.
                if (currentPage != null) {
                    int flags = FlashcardView.NO_FLAGS;
                    currentPage.limitAllLines();
                }
                break;
            default:
                ATrain8 activity4 = (ATrain8) activity;
                ATrain8.limitLines(activity4.questionAddition);
                ATrain8.limitLines(activity4.tagsView);
                if (bottomInset > 0) {
                    AppSettings settings = activity4.getAppHelper().getSettings();
                    View scrollView = activity4.exampleScroll;
                    int barHeight = bottomInset;
                    // Same padding rule as the ATrain4 case, but gated by the progress helper
                    // instead of the ad manager.
                    if (!activity4.progressHelper.enabled) barHeight = 0;
                    settings.getClass();
                    scrollView.setPaddingRelative(0, 0, 0, barHeight);
                }
                break;
        }
    }
}
