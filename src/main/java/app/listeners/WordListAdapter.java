/*
 * Feeds a training list of words to its parent view, building each row as a TrainingFeedbackView.
 * The constructor works out each item's display strings once, by mode: mode 2 shows translations,
 * mode 3 shows the word with its transcription, and other modes leave both strings null. getView
 * then binds a row, staggering an entry animation for rows shown within 350 ms of construction,
 * and marks the row selected, correct or neutral from the host's state.
 */
package app.listeners;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidcompat.StringUtils;
import app.model2.UserWord;
import app.model2.WordBase;
import app.widget.TrainingFeedbackView;
import com.torrefen.ATrain3;
import styling.ViewStyler;

import java.util.HashSet;

public final class WordListAdapter extends BaseAdapter {

    public final ATrain3 host;
    public final ATrain3 parentScreen;
    public final UserWord[] items;
    public final int mode;
    public final String[] primaryTexts;
    public final String[] secondaryTexts;
    /**
     * Set at construction and compared with System.currentTimeMillis() in getView to bound the 350
     * ms animation window.
     */
    public final long startTime;
    /**
     * Ids already given an animation delay, so rebinding the same word does not push delay
     * further.
     */
    public final HashSet<Long> animatedIds = new HashSet<>();
    /**
     * Running animation delay in milliseconds, grown by 80 for each new id shown inside the
     * window.
     */
    public long delay;
    public WordListAdapter(ATrain3 host, ATrain3 parentScreen, UserWord[] items, int mode) {
        this.host = host;
        this.parentScreen = parentScreen;
        this.mode = mode;
        this.items = items;

        this.startTime = StringUtils.now();
        // Indexed like items; null items keep null texts.
        this.primaryTexts = new String[items.length];
        this.secondaryTexts = new String[items.length];
        for (int i = 0; i < items.length; i++) {
            WordBase item = items[i];
            if (item == null) {
                continue;
            }
            String primary = null;
            String secondary = null;
            switch (mode) {
                case 2: {
                    // A non-empty translation goes through shuffleAndJoin; with
                    // AppConstants.showExtra, the trimmed addition goes through the same call and
                    // is appended after ", ", or used alone when the translation is empty.
                    String translation = item.translation;
                    if (translation != null && translation.length() > 0)
                        translation = host.getAppFacade().getSettings().shuffleAndJoin(translation, AppConstants.stripAccents);
                    if (AppConstants.showExtra) {
                        String translationAddition = item.translationAddition;
                        if (translationAddition != null)
                            translationAddition = translationAddition.trim();
                        if (translationAddition != null && translationAddition.length() > 0)
                            translationAddition = host.getAppFacade().getSettings().shuffleAndJoin(translationAddition, AppConstants.stripAccents);
                        if (translationAddition != null && translationAddition.length() > 0) {
                            if (translation == null || translation.length() == 0)
                                translation = translationAddition;
                            else
                                translation = StringUtils.joinText(translation, ", ", translationAddition);
                        }
                    }
                    primary = translation;
                    break;
                }
                case 3: {
                    primary = item.name;
                    // Transcription shows only when the host enables it; blank values become null
                    // and others are passed to ViewStyler.wrap with square brackets.
                    String transcription = host.transcriptionEnabled ? item.transcription : null;
                    if (transcription != null)
                        transcription = transcription.trim();
                    if (transcription != null && transcription.isEmpty())
                        transcription = null;
                    if (transcription != null)
                        transcription = ViewStyler.wrap("[", transcription, "]");
                    secondary = transcription;
                    break;
                }
            }
            primaryTexts[i] = primary;
            secondaryTexts[i] = secondary;
        }
    }


    @Override
    public final int getCount() {
        return this.items.length;
    }

    @Override
    public final Object getItem(int i) {
        return null;
    }

    @Override
    public final long getItemId(int i) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        View cell = convertView;

        if (cell == null) {
            cell = new TrainingFeedbackView(parentScreen, host.getAppFacade());
        }

        TrainingFeedbackView feedback = (TrainingFeedbackView) cell;

        UserWord item;
        if (position < 0 || position >= items.length)
            item = items[0];
        else
            item = items[position];

        // A null item keeps its slot but hides the row.
        if (item == null) {
            feedback.setVisibility(View.INVISIBLE);
            return feedback;
        }
        feedback.setVisibility(View.VISIBLE);

        long currentTime = System.currentTimeMillis();
        // Example: the first three new ids bound inside the window get delays 80, 160 and 240 ms;
        // after 350 ms rows show without animation and with delay 0.
        boolean showAnimation = currentTime - startTime < 350;
        if (showAnimation) {
            if (!animatedIds.contains(item.id)) {
                delay += 80;
                animatedIds.add(item.id);
            }
        }
        feedback.showItem(item, primaryTexts[position], secondaryTexts[position], showAnimation, showAnimation ? delay : 0);

        // Selection wins over correctness: mode 3 highlights the host's first selected word and
        // mode 2 its second, returning before isAnswered is checked.
        if (mode == 3) {
            if (host.firstSelectedWord != null && item.id == host.firstSelectedWord.id) {
                feedback.showSelected();
                return feedback;
            }
        }
        if (mode == 2) {
            if (host.secondSelectedWord != null && item.id == host.secondSelectedWord.id) {
                feedback.showSelected();
                return feedback;
            }
        }

        // Other rows show correct when the host reports the id answered, neutral otherwise.
        boolean isCorrect = host.isAnswered(item.id);
        if (isCorrect) {
            feedback.showCorrect();
        } else {
            feedback.showNeutral();
        }

        return feedback;
    }

}
