/*
 * Handles clicks on the training screen, with the action number choosing the branch and each
 * branch reading or changing fields of the shared ATrain8 activity. The branches leave the
 * training, clear the answer, show or confirm the finish dialog, restart with the same words
 * reshuffled, speak the word, reveal the next letter or check the typed answer. The checking
 * branch locks the answer, hands the word to a WordTask on the database helper and plays a
 * coloured mask animation over the answer row. Action 8 builds a yes button that reuses this class
 * with action 4.
 */
package app.listeners;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.LinearLayout;

import com.torrefen.ATrain8;
import com.torrefen.lite.R;

import app.core2.AppHelper;
import app.model2.UserWord;
import app.model2.WordBase;
import styling.ViewStyler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public final class TrainClickListener2 implements View.OnClickListener {

    public final int action;
    public final ATrain8 train;

    public TrainClickListener2(ATrain8 train, int action) {
        this.action = action;
        this.train = train;
    }

    @SuppressWarnings("DataFlowIssue")
    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                train.exitTraining();
                break;
            case 1:
                // Acts only while a word is being asked; the default branch sets shown to false
                // once an answer matches, so after that this click does nothing.
                if (train.shown) {
                    train.answerField.setText("");
                    train.onAnswerChanged();
                    train.answerField.requestFocus();
                    train.focusAnswer();
                }
                break;
            case 2:
                train.hideKeyboard();
                break;
            case 3: {
                train.showTranslations(true);
                break;
            }
            case 4: {
                train.showFinishDialog(false);
                break;
            }
            case 5: {
                // Restart the training with the same words in a new random order
                Long[] ids = new Long[train.selectedIds.length];
                for (int i = 0; i < train.selectedIds.length; i++) {
                    ids[i] = train.selectedIds[i];
                }
                List<Long> idList = Arrays.asList(ids);
                new AppHelper(idList, idList.size() / 2);
                new AppHelper(idList, idList.size());
                // Seeding from System.nanoTime gives a different order on each restart.
                Collections.shuffle(idList, new Random(System.nanoTime() + 951842L));
                train.selectedIds = new long[idList.size()];
                for (int z = 0; z < idList.size(); z++) {
                    train.selectedIds[z] = idList.get(z);
                }
                // The "id" extra in the intent is replaced with the new order, so later reads of
                // the intent do not get the order the activity was started with.
                Bundle bundle = train.getIntent().getExtras();
                if (bundle != null) {
                    try {
                        bundle.remove("id");
                        bundle.putLongArray("id", train.selectedIds);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Clears the loaded words, the current word, both positions and both ad flags
                // before startTraining(false), so the new run begins at position 0 instead of
                // resuming.
                train.wordIds = null;
                train.currentWord = null;
                train.position = 0;
                train.shownPosition = 0;
                train.adShownInEnd = false;
                train.adShown = false;
                train.startTraining(false);
                // close dialog
                if (train.finishDialog != null) {
                    train.finishDialog.dismiss();
                }
                train.finishDialog = null;
                break;
            }
            case 6: {
                train.exitTraining();
                // close dialog
                if (train.finishDialog != null) {
                    train.finishDialog.dismiss();
                }
                train.finishDialog = null;
                break;
            }
            case 7:
                // Speaks only when answer sound is on; the current word is passed on even if it is
                // null.
                if (train.soundAnswerOn) {
                    UserWord word = train.getCurrentWord();
                    train.getContainer().sound(train)
                            .speakWord(train, train.entry, word, train.getDbHelper());
                }
                break;
            case 8: {
                // The yes button carries this class with action 4, so confirming calls
                // showFinishDialog(false); the no button gets no listener here.
                Button yesButton = new Button(train);
                yesButton.setText(R.string.yes);
                yesButton.setOnClickListener(new TrainClickListener2(train, 4));
                Button noButton = new Button(train);
                noButton.setText(R.string.no);
                train.getContainer().getDialogs().showConfirm(train, R.string.close_training, yesButton, noButton, yesButton, R.string.yes, R.string.no);
                // After the confirmation is shown, the info dialog reference and the container's
                // pending action are dropped.
                train.infoDialog = null;
                train.getContainer().pendingAction = null;
                break;
            }
            case 9: {
                // Keep the correctly typed prefix and reveal the next letter of the answer
                train.extraCount++;
                // The input is lower-cased for comparison, but the letters written back come from
                // the correct word, so the hint also corrects capitalisation.
                String rawString = train.answerField.getText() != null ? train.answerField.getText().toString().toLowerCase() : "";
                WordBase word = train.getCurrentWord();
                String correctWord = word != null ? word.name : null;
                // Does nothing when there is no current word or its name is empty; extraCount has
                // already been raised.
                if (rawString == null || correctWord == null || correctWord.length() == 0) {
                    break;
                }
                char[] input = rawString.toCharArray();
                char[] cop = correctWord.toCharArray();
                StringBuilder ss = new StringBuilder();
                int j = 0;
                // Walks the correct word once, with j as the cursor into the input. Ignored input
                // characters are skipped, a matching character is copied and consumed, and ignored
                // characters of the correct word are copied even if they were not typed. The first
                // real mismatch copies that one correct character and stops. For example, with
                // correct word "cat", input "cx" and none of these letters ignored, 'c' matches,
                // 'x' differs from 'a', and the field becomes "ca". Input that is fully correct
                // gives back the whole word.
                for (int i = 0; i < cop.length; i++) {
                    boolean inputEnd;
                    char char9;
                    while (true) {
                        // When the input runs out, char9 is 0 and inputEnd makes the match fail.
                        // An empty field therefore reveals the first non-ignored letter, along
                        // with any ignored characters before it.
                        inputEnd = j >= input.length;
                        char9 = inputEnd ? (char) 0 : Character.toLowerCase(input[j]);
                        if (!ATrain8.isIgnoredChar(char9) || inputEnd) {
                            break;
                        }
                        j++;
                    }
                    char compChar = Character.toLowerCase(cop[i]);
                    if (!inputEnd && char9 == compChar) {
                        ss.append(cop[i]);
                        ++j;
                    } else if (ATrain8.isIgnoredChar(compChar)) {
                        ss.append(cop[i]);
                    } else {
                        ss.append(cop[i]);
                        break;
                    }
                }
                String nextWrite = ss.toString();
                train.answerField.setText(nextWrite);
                train.onAnswerChanged();
                // Puts the cursor at the end of the revealed text so typing continues after the
                // hint.
                if (nextWrite.length() > 0) {
                    train.answerField.setSelection(train.answerField.getText().toString().length());
                }
                break;
            }
            default: {
                // Any other action checks the typed answer, and only while shown is true, so
                // clicking again after a correct answer has no effect.
                if (train.shown) {
                    train.onAnswerChanged();
                    String val = train.answerField.getText() != null ? train.answerField.getText().toString().trim() : null;
                    if (val != null && val.length() != 0) {
                        UserWord userWord = train.getCurrentWord();
                        if (userWord != null) {
                            // The typed text and the correct name are each split into variants.
                            // The answer counts as correct when any typed variant equals any
                            // correct one, and the loop stops at the first match.
                            ArrayList<String> wordNames =
                                    ATrain8.splitVariants(val);
                            WordBase word = train.getCurrentWord();
                            String correctWord = word != null ? word.name : null;
                            ArrayList<String> otherWordNames =
                                    ATrain8.splitVariants(correctWord);
                            if (otherWordNames != null && wordNames != null) {
                                for (String wordName : wordNames) {
                                    if (otherWordNames.contains(wordName)) {
                                        // On a match, shown becomes false and the field is
                                        // overwritten with the correct name in its stored form.
                                        train.shown = false;
                                        train.answerField.setText(correctWord);
                                        train.onAnswerChanged();
                                        // When enabled and present, the transcription is shown in
                                        // brackets and fades in from alpha 0 over 200 ms.
                                        if (AppConstants.showTranscription) {
                                            WordBase word1 = train.getCurrentWord();
                                            if (word1 != null) {
                                                String transcription =
                                                        train.getContainer().getSettings().trimToNull(word1.transcription);
                                                if (transcription != null) {
                                                    train.questionAddition.clearAnimation();
                                                    train.questionAddition.setAlpha(0.0f);
                                                    train.questionAddition.setText("[" + transcription + "]");
                                                    train.questionAddition.animate().alpha(1.0f).setDuration(200L).start();
                                                }
                                            }
                                        }
                                        train.answerField.clearFocus();
                                        train.invisibleAnswerField.requestFocus();
                                        train.invisibleAnswerField.setCursorVisible(true);
                                        // The key listener is kept in the view tag before it is
                                        // removed. With it null the field accepts no typing, and
                                        // the hint button is disabled as well.
                                        train.answerField.setTag(train.answerField.getKeyListener());
                                        train.answerField.setKeyListener(null);
                                        train.wordHelpButton.setEnabled(false);

                                        // Set by the task when the answer had mistakes
                                        boolean[] mistakeCollector =
                                                new boolean[]{false};

                                        // The task is given the one-element array to write into.
                                        // The array is read back after the empty button is
                                        // clicked, so the colour depends on what the task has
                                        // stored by then.
                                        train.getDbHelper().execute(
                                                new WordTask(2, train, userWord, mistakeCollector));

                                        train.emptyButton.performClick();
                                        boolean hadMistake = mistakeCollector[0];


                                        ViewGroup.LayoutParams lp02 = train.wordMaskLayout.getLayoutParams();
                                        // The mask takes the answer field's current height so it
                                        // covers that row.
                                        lp02.height = train.answerField.getHeight();
                                        train.wordMaskLayout.setLayoutParams(lp02);


                                        // Uses train_correct unless the task flagged a mistake.
                                        int lALayoutBackgroundId = R.color.train_correct;
                                        if (hadMistake) {
                                            lALayoutBackgroundId = R.color.train_with_mistakes;
                                        }
                                        Resources res8 = train.getResources();
                                        LinearLayout aLayout = train.wordMaskLayout;
                                        ViewStyler.applyBackgroundColor(lALayoutBackgroundId, res8, aLayout);
                                        train.wordMaskLayout.setAlpha(1f);
                                        train.wordMaskLayout.setVisibility(View.VISIBLE);
                                        // HideRowAnimation runs for 1500 ms on the visible, fully
                                        // opaque mask. Progress and delay are updated as soon as
                                        // it starts, not when it ends.
                                        Animation animator1 = new HideRowAnimation(train, 1);
                                        animator1.setDuration(1500);
                                        train.wordMaskLayout.startAnimation(animator1);

                                        train.updateProgress();
                                        train.updateDelay();
                                        break;
                                    }

                                }
                            }
                        }
                    }
                }
                break;
            }
        }
    }
}
