package app.listeners;

import android.content.Intent;
import android.database.Cursor;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;


import app.cache.DatabaseHelper;
import app.cache.WordDao;
import app.core2.AppHelper;
import app.widget.SelectedWordsView;
import com.torrefen.ATrain1;
import com.torrefen.ATrain3;
import com.torrefen.ATrain4;
import com.torrefen.ATrain8;
import com.torrefen.ATrainSelect;
import com.torrefen.lite.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Starts a training session from a click on a test mode in the training selection screen. The
 * click loads word ids for the current dictionary and tags from the Word table, using the chosen
 * word-range mode, filter and sort order, then caps the list at the configured maximum. Unless
 * random order is chosen, it shuffles the list in short runs. The ids then go to the training
 * activity for the clicked mode. The host's isResumed flag is set before launch and guards against
 * a second launch.
 */
public final class ItemSelectClickListener implements AdapterView.OnItemClickListener {
    /**
     * Only kind 0 has behavior; any other kind ignores the click.
     */
    public final int kind;
    /**
     * The host screen, cast to ATrainSelect in the kind 0 branch.
     */
    public final android.view.KeyEvent.Callback callback;

    public ItemSelectClickListener(KeyEvent.Callback callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (kind) {
            case 0: {
                ATrainSelect ats = (ATrainSelect) callback;

                // isResumed being true means a training launch is already underway, so the click
                // is dropped; otherwise a pending back-press handler consumes the click instead.
                if (!ats.isResumed) {
                    if (ats.backPressListener != null) {
                        ats.backPressListener.onBackPressed();
                        return;
                    }
                } else
                    return;

                // Only mode tiles carry a test mode, so clicks on other views are ignored.
                if (!(view instanceof SelectedWordsView)) return;

                final SelectedWordsView mw = (SelectedWordsView) view;
                final int s = mw.mode;
                final ArrayList<String> tags = ats.getTags();
                final int so = ats.sortingSpinner.getSelectedItemPosition();
                // The sorting spinner position picks a column: 0–1 last_training, 2–3 register,
                // 4–5 rate, 6 random, with no ORDER BY for random.
                final boolean sortRequired = so == 0 || so == 1;
                final boolean sortRequired2 = so == 2 || so == 3;
                final boolean sortRequired3 = so == 5 || so == 4;
                // DESC is appended only when desc is false, so positions 0, 2 and 5 sort
                // descending and 1, 3 and 4 use SQLite's default ascending order.
                final boolean desc = so == 1 || so == 3 || so == 4;
                // Mode 8 limits every query below to flagged words.
                final boolean onlyFlagged = s == 8;

                List<Long> wordIds = null;
                // The word-range spinner picks the WHERE clause: 1 filters by tags alone, 0 by
                // tags plus the rating range from the from/to fields, any other position by the
                // list filter.
                final int spinnerPos = ats.wordsSelectedSpinner.getSelectedItemPosition();
                if (spinnerPos == 1) {
                    final WordDao wordDao = ats.getDataManager().getWordDao();
                    final long dictId = ats.dictionaryId;
                    final Long currentUser = AppFlags.getSubscriptionId();
                    // Each query runs between beginRead() and endRead(), and the finally block
                    // releases the read even if building the clause or querying throws.
                    wordDao.beginRead();
                    try {
                        final String whereClause = wordDao.buildTagsWhere(currentUser, dictId, tags, true, onlyFlagged);

                        String order = null;
                        if (sortRequired) order = "last_training";
                        if (sortRequired2) order = "register";
                        if (sortRequired3) order = "rate";
                        if (order != null && !desc) order = order + " DESC";

                        final Cursor cursor = DatabaseHelper.database.query("Word", wordDao.columns, whereClause, null, null, null, order);

                        if (cursor != null) {
                            // The cursor is read into ids and closed here; a null cursor leaves
                            // wordIds null, which later shows the too-few-words alert.
                            wordIds = WordDao.readWordIds(cursor);
                            cursor.close();
                        }
                    } finally {
                        wordDao.endRead();
                    }
                } else {
                    if (spinnerPos == 0) {
                        final WordDao wordDao = ats.getDataManager().getWordDao();
                        final long dictId = ats.dictionaryId;
                        final int fromValue = ats.getFromValue();
                        final int toValue = ats.getToValue();
                        final Long currentUser = AppFlags.getSubscriptionId();
                        wordDao.beginRead();
                        try {
                            final String whereClause = wordDao.buildRateRangeWhere(currentUser, dictId, tags, fromValue, toValue, onlyFlagged);

                            String order = null;
                            if (sortRequired) order = "last_training";
                            if (sortRequired2) order = "register";
                            if (sortRequired3) order = "rate";
                            if (order != null && !desc) order = order + " DESC";

                            final Cursor cursor = DatabaseHelper.database.query("Word", wordDao.columns, whereClause, null, null, null, order);

                            if (cursor != null) {
                                wordIds = WordDao.readWordIds(cursor);
                                cursor.close();
                            }
                        } finally {
                            wordDao.endRead();
                        }
                    } else {
                        final WordDao wordDao = ats.getDataManager().getWordDao();
                        final long dictId = ats.dictionaryId;
                        final Long currentUser = AppFlags.getSubscriptionId();
                        wordDao.beginRead();
                        try {
                            final String whereClause = wordDao.buildListWhere(currentUser, dictId, tags, onlyFlagged);

                            String order = null;
                            if (sortRequired) order = "last_training";
                            if (sortRequired2) order = "register";
                            if (sortRequired3) order = "rate";
                            if (order != null && !desc) order = order + " DESC";

                            final Cursor cursor = DatabaseHelper.database.query("Word", wordDao.columns, whereClause, null, null, null, order);

                            if (cursor != null) {
                                wordIds = WordDao.readWordIds(cursor);
                                cursor.close();
                            }
                        } finally {
                            wordDao.endRead();
                        }
                    }
                }

                if (wordIds != null) {
                    // Random order shuffles the whole list with a time-based seed, since the query
                    // applied no ordering.
                    if (so == 6) {
                        Collections.shuffle(wordIds, new Random(System.nanoTime() + 4294274L));
                        new AppHelper(wordIds, wordIds.size());
                    }
                }

                // A test needs at least two words; with fewer, or none loaded, the too-few-words
                // alert is shown instead of starting training.
                if (wordIds != null && wordIds.size() >= 2) {
                    final int numOfWords = AppSettings.getMaxTestWordCount(ats);
                    if (wordIds.size() > numOfWords) {
                        // subList keeps the first numOfWords ids in query order, so the sort order
                        // decides which words make the cut.
                        wordIds = wordIds.subList(0, numOfWords);
                    }

                    if (ats.sortingSpinner.getSelectedItemPosition() != 6) {
                        // Run length is one fifth of the list, clamped to 2..30: 100 ids give runs
                        // of 20, 7 ids give runs of 2, and 400 ids give 30.
                        int runLength = Math.max(Math.min((int) (wordIds.size() / 5.0), 30), 2);
                        int start = 0;
                        int limit = runLength;
                        // Runs are shuffled in place through the subList view, so the overall sort
                        // order is kept while words inside each run are mixed. With 7 ids and runs
                        // of 2, ranges [0,2), [2,4) and [4,6) are shuffled, then [6,7) has one
                        // item and the loop stops.
                        while (start < wordIds.size()) {
                            limit = Math.min(limit, wordIds.size());
                            if (limit - start < 2) {
                                break;
                            }
                            final List<Long> words = wordIds.subList(start, limit);
                            Collections.shuffle(words, new Random(System.nanoTime() + 539254L));
                            final AppHelper wordsHelper = new AppHelper(words);
                            start = start + runLength;
                            limit += runLength;
                        }
                    }

                    // Unboxed into a long[] because the training screens receive the ids as an
                    // array extra.
                    final long[] ids = new long[wordIds.size()];
                    for (int i = 0; i < wordIds.size(); i++)
                        ids[i] = wordIds.get(i);

                    // Set before any launch so further clicks are ignored while the training
                    // activity opens; the default branch clears it again when no screen is
                    // started.
                    ats.isResumed = true;
                    // Each mode picks a training activity and passes its mode number as test_id;
                    // modes 0 and 1 share ATrain1, 3 and 6 share ATrain4, and prepareTest() runs
                    // before the extras are filled.
                    switch (mw.mode) {
                        case 0: {
                            Intent intent = new Intent(ats, ATrain1.class);
                            intent.putExtra("dictionary_id", ats.dictionaryId);
                            ats.getDataManager().prepareTest();
                            intent.putExtra("test_id", 0);
                            intent.putExtra("id", ids);
                            ats.startActivityForResult(intent, 0);
                            break;
                        }
                        case 1: {
                            Intent intent = new Intent(ats, ATrain1.class);
                            intent.putExtra("dictionary_id", ats.dictionaryId);
                            ats.getDataManager().prepareTest();
                            intent.putExtra("test_id", 1);
                            intent.putExtra("id", ids);
                            ats.startActivityForResult(intent, 0);
                            break;
                        }
                        case 2: {
                            Intent intent = new Intent(ats, ATrain3.class);
                            intent.putExtra("dictionary_id", ats.dictionaryId);
                            ats.getDataManager().prepareTest();
                            intent.putExtra("test_id", 2);
                            intent.putExtra("id", ids);
                            ats.startActivityForResult(intent, 0);
                            break;
                        }
                        case 3: {
                            Intent intent = new Intent(ats, ATrain4.class);
                            intent.putExtra("dictionary_id", ats.dictionaryId);
                            ats.getDataManager().prepareTest();
                            intent.putExtra("test_id", 3);
                            intent.putExtra("id", ids);
                            ats.startActivityForResult(intent, 0);
                            break;
                        }
                        case 4: {
                            // Modes 4 and 5 are launched through ATrainSelect.startTraining with
                            // the same id array.
                            ATrainSelect.startTraining(ats, ids, 4);
                            break;
                        }
                        case 5: {
                            ATrainSelect.startTraining(ats, ids, 5);
                            break;
                        }
                        case 6: {
                            Intent intent = new Intent(ats, ATrain4.class);
                            intent.putExtra("dictionary_id", ats.dictionaryId);
                            ats.getDataManager().prepareTest();
                            intent.putExtra("test_id", 6);
                            intent.putExtra("id", ids);
                            ats.startActivityForResult(intent, 0);
                            break;
                        }
                        case 8: {
                            Intent intent = new Intent(ats, ATrain8.class);
                            intent.putExtra("dictionary_id", ats.dictionaryId);
                            ats.getDataManager().prepareTest();
                            intent.putExtra("test_id", 8);
                            intent.putExtra("id", ids);
                            ats.startActivityForResult(intent, 0);
                            break;
                        }
                        default: {
                            // Modes without a training screen, such as 7, start nothing, so the
                            // guard flag is cleared to accept further clicks.
                            ats.isResumed = false;
                            break;
                        }
                    }
                } else
                    ats.getThemeManager().getDialogHelper().showAlert(ats, R.string.too_few_words_for_the_test, null).setCanceledOnTouchOutside(true);
                break;
            }
        }
    }
}
