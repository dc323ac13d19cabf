/*
 * Item-click listener used by four screens: kind chooses how target is cast and what a click does.
 * Kind 0 marks the picked language on the language list and kind 1 opens a navigation drawer
 * entry. Kind 2 grades a training answer and writes review entries. Any other kind handles the
 * tags list: add a tag, return one tag, or toggle tags in multi-select mode. A kind paired with
 * the wrong target type fails with ClassCastException on the first click.
 */
package app.listeners;

import android.content.Intent;
import android.os.Handler;
import android.os.Parcelable;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;

import app.model2.UserWord;
import app.model2.WordEntry;
import app.widget.AddTagView;
import app.widget.StatsCardView;
import app.widget.TrainingAnimationListener;
import app.widget.TrainingFeedbackView;
import app.widget.WordRowView;

import com.torrefen.AFirstSelectLang;
import com.torrefen.ANavigationDrawerFragment;
import com.torrefen.ATrain1;
import com.torrefen.lite.R;
import com.torrefen.tag.ATagAdd;
import com.torrefen.tag.ATags;
import com.torrefen.view.TextViewPartShow;

public final class ItemClickHandler implements AdapterView.OnItemClickListener {
    public final int kind;
    public final Object target;

    public ItemClickHandler(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        UserWord findByName;
        switch (this.kind) {
            case 0:
                AFirstSelectLang aFirstSelectLang = (AFirstSelectLang) this.target;
                int launchMode = AFirstSelectLang.launchMode;
                // A null view or a row without a language is ignored. The cast assumes every row
                // in this list is a LangItemView.
                if (!(view == null || ((LangItemView) view).language == null)) {
                    aFirstSelectLang.selectedLanguage = ((LangItemView) view).language;
                    // mark only the row of the newly selected language
                    for (int i2 = 0; i2 < aFirstSelectLang.languageList.getChildCount(); i2++) {
                        LangItemView languageView = (LangItemView) aFirstSelectLang.languageList.getChildAt(i2);
                        if (!(languageView == null || languageView.language == null)) {
                            // Rows are matched by language id, not by reference, so rows whose id
                            // equals the selection's are marked and all others are reset.
                            languageView.setLanguage(languageView.language, languageView.language.id == aFirstSelectLang.selectedLanguage.id);
                        }
                    }
                    return;
                }
                return;
            case 1: 
                ANavigationDrawerFragment aNavigationDrawerFragment = (ANavigationDrawerFragment) this.target;
                // Clicks on any view that is not a WordRowView do nothing.
                if (view instanceof WordRowView) {
                    aNavigationDrawerFragment.openNavigationItem((WordRowView) view);
                }
                return;
            case 2: 
            {
                ATrain1 aTrain1 = (ATrain1) this.target;
                // canUpdateProgress stops a second grading of the same question. It must be true,
                // the current word must exist and the row must be a TrainingFeedbackView.
                if (aTrain1.canUpdateProgress && view != null && (findByName = aTrain1.getWordAt(aTrain1.currentPosition)) != null && (view instanceof TrainingFeedbackView)) {
                    TrainingFeedbackView feedbackView = (TrainingFeedbackView) view;
                    if (feedbackView.currentItem != null) {
                        WordEntry wordEntry = new WordEntry();
                        wordEntry.serverTime = System.currentTimeMillis();
                        wordEntry.dictId = aTrain1.getDictionaryId();
                        wordEntry.trainLevel = aTrain1.trainMode;
                        wordEntry.wordId = feedbackView.currentItem.id;
                        WordEntry wordEntry2 = new WordEntry();
                        // A correct pick still counts as failed if an example popup, a shown
                        // answer or show-answer mode was involved. For example, picking the right
                        // row after showAnswerFlag was set gives isCorrect false.
                        boolean isCorrect = feedbackView.currentItem.id == findByName.id && !aTrain1.examplePopupFlagNotConsidered && !aTrain1.answerShownFlag && !aTrain1.showAnswerFlag;
                        if (feedbackView.currentItem.id == findByName.id) {
                            // Closing the gate blocks more clicks until TrainRunnable action 5
                            // reopens it after moving to the next word.
                            aTrain1.canUpdateProgress = false;
                            feedbackView.answered = false;
                            wordEntry.passed = isCorrect;
                            if (!aTrain1.showAnswerFlag) {
                                feedbackView.clearHighlight();
                                // Only a real answer, not show-answer mode, gets the green flash
                                // with a 1000 ms fade and a recorded transcription.
                                feedbackView.highlightLayer.setBackgroundColor(AppSettings.getThemedColorValue(feedbackView.context, R.color.train_correct));
                                feedbackView.highlighted = false;
                                feedbackView.answered = true;
                                feedbackView.highlightLayer.setVisibility(View.VISIBLE);
                                feedbackView.fadeAnimation = AnimationUtils.loadAnimation(feedbackView.context, android.R.anim.fade_out);
                                feedbackView.fadeAnimation.setDuration(1000L);
                                feedbackView.fadeAnimation.setAnimationListener(new TrainingAnimationListener(feedbackView, 1));
                                feedbackView.highlightLayer.startAnimation(feedbackView.fadeAnimation);
                                TextViewPartShow primaryLabel = feedbackView.primaryLabel;
                                String string = null;
                                // The transcription comes from primaryLabel when it is visible,
                                // otherwise from firstSubLabel, otherwise it is null.
                                if (primaryLabel != null && primaryLabel.getVisibility() == View.VISIBLE) {
                                    string = feedbackView.primaryLabel.getText().toString();
                                } else if (feedbackView.firstSubLabel != null) {
                                    string = feedbackView.firstSubLabel.getText().toString();
                                }
                                aTrain1.recordTranscription(string);
                            }
                            aTrain1.stopTimer();
                            Handler handler = new Handler();
                            // The next word is loaded after 200 ms in show-answer mode and after
                            // 1200 ms otherwise.
                            handler.postDelayed(new TrainRunnable(aTrain1, 5), aTrain1.showAnswerFlag ? 200L : 1200L);
                        } else {
                            // A wrong pick while the answer is being shown is ignored, and no
                            // entry is written.
                            if (aTrain1.showAnswerFlag) {
                                return;
                            }
                            feedbackView.showWrong();
                            wordEntry.passed = false;
                            // A wrong pick yields two failed entries: wordEntry for the picked
                            // word and wordEntry2 for the word being asked. On a correct pick
                            // wordEntry2 stays empty.
                            wordEntry2.serverTime = System.currentTimeMillis();
                            wordEntry2.dictId = aTrain1.getDictionaryId();
                            wordEntry2.trainLevel = aTrain1.trainMode;
                            wordEntry2.wordId = findByName.id;
                            wordEntry2.passed = false;
                        }
                        // Both entries, the result and both words go to a ReviewUpdateTask on the
                        // repository. answerShownFlag is then cleared for the next question.
                        aTrain1.getRepository().execute(new ReviewUpdateTask(aTrain1, wordEntry, wordEntry2, isCorrect, findByName, feedbackView.currentItem));
                        aTrain1.answerShownFlag = false;
                    }
                }
            }
            return;
            default: 
                ATags aTags = (ATags) this.target;
                if (view == null) {
                    Parcelable listState = ATags.listState;
                    return;
                }
                // This flag is set when ATagAdd is launched below, and while it stays true every
                // tap is ignored.
                if (aTags.refreshPending) {
                    return;
                }
                if (view instanceof AddTagView) {
                    aTags.refreshPending = true;
                    Intent intent = new Intent(aTags, ATagAdd.class);
                    // With no dictionary the extra is 0.
                    long dictionaryId = aTags.dictionary != null ? aTags.dictionary.id : 0L;
                    intent.putExtra("dictionary_id", dictionaryId);
                    intent.putExtra("showConnectToCloudInMessage", aTags.launchedFromAmain);
                    aTags.startActivityForResult(intent, 0);
                    return;
                }
                if (!(view instanceof StatsCardView)) {
                    return;
                }
                StatsCardView statsCardView = (StatsCardView) view;
                // Cards with no word or with an id below 1 are skipped.
                if (statsCardView.word == null || statsCardView.word.id < 1L) {
                    return;
                }
                // Outside mode 1 a tap returns the tag id with RESULT_OK (-1), then closes the
                // screen through the close button's own click handler.
                if (aTags.mode != 1) {
                    Intent intent = new Intent();
                    intent.putExtra("tags", statsCardView.word.id);
                    aTags.setResult(-1, intent);
                    aTags.closeLayout.performClick();
                    return;
                }
                // In mode 1 the card's selection flips and selectedTags follows by name: a name
                // already present is removed and an absent one is added.
                statsCardView.updateSelection(!statsCardView.selected);
                if (aTags.selectedTags != null && statsCardView.word.dictName != null) {
                    if (aTags.selectedTags.contains(statsCardView.word.dictName)) {
                        aTags.selectedTags.remove(statsCardView.word.dictName);
                        return;
                    }
                    aTags.selectedTags.add(statsCardView.word.dictName);
                }
                return;
        }
    }
}
