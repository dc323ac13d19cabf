/*
 * Runs one of fifteen database jobs, chosen by kind, on three untyped slots whose types depend on
 * that kind. Kinds 0 to 2 record a training answer as a WordEntry and move the word's rate by a
 * step taken from the Difficulty that matches the stored sdl setting. Kinds 3 to 5 resolve tag
 * names to ids and save words, images and voice. Kinds 6 and 7 validate a new tag and compute tag
 * statistics. Kinds 8, 11 and the default case turn ids or names into tag objects. Kinds 9, 10 and
 * 13 fill counts and lists for panels and may run kind 11 or 14 through runTask first, while kind
 * 12 may delete all dictionaries.
 */
package app.listeners;

import android.content.Intent;
import android.database.Cursor;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import com.torrefen.ATrain3;
import com.torrefen.ATrain4;
import com.torrefen.ATrain8;
import com.torrefen.AWordAdd;
import com.torrefen.AWordEdit;
import com.torrefen.lite.R;
import com.torrefen.tag.ATagAdd;
import com.torrefen.tag.ATags;

import tag.TagAdapter;
import app.progress.AppComponent;
import app.cache.DatabaseHelper;
import app.cache.ImageDao;
import app.cache.DictionaryStore;
import app.cache.UserScopedTable;
import app.cache.WordDao;
import app.dialog.DialogHelper;
import app.importer.ChapterPanel;
import levels.Difficulty;
import app.model2.BaseEntity;
import app.model2.Dictionary;
import app.model2.DictionaryEntry;
import app.model2.UserWord;
import app.model2.VoiceRecord;
import app.model2.WordData;
import app.model2.WordEntry;
import app.reminder.ReminderPanel;
import app.task.BaseTask;
import androidcompat.StringUtils;
import styling.ViewStyler;
import app.widget.StatsCardView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * execute() casts target, first and second to the types its kind expects, so a task built with
 * mismatched objects fails with ClassCastException when it runs.
 */
public final class WordTask extends BaseTask {
    public final int kind;
    /**
     * Its meaning varies by kind: it is the screen or panel being worked on, or the output list
     * for kind 8.
     */
    public final Object target;
    public final Object first;
    /**
     * For kinds 1 and 2 this is a boolean[] whose slot 0 receives true after a wrong answer; for
     * several other kinds it is an output list or map that the branch fills.
     */
    public final Object second;

    public WordTask(int kind, Object target, Object first, Object second) {
        super();
        this.kind = kind;
        this.target = target;
        this.first = first;
        this.second = second;
    }

    /**
     * Builds a kind 5 task. The order differs from the fields: name goes to second and editedWord
     * goes to first, which is what case 5 reads.
     */
    public WordTask(AWordEdit aWordEdit, String name, UserWord editedWord) {
        super();
        this.kind = 5;
        this.target = aWordEdit;
        this.second = name;
        this.first = editedWord;
    }

    /**
     * Builds a kind 8 task that parses the string ids in tagIds and appends each tag found to
     * result.
     */
    public WordTask(ArrayList tagIds, DatabaseHelper databaseHelper, ArrayList result) {
        super();
        this.kind = 8;
        this.first = tagIds;
        this.second = databaseHelper;
        this.target = result;
    }

    @Override
    public final void execute() {
        // Only kinds 0 to 2 read this value, and each replaces it with the Difficulty whose level
        // equals the sdl setting.
        Difficulty difficulty = Difficulty.VERY_EASY;
        switch (this.kind) {
            // Records both shown words as not passed and adds train3Rate to each word's rate. A
            // null word is skipped, so either or both words may be absent.
            case 0: {
                UserWord secondWord = (UserWord) this.second;
                UserWord firstWord = (UserWord) this.first;
                ATrain3 aTrain3 = (ATrain3) this.target;
                int defaultValue = ATrain3.DEFAULT_VALUE;
                // getClass() throws NullPointerException if trainSettings() returns null, before
                // any entry is written.
                aTrain3.getAppComponent().trainSettings().getClass();
                int sdlSetting = AppSettings.getSdlSetting(aTrain3);
                Difficulty[] values = Difficulty.values();
                int position = 0;
                // Falls back to VERY_EASY when no level matches the setting
                while (true) {
                    if (position >= values.length) {
                        break;
                    }
                    if (values[position].level == sdlSetting) {
                        difficulty = values[position];
                        break;
                    }
                    position++;
                }
                int rateStep = difficulty.train3Rate;
                if (firstWord != null) {
                    WordEntry wordEntry = new WordEntry();
                    wordEntry.serverTime = StringUtils.now();
                    wordEntry.dictId = aTrain3.getDictionaryId();
                    wordEntry.passed = false;
                    wordEntry.trainLevel = aTrain3.trainingIndex;
                    wordEntry.wordId = firstWord.id;
                    aTrain3.getTrainHelper().wordEntries().insertEntry(wordEntry);
                    aTrain3.getTrainHelper().words().updateLastTrained(firstWord, aTrain3.getAppComponent());
                    // The new rate is persisted and then copied into the in-memory word. For
                    // example, rate 10 with a step of 3 becomes 13 in both places, so later reads
                    // of firstWord see the stored value.
                    int rate = firstWord.rate + rateStep;
                    aTrain3.getTrainHelper().words().updateRate(firstWord, rate);
                    firstWord.rate = rate;
                }
                if (secondWord != null) {
                    WordEntry secondEntry = new WordEntry();
                    secondEntry.serverTime = StringUtils.now();
                    secondEntry.dictId = aTrain3.getDictionaryId();
                    secondEntry.passed = false;
                    secondEntry.trainLevel = aTrain3.trainingIndex;
                    secondEntry.wordId = secondWord.id;
                    aTrain3.getTrainHelper().wordEntries().insertEntry(secondEntry);
                    aTrain3.getTrainHelper().words().updateLastTrained(secondWord, aTrain3.getAppComponent());
                    int rate = secondWord.rate + rateStep;
                    aTrain3.getTrainHelper().words().updateRate(secondWord, rate);
                    secondWord.rate = rate;
                }
                return;
            }
            // Records one answer for ATrain4. The answer counts as passed only when extraCount is
            // 0 and neither pendingFlag nor retryFlag is set.
            case 1: {
                UserWord userWord = (UserWord) this.first;
                ATrain4 aTrain4 = (ATrain4) this.target;
                boolean correct = aTrain4.extraCount == 0 && !aTrain4.pendingFlag && !aTrain4.retryFlag;
                WordEntry wordEntry = new WordEntry();
                wordEntry.serverTime = StringUtils.now();
                wordEntry.dictId = aTrain4.getDictionaryId();
                wordEntry.passed = correct;
                wordEntry.trainLevel = aTrain4.trainMode;
                wordEntry.wordId = userWord.id;
                aTrain4.getDatabase().wordEntries().insertEntry(wordEntry);
                // The entry insert and the last-trained update happen before the rate is computed,
                // so they run whatever the step turns out to be.
                aTrain4.getDatabase().words().updateLastTrained(userWord, aTrain4.getAppComponent());
                aTrain4.getAppComponent().trainSettings().getClass();
                int sdlSetting = AppSettings.getSdlSetting(aTrain4);
                Difficulty[] values = Difficulty.values();
                int position = 0;
                while (true) {
                    if (position >= values.length) {
                        break;
                    }
                    if (values[position].level == sdlSetting) {
                        difficulty = values[position];
                        break;
                    }
                    position++;
                }
                // Because correct already requires both flags to be off, the checks below leave
                // step at train4WrongRate whenever the answer was not correct, and at
                // train4RightRate otherwise.
                int step = difficulty.train4WrongRate;
                int chosenStep = correct ? difficulty.train4RightRate : step;
                if (aTrain4.retryFlag) {
                    chosenStep = step;
                }
                if (!aTrain4.pendingFlag) {
                    step = chosenStep;
                }
                // A positive step is halved and truncated when the examples were shown, e.g. 5
                // becomes 2.
                // Zero and negative steps apply in full.
                int rate = (step > 0 && aTrain4.answerShown ? (int) (step / 2.0) : step) + userWord.rate;
                aTrain4.getDatabase().words().updateRate(userWord, rate);
                userWord.rate = rate;
                ((boolean[]) this.second)[0] = !correct;
                return;
            }
            // Follows the same flow as kind 1 for ATrain8, but without pendingFlag. Passed needs
            // extraCount 0 and retryFlag off, and trainType is stored as the level.
            case 2: {
                UserWord userWord = (UserWord) this.first;
                ATrain8 aTrain8 = (ATrain8) this.target;
                boolean correct = aTrain8.extraCount == 0 && !aTrain8.retryFlag;
                WordEntry wordEntry = new WordEntry();
                wordEntry.serverTime = StringUtils.now();
                wordEntry.dictId = aTrain8.getDictionaryId();
                wordEntry.passed = correct;
                wordEntry.trainLevel = aTrain8.trainType;
                wordEntry.wordId = userWord.id;
                aTrain8.getDatabase().wordEntries().insertEntry(wordEntry);
                aTrain8.getDatabase().words().updateLastTrained(userWord, aTrain8.getAppComponent());
                aTrain8.getAppComponent().trainSettings().getClass();
                int sdlSetting = AppSettings.getSdlSetting(aTrain8);
                Difficulty[] values = Difficulty.values();
                int position = 0;
                while (true) {
                    if (position >= values.length) {
                        break;
                    }
                    if (values[position].level == sdlSetting) {
                        difficulty = values[position];
                        break;
                    }
                    position++;
                }
                int step = difficulty.train8WrongRate;
                int chosenStep = correct ? difficulty.train8RightRate : step;
                if (!aTrain8.retryFlag) {
                    step = chosenStep;
                }
                // When isReady is set, a positive step is divided by 1.5 and truncated, so 4 gives
                // 2 and 3 gives 2. Zero and negative steps apply in full.
                int rate = (step > 0 && aTrain8.isReady ? (int) (step / 1.5) : step) + userWord.rate;
                aTrain8.getDatabase().words().updateRate(userWord, rate);
                userWord.rate = rate;
                ((boolean[]) this.second)[0] = !correct;
                return;
            }
            // Turns each tag name held by the tag storage into an id string in tagIds. An existing
            // tag with a positive id is reused; otherwise a tag is inserted under dictionaryId. A
            // name whose insert returns null or a non-positive id is dropped, so tagIds can be
            // shorter than the name list.
            case 3: {
                ArrayList tagIds = (ArrayList) this.second;
                Long dictionaryId = (Long) this.first;
                AWordAdd aWordAdd = (AWordAdd) this.target;
                int defaultFlag = AWordAdd.DEFAULT_FLAG;
                for (String tagName : (List<String>) aWordAdd.getTagStorage().getNames()) {
                    BaseEntity existing = aWordAdd.getDataHelper().tags().findTagByName(dictionaryId, tagName);
                    if (existing != null && existing.id > 0L) {
                        tagIds.add("" + existing.id);
                        continue;
                    }
                    Dictionary dictionary = new Dictionary();
                    dictionary.srvModified = StringUtils.now();
                    dictionary.dictId = dictionaryId;
                    dictionary.dictName = tagName;
                    Long insertedId = aWordAdd.getDataHelper().tags().insertTag(dictionary, true);
                    if (insertedId != null && insertedId > 0L) {
                        tagIds.add("" + insertedId);
                    }
                }
                return;
            }
            // Saves the new word and, only when addWord returns a positive id, attaches its images
            // and voice to that id.
            case 4: {
                AWordAdd aWordAdd = (AWordAdd) this.target;
                int defaultFlag = AWordAdd.DEFAULT_FLAG;
                Long addWord = aWordAdd.getDataHelper().words().addWord((UserWord) this.first, true, true);
                if (addWord != null && addWord > 0L) {
                    List list = aWordAdd.pendingIds;
                    if (list != null && list.size() > 0) {
                        ArrayList images = new ArrayList();
                        // An image id with bytes in neither map is skipped. An id with bytes in
                        // only one map is saved with the other side null.
                        for (Long imageId : (List<Long>) aWordAdd.pendingIds) {
                            Map firstMap = aWordAdd.translationImages;
                            byte[] firstBytes = firstMap != null ? (byte[]) firstMap.get(imageId) : null;
                            Map secondMap = aWordAdd.additionImages;
                            byte[] secondBytes = secondMap != null ? (byte[]) secondMap.get(imageId) : null;
                            if (firstBytes == null && secondBytes == null) {
                                continue;
                            }
                            WordData wordData = new WordData();
                            wordData.setData(firstBytes, secondBytes, false);
                            wordData.modTime = StringUtils.now();
                            // Images take their dictionary id from second, while the voice record
                            // below uses getDictionaryId().
                            wordData.dictId = (Long) this.second;
                            wordData.wordId = addWord;
                            images.add(wordData);
                        }
                        // insertAll runs even when every pending id was skipped and the list is
                        // empty.
                        aWordAdd.getDataHelper().images().insertAll(images, true, aWordAdd.getAppComponent());
                    }
                    // A voice record is saved only when both the recorded file and the search id
                    // are set.
                    if (aWordAdd.lastVoiceFile != null && aWordAdd.lastSearchId != null) {
                        VoiceRecord voiceRecord = new VoiceRecord();
                        voiceRecord.userId = AppFlags.getSubscriptionId();
                        voiceRecord.dataBase64 = aWordAdd.lastVoiceFile;
                        voiceRecord.dictionaryId = aWordAdd.getDictionaryId();
                        voiceRecord.wordId = addWord;
                        voiceRecord.voiceSupportId = aWordAdd.lastSearchId;
                        aWordAdd.getDataHelper().voices().insertVoice(voiceRecord);
                    }
                }
                return;
            }
            // Applies the edit to the stored copy of the word rather than to editedWord. When
            // getWord returns null, nothing is written.
            case 5: {
                AWordEdit aWordEdit = (AWordEdit) this.target;
                UserWord storedWord = aWordEdit.getTranslationApi().words().getWord(aWordEdit.wordEntry.id);
                if (storedWord != null) {
                    storedWord.name = (String) this.second;
                    UserWord editedWord = (UserWord) this.first;
                    storedWord.translation = editedWord.translation;
                    storedWord.translationAddition = editedWord.translationAddition;
                    storedWord.note = editedWord.note;
                    storedWord.alias = editedWord.alias;
                    // closed mirrors the learned state of the screen, and transcription is read
                    // from the edit field rather than from editedWord.
                    storedWord.closed = aWordEdit.isLearned();
                    storedWord.transcription = aWordEdit.transcriptionEdit.getText().toString();
                    ArrayList tagIds = new ArrayList();
                    for (String tagName : (List<String>) aWordEdit.tagList) {
                        // currentDictionary.id serves as the dictionary id for tag lookup and creation,
                        // the same as in kind 3.
                        BaseEntity existing = aWordEdit.getTranslationApi().tags().findTagByName(aWordEdit.currentDictionary.id, tagName);
                        if (existing != null && existing.id > 0L) {
                            tagIds.add("" + existing.id);
                            continue;
                        }
                        Dictionary dictionary = new Dictionary();
                        dictionary.srvModified = StringUtils.now();
                        dictionary.dictId = aWordEdit.currentDictionary.id;
                        dictionary.dictName = tagName;
                        Long insertedId = aWordEdit.getTranslationApi().tags().insertTag(dictionary, true);
                        if (insertedId != null && insertedId > 0L) {
                            tagIds.add("" + insertedId);
                        }
                    }
                    // Replaces the word's tags with the resolved ids; names that could not be
                    // found or inserted are dropped.
                    storedWord.setTagList(tagIds);
                    // The rate is taken from wordProgressArray[0], not from the edited word.
                    storedWord.rate = aWordEdit.wordProgressArray[0];
                    aWordEdit.getTranslationApi().words().update(storedWord);
                    ImageDao imageDao = aWordEdit.getTranslationApi().images();
                    long wordId = storedWord.id;
                    AppComponent component = aWordEdit.getAppHelper();
                    // For an id of 1 or more, this removes every stored image of the word before
                    // the new set is inserted below, so the word ends with exactly the images
                    // listed in imageIds that have bytes. The removed rows are passed to the sync
                    // queue as deletions. endAccess runs in finally, so access is released even if
                    // the delete throws.
                    if (wordId >= 1L) {
                        imageDao.beginAccess();
                        try {
                            ArrayList listByWord = imageDao.listByWord(wordId);
                            component.imageSettings().getClass();
                            ArrayList convertList = UserScopedTable.convertList(listByWord, 3);
                            // The word id is a long, so it goes straight into the where clause.
                            DatabaseHelper.db.delete("Image", "word_id=" + wordId, null);
                            ((DatabaseHelper) imageDao.helper).syncQueue().addDeleted(convertList);
                        } finally {
                            imageDao.endAccess();
                        }
                    }
                    // Only a word with a positive id gets its images re-inserted and its link
                    // saved through saveWordLink.
                    if (storedWord.id > 0L) {
                        if (aWordEdit.imageIds.size() > 0) {
                            ArrayList images = new ArrayList();
                            ArrayList imageIds = aWordEdit.imageIds;
                            int size = imageIds.size();
                            for (int position = 0; position < size; position++) {
                                Long imageId = (Long) imageIds.get(position);
                                byte[] firstBytes = (byte[]) aWordEdit.firstImageBytes.get(imageId);
                                byte[] secondBytes = (byte[]) aWordEdit.secondImageBytes.get(imageId);
                                // As in kind 4, an id with no bytes in either map is skipped.
                                // firstImageBytes and secondImageBytes are read without null
                                // checks, so both must be non-null when imageIds is not empty.
                                if (firstBytes == null && secondBytes == null) {
                                    continue;
                                }
                                WordData wordData = new WordData();
                                wordData.setData(firstBytes, secondBytes, false);
                                wordData.modTime = StringUtils.now();
                                wordData.dictId = aWordEdit.currentDictionary.id;
                                wordData.wordId = storedWord.id;
                                images.add(wordData);
                            }
                            aWordEdit.getTranslationApi().images().insertAll(images, true, aWordEdit.getAppHelper());
                        }
                        AWordEdit.saveWordLink(aWordEdit);
                    }
                }
                return;
            }
            // Validates a new tag name before inserting it by counting the tags in dictionaryId
            // whose names match any entry of the names list, with negative counts clamped to 0.
            case 6: {
                String tagName = (String) this.second;
                ATagAdd aTagAdd = (ATagAdd) this.target;
                ArrayList names = (ArrayList) this.first;
                int size = names.size();
                int existingCount = 0;
                for (int position = 0; position < size; position++) {
                    String name = (String) names.get(position);
                    int defaultValue = ATagAdd.DEFAULT_VALUE;
                    int count = aTagAdd.getTagStore().tags().countTagsByName(aTagAdd.dictionaryId, name);
                    if (count <= 0) {
                        count = 0;
                    }
                    existingCount += count;
                }
                // An existing match wins over an empty name. An empty name with existingCount 0
                // shows please_enter_the_text, while a non-empty name with existingCount 2 shows
                // the_tag_already_exists_in_the_database. A messageId of 0 means the name is
                // valid.
                int messageId = (tagName == null || tagName.length() == 0) ? R.string.please_enter_the_text : 0;
                if (existingCount > 0) {
                    messageId = R.string.the_tag_already_exists_in_the_database;
                }
                if (messageId > 0) {
                    int defaultValue = ATagAdd.DEFAULT_VALUE;
                    AppComponent component = aTagAdd.getAppModule();
                    new DialogHelper(component).showCancelableOkDialog(aTagAdd, aTagAdd.getResources().getString(messageId), null);
                } else {
                    Dictionary dictionary = new Dictionary();
                    dictionary.dictId = aTagAdd.dictionaryId;
                    dictionary.dictName = tagName;
                    View view = aTagAdd.shareButton;
                    // The new tag is flagged only when shareButton exists and its view tag equals
                    // the Integer 1; any other tag value, or a missing button, gives false.
                    dictionary.flag = view != null && view.getTag() != null && aTagAdd.shareButton.getTag().equals(1);
                    aTagAdd.getTagStore().tags().insertTag(dictionary, true);
                    Intent intent = new Intent();
                    intent.putExtra("ADDED_TAG_NAME", tagName);
                    // -1 is Activity.RESULT_OK. The caller gets the added name under
                    // ADDED_TAG_NAME, and then closeButton's click is triggered.
                    aTagAdd.setResult(-1, intent);
                    aTagAdd.closeButton.performClick();
                }
                return;
            }
            // Builds, for each tag in first, a [word count, average rate] pair keyed by tag id in
            // counts. It then hands counts to the grid adapter and rebinds the cards already on
            // screen.
            case 7: {
                HashMap counts = (HashMap) this.second;
                ATags aTags = (ATags) this.target;
                for (Dictionary dictionary : (List<Dictionary>) this.first) {
                    Parcelable parcelable = ATags.listState;
                    int countWordsByTag = aTags.getDbManager().words().countWordsByTag(dictionary.dictId, dictionary.id);
                    // A negative count from countWordsByTag is shown as 0.
                    if (countWordsByTag < 0) {
                        countWordsByTag = 0;
                    }
                    WordDao wordDao = aTags.getDbManager().words();
                    long dictId = dictionary.dictId;
                    long tagId = dictionary.id;
                    wordDao.getClass();
                    Long userId = AppFlags.getSubscriptionId();
                    // Rates of the user's words in this dictionary that carry the tag
                    ArrayList rates = null;
                    if (dictId >= 1L && tagId >= 1L) {
                        wordDao.beginAccess();
                        try {
                            // Tags are matched as #id# inside the tags column, so tag 5 does not
                            // match a value holding #15#. The #id# string is escaped with
                            // escapeLike before the pattern is built.
                            String pattern = "'%" + DictionaryStore.escapeLike("#" + tagId + "#") + "%'";
                            Cursor cursor = DatabaseHelper.db.query("Word", new String[]{"rate"},
                                    "dictionary_id=" + dictId + " AND tags LIKE " + pattern + " AND " + wordDao.userFilter(null, userId),
                                    null, null, null, null);
                            if (cursor != null) {
                                rates = new ArrayList();
                                try {
                                    while (cursor.moveToNext()) {
                                        // A null rate is read as 0. An exception while reading
                                        // stops the loop but keeps the rates collected so far, and
                                        // the cursor is still closed.
                                        rates.add(Integer.valueOf(cursor.isNull(0) ? 0 : cursor.getInt(0)));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                cursor.close();
                            }
                        } finally {
                            wordDao.endAccess();
                        }
                    }
                    aTags.getAppContainer().tagSettings().getClass();
                    int progressPercent = 0;
                    if (rates != null && rates.size() >= 1) {
                        int sum = 0;
                        int size = rates.size();
                        for (int position = 0; position < size; position++) {
                            sum += ((Integer) rates.get(position)).intValue();
                        }
                        // Average rate, rounded up
                        progressPercent = (int) ((double) sum / rates.size());
                        // For example, rates 3 and 4 give a sum of 7, and 7 / 2 truncates to 3
                        // before the remainder lifts it to 4. With no rows, or no query, the value
                        // stays 0.
                        if (sum % rates.size() != 0) {
                            progressPercent++;
                        }
                    }
                    // Counts are keyed by the tag's id, and the adapter and the cards below look
                    // values up by that same id.
                    counts.put(dictionary.id, new Integer[]{countWordsByTag, progressPercent});
                }
                TagAdapter tagAdapter = (TagAdapter) aTags.tagGrid.getAdapter();
                if (tagAdapter != null) {
                    tagAdapter.counts = counts;
                    // Only child views currently attached to the grid are rebound here. A card
                    // without a matching key in counts is not rebound.
                    for (int position = 0; position < aTags.tagGrid.getChildCount(); position++) {
                        if (aTags.tagGrid.getChildAt(position) instanceof StatsCardView) {
                            StatsCardView statsCardView = (StatsCardView) aTags.tagGrid.getChildAt(position);
                            if (statsCardView != null) {
                                BaseEntity word = statsCardView.word;
                                if (word != null && counts.containsKey(word.id)) {
                                    Integer[] values = (Integer[]) counts.get(statsCardView.word.id);
                                    if (values != null && values.length >= 2) {
                                        Integer count = values[0];
                                        int wordCount = count != null ? count.intValue() : 0;
                                        Integer progress = values[1];
                                        int progressValue = progress != null ? progress.intValue() : 0;
                                        statsCardView.bind(statsCardView.word, wordCount, progressValue, aTags.getAppContainer());
                                    }
                                }
                            }
                        }
                    }
                }
                return;
            }
            // A tag id that fails Long.parseLong, or a lookup that throws, is printed and skipped,
            // and the loop goes on with the next id. A null tag is not added.
            case 8: {
                ArrayList tagIds = (ArrayList) this.first;
                int size = tagIds.size();
                for (int position = 0; position < size; position++) {
                    String tagId = (String) tagIds.get(position);
                    try {
                        Dictionary tagById = ((DatabaseHelper) this.second).tags().getTagById(Long.parseLong(tagId));
                        if (tagById != null) {
                            ((ArrayList) this.target).add(tagById);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return;
            }
            // Fills thirdLabel with a dictionary count and fourthLabel with a word count. When
            // lastUpdate is positive, it is passed where the dictionary id goes, the dictionary
            // count is fixed at 1, and words are counted within it. Otherwise the counts come from
            // calls that take no dictionary id.
            case 9: {
                AppComponent component = (AppComponent) this.second;
                DatabaseHelper databaseHelper = (DatabaseHelper) this.first;
                ChapterPanel chapterPanel = (ChapterPanel) this.target;
                int dictionaryCount = 1;
                int wordCount;
                if (chapterPanel.lastUpdate > 0L) {
                    ArrayList tagList = new ArrayList();
                    // Kind 11 collects the panel's tags into tagList, which is read right after
                    // runTask returns. An empty result becomes null before it is passed to the
                    // word queries.
                    databaseHelper.runTask(new WordTask(11, chapterPanel, databaseHelper, tagList));
                    if (tagList.size() == 0) {
                        tagList = null;
                    }
                    // Spinner positions 1 and 0 select countWordsByTags with true and false; any
                    // other position counts through countWordsInList.
                    int selectedItemPosition = chapterPanel.firstSpinner.getSelectedItemPosition();
                    if (selectedItemPosition == 1) {
                        wordCount = databaseHelper.words().countWordsByTags(chapterPanel.lastUpdate, tagList, false, true);
                    } else if (selectedItemPosition == 0) {
                        wordCount = databaseHelper.words().countWordsByTags(chapterPanel.lastUpdate, tagList, false, false);
                    } else {
                        wordCount = databaseHelper.words().countWordsInList(chapterPanel.lastUpdate, tagList, false);
                    }
                } else {
                    dictionaryCount = databaseHelper.dictionaries().countDictionaries();
                    // The spinner rule matches the branch above, but here it counts closed words
                    // by their state or counts all words.
                    int selectedItemPosition = chapterPanel.firstSpinner.getSelectedItemPosition();
                    if (selectedItemPosition == 1) {
                        wordCount = databaseHelper.words().countClosedWords(true);
                    } else if (selectedItemPosition == 0) {
                        wordCount = databaseHelper.words().countClosedWords(false);
                    } else {
                        wordCount = databaseHelper.words().countWords();
                    }
                }
                TextView dictionaryLabel = chapterPanel.thirdLabel;
                ViewStyler.setCount(dictionaryCount, component.numberFormat(), dictionaryLabel);
                TextView wordLabel = chapterPanel.fourthLabel;
                ViewStyler.setCount(wordCount, component.numberFormat(), wordLabel);
                return;
            }
            // Makes the same selection as kind 9, but stores the matching word list in slot 0 of
            // the List[] in second instead of counting.
            case 10: {
                List[] listArr = (List[]) this.second;
                DatabaseHelper databaseHelper = (DatabaseHelper) this.first;
                ChapterPanel chapterPanel = (ChapterPanel) this.target;
                if (chapterPanel.lastUpdate > 0L) {
                    ArrayList tagList = new ArrayList();
                    // As in kind 9, kind 11 fills tagList first, and an empty one becomes null.
                    databaseHelper.runTask(new WordTask(11, chapterPanel, databaseHelper, tagList));
                    if (tagList.size() == 0) {
                        tagList = null;
                    }
                    int selectedItemPosition = chapterPanel.firstSpinner.getSelectedItemPosition();
                    if (selectedItemPosition == 1) {
                        listArr[0] = databaseHelper.words().getWordsInListFiltered(chapterPanel.lastUpdate, tagList, true);
                    } else if (selectedItemPosition == 0) {
                        listArr[0] = databaseHelper.words().getWordsInListFiltered(chapterPanel.lastUpdate, tagList, false);
                    } else {
                        listArr[0] = databaseHelper.words().getWordsInList(chapterPanel.lastUpdate, tagList);
                    }
                } else {
                    int selectedItemPosition = chapterPanel.firstSpinner.getSelectedItemPosition();
                    if (selectedItemPosition == 1) {
                        listArr[0] = databaseHelper.words().getClosedWords(true);
                    } else if (selectedItemPosition == 0) {
                        listArr[0] = databaseHelper.words().getClosedWords(false);
                    } else {
                        WordDao wordDao = databaseHelper.words();
                        wordDao.getClass();
                        // With no dictionary chosen and any spinner position other than 0 or 1,
                        // the list comes from listAll with the subscription id.
                        listArr[0] = wordDao.listAll(AppFlags.getSubscriptionId());
                    }
                }
                return;
            }
            // Looks up each name in the panel's tags under lastUpdate and adds each tag found with
            // a positive id to the list in second. A null or empty tag list adds nothing.
            case 11: {
                ChapterPanel chapterPanel = (ChapterPanel) this.target;
                ArrayList tags = chapterPanel.tags;
                if (tags != null && tags.size() > 0) {
                    ArrayList tagNames = chapterPanel.tags;
                    int size = tagNames.size();
                    for (int position = 0; position < size; position++) {
                        String tagName = (String) tagNames.get(position);
                        BaseEntity tag = ((DatabaseHelper) this.first).tags().findTagByName(chapterPanel.lastUpdate, tagName);
                        if (tag != null && tag.id > 0L) {
                            ((ArrayList) this.second).add(tag);
                        }
                    }
                }
                return;
            }
            // Runs only while the remove-base toggle in target is on, then deletes every dictionary.
            case 12: {
                AppComponent component = (AppComponent) this.second;
                DatabaseHelper databaseHelper = (DatabaseHelper) this.first;
                if (((app.importer.ImportPanel) this.target).isOpen()) {
                    // A null or empty list deletes nothing; otherwise each entry is passed to
                    // deleteDictionary by its id.
                    ArrayList entries = databaseHelper.dictionaries().getAll();
                    if (entries != null && entries.size() > 0) {
                        int size = entries.size();
                        for (int position = 0; position < size; position++) {
                            BaseEntity dictionaryEntry = (DictionaryEntry) entries.get(position);
                            databaseHelper.dictionaries().deleteDictionary(dictionaryEntry.id, component, true);
                        }
                    }
                }
                return;
            }
            // Counts the words a reminder would cover and shows the number in minuteLabel. Tags
            // are collected through kind 14 only when selectedWords is non-empty, and an empty tag
            // list becomes null.
            case 13: {
                ReminderPanel reminderPanel = (ReminderPanel) this.target;
                DatabaseHelper databaseHelper = (DatabaseHelper) this.first;
                ArrayList tagList = new ArrayList();
                ArrayList selectedWords = reminderPanel.selectedWords;
                if (selectedWords != null && selectedWords.size() > 0) {
                    databaseHelper.runTask(new WordTask(14, reminderPanel, databaseHelper, tagList));
                }
                if (tagList.size() == 0) {
                    tagList = null;
                }
                int selectedItemPosition = reminderPanel.modeSpinner.getSelectedItemPosition();
                // requireNonNull throws NullPointerException when reminder is null, before any
                // count runs.
                Objects.requireNonNull(reminderPanel.reminder);
                int wordCount;
                // Position 1 counts by tags, position 0 counts by the rate range from
                // getSelectedStart() to getSelectedEnd(), and any other position counts through
                // countWordsInList.
                if (selectedItemPosition == 1) {
                    wordCount = databaseHelper.words().countWordsByTags(reminderPanel.lastSavedTime, tagList, false, true);
                } else {
                    Objects.requireNonNull(reminderPanel.reminder);
                    if (selectedItemPosition == 0) {
                        wordCount = databaseHelper.words().countWordsByRateRange(reminderPanel.lastSavedTime, tagList, reminderPanel.getSelectedStart(), reminderPanel.getSelectedEnd(), false);
                    } else {
                        wordCount = databaseHelper.words().countWordsInList(reminderPanel.lastSavedTime, tagList, false);
                    }
                }
                TextView minuteLabel = reminderPanel.minuteLabel;
                ViewStyler.setCount(wordCount, ((AppComponent) this.second).numberFormat(), minuteLabel);
                return;
            }
            // Handles kind 14 and any other kind by resolving each name in selectedWords into a
            // tag under lastSavedTime and adding it to the list in second. selectedWords is read
            // without a null check, a condition kind 13 meets by calling this only for a non-empty
            // list.
            default: {
                ReminderPanel reminderPanel = (ReminderPanel) this.target;
                ArrayList selectedWords = reminderPanel.selectedWords;
                int size = selectedWords.size();
                for (int position = 0; position < size; position++) {
                    String tagName = (String) selectedWords.get(position);
                    BaseEntity tag = ((DatabaseHelper) this.first).tags().findTagByName(reminderPanel.lastSavedTime, tagName);
                    if (tag != null && tag.id > 0L) {
                        ((ArrayList) this.second).add(tag);
                    }
                }
                return;
            }
        }
    }
}
