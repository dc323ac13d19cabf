/*
 * Button handler for the training screen's dialogs, chosen by action. It can reshuffle the
 * selected words and restart training, save and exit, ask to close the training, or reopen the
 * finish dialog. The close question's yes button is another instance of this class with action 4.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;

import com.torrefen.ATrain5_1;
import com.torrefen.lite.R;

import app.core2.AppHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public final class TrainDialogClickListener implements View.OnClickListener {
   public final ATrain5_1 train;
   /**
    * 0 reshuffles and restarts, 1 and 2 save and exit, 3 asks to close, and any other value,
    * including 4, reopens the finish dialog with false.
    */
   public final int action;

   @Override
   public final void onClick(final View view) {
      switch (this.action) {
         default:
            this.train.showFinishDialog(false);
            break;
         case 3: {
            final ATrain5_1 train = this.train;
            FlashcardView card;
            if (train.pager != null) {
               card = train.getCurrentCard();
            }
            else {
               card = null;
            }
            // Passes null when there is no pager, no current card or no word on the card.
            train.rememberWord(card != null && card.wordCard != null ? card.wordCard : null);
            final Button yesButton = new Button(train);
            yesButton.setText(R.string.yes);
            yesButton.setOnClickListener(new TrainDialogClickListener(train, 4));
            final Button noButton = new Button(train);
            noButton.setText(R.string.no);
            train.getDialogHelper().getDialogBuilder().showConfirm(train, R.string.close_training, yesButton, noButton, yesButton, R.string.yes, R.string.no);
            train.warningDialog = null;
            train.getDialogHelper().activeDialog = null;
            break;
         }
         case 2:
            this.train.saveAndExit();
            break;
         case 1: {
            this.train.saveAndExit();
            // Saving runs before the dismiss, and the field is cleared even when no dialog was
            // open.
            final Dialog finishDialog = this.train.finishDialog;
            if (finishDialog != null) {
               finishDialog.dismiss();
            }
            this.train.finishDialog = null;
            break;
         }
         case 0: {
            final long[] selectedIds = this.train.selectedIds;
            // Boxed into Long[] because Arrays.asList on a long[] would give a one-element list;
            // the result is a fixed-size view of the array that Collections.shuffle can reorder in
            // place.
            final Long[] boxed = new Long[selectedIds.length];
            for (int i = 0; i < selectedIds.length; ++i) {
               boxed[i] = selectedIds[i];
            }
            final List<Long> list = Arrays.asList(boxed);
            new AppHelper(list, list.size() / 2);
            new AppHelper(list, list.size());
            // The seed is taken from the nanosecond clock, so each reshuffle gives a different
            // order.
            Collections.shuffle(list, new Random(System.nanoTime() + 30L));
            final ATrain5_1 train = this.train;
            train.selectedIds = new long[list.size()];
            for (int i = 0; i < list.size(); ++i) {
               train.selectedIds[i] = list.get(i);
            }
            // The new order is saved only when the activity was started with extras; a failed save
            // is printed and the restart still goes ahead.
            if (train.getIntent().getExtras() != null) {
               try {
                  train.saveSelectedIds(train.selectedIds, train.getSession().getCacheTable());
               }
               catch (Exception ex) {
                  ex.printStackTrace();
               }
            }
            // Restart the training with the reshuffled words
            train.trainedItems = new ArrayList<>();
            // Dropping the cached words and pages and resetting the position makes refresh rebuild
            // from the new id order.
            train.cachedWords = null;
            train.currentPages = null;
            train.currentPosition = 0;
            train.refresh();
            if (train.finishDialog != null) {
               train.finishDialog.dismiss();
            }
            train.finishDialog = null;
            break;
         }
      }
   }

   public TrainDialogClickListener(final ATrain5_1 train, final int action) {
      this.action = action;
      this.train = train;
   }
}
