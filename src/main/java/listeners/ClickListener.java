/*
 * Each instance keeps the training screen and an action number, and onClick runs that action on
 * the screen's fields and methods. Action 3 builds its own yes button wired to a new instance with
 * action 4, which is how the finish dialog follows the confirmation. Actions 0 and 6 both dismiss
 * the finish dialog and clear the reference after their main work.
 */
package listeners;

import android.view.View;
import android.widget.Button;

import com.torrefen.ATrain3;
import com.torrefen.lite.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Clicks of the word-matching training (ATrain3). 0 closes from the finish dialog, 1 opens the
 * property menu, 2 the sound menu, 3 asks before closing, 4 shows the finish dialog (the "yes" of
 * 3), 5 closes after the too-few-words message, 6 starts the same words again in a new order.
 */
public final class ClickListener implements View.OnClickListener {
    public final ATrain3 train;
    public final int action;

    public ClickListener(ATrain3 train, int action) {
        this.train = train;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                // Training is finished before the dialog goes, and the field is cleared so later
                // checks see no dialog.
                train.finishTraining();
                if (train.finishDialog != null) {
                    train.finishDialog.dismiss();
                }
                train.finishDialog = null;
                break;
            case 1:
                // performClick opens the spinner's choice list as a tap would.
                train.editSpinner.performClick();
                break;
            case 2:
                train.soundSpinner.performClick();
                break;
            case 3:
                Button yesButton = new Button(train);
                yesButton.setText(R.string.yes);
                yesButton.setOnClickListener(new ClickListener(train, 4));
                Button noButton = new Button(train);
                noButton.setText(R.string.no);
                train.getAppFacade().getDialogHelper().showConfirmDialog(train, R.string.close_training,
                        yesButton, noButton, yesButton, R.string.yes, R.string.no);
                train.getAppFacade().activeDialog = null;
                break;
            case 4:
                train.showFinishDialog(false);
                break;
            case 5:
                train.finishTraining();
                break;
            case 6:
                // The ids are copied into a list so shuffleGroups can reorder them, then written
                // back into wordIds in place, so the array and its length stay the same.
                Long[] ids = new Long[train.wordIds.length];
                for (int i = 0; i < train.wordIds.length; i++) {
                    ids[i] = train.wordIds[i];
                }
                List<Long> idList = new ArrayList<>(Arrays.asList(ids));
                com.torrefen.ATrain1.shuffleGroups(idList);
                for (int i = 0; i < idList.size(); i++) {
                    train.wordIds[i] = idList.get(i);
                }
                // Everything of the finished round is dropped, so startTraining splits the
                // reshuffled words into parts again.
                train.wordList = null;
                train.firstWords = null;
                train.secondWords = null;
                train.firstWordIds = null;
                train.secondWordIds = null;
                train.savedSelectedIds = null;
                train.firstSelectedWordId = 0;
                train.secondSelectedWordId = 0;
                train.partSizes = null;
                train.currentPartIndex = 0;
                // answeredIds is cleared, not set to null like the fields above.
                train.answeredIds.clear();
                train.adShownInEnd = false;
                // The new round is started before the finish dialog is dismissed.
                train.startTraining(false);
                if (train.finishDialog != null) {
                    train.finishDialog.dismiss();
                }
                train.finishDialog = null;
                break;
        }
    }
}
