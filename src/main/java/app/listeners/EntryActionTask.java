/*
 * Runs one finished step of a training or of dictionary creation, writing it to the database and
 * to the in-memory objects the screen keeps showing. Each case casts target and payload to the
 * types its kind expects, so a mismatched pair fails with a ClassCastException. Exercise rows go
 * through the exercise DAO, rate and learned changes through the word DAO. After a learned mark
 * changes, WordHelper.runAsync recounts the dictionary's progress. Rate steps come from the
 * difficulty the settings hold, through difficulty().
 */
package app.listeners;

import java.util.Collections;

import app.cache.DatabaseHelper;
import levels.Difficulty;
import app.model2.DictionaryEntry;
import app.model2.Language;
import app.model2.UserWord;
import app.model2.WordEntry;
import app.progress.WordHelper;
import app.task.BaseTask;
import app.widget.PageRange;
import com.torrefen.ALanguageAdd;
import com.torrefen.ATrain3;
import com.torrefen.ATrain5_1;
import com.torrefen.ATrain8;
import model.AnswerRecord;

/**
 * Stores a result of a training, chosen by kind (0 is the new dictionary of ALanguageAdd): 3 a matched pair of the word-matching training
 * (target ATrain3, payload the word), 5 the learned mark of the flash-card training (target its
 * TrainItemSelectListener2, payload the word), 6 a shown answer of the flash-card training (target
 * the FlashcardView, payload an AnswerRecord), 7 the learned mark of the example training (target
 * its SettingsItemSelectedListener, payload the word).
 */
public final class EntryActionTask extends BaseTask {
    public final int kind;
    public final Object target;
    public final Object payload;

    public EntryActionTask(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void execute() {
        switch (kind) {
            case 0: {
                // ALanguageAdd in mode 0: a new dictionary for the picked language (payload) is
                // stored, its progress counted, and the screen closes. The current dictionary
                // stays; the user switches to the new one in the drawer.
                ALanguageAdd activity = (ALanguageAdd) target;
                // Status 0 is written as given, and the id is filled in only after a successful
                // insert.
                DictionaryEntry entry = new DictionaryEntry();
                entry.langId = ((Language) payload).id;
                entry.status = 0;
                DatabaseHelper db = activity.getDialogHelper();
                Long id = db.getDictionaryDao().insertDictionary(entry, true);
                // A null or non-positive id means nothing was stored, so progress is not counted;
                // the screen closes in both cases.
                if (id != null && id > 0) {
                    entry.id = id;
                    WordHelper.runAsync(db, entry);
                }
                activity.closeLayout.performClick();
                break;
            }
            case 3: {
                ATrain3 train = (ATrain3) target;
                UserWord word = (UserWord) payload;
                // The pair counts as answered at once; advancePart checks the count right after.
                // The pair is done, so the next tap starts a new one on either side.
                train.answeredIds.add(word.id);
                train.firstSelectedWord = null;
                train.secondSelectedWord = null;
                // Every matched pair is stored as passed, stamped with the device time and the
                // training's index as its level.
                WordEntry entry = new WordEntry();
                entry.serverTime = System.currentTimeMillis();
                entry.dictId = train.getTrainId();
                entry.trainLevel = train.trainingIndex;
                entry.wordId = word.id;
                entry.passed = true;
                DatabaseHelper db = train.getTrainHelper();
                db.getExerciseDao().insert(entry);
                db.getWordDao().updateLastTraining(word);
                // For example, a rate of 40 with a lowPercent of 5 becomes 45; the shown code sets
                // no upper bound here.
                int rate = word.rate + difficulty(train).lowPercent;
                db.getWordDao().updateRate(word, rate);
                // The copy in memory is updated after the DAO call, so the training shows the new
                // rate without reloading the word.
                word.rate = rate;
                break;
            }
            case 5: {
                ATrain5_1 host = ((TrainItemSelectListener2) target).owner.activity;
                // The listener has already flipped the screen's learned mark (isScrolling).
                host.getSession().getWordDao().updateClosedFlags(Collections.singletonList(payload), host.isScrolling);
                ((UserWord) payload).closed = host.isScrolling;
                WordHelper.runAsync(host.getSession(), host.dictionary);
                break;
            }
            case 6: {
                FlashcardView card = (FlashcardView) target;
                AnswerRecord record = (AnswerRecord) payload;
                WordEntry entry = new WordEntry();
                // The row copies the record as it is, including its own time and whether it was
                // answered.
                entry.serverTime = record.time;
                entry.dictId = record.dictionaryId;
                entry.trainLevel = record.mode;
                entry.wordId = record.wordId;
                entry.passed = record.answered;
                card.activity.getSession().getExerciseDao().insert(entry);
                // A shown answer of the sound trainings only ever raises the rate.
                UserWord word = card.wordCard;
                // The rate rises only while the card still shows the recorded word, so an answer
                // recorded for a card that has since changed leaves the rate alone.
                if (word != null && word.id == record.wordId) {
                    int rate = word.rate + difficulty(card.activity).fixedPercent;
                    card.activity.getSession().getWordDao().updateRate(word, rate);
                    word.rate = rate;
                }
                // The word counts as answered in this session; revealAnswer records it once.
                if (card.activity.trainedItems != null) {
                    // The third value is 1 for an answered record and 0 otherwise; nothing is
                    // recorded when the activity has no list.
                    card.activity.trainedItems.add(new PageRange(record.wordId, record.mode, record.answered ? 1 : 0));
                }
                break;
            }
            case 7: {
                ATrain8 train = (ATrain8) ((SettingsItemSelectedListener) target).activity;
                // The listener has already flipped the screen's learned mark.
                train.databaseHelper().getWordDao().updateClosedFlags(Collections.singletonList(payload), train.learned);
                ((UserWord) payload).closed = train.learned;
                WordHelper.runAsync(train.databaseHelper(), train.entry);
                break;
            }
        }
    }

    /** The difficulty chosen in the settings; VERY_EASY when the stored value matches none. */
    private static Difficulty difficulty(android.content.Context context) {
        int sdl = AppSettings.getSdlSetting(context);
        // This is a linear search over all values that returns the first one whose code equals the
        // stored setting.
        for (Difficulty candidate : Difficulty.values()) {
            if (candidate.code == sdl) {
                return candidate;
            }
        }
        return Difficulty.VERY_EASY;
    }
}
