/*
 * Runs the tap logic of a two-grid pairing exercise on ATrain3. Mode 0 handles taps in firstGrid
 * and stores the pick in firstSelectedWord; any other mode handles secondGrid and
 * secondSelectedWord with the same steps. A tap on an answered item is ignored, and a second tap
 * on the selected item clears it; otherwise the old pick in that grid is reset and the new one
 * selected. Once both fields are set, equal ids mark both views correct and record the entry,
 * while different ids mark both wrong, record the pair and clear both picks.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.torrefen.ATrain3;

import app.widget.TrainingFeedbackView;

/**
 * Listener for word clicks during training
 */

public final class TrainItemClickListener implements AdapterView.OnItemClickListener {

    private final int mode;

    private final ATrain3 trainScreen;

    public TrainItemClickListener(final ATrain3 train3, int mode) {
        this.mode = mode;
        this.trainScreen = train3;
    }

    @Override
    public final void onItemClick(final AdapterView<?> nullView, final View view, final int nullPosition, final long nullId) {

        switch (mode) {
            case 0:

                TrainingFeedbackView wordView = null;

                // Only TrainingFeedbackView rows carry an item; taps on any other view are
                // ignored.
                if (view instanceof TrainingFeedbackView) {
                    wordView = (TrainingFeedbackView) view;
                }

                if (wordView == null) {
                    return;
                }

                // Items already answered stay locked, checked by their id.
                if (trainScreen.isAnswered(wordView.currentItem.id)) {
                    return;
                }

                // Deselect if the same word is pressed again
                if (trainScreen.firstSelectedWord != null && wordView.currentItem.id == trainScreen.firstSelectedWord.id) {
                    // Tapping the selected item again resets its look and clears the pick without
                    // checking any pair.
                    wordView.showNeutral();
                    trainScreen.firstSelectedWord = null;
                    return;
                }

                // Clear the old selection
                if (trainScreen.firstSelectedWord != null) {
                    // The previous pick is found by searching firstGrid; if its view is not found,
                    // only the field is overwritten.
                    TrainingFeedbackView previousView = ATrain3.findWordView(trainScreen.firstSelectedWord, trainScreen.firstGrid);
                    if (previousView != null) {
                        previousView.showNeutral();
                    }
                }

                // Mark the current item as selected
                wordView.showSelected();
                trainScreen.firstSelectedWord = wordView.currentItem;

                // If a second item is already selected, check the pair
                if (trainScreen.secondSelectedWord != null) {
                    TrainingFeedbackView matchedView = ATrain3.findWordView(trainScreen.secondSelectedWord, trainScreen.secondGrid);

                    // A pair counts as correct when both picks carry the same id.
                    if (trainScreen.secondSelectedWord.id == trainScreen.firstSelectedWord.id) {
                        // Correct match
                        wordView.showCorrect();
                        if (matchedView != null) {
                            matchedView.showCorrect();
                        }

                        if (trainScreen.firstSelectedWord != null) {
                            // EntryActionTask with mode 3 runs through the train helper for the
                            // matched entry, then the screen advances; both picks stay set here.
                            trainScreen.getTrainHelper().execute(new EntryActionTask(3, trainScreen, trainScreen.firstSelectedWord));
                            trainScreen.advancePart();
                        }
                    } else {
                        // Wrong match
                        wordView.showWrong();
                        if (matchedView != null) {
                            matchedView.showWrong();
                        }

                        // WordTask receives both picks before they are cleared, because clearing
                        // first would hand it nulls; clearing lets the next tap start a new pair.
                        trainScreen.getTrainHelper().execute(new WordTask(0, trainScreen, trainScreen.firstSelectedWord, trainScreen.secondSelectedWord));
                        trainScreen.firstSelectedWord = null;
                        trainScreen.secondSelectedWord = null;
                    }
                }
                break;


            // Mirrors mode 0 for the second grid with the fields and grids swapped; a match
            // records secondSelectedWord, which has the same id as the first pick.
            default:
                TrainingFeedbackView wordView2 = null;

                if (view instanceof TrainingFeedbackView) {
                    wordView2 = (TrainingFeedbackView) view;
                }

                if (wordView2 == null) {
                    return;
                }

                if (trainScreen.isAnswered(wordView2.currentItem.id)) {
                    return;
                }

                // If this card is pressed again while it is already selected, deselect it
                if (trainScreen.secondSelectedWord != null && wordView2.currentItem.id == trainScreen.secondSelectedWord.id) {
                    wordView2.showNeutral();
                    trainScreen.secondSelectedWord = null;
                    return;
                }

                // Clear the previously selected card
                if (trainScreen.secondSelectedWord != null) {
                    // The previous pick in this grid is searched in secondGrid.
                    TrainingFeedbackView previousView2 = ATrain3.findWordView(trainScreen.secondSelectedWord, trainScreen.secondGrid);
                    if (previousView2 != null) {
                        previousView2.showNeutral();
                    }
                }

                // Mark the new card as selected
                wordView2.showSelected();
                trainScreen.secondSelectedWord = wordView2.currentItem;

                // If the first item is already chosen, check whether the pair matches
                if (trainScreen.firstSelectedWord != null) {
                    TrainingFeedbackView matchedView2 = ATrain3.findWordView(trainScreen.firstSelectedWord, trainScreen.firstGrid);

                    if (trainScreen.firstSelectedWord.id == trainScreen.secondSelectedWord.id) {
                        // Correct pair
                        wordView2.showCorrect();
                        if (matchedView2 != null) {
                            matchedView2.showCorrect();
                        }

                        if (trainScreen.secondSelectedWord != null) {
                            trainScreen.getTrainHelper().execute(new EntryActionTask(3, trainScreen, trainScreen.secondSelectedWord));
                            trainScreen.advancePart();
                        }
                    } else {
                        // Incorrect pair
                        wordView2.showWrong();
                        if (matchedView2 != null) {
                            matchedView2.showWrong();
                        }

                        // Both picks are passed in the same order as in mode 0, first then second,
                        // whichever grid was tapped last.
                        trainScreen.getTrainHelper().execute(new WordTask(0, trainScreen, trainScreen.firstSelectedWord, trainScreen.secondSelectedWord));
                        trainScreen.firstSelectedWord = null;
                        trainScreen.secondSelectedWord = null;
                    }
                }
                break;
        }

    }
}
