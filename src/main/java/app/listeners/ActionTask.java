/*
 * Runs one of several background jobs, chosen by the integer kind, each casting the shared target
 * to the type that job needs. The jobs are: filling statistics counts and a 30-day exercise chart,
 * saving image and voice caches for the word add and edit screens, deleting a word package with or
 * without its words, adding images to a word, adding or removing tags on a batch of words, calling
 * runAsync for each dictionary, writing word-rate history, and saving reminder words. The caller
 * must pair each kind with a target of the matching type, or the cast in execute throws
 * ClassCastException. Raw SQL goes through the static DatabaseHelper.database, inside a DAO's
 * beginTransaction/endTransaction pair whose finally block ends the transaction even when the
 * query throws.
 */
package app.listeners;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import app.task.BaseTask;
import styling.ViewStyler;
import app.voice.VoiceCache;
import androidcompat.StringUtils;
import app.cache.DatabaseHelper;
import app.cache.ExerciseDao;
import app.cache.ImageCacheDao;
import app.cache.ImageDao;
import app.cache.DictionaryStore;
import app.cache.VoiceWordTable;
import app.cache.WordDao;
import app.common.support.CompatUtils;
import app.importer.ActionClickListener;
import app.model2.BaseEntity;
import app.model2.Dictionary;
import app.model2.DictionaryEntry;
import app.model2.NumberedRecord;
import app.model2.Pack;
import app.model2.UserWord;
import app.model2.WordBase;
import app.model2.WordData;
import app.model2.WordEntity;
import app.progress.AppComponent;
import app.progress.WordHelper;
import app.reminder.ReminderPanel;
import app.widget.TagChipView;

import com.torrefen.AStatistics;
import com.torrefen.AWordAdd;
import com.torrefen.AWordEdit;
import com.torrefen.AWordPackage;
import com.torrefen.lite.R;
import com.torrefen.tag.ATagsSelect;

import im.dacer.androidcharts.LineView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.TreeMap;

/**
 * Holds only the job code and its target, both final, so an instance always runs the same job on
 * the same object.
 */
public final class ActionTask extends BaseTask {
    /**
     * Cases 0 through 8 each have their own branch in execute; any other value falls to the
     * default reminder-save branch.
     */
    public final int kind;
    /**
     * Cast in execute to a type that depends on kind, for example AStatistics for 0 and
     * DatabaseHelper for 6.
     */
    public final Object target;

    /**
     * Builds a kind-6 task; only db is kept as the target and the WordHelper argument is not
     * stored.
     */
    public ActionTask(WordHelper wordHelper, DatabaseHelper db) {
        kind = 6;
        target = db;
    }

    /**
     * The step becomes kind, so the target passed here must be the type that case casts to.
     */
    public ActionTask(Object target, int step) {
        kind = step;
        this.target = target;
    }

    @Override
    public final void execute() {
        switch (kind) {
            case 0: {
                // Fills the statistics screen: word, learned and not-learned counts, exercise
                // totals and success rate, daily average, and the chart of recent days.
                AStatistics inner = (AStatistics) target;

                // Spinner position 0 means all dictionaries and position p selects
                // dictionaryList[p-1], so position 3 maps to index 2; an out-of-range position
                // leaves dictionaryId at 0, the all-dictionaries case.
                long dictionaryId = 0;
                if ((inner.dictionarySpinner.getSelectedItemPosition() > 0) && (inner.dictionarySpinner.getSelectedItemPosition() - 1 < inner.dictionaryList.size())) {
                    DictionaryEntry s = inner.dictionaryList.get(inner.dictionarySpinner.getSelectedItemPosition() - 1);
                    dictionaryId = s.id;
                }
                int countWords;
                // A positive id limits each count to that dictionary; 0 counts across all of them.
                if (dictionaryId > 0) {
                    countWords = (inner.getStatsPresenter().words().countWordsInDictionary(dictionaryId));
                } else {
                    countWords = (inner.getStatsPresenter().words().count2());
                }
                // A negative count from the DAO is clamped to 0 before it is shown.
                if (countWords < 0) countWords = 0;
                int countLearned;
                if (dictionaryId > 0) {
                    // The boolean argument picks which side is counted: true fills the learned
                    // count and false the not-learned count.
                    countLearned = (inner.getStatsPresenter().words().countClosedInDictionary(dictionaryId, true));
                } else {
                    countLearned = (inner.getStatsPresenter().words().countClosedWords(true));
                }
                if (countLearned < 0) countLearned = 0;

                int countNotLearned;
                if (dictionaryId > 0) {
                    countNotLearned = (inner.getStatsPresenter().words().countClosedInDictionary(dictionaryId, false));
                } else {
                    countNotLearned = (inner.getStatsPresenter().words().countClosedWords(false));
                }
                if (countNotLearned < 0) countNotLearned = 0;

                // dictionaryId is passed as is, so 0 reaches countExercises for the
                // all-dictionaries case.
                int exerciseCountTotal = (inner.getStatsPresenter().exercises().countExercises(dictionaryId));

                // Counts passed exercises of the selected dictionary (or of all dictionaries)
                ExerciseDao exerciseDao = inner.getStatsPresenter().exercises();
                // The subscription id goes into the user condition so only the current user's rows
                // are counted.
                Long subscriptionId = AppConstants.getSubscriptionId();
                // The passed-exercise query runs inside the exercise DAO's transaction, and the
                // finally block ends it even when the query throws.
                exerciseDao.beginTransaction();
                int exerciseCountCorrect;
                try {
                    StringBuilder where = new StringBuilder();
                    // For a chosen dictionary, rows with a null dictionary_id also count; for id 7
                    // the clause reads (dictionary_id=7 OR dictionary_id IS NULL) AND pass=1 AND
                    // followed by the user condition.
                    if (dictionaryId > 0) {
                        where.append("(dictionary_id=");
                        where.append(dictionaryId);
                        where.append(" OR dictionary_id IS NULL) AND ");
                    }
                    where.append("pass=1 AND ").append(exerciseDao.getUserCondition(null, subscriptionId));
                    // Only the row count of the cursor is used.
                    Cursor cursor = DatabaseHelper.database.query("Excersise", exerciseDao.exerciseColumns, where.toString(), null, null, null, null);
                    // A null cursor is recorded as -1, which is clamped to 0 below.
                    if (cursor != null) {
                        exerciseCountCorrect = cursor.getCount();
                        cursor.close();
                    } else {
                        exerciseCountCorrect = -1;
                    }
                } finally {
                    exerciseDao.endTransaction();
                }
                if (exerciseCountTotal < 0) exerciseCountTotal = 0;
                if (exerciseCountCorrect < 0) exerciseCountCorrect = 0;

                // A zero total is replaced by 1 so the division never fails; 0 correct of 0 gives
                // 0%, and 37 correct of 50 gives (int)(3700.0 / 50) = 74.
                int exerciseCountTotalNz = exerciseCountTotal > 0 ? exerciseCountTotal : 1;
                int percentCorrect = (int) (((double) exerciseCountCorrect * 100) / exerciseCountTotalNz);
                // computeDailyRate may return null; then the average text is cleared and no
                // average series is drawn.
                Integer averageCount = inner.getAppComponent().getWordHelper().computeDailyRate(dictionaryId, inner.getStatsPresenter());

                ViewStyler.applyCountStyle(countWords, inner.getAppComponent().getSettings(), inner.countWords);
                ViewStyler.applyCountStyle(countLearned, inner.getAppComponent().getSettings(), inner.countLearnedWords);
                ViewStyler.applyCountStyle(countNotLearned, inner.getAppComponent().getSettings(), inner.countNotLearnedWords);
                ViewStyler.applyCountStyle(exerciseCountTotal, inner.getAppComponent().getSettings(), inner.countAnswers);

                inner.countCorrectAnswers.setText(inner.getAppComponent().getSettings().formatInteger(exerciseCountCorrect) + " (" + inner.getAppComponent().getSettings().formatPercent(percentCorrect) + ")");
                inner.averagePerDay.setText(averageCount != null ? inner.getAppComponent().getSettings().formatInteger(averageCount) : null);

                // The old chart is removed before a new LineView is added, so repeated refreshes
                // don't stack charts in the scroll view.
                inner.chartScroll.removeAllViews();
                LineView chartView = new LineView(inner, null);
                inner.chartScroll.addView(chartView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                chartView.I = AppConstants.chartOffsetTop + AppConstants.chartOffsetBottom;

                // chartStart is local midnight 29 days back, so together with today the range
                // spans 30 calendar days.
                Calendar chartStart = Calendar.getInstance();
                chartStart.set(Calendar.HOUR_OF_DAY, 0);
                chartStart.set(Calendar.MINUTE, 0);
                chartStart.set(Calendar.SECOND, 0);
                chartStart.set(Calendar.MILLISECOND, 0);
                chartStart.add(Calendar.DAY_OF_MONTH, -29);

                // chartEnd is one millisecond before the next midnight, the last instant of today,
                // so exercises logged late today are still inside the range.
                Calendar chartEnd = Calendar.getInstance();
                chartEnd.set(Calendar.HOUR_OF_DAY, 0);
                chartEnd.set(Calendar.MINUTE, 0);
                chartEnd.set(Calendar.SECOND, 0);
                chartEnd.set(Calendar.MILLISECOND, 0);
                chartEnd.add(Calendar.DAY_OF_MONTH, 1);
                chartEnd.add(Calendar.MILLISECOND, -1);

                long from = chartStart.getTimeInMillis();
                long to = chartEnd.getTimeInMillis();
                // Exercises for the selected dictionary, or all of them when the id is 0, are
                // fetched in the range and bucketed per day by countPerDay.
                ArrayList<? extends WordEntity> chartExercises = inner.getStatsPresenter().exercises().listInRange(dictionaryId, from, to);
                TreeMap<Long, Integer> countPerDay = inner.getAppComponent().getWordHelper().countPerDay(chartExercises, chartStart, chartEnd);

                // Fewer than two day buckets is treated as too little data: animateChart(false) is
                // called and nothing is plotted.
                if ((countPerDay == null) || (countPerDay.size() < 2)) {
                    inner.animateChart(false);
                } else {
                    ArrayList<ArrayList<Integer>> dataLists = new ArrayList<>();
                    ArrayList<Integer> dataList = new ArrayList<>();
                    // Without a daily average this stays null and only the per-day series is
                    // built.
                    ArrayList<Integer> dataListAverage = averageCount != null ? new ArrayList<>() : null;

                    // TreeMap walks its keys in ascending order, so points run from the oldest day
                    // to today; a null count is plotted as 0, and the average series repeats
                    // averageCount once per day, giving a flat line of equal length.
                    for (long key : countPerDay.keySet()) {
                        Integer value = countPerDay.get(key);
                        dataList.add(value != null ? value : 0);
                        if (dataListAverage != null) dataListAverage.add(averageCount);
                    }

                    // The average series, when present, goes first, so the per-day series is
                    // always the last entry of dataLists.
                    if (dataListAverage != null) dataLists.add(dataListAverage);
                    dataLists.add(dataList);

                    ArrayList<String> strLabels = new ArrayList<>();
                    for (long key : countPerDay.keySet()) {
                        Date date = new Date(key);
                        // The short date format for the user's locale is built once and kept on
                        // the activity, so later refreshes reuse it.
                        if (inner.dateFormat == null) {
                            inner.dateFormat = (SimpleDateFormat) DateFormat.getDateInstance(DateFormat.SHORT, inner.getAppComponent().getLocaleHelper().getLocale(inner).locale);
                            String pattern = inner.dateFormat.toPattern();
                            String cleanPattern="dd MMM";
                            // If the locale pattern puts d after M, as in a month-first pattern
                            // such as M/d/yy, labels use MMM dd; otherwise they use dd MMM.
                            if ((pattern.indexOf("d") > pattern.indexOf("M"))) {
                                cleanPattern = "MMM dd";
                            }
                            inner.dateFormat.applyPattern(cleanPattern);
                        }
                        strLabels.add(inner.dateFormat.format(date));
                    }

                    // Only the last point, today, gets color_9; every earlier point is
                    // transparent.
                    int[] pointColors = new int[strLabels.size()];
                    for (int i = 0; i < strLabels.size(); i++) {
                        pointColors[i] = i == strLabels.size() - 1 ? inner.getResources().getColor(R.color.color_9) : Color.TRANSPARENT;
                    }

                    chartView.A = 4;
                    chartView.d(strLabels);

                    // With an average line each array below has two entries, index 0 for the
                    // average series and index 1 for the per-day series, matching the order of
                    // dataLists; without it each has one entry.
                    if (dataListAverage != null) {
                        chartView.D = new int[]{0, strLabels.size() - 1};
                        chartView.E = new int[][]{null, pointColors};
                        chartView.F = new int[][]{null, pointColors};
                        chartView.G = new boolean[]{false, true};
                        chartView.B = new int[]{inner.getResources().getColor(R.color.color_7), inner.getResources().getColor(R.color.color_4)};
                    } else {
                        chartView.D = new int[]{strLabels.size() - 1};
                        chartView.E = new int[][]{pointColors};
                        chartView.F = new int[][]{pointColors};
                        chartView.B = new int[]{inner.getResources().getColor(R.color.color_4)};
                    }

                    chartView.e(dataLists);
                    // The DelayedTask is posted to the scroll view's message queue, so it runs on
                    // the UI thread after this method returns.
                    inner.chartScroll.post(new DelayedTask(inner, 4));
                    inner.animateChart(true);
                }
                break;
            }
            case 1: {
                // Saves the add-word screen's state to cache tables: every ImageCache row is
                // deleted, one row is written per pending id, and the voice cache is replaced.
                AWordAdd inner = (AWordAdd) target;
                ImageCacheDao cacheTable = inner.getDataHelper().cacheTable();
                cacheTable.beginTransaction();
                try {
                    // A null where clause deletes every row, so images cached by an earlier save
                    // are gone before the new ones are stored.
                    DatabaseHelper.database.delete("ImageCache", null, null);
                } finally {
                    cacheTable.endTransaction();
                }
                ArrayList<NumberedRecord> cachedItems = new ArrayList<>();

                List<Long> pending = inner.pendingIds;
                if (pending != null) {
                    for (Long id : pending) {
                        // Either image map may be null and an id may be missing from it; the
                        // record is still written, with null bytes.
                        byte[] firstImageBytes = inner.translationImages != null ? (byte[]) inner.translationImages.get(id) : null;
                        byte[] secondImageBytes = inner.additionImages != null ? (byte[]) inner.additionImages.get(id) : null;

                        // A match in selectedIds sets first to 1; the search uses equals, so boxed
                        // Long ids compare by value, not by reference.
                        boolean keep = false;
                        List<Long> list = inner.selectedIds;
                        if (list != null) {
                            for (Long searchId : list) {
                                if (searchId.equals(id)) {
                                    keep = true;
                                    break;
                                }
                            }
                        }
                        NumberedRecord cachedItem = new NumberedRecord();
                        cachedItem.num = inner.actId;
                        cachedItem.second = id;
                        cachedItem.first = keep ? 1 : 0;
                        cachedItem.firstBytes = firstImageBytes;
                        cachedItem.secondBytes = secondImageBytes;
                        cachedItems.add(cachedItem);
                    }
                }

                // The insert is skipped when nothing was pending.
                if (cachedItems.size() > 0) {
                    inner.getDataHelper().cacheTable().insertRecords(cachedItems);
                }
                // The voice cache is always cleared; a new entry is written only when both the
                // voice file name and the word text are non-empty and a settings record is found
                // for the dictionary.
                inner.getDataHelper().voiceCache().clearAll();
                if ((inner.lastVoiceFile != null) && (!inner.lastVoiceFile.isEmpty()) && (inner.getWordText() != null) && (!inner.getWordText().isEmpty())) {
                    BaseEntity record = CompatUtils.loadSettingsRecord(inner.getDictionaryId(), inner.dataHelper);
                    if (record != null) {
                        VoiceCache entity = new VoiceCache(2);
                        entity.data = inner.lastVoiceFile;
                        entity.voiceId = record.id;
                        inner.getDataHelper().voiceCache().insertVoice(entity);
                    }
                }
                break;
            }
            case 2: {
                // Same cache save as case 1 for the edit screen, using imageIds, deletedImageIds
                // and rotateActId, and the translation text for the voice condition.
                AWordEdit inner = (AWordEdit) target;

                ImageCacheDao cacheTable = inner.getTranslationApi().cacheTable();
                cacheTable.beginTransaction();
                try {
                    DatabaseHelper.database.delete("ImageCache", null, null);
                } finally {
                    cacheTable.endTransaction();
                }
                ArrayList<NumberedRecord> cachedItems = new ArrayList<>();

                if ((inner.imageIds != null) && (inner.imageIds.size() > 0)) {
                    for (long id : inner.imageIds) {
                        // Unlike case 1, both byte maps must be non-null here; an id missing from
                        // a map still gives null bytes.
                        byte[] firstImageBytes = inner.firstImageBytes.get(id);
                        byte[] secondImageBytes = inner.secondImageBytes.get(id);

                        boolean keep = false;
                        // first becomes 1 when the id appears in deletedImageIds; the ids are
                        // unboxed to long, so == compares values.
                        for (long deleteId : inner.deletedImageIds) {
                            if (deleteId == id) {
                                keep = true;
                                break;
                            }
                        }

                        NumberedRecord cachedItem = new NumberedRecord();
                        cachedItem.num = inner.rotateActId;
                        cachedItem.second = id;
                        cachedItem.first = keep ? 1 : 0;
                        cachedItem.firstBytes = firstImageBytes;
                        cachedItem.secondBytes = secondImageBytes;
                        cachedItems.add(cachedItem);
                    }
                }

                if (cachedItems.size() > 0) {
                    inner.getTranslationApi().cacheTable().insertRecords(cachedItems);
                }
                inner.getTranslationApi().voiceCache().clearAll();
                if ((inner.voiceFileName != null) && (!inner.voiceFileName.isEmpty()) && (inner.getTranslationText() != null) && (!inner.getTranslationText().isEmpty())) {
                    BaseEntity record = CompatUtils.loadSettingsRecord(inner.wordEntry.dictId, inner.translationApi);
                    if (record != null) {
                        VoiceCache entity = new VoiceCache(2);
                        entity.data = inner.voiceFileName;
                        entity.voiceId = record.id;
                        inner.getTranslationApi().voiceCache().insertVoice(entity);
                    }
                }
                break;
            }
            case 3: {
                // Deletes a word package; p_arg2 holds the Pack and m_context the AWordPackage
                // activity.
                final MultiActionClickListener inner = (MultiActionClickListener) target;
                Pack pack = (Pack) inner.p_arg2;
                AWordPackage packageRef = (AWordPackage) inner.m_context;

                // n_arg1 holds a boolean[] whose first element decides whether the package's
                // words are deleted too.
                final boolean isDelete = ((boolean[]) inner.n_arg1)[0];
                // Only when the flag is set are the package's words and their rows removed; the
                // package itself is deleted either way.
                if (isDelete) {
                    WordDao wordDao = packageRef.getDatabase().words();
                    int packId = pack.packId;
                    AppComponent helper = packageRef.getHelper();
                    Long subscriptionId = AppConstants.getSubscriptionId();
                    // A pack id below 1 skips the word deletion, but runAsync and the package
                    // deletion below still run.
                    if (packId >= 1) {
                        wordDao.beginTransaction();
                        try {
                            // Rows tied to the package's words (images, exercises, rate changes,
                            // word records) are deleted first, then the words themselves, all
                            // within one transaction on the word DAO.
                            ArrayList packageWords = wordDao.listByPackage(packId, subscriptionId);
                            List wordIds = helper.getEntityHelper().collectIds(packageWords);
                            ((DatabaseHelper) wordDao.helper).images().deleteImagesForWords((ArrayList) wordIds);
                            ((DatabaseHelper) wordDao.helper).exercises().deleteExercisesForWords((ArrayList) wordIds);
                            ((DatabaseHelper) wordDao.helper).voiceWords().deleteRateChangesForWords((ArrayList) wordIds);
                            ((DatabaseHelper) wordDao.helper).wordRecords().deleteRecordsForWords((ArrayList) wordIds);
                            // The change entries are built from the word list before the rows are
                            // deleted and inserted only afterwards.
                            ArrayList changes = helper.getChangeLog().buildChanges(packageWords, 6);
                            // Words keep their package ids as "#id#" inside package_id
                            String packagePattern = "'%" + DictionaryStore.escapeLike("#" + packId + "#") + "%'";
                            DatabaseHelper.database.delete("Word", "package_id LIKE " + packagePattern + " AND " + wordDao.getUserCondition(null, subscriptionId), null);
                            ((DatabaseHelper) wordDao.helper).changeLog().insertChanges(changes);
                        } finally {
                            wordDao.endTransaction();
                        }
                    }
                    // runAsync is called with the activity's current package after its words have
                    // been removed.
                    packageRef.getHelper().getDictionaryHelper().runAsync(packageRef.getDatabase(), packageRef.wordPackage);
                }

                // This runs whether or not the words were deleted.
                packageRef.getDatabase().packageStore().deleteWordPackage(pack.packId, packageRef.wordPackage.id, packageRef.getHelper(), true);
                break;
            }
            case 4: {
                // Adds images to one word: w_ids[0] is the word id and v_list holds the candidate
                // image bytes.
                PageAdvanceListener inner = (PageAdvanceListener) target;
                AWordPackage activity = inner.owner;

                ImageDao imageDao = activity.getDatabase().images();
                Long wordId = inner.w_ids[0];
                ArrayList<WordData> wordImages = imageDao.listByWord(wordId);
                ArrayList<WordData> newImagesList = new ArrayList<>();
                for (byte[] imageBytes : (ArrayList<byte[]>) inner.v_list) {
                    // isDuplicate compares each candidate only with wordImages, loaded once before
                    // the loop, so candidates are not checked against one another.
                    boolean sameImageExists = activity.getHelper().getImageHelper().isDuplicate(imageBytes, wordImages, activity.getHelper());
                    if (!sameImageExists) {
                        WordData imageData = new WordData();
                        imageData.setData(imageBytes, null, false);
                        // Each new image is stamped with the current time and tied to the
                        // activity's package id and the word id.
                        imageData.modTime = StringUtils.currentTimestamp();
                        imageData.dictId = activity.wordPackage.id;
                        imageData.wordId = wordId;
                        newImagesList.add(imageData);
                    }
                }

                // All new images go in through one insertAll call, and nothing is inserted when
                // every candidate was a duplicate.
                if (newImagesList.size() > 0) {
                    activity.getDatabase().images().insertAll(newImagesList, true, activity.getHelper());
                }
                break;
            }
            case 5: {
                ArrayList<Long> wordIds = new ArrayList<>();
                // Adds or removes the chosen tags on the chosen words, saves each word, then
                // closes the activity with RESULT_OK.
                ATagsSelect inner = (ATagsSelect) target;
                // The primitive ids are boxed into a list for getWordsByIds.
                for (long id : inner.selectedIds) {
                    wordIds.add(id);
                }

                ArrayList<UserWord> editedWordList = inner.getDbManager().words().getWordsByIds(wordIds);
                boolean runNeeded = (editedWordList != null) && (editedWordList.size() != 0);
                // With no matching words the task ends without closing the screen; with words but
                // no tags it clicks closeLayout instead.
                if (!runNeeded) break;
                List<String> tagPairs = inner.selectedTags;
                runNeeded = (tagPairs != null) && (tagPairs.size() != 0);
                if (!runNeeded) {
                    if (inner.closeLayout != null) {
                        inner.closeLayout.performClick();
                    }
                    break;
                }

                ArrayList<String> selectedTagIds = new ArrayList<>();
                for (String selectedTag : (List<String>) inner.selectedTags) {
                    // Each tag name is looked up in the current dictionary; an unknown name is
                    // inserted as a new tag and its id used, and a null or non-positive id from
                    // the insert drops that tag.
                    BaseEntity tag = inner.getDbManager().tagStore().findTagByName(inner.getDictionaryId(), selectedTag);
                    if ((tag != null) && (tag.id > 0)) {
                        selectedTagIds.add("" + tag.id);
                    } else {
                        Dictionary newTag = new Dictionary();
                        newTag.srvModified = StringUtils.currentTimestamp();
                        newTag.dictId = inner.getDictionaryId();
                        newTag.dictName = selectedTag;
                        Long newTagId = inner.getDbManager().tagStore().insertTag(newTag, true);
                        if ((newTagId != null) && (newTagId > 0)) {
                            selectedTagIds.add("" + newTagId);
                        }
                    }
                }

                // A word's existing tag ids are trimmed and empty entries dropped, so " 5" and "5"
                // match below.
                for (UserWord editedWord : editedWordList) {
                    ArrayList<String> editedWordTags = new ArrayList<>();
                    String[] editedWordTagIds = editedWord.getTagArray();
                    if (editedWordTagIds != null) {
                        for (String tagIdStr : editedWordTagIds) {
                            String cleanTagIdStr = tagIdStr != null ? tagIdStr.trim() : null;
                            if (cleanTagIdStr != null && cleanTagIdStr.length() != 0) {
                                editedWordTags.add(cleanTagIdStr);
                            }
                        }
                    }

                    for (String tagIdStr : selectedTagIds) {
                        String cleanTagIdStr = tagIdStr != null ? tagIdStr.trim() : null;
                        if (cleanTagIdStr == null || cleanTagIdStr.length() == 0) continue;
                        // In add mode a missing id is appended once, keeping the existing order;
                        // otherwise a present id is removed. Tags [3, 5] with selection [5, 8]
                        // become [3, 5, 8] when adding and [3] when removing.
                        if (inner.addMode) {
                            if (!editedWordTags.contains(cleanTagIdStr)) {
                                editedWordTags.add(cleanTagIdStr);
                            }
                        } else {
                            if (editedWordTags.contains(cleanTagIdStr)) {
                                editedWordTags.remove(cleanTagIdStr);
                            }
                        }
                    }

                    // In add mode an empty result leaves the word's tags untouched; in remove mode
                    // the list is always written, so an empty one clears the tags.
                    if (!inner.addMode || editedWordTags.size() != 0) {
                        editedWord.setTagList(editedWordTags);
                    }
                }

                WordDao wordDao = inner.getDbManager().words();
                if (editedWordList.size() != 0) {
                    for (UserWord editedWord : editedWordList) {
                        if (editedWord != null) {
                            // Each word is saved in its own transaction: its tags are joined into
                            // one string, the row is updated by id, and updateWordTags runs only
                            // when tags remain.
                            editedWord.tags = WordBase.joinTags(editedWord.getTagArray());
                            wordDao.beginTransaction();
                            try {
                                ContentValues values = new ContentValues();
                                values.put("tags", editedWord.tags);
                                wordDao.fillValues(values, editedWord, false, false);
                                DatabaseHelper.database.update("Word", values, "id=" + editedWord.id, null);
                                String[] tagIds = editedWord.getTagArray();
                                if (tagIds != null && tagIds.length > 0) {
                                    wordDao.updateWordTags(wordDao.getWordById2(editedWord.id), editedWord);
                                }
                            } finally {
                                wordDao.endTransaction();
                            }
                        }
                    }
                }

                Intent data = new Intent();
                // isMassive is true when tags were removed and false when they were added.
                inner.setResult(Activity.RESULT_OK, data.putExtra("isMassive", !inner.addMode));
                inner.finish();
                break;
            }
            case 6: {
                // Calls WordHelper.runAsync once for each dictionary returned by getAllForUser; a
                // null list does nothing.
                DatabaseHelper inner = (DatabaseHelper) target;
                List<DictionaryEntry> dictionaryList = inner.dictionaries().getAllForUser();
                if (dictionaryList != null) {
                    for (DictionaryEntry dictionary : dictionaryList) {
                        WordHelper.runAsync(inner, dictionary);
                    }
                }
                break;
            }
            case 7: {
                // Writes a rate-change row for every word and updates each word's level, reporting
                // progress through the target's progress array.
                tasks.ActionTask inner = (tasks.ActionTask) target;

                try {
                    List<UserWord> words = inner.host.words().listAll(AppConstants.getSubscriptionId());
                    boolean containerExists = (words != null) && (words.size() != 0);
                    if (containerExists) {
                        long time = (new Date()).getTime();
                        int[] progress = inner.progress;
                        // A missing or too-short array is replaced with two slots: slot 1 holds
                        // the total and slot 0 the index of the word being processed, set to the
                        // total when the loop ends.
                        if (progress == null || progress.length < 2) {
                            progress = new int[2];
                        }
                        inner.progress = progress;
                        inner.progress[1] = words.size();
                        int index = 0;
                        for (UserWord word : words) {
                            inner.progress[0] = index++;
                            long timeOne = word.updatedTime;
                            // A word without a positive updatedTime uses the current time, read
                            // once before the loop.
                            long entryTime = timeOne > 0 ? timeOne : time;
                            inner.host.voiceWords().insertRateChange(word.dictId, word.id, 0, word.rate, true, entryTime, false, word.userId, AppConstants.hasSubscription());
                            inner.host.words().updateLevelKnow(word, inner.settings);
                            (new Date(entryTime)).toString();
                        }
                        inner.progress[0] = inner.progress[1];
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                break;
            }
            case 8: {
                recalculateWordRates();
                break;
            }
            default:
                // Any other kind expects an ActionClickListener whose target is a ClickHandler:
                // the ReminderPanel in it saves its selected words, the TagChipView in arg5 is
                // hidden, and the panel reloads.
                ClickHandler inner = (ClickHandler) ((ActionClickListener) target).target;
                ((ReminderPanel) inner.target).saveWords(((ReminderPanel) inner.target).selectedWords, (DatabaseHelper)inner.arg3 , (AppComponent) inner.arg4);
                ((TagChipView)(inner.arg5)).setVisibility(View.GONE);
                ((ReminderPanel)inner.target).reloadAsync((DatabaseHelper)inner.arg3, (AppComponent)inner.arg4);
        }
    }

    /**
     * Copies each word's dictionary id onto its rate-change rows: every WordRateChange row is
     * read, the distinct word ids collected, those words loaded, and updateDictIdByWord called
     * once per word.
     */
    private void recalculateWordRates() {
        tasks.ActionTask inner = (tasks.ActionTask) target;
        DatabaseHelper db = inner.host;
        // This array is used as is, so the target must already hold at least two progress slots.
        int[] progress = inner.progress;
        try {
            VoiceWordTable rateTable = db.voiceWords();
            rateTable.beginTransaction();
            ArrayList<WordEntity> users;
            try {
                // With no selection or ordering every row is read, and the cursor is closed before
                // the transaction ends.
                Cursor cursor = DatabaseHelper.database.query("WordRateChange", rateTable.rateChangeColumns, null, null, null, null, null);
                users = VoiceWordTable.readRateChanges(cursor);
                if (cursor != null) {
                    cursor.close();
                }
            } finally {
                rateTable.endTransaction();
            }

            final boolean canUpdate = (users != null) && (users.size() != 0);
            // With no rate changes there is nothing to update and progress is left untouched.
            if (!canUpdate) return;

            inner.settings.getWordIdHelper();
            ArrayList<Long> wordIds = null;
            if (users.size() != 0) {
                // A HashSet drops repeated word ids, so a word with ten rate changes is loaded and
                // updated once; null entries are skipped.
                HashSet<Long> ids = new HashSet<>();
                for (WordEntity we : users) {
                    if (we == null) continue;
                    ids.add(we.wordId);
                }
                wordIds = new ArrayList<>(ids);
            }

            List<UserWord> words = db.words().getWordsByIds(wordIds);
            if (words != null) words.size();
            if ((words == null) || (words.size() == 0)) return;

            progress[1] = words.size();
            // progress[0] itself is the loop counter, so anyone reading the array sees each index
            // as it is processed.
            for (progress[0] = 0; progress[0] < words.size(); progress[0]++) {
                UserWord word = words.get(progress[0]);
                db.voiceWords().updateDictIdByWord(word.id, word.dictId);
            }
            progress[0] = progress[1];
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
