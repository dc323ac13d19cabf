/*
 * Handles two click actions on a flashcard training screen, and the mode fixed at construction
 * picks which one runs. Mode 0 works out a reading delay from the length of the shown answer,
 * finds where the current card sits in the activity's word id list, and posts a DispatchRunnable
 * with that position after the delay. Any other mode cycles the activity's seconds-per-step value
 * and saves it per test mode in shared preferences. It then relabels the clicked view, resets the
 * progress bar and countdown, and asks the card to show its answer placeholder. Both paths read
 * and write fields of the owning activity, reached through the card.
 */
package app.listeners;

import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import app.model2.Language;
import app.task.DispatchRunnable;
import com.torrefen.ATrain5_1;

public final class TrainingClickListener2 implements View.OnClickListener {
    /**
     * Picks the branch in onClick: 0 for the delayed action, any other value for the step-time
     * change.
     */
    public final int mode;
    public final FlashcardView owner;

    public TrainingClickListener2(int mode, FlashcardView owner) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                final FlashcardView owner = this.owner;
                ATrain5_1 activity = owner.activity;

                // calculate delay
                String shownAnswer = owner.shownAnswer;
                // Counts one second per 14 answer characters, raises the result to at least 2 s,
                // takes one second off and caps it, so the delay lies between 1000 and 18000 ms. A
                // null answer counts as 10 s, which gives 9000 ms. For example, 28 characters give
                // 2000 - 1000 = 1000 ms, and 300 characters give 21000, then 20000, then 18000 ms.
                final int delayMs = Math.min(Math.max(((shownAnswer != null) ? shownAnswer.length() / 14 : 10) * 1000, 2000) - 1000, 18000);

                // find the index of the current word
                final int[] currentIndex = {0};
                // The index stays 0 when the list or the card is missing or no id matches. With
                // duplicate ids the last match wins, because the loop never stops early. The Long
                // element is unboxed, so ids are compared by value.
                if (activity.wordIds != null && owner.wordCard != null) {
                    for (int i = 0; i < activity.wordIds.size(); i++) {
                        if ((Long) activity.wordIds.get(i) == owner.wordCard.id) {
                            currentIndex[0] = i;
                        }
                    }
                }

                // run the delayed action with the current index
                new Handler().postDelayed(new DispatchRunnable(6, this, currentIndex, false), delayMs);
                break;
            }

            default: {
                FlashcardView owner = this.owner;
                ATrain5_1 activity = owner.activity;

                // update answer delay
                activity.stepTotal = activity.stepTotal + 2;
                // Adds 2 and wraps to 3 once the value passes 15, so 13 becomes 15 and 15 becomes
                // 3.
                activity.stepTotal = (activity.stepTotal > 15) ? 3 : activity.stepTotal;

                // save delay to SharedPreferences
                AppSettings prefs = activity.getAppComponent().getSettings();
                SharedPreferences.Editor editor =
                        activity.getSharedPreferences("SWOOTWORDS_SETTINGS", 0).edit();
                // The key ends with the test mode, so each mode keeps its own value.
                editor.putInt("SETT_TRAINING_6_COUNT_SEC_TO_NEXT" + activity.testMode, activity.stepTotal);
                editor.apply();

                // update button text
                if (view instanceof TextView) {
                    Language language = activity.testResults;
                    // The language is looked up from settings only when none is cached, then
                    // stored back in testResults. If it is still null, English supplies the id.
                    if (language == null) {
                        language = activity.getAppComponent().getSettings().getLanguageEnum(activity);
                    }
                    activity.testResults = language;
                    Language selectedLanguage = (language != null) ? language : Language.ENGLISH;
                    int languageId = selectedLanguage.id;

                    AppSettings localSettings = activity.getAppComponent().getLocalSettings();
                    String suffix = localSettings.getSecondsWord(activity, activity.stepTotal, languageId);

                    ((TextView) view).setText(
                            activity.getAppComponent().getLocalSettings().formatInteger(activity.stepTotal) + " " + suffix);
                }

                // update progress bar
                activity.stepProgress.setMax(activity.stepTotal * 100);
                ATrain5_1.animateProgress(activity.stepProgress, 1);

                activity.timerCount = activity.stepTotal - 1;
                owner.showAnswerPlaceholder();
                break;
            }
        }
    }
}
