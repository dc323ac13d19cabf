/*
 * Runs one dictionary screen, chosen by the "id" extra, as a three-page pager: the dictionary's
 * packs, one pack's words and examples, and tag selection. Network and database work goes to
 * AsyncTasks or the DatabaseHelper executor, and each is given freshly made Buttons whose
 * listeners take the success or failure follow-up. Most of that state sits in public fields that
 * the listener and task classes also work with, such as the selected tags, the cached tag lists
 * and the image-download progress. An image download steps through a map of ids to names one entry
 * at a time, and onSaveInstanceState and onCreate carry its position across a recreation so it can
 * resume. Static helpers and the alias methods at the end give those classes fixed entry points
 * into this activity.
 */
package com.torrefen;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.listeners.ActionClickListener4;
import app.listeners.AnimationCallbackListener;
import app.listeners.AppConstants;
import app.listeners.AppSettings;
import app.listeners.ClickHandler2;
import app.listeners.DelayedActionRunnable;
import app.listeners.ExportTask;
import app.listeners.FlowRebuildTask;
import app.listeners.ImageLoadProgress;
import app.listeners.InputTextWatcher;
import app.listeners.ListOrderComparator;
import app.listeners.MenuToggleListener;
import app.listeners.MultiActionClickListener;
import app.listeners.MultiClickListener;
import app.listeners.PackageActionListener;
import app.listeners.PackageClickListener2;
import app.listeners.PackageNextListener;
import app.listeners.PackageTaskRunnable;
import app.listeners.PageAdvanceListener;
import app.listeners.PageChangeListener;
import app.listeners.ShowMoreView;
import app.listeners.TaskDispatcher;
import app.listeners.TaskRunner;
import app.listeners.WordPackagePagerAdapter;

import app.cache.DatabaseHelper;
import app.cache.DictionaryStore;
import app.cache.DictionaryDao;
import app.cache.WordDao;

import app.cytadex.UpdateTask;
import app.sync3.WordPackageLoader;
import app.widget.TagChipView;
import app.dictionary.DictionaryServerTask;
import app.progress.AppComponent;
import app.progress.ButtonBinder;
import app.progress.WordHelper;
import app.model2.DictionaryEntry;
import app.model2.Language;
import app.model2.Pack;
import app.model2.Dictionary;

import styling.ViewStyler;

import com.torrefen.lite.R;
import com.torrefen.view.FlowLayout;
import com.torrefen.view.ScrollViewMW;
import com.torrefen.view.ViewPageZ;

import androidcompat.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;

public class AWordPackage extends Activity {
    /**
     * Zero constant set in the static initializer, used as the default extra value, the
     * keyboard-hide flags and the margin arguments.
     */
    public static final int ZERO;
    public LinearLayout tagCleanLayout;
    public LinearLayout tagChoiceLayout;
    public LinearLayout tagSelectLayout;
    public FlowLayout tagFlow;
    public Button tagDownloadButton;
    public LinearLayout backgroundLayout;
    public TextView difficultyText;
    public TextView examplesHeadText;
    public TextView tagHeadText;
    public RelativeLayout rootBackground;
    /**
     * Root views of the three pager pages in the order main, words, tags; onCreate fills it before
     * it creates the pager adapter.
     */
    public View[] pageViews;
    /**
     * The user's language, loaded in onCreate; loadWords does nothing while this is null.
     */
    public Language owner;
    /**
     * The dictionary found by the "id" extra; onCreate finishes the activity when it stays null.
     */
    public DictionaryEntry wordPackage;
    public AudioManager audioManager;
    /**
     * Progress wrapper made by ensureLoader and set back to null by dismissLoader; updateProgress
     * and startImageLoad skip their progress work while it is null.
     */
    public ImageLoadProgress loader;
    /**
     * Cancelled and cleared in onSaveInstanceState.
     */
    public Timer timer;
    /**
     * Filled through TaskRunner on the database executor; updateTagSuggestions queues that task
     * again on each call while the map is empty.
     */
    public Map wordCache;
    /**
     * Tags of the current dictionary, read from the TagDao on first use and kept after that; a
     * null result means the query runs again on the next call.
     */
    public ArrayList dictionaryTags;
    public ArrayList selectedWords;
    public ArrayList cachedList;
    /**
     * Names of the selected tags; onCreate starts it empty and onActivityResult may replace it.
     */
    public ArrayList tags;
    /**
     * True while loadImagesFrom still has entries to go; onSaveInstanceState saves the download
     * state only while this is set.
     */
    public boolean loadingImages;
    public Map imageLoadingMap;
    /**
     * Position in the iteration order of imageLoadingMap of the entry being fetched; saved and
     * restored as "stepLoadImage".
     */
    public int imageLoadStep;
    public int wordMaxCount;
    public ViewPageZ pager;
    /**
     * Set at the start of onDestroy and exposed through isBusy.
     */
    public boolean destroyed;
    public LinearLayout closeLayout;
    public boolean paused;
    public LinearLayout closeIconLayout;
    public AppComponent helper;
    public Button helpButton;
    public DatabaseHelper database;
    public LinearLayout wordPackageLayout;
    public LinearLayout mainMaskLayout;
    public ImageView mainMaskRotate;
    public ScrollViewMW mainScroll;
    public ScrollViewMW wordsScroll;
    public LinearLayout secondMaskLayout;
    public ImageView secondMaskRotate;
    public TextView headText;
    public TextView titleText;
    public TextView countText;
    public Button downloadButton;
    public Button removeButton;
    public LinearLayout wordsLayout;
    public LinearLayout extraLayout;
    public LinearLayout imageLayout;
    public RelativeLayout menuLayout;
    public Button downloadSelectedButton;
    public LinearLayout difficultyLayout;
    public LinearLayout tagEditFone;
    public RelativeLayout tagEditLayout;
    public EditText tagInput;
    /**
     * Stays true except while addTag is running refreshTags with a caller-supplied value.
     */
    public boolean autoRefresh = true;

    static {
        ZERO = 0;
    }

    // Fades the pack menu in or out unless it is already in the requested state
    public static void toggleMenu(AWordPackage activity, boolean show) {
        // Returns when the menu is already in the requested state, that is visible with show true
        // or hidden with show false, so a repeated call starts no second fade.
        if (activity.menuLayout.getVisibility() == View.VISIBLE && show
                || activity.menuLayout.getVisibility() != View.VISIBLE && !show) {
            return;
        }
        // This Button is never laid out; it only carries the MenuToggleListener that
        // AnimationCallbackListener receives as its end action.
        View endAction = new Button(activity);
        endAction.setOnClickListener(new MenuToggleListener(activity, show, 0));
        AnimationCallbackListener listener = new AnimationCallbackListener(activity, endAction, 0);
        // Uses the platform fade animations with the duration shortened to 150 ms and an
        // accelerating curve.
        Animation animation = AnimationUtils.loadAnimation(activity, show ? android.R.anim.fade_in : android.R.anim.fade_out);
        animation.setAnimationListener(listener);
        animation.setDuration(150L);
        animation.setInterpolator(new AccelerateInterpolator(1.0F));
        activity.menuLayout.startAnimation(animation);
    }

    /**
     * Makes the pack title the only selected tag and rebuilds the tag flow. After 50 ms it runs
     * DelayedActionRunnable mode 0. It then points the tag download button at this pack and its
     * two lists through MultiActionClickListener mode 4.
     */
    public static void selectPackTag(AWordPackage activity, Pack pack, ArrayList items, ArrayList moreItems) {
        activity.tags.clear();
        activity.tags.add(pack.title);
        activity.refreshTags(true);
        new Handler().postDelayed(new DelayedActionRunnable(activity, 0), 50L);
        activity.tagDownloadButton.setOnClickListener(new MultiActionClickListener(activity, pack, items, moreItems, 4));
    }

    // Shows the dictionary tags matching the typed text that are not selected yet
    public static void updateTagSuggestions(AWordPackage activity) {
        List list = activity.dictionaryTags;
        if (list == null) {
            // Looked up by the id of the shown dictionary.
            list = activity.getDatabase().getTagDao().findTagsByDictionary(activity.wordPackage.id);
            activity.dictionaryTags = (ArrayList) list;
        }
        // With no dictionary tags, control falls to the final removeAllViews, so an empty
        // suggestion row is shown.
        if (list != null && list.size() > 0) {
            Map map = activity.wordCache;
            Map cache;
            // A non-empty cache is kept. An empty or null one is swapped for a new map, and the
            // tag list is queued on the database executor to fill it.
            if (map != null && map.size() > 0) {
                cache = activity.wordCache;
            } else {
                activity.wordCache = new HashMap<>();
                if (list.size() > 0) {
                    activity.getDatabase().execute(new TaskRunner(10, activity, (ArrayList) list));
                }
                cache = activity.wordCache;
            }
            activity.wordCache = cache;
            WordHelper wordHelper = activity.getHelper().getWordHelper();
            AppSettings textSettings = activity.getHelper().getTextSettings();
            String input = activity.tagInput.getText().toString();
            // The typed text is passed through cleanText before it is matched against the tags.
            String query = textSettings.cleanText(input);
            List found = wordHelper.findMatching(query, list);
            if (found.size() != 0) {
                ArrayList selected = activity.tags;
                // When tags are already selected, matches already among them are dropped. For
                // example, typing "an" with matches animal and ant while ant is selected leaves
                // only animal. If every match is already selected, the row is cleared and the
                // method returns.
                if (selected != null && selected.size() > 0) {
                    ArrayList unselected = new ArrayList<>();
                    for (Dictionary tag : (List<Dictionary>) found) {
                        WordHelper tagHelper = activity.getHelper().getWordHelper();
                        ArrayList current = activity.tags;
                        if (!tagHelper.containsTag(tag, current)) {
                            unselected.add(tag);
                        }
                    }
                    if (unselected.size() == 0) {
                        activity.tagSelectLayout.removeAllViews();
                        return;
                    }
                    found = unselected;
                }
                // Sorted with ListOrderComparator mode 1 before the chips are built, so the row
                // order comes from that comparator and not from the database.
                Collections.sort(found, new ListOrderComparator(activity, 1));
                activity.tagSelectLayout.removeAllViews();
                for (Dictionary tag : (List<Dictionary>) found) {
                    AppSettings nameSettings = activity.getHelper().getTextSettings();
                    String tagName = tag.dictName;
                    String name = nameSettings.cleanText(tagName);
                    // Tags whose cleaned name is null get no chip.
                    if (name == null) {
                        continue;
                    }
                    View view = new TagChipView(activity, name, true, null, null, activity.getHelper());
                    view.setBackgroundResource(R.drawable.s_gray_1);
                    // Clicking a chip hands its cleaned name and the chip view to
                    // MultiClickListener mode 4.
                    view.setOnClickListener(new MultiClickListener(4, activity, name, view));
                    // -2 is LayoutParams.WRAP_CONTENT for both sides. The margins come after
                    // addView because the LinearLayout params exist only once the chip is
                    // attached.
                    activity.tagSelectLayout.addView(view, -2, -2);
                    AppSettings themeSettings = activity.getHelper().getThemeSettings();
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
                    int margin = AppConstants.tagMargin;
                    themeSettings.applyMargins(layoutParams, 0, 0, margin, margin);
                }
                return;
            }
        }
        // Reached when there are no dictionary tags or nothing matches the typed text.
        activity.tagSelectLayout.removeAllViews();
    }

    // Shows the percentage and a circle background matching it in steps of five
    public static void showPercent(AWordPackage activity, TextView view, int percent) {
        // A null view is ignored, so callers may pass a view that was never inflated.
        if (view == null) {
            return;
        }
        // Below 100 the text is the formatted number followed by "%". At 100 or more the text is
        // cleared and the themed full circle is shown instead.
        view.setText(percent < 100 ? AppConstants.percentFormat.format(percent) + "%" : null);
        if (percent >= 100) {
            view.setBackgroundResource(AppSettings.getThemedDrawableId(R.drawable.circle_100));
            return;
        }
        // The first threshold that fits wins, so values are rounded down to a multiple of five.
        // For example, 87 picks circle_85, 4 picks circle_0, and any negative value also ends at
        // circle_0.
        if (percent >= 95) {
            view.setBackgroundResource(R.drawable.circle_95);
            return;
        }
        if (percent >= 90) {
            view.setBackgroundResource(R.drawable.circle_90);
            return;
        }
        if (percent >= 85) {
            view.setBackgroundResource(R.drawable.circle_85);
            return;
        }
        if (percent >= 80) {
            view.setBackgroundResource(R.drawable.circle_80);
            return;
        }
        if (percent >= 75) {
            view.setBackgroundResource(R.drawable.circle_75);
            return;
        }
        if (percent >= 70) {
            view.setBackgroundResource(R.drawable.circle_70);
            return;
        }
        if (percent >= 65) {
            view.setBackgroundResource(R.drawable.circle_65);
            return;
        }
        if (percent >= 60) {
            view.setBackgroundResource(R.drawable.circle_60);
            return;
        }
        if (percent >= 55) {
            view.setBackgroundResource(R.drawable.circle_55);
            return;
        }
        if (percent >= 50) {
            view.setBackgroundResource(R.drawable.circle_50);
            return;
        }
        if (percent >= 45) {
            view.setBackgroundResource(R.drawable.circle_45);
            return;
        }
        if (percent >= 40) {
            view.setBackgroundResource(R.drawable.circle_40);
            return;
        }
        if (percent >= 35) {
            view.setBackgroundResource(R.drawable.circle_35);
            return;
        }
        if (percent >= 30) {
            view.setBackgroundResource(R.drawable.circle_30);
            return;
        }
        if (percent >= 25) {
            view.setBackgroundResource(R.drawable.circle_25);
            return;
        }
        if (percent >= 20) {
            view.setBackgroundResource(R.drawable.circle_20);
            return;
        }
        if (percent >= 15) {
            view.setBackgroundResource(R.drawable.circle_15);
            return;
        }
        if (percent >= 10) {
            view.setBackgroundResource(R.drawable.circle_10);
            return;
        }
        if (percent >= 5) {
            view.setBackgroundResource(R.drawable.circle_5);
            return;
        }
        view.setBackgroundResource(R.drawable.circle_0);
    }

    @Override
    public final void attachBaseContext(Context newBase) {
        // Runs before onCreate. getHelper creates the AppComponent on demand here, so the locale
        // wrap can use the theme settings before anything else is set up.
        super.attachBaseContext(getHelper().getThemeSettings().wrapContextLocale(newBase));
    }

    /**
     * Fetches the dictionary's word packages in the background. It runs only when both wordPackage
     * and owner are set, and otherwise returns with no call-back at all.
     */
    public final void loadWords(ArrayList items, SparseArray sparseArray, Long langId, ShowMoreView showMore) {
        DictionaryEntry entry = wordPackage;
        if (entry != null) {
            Language language = owner;
            if (language != null) {
                String langKey = language.langKey;
                // Dictionary language key, later cleaned and sent as learnerName; the user's key
                // becomes nickname.
                String dictKey = entry.getLanguage(getHelper()).langKey;
                Button errorButton = new Button(this);
                errorButton.setOnClickListener(new PackageActionListener(this, 5));
                // One-element array shared by the task and the done listener, so either side can
                // see the other set the flag.
                boolean[] cancelled = {false};
                SparseArray packageData = new SparseArray<>();
                ArrayList results = new ArrayList<>();
                Button doneButton = new Button(this);
                // The done listener receives the result list, the caller's lists, the sparse
                // arrays and the flag, so it can merge what the task gathered once the task ends.
                doneButton.setOnClickListener(new ActionClickListener4(0, this, results, items, packageData, sparseArray, cancelled, showMore));
                // Shows the spinning mask on page 0 until stopLoadingAnimation(0) hides it.
                startLoadingAnimation(0);
                AppComponent component = getHelper();
                WordPackageLoader task = new WordPackageLoader();
                String dictionaryLanguage = component.getTextSettings().cleanText(dictKey);
                String userLanguage = component.getTextSettings().cleanText(langKey);
                task.context = this;
                task.learnerName = dictionaryLanguage;
                task.nickname = userLanguage;
                task.packages = results;
                task.successButton = doneButton;
                task.failureButton = errorButton;
                task.endFlag = cancelled;
                task.regTime = langId;
                task.packageData = packageData;
                task.config = component;
                // Runs on the shared thread pool instead of the default serial executor, so it
                // does not queue behind other AsyncTasks; the single empty string is the only
                // argument.
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{""});
            }
        }
    }

    /**
     * Writes a line such as "<word_count label>: 12/40", giving stored words over the pack's
     * total. For a pack with id 0 or less only the total is shown, as in "<label>: 40". When
     * countWords is null the view is hidden and its text cleared.
     */
    public final void showWordCount(TextView countText, Pack pack) {
        if (countText == null) {
            return;
        }

        StringBuilder buffer = null;

        if (pack.countWords != null) {
            buffer = new StringBuilder();
        }

        if (buffer != null) {
            buffer.append(getString(R.string.word_count));
            buffer.append(": ");

            if (pack.id > 0L) {
                WordDao dao = getDatabase().getWordDao();
                long dictionaryId = wordPackage.id;
                int packId = pack.packId;
                Long filterId = AppConstants.getSubscriptionId();
                // beginQuery and endQuery bracket the query in try/finally, so endQuery runs even
                // when the query throws.
                dao.beginQuery();
                // Counts the words of this dictionary that belong to the pack
                int count = 0;
                try {
                    // The pack id is wrapped in '#' before the LIKE test so that, for example,
                    // pack 7 matches only "#7#" inside package_id and not 17 or 70. The escaped
                    // text is wrapped in % wildcards and SQL quotes.
                    String pattern = "'%" + DictionaryStore.escapeLike("#" + packId + "#") + "%'";
                    Cursor cursor = DatabaseHelper.sqlDatabase.query("Word", dao.columns,
                            "dictionary_id = " + dictionaryId + " AND package_id LIKE " + pattern + " AND " + dao.buildFilter(null, filterId),
                            null, null, null, null);
                    // A null cursor leaves the count at 0, and the open cursor is closed as soon
                    // as its row count is read.
                    if (cursor != null) {
                        count = cursor.getCount();
                        cursor.close();
                    }
                } finally {
                    dao.endQuery();
                }
                buffer.append(count);
                buffer.append("/");
            }

            buffer.append(pack.countWords);
        }

        countText.setVisibility(buffer != null ? View.VISIBLE : View.GONE);
        countText.setText(buffer != null ? buffer.toString() : null);
    }

    /**
     * Fetches one pack's examples through UpdateTask on the thread pool. It shows the spinner on
     * the words page and passes the caller's lists and ShowMoreView on to PackageClickListener2
     * for when the task succeeds.
     */
    public final void loadExamples(Pack pack, Long langId, ArrayList items, ArrayList moreItems, ShowMoreView showMore) {
        ArrayList results = new ArrayList<>();
        boolean[] cancelled = {false};
        LinearLayout extraLayout = this.extraLayout;
        Button doneButton = new Button(this);
        doneButton.setOnClickListener(new PackageClickListener2(this, extraLayout, pack, results, cancelled, items, moreItems, showMore));
        Button errorButton = new Button(this);
        // ClickHandler2 mode 2 is the failure follow-up.
        errorButton.setOnClickListener(new ClickHandler2(this, 2));
        startLoadingAnimation(1);
        new UpdateTask(this, Integer.valueOf(pack.packId), Integer.valueOf(10), langId, results, cancelled, AppConstants.defaultSort, moreItems, getHelper(), null, doneButton,
                errorButton).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{""});
    }

    /**
     * Handles a single entry of the id-to-name map, the one at position step in key iteration
     * order, and sends its name to DictionaryServerTask. It records the step and map first so
     * onSaveInstanceState can pick up from here.
     */
    public final void loadImagesFrom(int step, Map map) {
        loadingImages = true;
        imageLoadingMap = map;
        imageLoadStep = step;

        if (map != null && map.size() > 0) {
            // Progress counts from one, so step 1 of a three-entry map shows 2 of 3.
            updateProgress(step + 1, map.size());
        }

        if (map != null && step < map.size()) {
            // One-element holder so PageAdvanceListener can read the id picked in the loop below.
            Long[] idOut = new Long[1];
            String imageName = null;
            idOut[0] = null;
            int index = 0;
            // Skips keys until the counter reaches step. A position means the same entry only
            // while the same unchanged map is passed in at each step.
            for (Long id : (Set<Long>) map.keySet()) {
                int next = index + 1;
                if (index >= step) {
                    idOut[0] = id;
                    imageName = (String) map.get(id);
                    break;
                }
                index = next;
            }

            ArrayList results = new ArrayList<>();
            View doneView = new Button(this);
            // PageAdvanceListener gets the results, the chosen id, the step and the map.
            // PackageNextListener gets the step and the map for the failure case.
            doneView.setOnClickListener(new PageAdvanceListener(this, results, idOut, step, map));
            View errorView = new Button(this);
            errorView.setOnClickListener(new PackageNextListener(this, step, map));
            String langKey = wordPackage.getLanguage(getHelper()).langKey;
            AppComponent component = getHelper();
            DictionaryServerTask task = new DictionaryServerTask(3);
            task.output = this;
            task.input = component.getTextSettings().cleanText(imageName);
            task.listener = component.getTextSettings().cleanText(langKey);
            task.results = results;
            task.context = doneView;
            task.handler = errorView;
            task.session = component;
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{""});
            return;
        }
        // With a null map or a step past its last entry there is nothing left to fetch, so the
        // loader closes, the activity finishes and the loading flag drops.
        dismissLoader();
        finish();
        loadingImages = false;
    }

    /**
     * Begins an image download for a pack's words. ExportTask fills the map on the database
     * executor. After 250 ms TaskDispatcher receives the map and a ClickHandler2 mode 1 button. A
     * null word list only dismisses the loader.
     */
    public final void startImageLoad(List words, Pack pack, List packList, int maxCount) {
        if (words != null) {
            int size = words.size();

            ImageLoadProgress progress = this.loader;
            if (progress != null) {
                // wordMaxCount is stored only when a loader exists, because it is kept in the same
                // block as the progress update.
                progress.update(size, maxCount);
                this.wordMaxCount = maxCount;
            }

            HashMap map = new HashMap<>();
            getDatabase().execute(new ExportTask(this, pack, words, packList, map));

            View button0 = new Button(this);
            button0.setOnClickListener(new ClickHandler2(this, 1));

            (new Handler()).postDelayed(new TaskDispatcher(ZERO, this, map, button0), 250L);
            return;
        }
        dismissLoader();
    }

    /**
     * Null or empty text is ignored. A tag that is already selected only clears the input field,
     * so duplicates never enter tags.
     */
    public final void addTag(final String tag, final boolean autoRefresh) {
        if (tag == null || tag.length() == 0)
            return;

        // Set for the duration of refreshTags so the code it starts sees the caller's choice; it
        // is set back to true afterwards.
        this.autoRefresh = autoRefresh;

        if (this.tags.contains(tag)) {
            this.tagInput.setText((CharSequence) null);
            return;
        }

        this.tags.add(tag);
        this.tagInput.setText((CharSequence) null);
        this.refreshTags(autoRefresh);

        this.autoRefresh = true;
    }

    /**
     * Empties the tag flow and rebuilds it through FlowRebuildTask on the database executor. When
     * autoRefresh is set, DelayedActionRunnable mode 1 runs 200 ms later.
     */
    public final void refreshTags(final boolean autoRefresh) {
        this.tagFlow.removeAllViews();
        getDatabase().execute(new FlowRebuildTask(this));

        if (autoRefresh) {
            (new Handler()).postDelayed(new DelayedActionRunnable(this, 1), 200L);
        }
    }

    /**
     * Created on first use and reused after that.
     */
    public final DatabaseHelper getDatabase() {
        if (this.database == null) {
            this.database = new DatabaseHelper(this);
        }

        return this.database;
    }

    /**
     * Created on first use, which lets attachBaseContext use it before onCreate.
     */
    public final AppComponent getHelper() {
        if (this.helper == null) {
            this.helper = new AppComponent();
        }

        return this.helper;
    }

    public final void hideKeyboard() {
        // "input_method" is the string value of Context.INPUT_METHOD_SERVICE; the keyboard is
        // hidden using the tag input's window token.
        final InputMethodManager imm = (InputMethodManager) getSystemService("input_method");

        if (imm != null) {
            imm.hideSoftInputFromWindow(this.tagInput.getWindowToken(), ZERO);
        }
    }

    /**
     * Draws n + 1 square cells: the first two green, the next two yellow and any further ones red.
     * For example, n = 3 gives green, green, yellow, yellow. A negative n leaves the layout empty.
     */
    public final void addRatingBars(final LinearLayout linearLayout, final int n) {
        linearLayout.removeAllViews();

        for (int i = 0; i <= n; ++i) {
            final LinearLayout linearLayout2 = new LinearLayout((Context) this);

            linearLayout2.setOrientation(LinearLayout.HORIZONTAL);

            if (i == 0) linearLayout2.setBackgroundResource(R.drawable.s_green);
            if (i == 1) linearLayout2.setBackgroundResource(R.drawable.s_green);
            if (i == 2) linearLayout2.setBackgroundResource(R.drawable.s_yellow_3);
            if (i == 3) linearLayout2.setBackgroundResource(R.drawable.s_yellow_3);
            if (i >= 4) linearLayout2.setBackgroundResource(R.drawable.s_red);

            final int size = AppConstants.ratingBarSize;
            // The cell is added at ratingBarSize for both width and height, and its end margin is
            // applied once it has layout params.
            linearLayout.addView((View) linearLayout2, size, size);
            AppSettings tool = this.getHelper().getThemeSettings();
            LinearLayout.LayoutParams valueOf = (LinearLayout.LayoutParams) linearLayout2.getLayoutParams();
            final int margin = AppConstants.ratingBarMargin;
            tool.applyMargins(valueOf, ZERO, ZERO, margin, ZERO);
        }
    }

    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        // Only an OK result that carries "rate" is handled, and requestCode is not checked.
        if (intent != null && resultCode == RESULT_OK && intent.hasExtra("rate")) {
            final int int1 = intent.getIntExtra("rate", ZERO);
            final String[] stringArrayExtra = intent.getStringArrayExtra("tags");

            // No rating and no tags clears the selection.
            if (int1 < 1 && (stringArrayExtra == null || stringArrayExtra.length == 0)) {
                this.tags = new ArrayList();
                return;
            }

            // A positive rating with a tag array replaces the selection with the trimmed,
            // non-empty names; for example [" a ", "", null] becomes ["a"]. A rating below 1 that
            // comes with tags, or a positive rating with no array, leaves tags as it was.
            if (int1 > 0 && stringArrayExtra != null) {
                this.tags = new ArrayList();
                final int length = stringArrayExtra.length;

                for (int i = ZERO; i < length; ++i) {
                    String trim = stringArrayExtra[i];
                    String s = null;
                    if (trim != null) {
                        s = trim.trim();
                    }

                    if (s != null && s.length() > 0) {
                        this.tags.add(s);
                    }
                }
            }
        }
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 1 is Window.FEATURE_NO_TITLE, which must be requested before setContentView.
        this.requestWindowFeature(1);
        this.getHelper().getLanguageSource().isNightModeEnabled(this);
        super.setTheme(R.style.AppTheme);
        this.setContentView(R.layout.activity_word_package);
        boolean b = false;
        // Restores the state of an image download that was running; b marks that both map keys
        // were present.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("stepLoadImage")) {
                this.imageLoadStep = savedInstanceState.getInt("stepLoadImage");
            }

            if (savedInstanceState.containsKey("wordMaxCount")) {
                wordMaxCount = savedInstanceState.getInt("wordMaxCount");
            }

            if (savedInstanceState.containsKey("mImageLoadingId") && savedInstanceState.containsKey("mImageLoadingName")) {
                final long[] longArray = savedInstanceState.getLongArray("mImageLoadingId");
                final String[] stringArray = savedInstanceState.getStringArray("mImageLoadingName");
                // Ids and names are paired by index. If either array is missing or their lengths
                // differ, the map is not rebuilt, though b is still set.
                if (longArray != null && stringArray != null && stringArray.length == longArray.length) {
                    imageLoadingMap = new HashMap();
                    for (int i = 0; i < longArray.length; ++i) {
                        imageLoadingMap.put(longArray[i], stringArray[i]);
                    }
                }
                b = true;
            }
        }
        final Bundle extras = this.getIntent().getExtras();
        this.wordPackage = null;
        if (extras != null) {
            try {
                // A missing or non-positive id, or an exception from the lookup, which is only
                // printed, leaves wordPackage null, and the activity then finishes.
                final long long1 = extras.getLong("id", 0L);
                if (long1 > 0L) {
                    final DictionaryDao dictionaryDao = this.getDatabase().getDictionaryDao();
                    final Long selected = long1;
                    this.wordPackage = dictionaryDao.findDictionaryById(selected);
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        if (this.wordPackage == null) {
            this.finish();
            return;
        }
        this.owner = this.getHelper().getLanguageSource().loadLanguage(this);
        this.tags = new ArrayList();
        // Touches outside the window do not close the activity.
        this.setFinishOnTouchOutside(false);
        this.getHelper().getThemeSettings().initAppState(this, true, this.getDatabase());

        this.mainScroll = (ScrollViewMW) this.findViewById(R.id.awp_1_sv_main);
        LinearLayout foneLayout = (LinearLayout) this.findViewById(R.id.awp_ll_fone);

        backgroundLayout = (LinearLayout) this.findViewById(R.id.awp_ll_background);

        headText = (TextView) this.findViewById(R.id.awp_tv_head);
        closeLayout = (LinearLayout) this.findViewById(R.id.awp_ll_close);
        closeIconLayout = (LinearLayout) this.findViewById(R.id.awp_ll_close_icon);
        helpButton = new Button(this);
        this.pager = (ViewPageZ) this.findViewById(R.id.awp_vp_main);
        wordPackageLayout = (LinearLayout) this.findViewById(R.id.awp_1_ll_word_package);
        final RelativeLayout mainLayout = (RelativeLayout) this.findViewById(R.id.awp_1_rl_main);
        mainMaskLayout = (LinearLayout) this.findViewById(R.id.awp_1_ll_main_mask);
        mainMaskRotate = (ImageView) this.findViewById(R.id.awp_1_iv_ll_main_mask_rotate);
        wordsScroll = (ScrollViewMW) this.findViewById(R.id.awp_2_sv_main);
        secondMaskLayout = (LinearLayout) this.findViewById(R.id.awp_2_ll_main_mask);
        secondMaskRotate = (ImageView) this.findViewById(R.id.awp_2_iv_ll_main_mask_rotate);
        titleText = (TextView) this.findViewById(R.id.awp_2_tv_title);
        countText = (TextView) this.findViewById(R.id.awp_2_tv_count);
        downloadButton = (Button) this.findViewById(R.id.awp_2_btn_download);
        menuLayout = (RelativeLayout) this.findViewById(R.id.awp_2_rl_menu);
        downloadSelectedButton = (Button) this.findViewById(R.id.awp_2_btn_download_selected);
        removeButton = (Button) this.findViewById(R.id.awp_2_btn_remove);
        examplesHeadText = (TextView) this.findViewById(R.id.awp_2_tv_examples_head);
        final RelativeLayout wordsMainLayout = (RelativeLayout) this.findViewById(R.id.awp_2_rl_main);
        wordsLayout = (LinearLayout) this.findViewById(R.id.awp_2_ll_words);
        difficultyLayout = (LinearLayout) this.findViewById(R.id.awp_2_ll_difficulty);
        difficultyText = (TextView) this.findViewById(R.id.awp_2_tv_difficulty);
        imageLayout = (LinearLayout) this.findViewById(R.id.awp_2_ll_image);
        final RelativeLayout tagMainLayout = (RelativeLayout) this.findViewById(R.id.awp_3_rl_main);
        tagEditFone = (LinearLayout) this.findViewById(R.id.awp_3_ll_tag_edit_fone);
        tagEditLayout = (RelativeLayout) this.findViewById(R.id.awp_3_rl_tag_edit);
        tagInput = (EditText) this.findViewById(R.id.awp_3_et_tag);
        tagCleanLayout = (LinearLayout) this.findViewById(R.id.awp_3_ll_tag_clean);
        tagChoiceLayout = (LinearLayout) this.findViewById(R.id.awp_3_ll_tag_choise);
        tagSelectLayout = (LinearLayout) this.findViewById(R.id.awp_3_ll_tag_select);
        tagFlow = (FlowLayout) this.findViewById(R.id.awp_3_fl_tag);
        tagDownloadButton = (Button) this.findViewById(R.id.awp_3_btn_download);
        tagHeadText = (TextView) this.findViewById(R.id.awp_3_tv_head);
        rootBackground = (RelativeLayout) this.findViewById(R.id.awp_rl_backgr);
        audioManager = (AudioManager) this.getSystemService("audio");

        // Order here fixes which root view goes with which pager page.
        pageViews = new View[]{ mainLayout, wordsMainLayout, tagMainLayout };

        this.pager.removeAllViews();
        this.pager.setAdapter(new WordPackagePagerAdapter(this));
        this.pager.setCurrentItem(android.R.attr.mode);
        this.pager.setOnPageChangeListener(new PageChangeListener(this, 3));

        // PackageActionListener modes 0 to 4 tell apart close, help, the text-watcher action,
        // clearing the tag field and the tag-choice action.
        closeLayout.setOnClickListener(new PackageActionListener(this, 0));
        helpButton.setOnClickListener(new PackageActionListener(this, 1));

        examplesHeadText.setText(R.string.learning_english);
        examplesHeadText.setText(this.getString(R.string.examples) + ":");
        difficultyText.setText(R.string.english_express);
        difficultyText.setText(this.getString(R.string.difficulty) + ":");
        // Off-screen Button whose listener InputTextWatcher receives along with the input and its
        // clear control.
        final Button button = new Button(this);
        button.setOnClickListener(new PackageActionListener(this, 2));
        final InputTextWatcher inputTextWatcher = new InputTextWatcher(this, tagInput, tagCleanLayout, button);
        tagInput.addTextChangedListener(inputTextWatcher);
        tagCleanLayout.setOnClickListener(new PackageActionListener(this, 3));
        tagChoiceLayout.setOnClickListener(new PackageActionListener(this, 4));
        // Posted, so it runs after the scroll view has been laid out.
        this.mainScroll.post(new PackageTaskRunnable(this, 0));

        this.getHelper().getThemeSettings().applyTextSize(18, headText);
        this.getHelper().getThemeSettings().applyTextSize(18, titleText);
        this.getHelper().getThemeSettings().applyTextSize(15, countText);
        this.getHelper().getThemeSettings().applyTextSize(16, examplesHeadText);
        this.getHelper().getThemeSettings().applyTextSize(15, downloadButton);
        this.getHelper().getThemeSettings().applyTextSize(15, downloadSelectedButton);
        this.getHelper().getThemeSettings().applyTextSize(15, removeButton);
        this.getHelper().getThemeSettings().applyTextSize(15, difficultyText);
        this.getHelper().getThemeSettings().applyTextSize(15, tagDownloadButton);
        this.getHelper().getThemeSettings().applyTextSize(15, tagInput);
        this.getHelper().getThemeSettings().applyTextSize(16, tagHeadText);

        wordPackageLayout.removeAllViews();
        this.cachedList = null;
        // First package load, with empty lists, no language id and no ShowMoreView.
        this.loadWords(new ArrayList(), new SparseArray(), null, null);
        this.pager.setCurrentItem(0);
        this.pager.post(new PackageTaskRunnable(this, 1));
        // Resumes an image download that was running before the activity was recreated
        if (b) {
            if (this.imageLoadingMap != null && this.imageLoadingMap.size() > 0) {
                this.ensureLoader();
                final int wordMaxCount = this.wordMaxCount;
                final ImageLoadProgress loader = this.loader;
                if (loader != null) {
                    loader.update(wordMaxCount, wordMaxCount);
                    this.wordMaxCount = wordMaxCount;
                }
                this.updateProgress(this.imageLoadStep, this.imageLoadingMap.size());
                this.loadImagesFrom(this.imageLoadStep, this.imageLoadingMap);
            }
        }
    }

    @Override
    public final void onDestroy() {
        this.destroyed = true;
        super.onDestroy();
    }

    @Override
    public final boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Key 4 is BACK and goes to the close action. 24 and 25 are VOLUME_UP and VOLUME_DOWN and
        // move the music stream (3) one step, showing the system volume UI (flag 1).
        switch (keyCode) {
            case 4:
                this.closeLayout.performClick();
                // Returning false reports BACK as not handled, after the close action has run.
                return false;
            case 25:
                this.audioManager.adjustStreamVolume(3, -1, 1);
                return true;
            case 24:
                this.audioManager.adjustStreamVolume(3, 1, 1);
                return true;
            default:
                break;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        // All theme colors are applied here, not in onCreate, so each return to the activity
        // repaints with the current theme settings.
        super.onResume();
        this.paused = false;

        this.getHelper().getLanguageSource().isNightModeEnabled(this);

        Window window = this.getWindow();
        if (window != null) {
            // Status bar color comes from the themed variant of white1.
            AppSettings.applySystemUiFlags(window);
            window.setStatusBarColor(
                    AppSettings.getThemedColor(this, AppSettings.getThemedColorId(R.color.white1)));
        }

        AppSettings.applyWhiteBackground(backgroundLayout);

        ViewStyler.applyViewBackground(R.color.white1, this.getResources(), rootBackground);
        ViewStyler.applyTextColor(R.color.color_7, this.getResources(), headText);
        ViewStyler.applyLayoutBackground(R.color.color_15, this.getResources(), mainMaskLayout);
        ViewStyler.applyLayoutBackground(R.color.color_15, this.getResources(), secondMaskLayout);
        ViewStyler.applyTextColor(R.color.color_1, this.getResources(), titleText);
        ViewStyler.applyTextColor(R.color.color_2, this.getResources(), countText);
        ViewStyler.applyTextColor(R.color.color_2, this.getResources(), difficultyText);
        Button downloadBtn = downloadButton;
        int textColor = getResources().getColor(AppSettings.getThemedColorId(R.color.white1));
        downloadBtn.setTextColor(textColor);

        Button removeBtn = removeButton;
        textColor = getResources().getColor(AppSettings.getThemedColorId(R.color.white1));
        removeBtn.setTextColor(textColor);

        ViewStyler.applyTextColor(R.color.color_2, this.getResources(), examplesHeadText);
        Button dlSelectedBtn = downloadSelectedButton;
        textColor = getResources().getColor(AppSettings.getThemedColorId(R.color.white1));
        dlSelectedBtn.setTextColor(textColor);

        RelativeLayout menuLayout = this.menuLayout;
        int whiteDrawable = AppSettings.getNightDrawable(R.drawable.s_white_5);
        menuLayout.setBackgroundResource(whiteDrawable);

        ViewStyler.applyTextColor(R.color.color_2, this.getResources(), tagHeadText);
        Button tagDlBtn = tagDownloadButton;
        int tagDlColor = AppSettings.getThemedColorId(R.color.white1);
        textColor = getResources().getColor(tagDlColor);
        tagDlBtn.setTextColor(textColor);

        AppSettings settings = this.getHelper().getLayoutSettings();
        LinearLayout tagFrame = this.tagEditFone;
        RelativeLayout tagBox = tagEditLayout;
        EditText tagInputField = this.tagInput;
        LinearLayout tagClearBtn = tagCleanLayout;
        // The tag edit row gets its frame, box, field and clear button colors from the layout
        // settings in one call.
        settings.applyEditRowColors(this, tagFrame, tagBox, tagInputField, null, tagClearBtn, 0);

        ViewStyler.applyLayoutBackground(R.color.color_22, this.getResources(), mainMaskLayout);
        int color22 = AppSettings.getThemedColorId(R.color.color_22);
        textColor = getResources().getColor(color22);
        secondMaskLayout.setBackgroundColor(textColor);

        settings = this.getHelper().getLayoutSettings();
        ScrollViewMW scrollView = this.mainScroll;
        AppComponent appComp3 = this.getHelper();
        // Both scroll views get their scrollbars tinted, the main page first and then the words
        // page.
        settings.tintScrollBar(this, scrollView, appComp3);

        settings = this.getHelper().getLayoutSettings();
        scrollView = this.wordsScroll;
        appComp3 = this.getHelper();
        settings.tintScrollBar(this, scrollView, appComp3);

        // Each resume rebuilds the tag flow and schedules the delayed follow-up.
        this.refreshTags(true);
    }

    @Override
    public final void onSaveInstanceState(final Bundle outState) {
        // The map is written as two parallel arrays filled in one pass over the key set, so index
        // i in both belongs to the same entry, which onCreate relies on when it pairs them.
        if (this.loadingImages && this.imageLoadingMap != null) {
            outState.putInt("stepLoadImage", this.imageLoadStep);
            outState.putInt("wordMaxCount", this.wordMaxCount);
            final ArrayList<Long> list = new ArrayList<>();
            final ArrayList<String> list2 = new ArrayList<>();

            for (Long n : (Set<Long>) this.imageLoadingMap.keySet()) {
                list.add(n);
                list2.add((String) this.imageLoadingMap.get(n));
            }

            final long[] array = new long[list.size()];
            final String[] array2 = new String[list.size()];
            for (int i = 0; i < list.size(); ++i) {
                array[i] = (Long) list.get(i);
                array2[i] = (String) list2.get(i);
            }

            outState.putLongArray("mImageLoadingId", array);
            outState.putStringArray("mImageLoadingName", array2);
        }

        Timer timer = this.timer;
        // The timer is stopped and cleared whenever state is saved.
        if (timer != null) {
            timer.cancel();
            this.timer = null;
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    /**
     * Redraws the download progress. The label reads "step / total", such as "2 / 5", with the two
     * numbers swapped in right-to-left locales, and both are formatted through the theme settings.
     * With no loader it does nothing.
     */
    public final void updateProgress(final int step, final int total) {
        final ImageLoadProgress bar = this.loader;
        if (bar == null) {
            return;
        }

        ProgressBar progress = (ProgressBar) bar.bar;
        AWordPackage listener = (AWordPackage) bar.owner;

        final String s = ViewStyler.formatNumber(step, listener.getHelper().getThemeSettings());
        final String s2 = ViewStyler.formatNumber(total, listener.getHelper().getThemeSettings());
        int n3 = bar.count;
        bar.update(n3, n3);

        TextView textView = (TextView) bar.label;
        textView.setText(AppSettings.isRtlLocale() ? StringUtils.join(s2, " / ", s) : StringUtils.join(s, " / ", s2));

        // The bar's maximum is total times 100, for example 500 for five entries, and step is
        // handed to setBarProgress.
        progress.setMax(total * 100);
        ImageLoadProgress.setBarProgress(progress, step);
    }

    /**
     * Index 0 targets the main page mask and any other value the words page mask; the rotation
     * restarts from the beginning each time.
     */
    public final void startLoadingAnimation(int index) {
        View imageView = index == 0 ? this.mainMaskRotate : this.secondMaskRotate;
        View layout = index == 0 ? this.mainMaskLayout : this.secondMaskLayout;
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.rotate);
        imageView.clearAnimation();
        imageView.startAnimation(animation);
        layout.setVisibility(View.VISIBLE);
    }

    public final void ensureLoader() {
        if (this.loader == null) {
            this.loader = new ImageLoadProgress(this, this);
        }
    }

    /**
     * Acts only while the mask is visible, so an extra call is harmless.
     */
    public final void stopLoadingAnimation(int n) {
        View imageView = n == 0 ? this.mainMaskRotate : this.secondMaskRotate;
        View layout = n == 0 ? this.mainMaskLayout : this.secondMaskLayout;

        if (layout.getVisibility() == View.VISIBLE) {
            imageView.clearAnimation();
            layout.setVisibility(View.GONE);
        }
    }

    /**
     * The dialog is dismissed and the wrapper dropped, so the next ensureLoader builds a new one.
     */
    public final void dismissLoader() {
        ImageLoadProgress loader = this.loader;
        if (loader != null) {
            Dialog dialog = (Dialog) loader.dialog;
            if (dialog != null) {
                dialog.dismiss();
            }
        }
        this.loader = null;
    }

    // ---- The names under which the listeners and tasks reach the members above.

    /** Holds the follow-up buttons of the tag chips (MultiClickListener 4). */
    public ButtonBinder buttonBinder;
    public ButtonBinder mediaHelper;

    /**
     * The alias methods below only forward to the methods above, so their behavior matches those
     * methods and nothing else.
     */
    public final AppComponent getAppComponent() { return getHelper(); }
    public final AppComponent getComponent() { return getHelper(); }
    /** Read as the property isBusy from Kotlin (ClickDispatcher 14/15). */
    public final boolean isBusy() { return destroyed; }

    /**
     * Each static alias passes its arguments unchanged to the static helper it is named after.
     */
    public static void setPercentCircle(AWordPackage activity, TextView view, int percent) { showPercent(activity, view, percent); }
    public static void animateMenu(AWordPackage activity, boolean show) { toggleMenu(activity, show); }
    public static void refreshTagSelect(AWordPackage activity) { updateTagSuggestions(activity); }
    public static void handleSelectedItems(AWordPackage activity, Pack pack, ArrayList items, ArrayList moreItems) { selectPackTag(activity, pack, items, moreItems); }
    public static void selectPackage(AWordPackage activity, Pack pack, ArrayList items, ArrayList moreItems) { selectPackTag(activity, pack, items, moreItems); }

    public final void fillSubtitle(TextView countText, Pack pack) { showWordCount(countText, pack); }
    public final void showCount(TextView countText, Pack pack) { showWordCount(countText, pack); }
    public final void showDifficulty(LinearLayout layout, int level) { addRatingBars(layout, level); }
    /**
     * This overload differs from the earlier loadWords by its parameter types, so the types of the
     * arguments decide whether a package list load or an image download starts.
     */
    public final void loadWords(List words, Pack pack, List packList, int maxCount) { startImageLoad(words, pack, packList, maxCount); }
    /**
     * lastWordId is passed on as the language id of loadExamples.
     */
    public final void savePack(Pack pack, Long lastWordId, ArrayList items, ArrayList moreItems, ShowMoreView showMore) { loadExamples(pack, lastWordId, items, moreItems, showMore); }
    public final void showProgress() { ensureLoader(); }
    public final void complete() { dismissLoader(); }
    /**
     * move and setLoadingState both hide the loading mask for the given page index.
     */
    public final void move(int index) { stopLoadingAnimation(index); }
    public final void setLoadingState(int index) { stopLoadingAnimation(index); }

}
