/*
 * Builds the answer choices for a training screen and shows them as list rows. The constructor
 * picks word ids up to the screen's maxValueCount: first the ids saved earlier, then random picks,
 * then ids from the word list in order. It makes sure the current word is included, loads and
 * shuffles the words, and writes their ids back to the screen. It also precomputes each row's
 * primary and secondary text for the training mode. getView reuses or creates a feedback view,
 * staggers an entry animation for rows shown within 250 ms of construction, and highlights the
 * current word once the answer is revealed.
 */
package app.listeners;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.torrefen.ATrain1;

import androidcompat.StringUtils;

import app.model2.BaseEntity;
import app.model2.UserWord;
import app.widget.TrainingFeedbackView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public final class TrainItemAdapter extends BaseAdapter {
    /**
     * Running stagger delay, which grows by 100 ms for each new word shown during the animation
     * window.
     */
    public long delayOffset;
    /**
     * Ids that already received a stagger slot, so redrawing a row does not push the delay
     * further.
     */
    public final HashSet animatedIds = new HashSet();
    /**
     * Stays null when the constructor finds no current word.
     */
    public ArrayList items;
    public final ATrain1 context;
    public final ATrain1 train;
    /**
     * Parallel to items and indexed by row position; every entry stays null in mode 0.
     */
    public String[] secondaryTexts;
    public final long startTime;
    public String[] primaryTexts;

    @Override
    public final Object getItem(int position) {
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return 0L;
    }

    public TrainItemAdapter(ATrain1 train, ATrain1 context) {
        this.train = train;
        this.context = context;
        this.startTime = System.currentTimeMillis();
        HashSet ids = new HashSet();
        // Saved ids come first, so an earlier choice set is kept when one exists.
        if (train.savedIds != null && train.savedIds.length > 0) {
            long[] saved;
            int count = (saved = train.savedIds).length;

            for (int k = 0; k < count; ++k) {
                long id = saved[k];
                ids.add(id);
            }
        }

        // Up to six random picks before filling the rest in list order
        for (int attempts = 6; ids.size() < train.maxValueCount && (attempts--) > 0; ids.add(train.wordIds.get(train.random.nextInt(train.wordIds.size())))) {
        }

        // Fills the set from the list in order. Ids already present don't grow it, so the loop
        // runs until the cap or the end of the list. For example, with cap 4 and random picks 5,
        // 9, 5, 2, 9, 5 giving {5, 9, 2}, the first listed id not in the set is added.
        if (ids.size() < train.maxValueCount) {
            ArrayList wordIds = train.wordIds;
            int size = wordIds.size();

            for (int k = 0; k < size; ++k) {
                Long wordId = (Long) wordIds.get(k);
                if (ids.size() >= train.maxValueCount) {
                    break;
                }

                ids.add(wordId);
            }
        }

        // Only saved ids can exceed the cap, because the other loops check it before adding. The
        // set is cut to its first maxValueCount ids in HashSet iteration order.
        if (ids.size() > train.maxValueCount) {
            HashSet limited = new HashSet();
            Iterator iterator = ids.iterator();

            while (iterator.hasNext()) {
                Long wordId = (Long) iterator.next();
                limited.add(wordId);
                if (limited.size() >= train.maxValueCount) {
                    break;
                }
            }

            ids = limited;
        }

        // Without a current word, items stays null and getCount reports no rows.
        BaseEntity current = train.getWordAt(train.currentPosition);
        if (current != null) {
            ArrayList idList = new ArrayList(ids);
            // The sub list shares storage with idList, so the add inserts where the dropped last
            // id was. requestIds then holds every id except the last, plus the current one; for
            // example, ids [4, 8, 2] with current word 5 become [4, 8, 5].
            List requestIds = idList;
            if (!ids.contains(current.id)) {
                // The current word takes the place of the last id
                requestIds = idList.subList(0, idList.size() - 1);
                requestIds.add(current.id);
            }

            this.items = train.getRepository().getUserWordDao().findByIds(requestIds);
            ATrain1.shuffleGroups(this.items);
            // The ids are written back after the shuffle, so a later adapter starts from this same
            // set.
            train.savedIds = new long[this.items.size()];

            // The saved ids and the text arrays follow the returned, shuffled list rather than
            // requestIds.
            for (int k = 0; k < this.items.size(); ++k) {
                train.savedIds[k] = ((UserWord) this.items.get(k)).id;
            }

            this.primaryTexts = new String[this.items.size()];
            this.secondaryTexts = new String[this.items.size()];

            for (int index = 0; index < this.items.size(); ++index) {
                UserWord word = (UserWord) this.items.get(index);
                // Mode 0 puts the translation text in the primary slot and leaves the secondary
                // empty; mode 1 shows the name with an optional transcription.
                switch (train.trainMode) {
                    case 0:
                        String translation = word.translation;
                        if (translation != null && translation.length() > 0) {
                            translation = train.getAppComponent().getSettings().shuffleAndJoin(translation, AppConstants.shuffleOption);
                        }

                        String addition;
                        if (AppConstants.useTranslationAddition) {
                            addition = word.translationAddition;
                            if (addition != null && addition.length() > 0) {
                                addition = train.getAppComponent().getSettings().shuffleAndJoin(addition, AppConstants.shuffleOption);
                            }
                        } else {
                            addition = null;
                        }

                        // For example, translation " cat " with addition "kitten" gives "cat,
                        // kitten"; a blank addition gives "cat"; a blank translation gives the
                        // addition alone. The addition itself is not trimmed.
                        String trimmed = translation == null ? null : translation.trim();
                        String text = null;
                        if (trimmed != null && trimmed.length() > 0) {
                            text = trimmed;
                        }

                        // Translation and addition joined; either one alone when the other is blank
                        if (addition != null && addition.trim().length() > 0) {
                            if (text != null && text.length() != 0) {
                                addition = StringUtils.concat(text, ", ", addition);
                            }
                        } else {
                            addition = text;
                        }

                        this.primaryTexts[index] = addition;
                        break;
                    case 1:
                        this.primaryTexts[index] = word.name;
                        // The transcription is used only when enabled, and a blank one becomes
                        // null so no empty brackets appear; "ab" shows as "[ab]".
                        String transcription = train.transcriptionEnabled ? word.transcription : null;
                        if (transcription != null) {
                            transcription = transcription.trim();
                        }

                        if (transcription != null && transcription.isEmpty()) {
                            transcription = null;
                        }

                        String secondary;
                        if (transcription != null) {
                            secondary = "[" + transcription + "]";
                        } else {
                            secondary = null;
                        }

                        this.secondaryTexts[index] = secondary;
                }
            }

        }
    }

    @Override
    public final int getCount() {
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        TrainingFeedbackView itemView;
        if (convertView == null) {
            itemView = new TrainingFeedbackView(this.context, this.train.getAppComponent());
        } else {
            itemView = (TrainingFeedbackView) convertView;
        }

        UserWord word;
        // A position outside the list falls back to the first word.
        if (position >= 0 && position < this.items.size()) {
            word = (UserWord) this.items.get(position);
        } else {
            word = (UserWord) this.items.get(0);
        }

        // Items shown right after creation appear with a staggered delay
        boolean animate = System.currentTimeMillis() - this.startTime < 250L;
        // Each word gets one 100 ms slot. For example, three new rows drawn within 250 ms get
        // delays of 100, 200 and 300. A row drawn again uses the current total, and rows drawn
        // later appear at once.
        if (animate) {
            Long wordId = word.id;
            if (!this.animatedIds.contains(wordId)) {
                this.delayOffset += 100L;
                this.animatedIds.add(word.id);
            }
        }

        long delay;
        // Both modes fill the row the same way; any other mode leaves the view's content as it
        // was.
        switch (this.train.trainMode) {
            case 0:
                delay = animate ? this.delayOffset : 0L;
                itemView.showItem(word, this.primaryTexts[position], this.secondaryTexts[position], animate, delay);
                break;
            case 1:
                delay = animate ? this.delayOffset : 0L;
                itemView.showItem(word, this.primaryTexts[position], this.secondaryTexts[position], animate, delay);
        }

        // Rows are marked only after the answer is shown: the current word as selected and every
        // other row as neutral. Until then a recycled view keeps its previous marking.
        if (this.train.showAnswerFlag) {
            BaseEntity current = this.train.getWordAt(this.train.currentPosition);
            if (current != null && word.id == current.id) {
                itemView.showSelected();
            } else {
                itemView.showNeutral();
            }
        }

        return itemView;
    }
}
