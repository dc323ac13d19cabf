/*
 * Handles clicks for the training activity, with one listener class shared by many views. Each
 * instance captures the activity and an action number when it is built, and onClick dispatches on
 * that number. The actions show or collapse the example panel, open external search pages, confirm
 * closing, reshuffle and restart the session, finish, or open spinners. All state lives in the
 * activity's public fields, which the listener reads and writes directly. Action 6 builds a yes
 * button carrying a new listener with action 12, which shows the finish dialog; actions 8 and 9
 * then dismiss that dialog.
 */
package app.listeners;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.BaseBundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;

import search.SearchLinks;
import com.torrefen.ATrain1;
import com.torrefen.lite.R;

import java.util.Arrays;
import java.util.List;

/**
 * Click handler for the training screen; the action number selects what a click does.
 */
public final class TrainingClickListener implements View.OnClickListener {
    /**
     * Activity whose fields and methods every action operates on; it is fixed for the listener's
     * lifetime.
     */
    public final ATrain1 train;
    /**
     * Selects the branch in onClick; any number outside 0 to 13 falls to the default branch.
     */
    public final int action;

    public TrainingClickListener(ATrain1 train, int action) {
        this.action = action;
        this.train = train;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                // Index 0 is read as whether an example exists and index 1 as whether a
                // translation exists.
                boolean[] recordFlags = train.getExampleFlags();
                boolean hasExample = recordFlags[0];
                boolean hasTranslation = recordFlags[1];
                train.examplePopupFlag = true;
                // A translation with no example marks the popup as not considered, just as action
                // 1 does.
                if (!hasExample && hasTranslation) {
                    train.examplePopupFlagNotConsidered = true;
                }
                // The argument is false only when both example and translation exist; with one or
                // neither, it stays true.
                boolean showTranslation = true;
                if (hasExample && hasTranslation) {
                    showTranslation = false;
                }
                String exampleText = train.buildExampleText(showTranslation);

                train.exampleText.setText(train.getAppComponent().getTextFormatter().format(exampleText, true, true));
                // The text is gone only when neither example nor translation exists.
                train.exampleText.setVisibility(hasExample || hasTranslation ? View.VISIBLE : View.GONE);
                train.updateExampleVisibility(true);
                train.getAppComponent().getScrollHelper().scrollTo(train.exampleScroll, train.example1ShowText, null);
                // The second text view is shown only when both parts exist.
                if (!hasExample || !hasTranslation) {
                    train.example2ShowText.setVisibility(View.GONE);
                    return;
                } else {
                    train.example2ShowText.setVisibility(View.VISIBLE);
                    // A stored height of zero or less means none has been recorded yet, so the
                    // layout height is left alone.
                    if (train.totalCount > 0) {
                        train.example2ShowText.getLayoutParams().height = train.totalCount;
                    }
                    return;
                }
            case 1:
                train.examplePopupFlagNotConsidered = true;
                String translationOnly = train.buildExampleText(true);
                train.exampleText.setText(train.getAppComponent().getTextFormatter().format(translationOnly, true, true));
                train.exampleText.setVisibility(View.VISIBLE);
                train.updateExampleVisibility(true);
                ViewGroup.LayoutParams layoutParams = train.example2ShowText.getLayoutParams();
                // The height is resolved in order: the saved count, then the layout height, then
                // the measured height. For example, a count of 0 and a WRAP_CONTENT height of -2
                // fall through to getHeight(). It is stored so that action 0 can restore it.
                int total = train.totalCount;
                if (total <= 0) {
                    total = layoutParams.height;
                    if (total <= 0) {
                        total = train.example2ShowText.getHeight();
                    }
                }
                train.totalCount = total;

                // The animation runs for 300 ms on the second text view, using mode 1.
                Animation animation = new HeightAnimation(train, layoutParams, 1);
                animation.setDuration(300L);
                train.example2ShowText.startAnimation(animation);
                break;
            case 2:
                train.hideExampleIfVisible(true);
                break;
            case 3:
                // In train mode 1, the popup is flagged as not considered before leaving for an
                // external search. Actions 4 and 5 do the same.
                if (train.trainMode == 1) {
                    train.examplePopupFlagNotConsidered = true;
                }
                String url = train.actionMessage.getYouTubeSearchUrl(train.currentWord.name, train.dictionary);
                // A null URL skips the launch, but the event is still logged.
                if (url != null) {
                    try {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setData(Uri.parse(url));
                        train.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }

                train.logEvent("SearchOnYouTube");
                break;
            case 4:
                if (train.trainMode == 1) {
                    train.examplePopupFlagNotConsidered = true;
                }

                // Search type 1 is used here and type 2 in action 5. Both take the current word's
                // name.
                SearchLinks.openUrl(train, SearchLinks.buildSearchUrl(1, train.currentWord.name));
                train.logEvent("SearchOnOxford");
                break;
            case 5:
                if (train.trainMode == 1) {
                    train.examplePopupFlagNotConsidered = true;
                }

                SearchLinks.openUrl(train, SearchLinks.buildSearchUrl(2, train.currentWord.name));
                train.logEvent("SearchOnCambridge");
                break;
            case 6:
                // Ask for confirmation before closing the training
                Button yesButton = new Button(train);
                yesButton.setText(R.string.yes);
                // Only the yes button gets a listener here, and it leads to action 12.
                yesButton.setOnClickListener(new TrainingClickListener(train, 12));
                Button noButton = new Button(train);
                noButton.setText(R.string.no);
                train.getAppComponent().getDialogHelper().showConfirmDialog(train, R.string.close_training,
                        yesButton, noButton, yesButton, R.string.yes, R.string.no);
                // Both dialog references are cleared right after the confirm dialog is shown.
                train.tooFewDialog = null;
                train.getAppComponent().activeDialog = null;
                break;
            case 7:
                train.markAnswerShown();
                break;
            case 8:
                // The ids are boxed into Long[] because Arrays.asList on a long[] would give a
                // single-element List<long[]>. The fixed-size list view of ids is what
                // shuffleGroups reorders, and that order is copied back.
                Long[] ids = new Long[train.selectedIds.length];
                for (int a = 0; a < train.selectedIds.length; a++) {
                    ids[a] = train.selectedIds[a];
                }
                List<Long> idArray = Arrays.asList(ids);

                ATrain1.shuffleGroups(idArray);
                train.selectedIds = new long[idArray.size()];
                for (int a = 0; a < idArray.size(); a++) {
                    train.selectedIds[a] = idArray.get(a);
                }

                // Any exception from writing the ids under "id" is printed and ignored.
                BaseBundle intentExtras = train.getIntent().getExtras();
                if (intentExtras != null) {
                    try {
                        intentExtras.putLongArray("id", train.selectedIds);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // сбрасываем переменные
                train.wordIds = null;
                // The session state is reset so that loadWord(false) starts again from position 0
                // with the new order.
                train.currentWord = null;
                train.currentPosition = 0;
                train.showAnswerFlag = false;
                train.adShownAtEnd = false;
                train.adShown = false;

                train.loadWord(false);

                // The finish dialog is dismissed if shown, and the reference is cleared either
                // way.
                if (train.finishDialog != null) {
                    train.finishDialog.dismiss();
                }

                train.finishDialog = null;

                break;
            case 9:
                train.saveAndFinish();

                // Like action 13, this saves and finishes, but it also closes the finish dialog.
                if (train.finishDialog != null) {
                    train.finishDialog.dismiss();
                }

                train.finishDialog = null;
                break;
            case 10:
                // Forwarding the click opens the spinner's dropdown from another view.
                train.editSpinner.performClick();
                break;
            case 11:
                train.soundSpinner.performClick();
                break;
            case 12:
                // This is reached from the yes button created in action 6.
                train.showFinishDialog(false);
                break;
            case 13:
                train.saveAndFinish();
                break;
            default:
                // Any other action number, including negative ones, records the word.
                train.recordWord(true);
        }
    }
}
