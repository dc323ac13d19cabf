/*
 * Holds small state whose meaning depends on kind: tag names for the word-add screen, an id pair
 * for sync batches, a pronunciation search address, or the end-of-training statistics dialog. Each
 * role reads only its own fields. Many methods are one-line aliases that forward to a single
 * implementation, so a change in behavior belongs in isVideoAvailable, buildUrl or showStatistics.
 */
package app.messages;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrefen.AWordAdd;
import com.torrefen.lite.R;

import java.util.List;

import app.cache.DatabaseHelper;
import app.listeners.AppConstants;
import app.listeners.LanguageSets;
import app.model2.DictionaryEntry;
import app.model2.Language;
import app.progress.AppComponent;
import app.progress.WordHelper;
import dialog.ChartLoadTask;
import dialog.FullscreenDialog;
import im.dacer.androidcharts.LineView;

/**
 * A small object whose kind picks its role.
 * <ul>
 * <li>6 (first = the AWordAdd): the tags entered for the new word; values is the list of names
 * (null when there are none).</li>
 * <li>13 (first, second = two ids): a sync batch marker; SyncManager compares it with the last
 * one so a batch is not sent twice.</li>
 * <li>16: builds the statistics dialog shown at the end of a training (7-day chart of
 * answers).</li>
 * <li>17: YouTube pronunciation examples: whether a dictionary has them and their search
 * address.</li>
 * </ul>
 */
public final class ActionMessage {
    public final int kind;
    /** Kind 13: the full download (ServerSyncTask) writes the page it reached here. */
    public Object first;
    /**
     * Kind 13: the second id of the batch marker. The statistics and tag roles leave it null.
     */
    public Object second;
    /** Kind 6: the tag names (a List), or null. */
    public Object values;
    /** Kind 16: the activity of the statistics dialog (ChartLoadTask reads its language). */
    public Object activity;
    /** Kind 16: the weekday label format of the chart, made on first use. */
    public Object weekdayFormat;

    public ActionMessage(int kind) {
        this(kind, null, null);
    }

    public ActionMessage(int kind, boolean flag) {
        this(kind, null, null);
    }

    /**
     * The other two constructors both end here with first and second set to null.
     */
    public ActionMessage(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    // ---- kind 6: tags of the new word ----

    public boolean isEmpty() {
        // A null list and an empty list both count as empty, so callers need not null-check values
        // first.
        return values == null || ((List) values).isEmpty();
    }

    /**
     * Returns values as it is, which may be null; getNames returns the same list.
     */
    public List getItems() {
        return (List) values;
    }

    public List getNames() {
        return (List) values;
    }

    /** The tag list was filled from outside (intent, restored state): the tag chips are redrawn. */
    public void commit() {
        // Any other first, null included, makes this a no-op.
        if (first instanceof AWordAdd) {
            ((AWordAdd) first).refreshTags(false);
        }
    }

    // ---- kind 17: YouTube pronunciation examples ----

    /** True for a dictionary whose language has pronunciation examples (LanguageSets). */
    public boolean isVideoAvailable(DictionaryEntry dictionary) {
        if (dictionary == null) {
            return false;
        }
        // The language is found through the dictionary's langId. An unknown id gives null, and so
        // false.
        Language language = WordHelper.getLanguageById(dictionary.langId);
        return language != null && LanguageSets.supportedLanguages.contains(language);
    }

    public boolean isSupported(DictionaryEntry dictionary) {
        return isVideoAvailable(dictionary);
    }

    public boolean hasPronunciationVideo(DictionaryEntry dictionary) {
        return isVideoAvailable(dictionary);
    }

    public boolean supportsPronunciation(DictionaryEntry dictionary) {
        return isVideoAvailable(dictionary);
    }

    /** The YouTube search for the word's pronunciation, or null (no word, no examples). */
    public String buildUrl(String word, DictionaryEntry dictionary) {
        // A blank word such as "   " gives null, and so does a dictionary whose language has no
        // examples.
        if (word == null || word.trim().length() == 0 || !isVideoAvailable(dictionary)) {
            return null;
        }
        // The trimmed word and the fixed suffix are encoded together; for " hello " the query
        // becomes "hello%20pronunciation".
        return "https://www.youtube.com/results?search_query=" + Uri.encode(word.trim() + " pronunciation");
    }

    public String getYouTubeSearchUrl(String word, DictionaryEntry dictionary) {
        return buildUrl(word, dictionary);
    }

    // ---- kind 16: statistics dialog at the end of a training ----

    /**
     * Shows title, the chart of the answers of the last seven days in the dictionary (filled by
     * ChartLoadTask shortly after) and two buttons: continue clicks continueButton, close clicks
     * closeButton; cancelling the dialog (back key) clicks dismissButton. Returns null when there
     * is nothing to show on.
     */
    public FullscreenDialog showStatistics(Activity activity, AppComponent component, DatabaseHelper db, String title,
            Long dictionaryId, Button continueButton, Button closeButton, Button dismissButton) {
        // Stored on this object so that ChartLoadTask, which is given this object, can read the
        // activity back when it runs.
        this.activity = activity;
        FullscreenDialog dialog = component.getDialogHelper().createDialog(activity, title, null, null,
                continueButton, closeButton, dismissButton, activity.getString(R.string.continue_2),
                activity.getString(R.string.close), false, true, null, null);
        // Returning here, before any view lookup, keeps a dialog that was not built from being
        // touched.
        if (dialog == null) {
            return null;
        }
        // The chart takes the place of the lower text; it stays hidden until it has data.
        TextView lower = (TextView) dialog.findViewById(R.id.ve_tv_question_bottom);
        ViewGroup parent = (ViewGroup) lower.getParent();
        // The chart row is put back at the same index with the old layout params, so it takes the
        // text's exact place in the layout.
        int index = parent.indexOfChild(lower);
        ViewGroup.LayoutParams params = lower.getLayoutParams();
        parent.removeView(lower);
        LinearLayout chartRow = new LinearLayout(activity);
        chartRow.setOrientation(LinearLayout.VERTICAL);
        // The row takes over the removed text's id, so later lookups of that id find the row
        // instead of the text.
        chartRow.setId(R.id.ve_tv_question_bottom);
        LineView chart = new LineView(activity, null);
        chart.setId(R.id.vtc_v_chart);
        chart.setVisibility(View.GONE);
        // The chart is four button sizes tall; with a button size of 48 px it is 192 px.
        chartRow.addView(chart, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                AppConstants.buttonSize * 4));
        parent.addView(chartRow, index, params);
        // The chart is filled once the dialog is laid out; the task touches the views, so it runs
        // on the UI thread.
        new Handler().postDelayed(new ChartLoadTask(this, dialog, dictionaryId, component, db), 100L);
        return dialog;
    }

    public FullscreenDialog show(Activity activity, AppComponent component, DatabaseHelper db, String title,
            Long dictionaryId, Button continueButton, Button closeButton, Button dismissButton) {
        return showStatistics(activity, component, db, title, dictionaryId, continueButton, closeButton, dismissButton);
    }

    public FullscreenDialog build(Activity activity, AppComponent component, DatabaseHelper db, String title,
            Long dictionaryId, Button continueButton, Button closeButton, Button dismissButton) {
        return showStatistics(activity, component, db, title, dictionaryId, continueButton, closeButton, dismissButton);
    }

    public FullscreenDialog createStatisticsDialog(Activity activity, AppComponent component, DatabaseHelper db,
            String title, Long dictionaryId, Button continueButton, Button closeButton, Button dismissButton) {
        return showStatistics(activity, component, db, title, dictionaryId, continueButton, closeButton, dismissButton);
    }
}
