/*
 * Runs a screen, on a three-page pager, for browsing word sets that other users share for the
 * language of one local dictionary, viewing one set's words and counters, and choosing tags before
 * a download. onCreate resolves that dictionary from the "id" intent extra, finishing when it is
 * absent, then binds every view and gives listener objects a reference back to this activity. Each
 * network load runs as an AsyncTask on the thread pool: searchWordSets feeds loadWordSets,
 * showWordSetDetails feeds downloadAllWords, and voteWordSet and loadWords follow the same
 * pattern. Tasks and callbacks share one-element arrays and lists made per request, while tagList,
 * userList and the two loading masks are shared screen state.
 */
package com.torrefen.sharedPackage;

import android.view.Gravity;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ui.adapter.CheckableItemListAdapter;
import app.listeners.ActionClickListener;
import app.listeners.ActionClickListener6;
import app.listeners.AnimationCallbackListener;
import app.listeners.AppConstants;
import app.listeners.AppSettings;
import app.listeners.ClickDispatcher;
import app.listeners.DispatchClickListener2;
import app.listeners.ListOrderComparator;
import app.listeners.MultiClickListener;
import core.OverlayClickListener;
import app.listeners.PageChangeListener;
import app.listeners.TaskRunner;
import app.cache.DatabaseHelper;
import app.cache.DictionaryDao;
import app.dialog.DialogHelper;
import handlers.AdClickHandler;
import app.listeners2.ButtonClickListener;
import handlers.LangItemView;
import app.listeners2.PageSwitchRunnable;
import app.listeners2.ResultsClickListener;
import app.listeners2.SpinnerItemListener;
import app.listeners2.TagClickListener;
import app.ui.item.CompactItemView;
import app.ui.item.WordItemView;
import app.model2.Dictionary;
import app.model2.DictionaryEntry;
import app.model2.Language;
import progress.AuthManager;
import runnables.DelayedAction;
import app.progress.AppComponent;
import app.progress.ButtonBinder;
import app.progress.WordHelper;
import model.list.TagSharedSyn;
import sorting.NumberComparator;
import app.accountui.ActivityLinkSpan;
import styling.ViewStyler;
import app.cytadex.SharedCounterTask;
import app.cytadex.SharedWordsFetchTask;
import app.cytadex.TagsSharedFetchTask;
import app.cytadex.UpdateTask;
import androidcompat.StringUtils;
import app.widget.SpinnerAdapter2;
import app.widget.SpinnerItemAdapter;
import app.widget.TagChipView;

import com.torrefen.SpinnerMD;
import com.torrefen.lite.R;
import com.torrefen.view.FlowLayout;
import com.torrefen.view.ViewPageZ;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.Executor;

/**
 * Its public fields and methods are read and called by the listener, runnable and task objects it
 * builds with itself as an argument, so these members act as the interface those objects use.
 */
public class AWordPackageUsers extends Activity {

    public static final int zeroValue = 0;

    public RelativeLayout rootBackgroundLayout;
    public LinearLayout menuBackgroundLayout;

    public LinearLayout menuTopBackgroundLayout;
    public RelativeLayout menuTopLayout;
    public LinearLayout closeIconLayout;

    public TextView headText;

    public LinearLayout maskLayout;
    public ImageView maskRotateIcon;
    public TextView infoText;
    public ViewPageZ mainPager;

    public EditText searchEdit;
    public LinearLayout searchCleanLayout;
    public LinearLayout searchPasteLayout;

    public RelativeLayout searchObjBackgroundLayout;
    public LinearLayout searchObjIconLayout;

    public RelativeLayout sortLayout;
    public TextView sortHeadText;

    public TextView secondCountText;
    public Button downloadButton;
    public RelativeLayout secondMenuLayout;
    public Button downloadSelectedButton;
    public TextView downloadCountText;
    public ImageView downloadIcon;
    public ImageView likeIcon;
    public ImageView dislikeIcon;
    public TextView likeCountText;
    public TextView dislikeCountText;
    public TextView userNameText;
    public LinearLayout likeLayout;
    public LinearLayout dislikeLayout;


    public Button overlayButton;
    public AudioManager audioManager;

    public Timer timer;


    public LinearLayout infoLayout;

    public LinearLayout tagSelectLayout;
    public Button tagDownloadButton;

    public ButtonBinder extraHelper;

    /**
     * Saved as "stepLoadImage" and restored in onCreate; no other method in this class assigns it.
     */
    public int loadImageStep=0;

    /**
     * Created lazily in loadWords and when saved state is restored in onCreate; updateProgress
     * does nothing while it is null.
     */
    public AuthManager progressManager;


    /**
     * showFilteredUsers replaces this with an empty map before it queues the image TaskRunner;
     * while the map stays empty, each later showFilteredUsers call queues that task again.
     */
    public Map loadedImages;
    /**
     * Maps Long ids to String names. onSaveInstanceState flattens it into two parallel arrays, and
     * onCreate rebuilds it only when both arrays are present and the same length.
     */
    public HashMap imageLoadingNames;


    /**
     * Last maximum given to updateProgress; it is saved with the state so that after recreation
     * the progress can be redrawn as max of max.
     */
    public int wordMaxCount;
    /**
     * Incremented once per downloadAllWords request, as wordSetLoadCounter is per loadWordSets
     * request.
     */
    public int userLoadCounter;
    public int wordSetLoadCounter;
    /**
     * Tag names chosen for a download. It is created empty in onCreate, so addTag,
     * prepareTagDownload and showFilteredUsers must not run before that. addTag rejects
     * duplicates, and onActivityResult may replace the whole list.
     */
    public ArrayList tagList;
    public LinearLayout infoIconLayout;

    public TextView tagHeadText;

    public EditText tagEditText;


    public RelativeLayout tagEditLayout;



    public LinearLayout searchLayout;
    public RelativeLayout searchContainer;


    public LinearLayout closeLayout;

    public GridView mainGrid;
    public GridView secondGrid;

    public SpinnerMD sortSpinner;
    public TextView sortText;
    public LinearLayout tagEditFone;

    public LinearLayout secondMaskLayout;

    public DatabaseHelper dataProvider;
    public AppComponent appServices;
    public ImageView secondMaskRotateIcon;

    public TextView secondTitleText;

    public SpinnerMD searchObjSpinner;
    public FlowLayout tagFlowLayout;
    public LinearLayout tagCleanLayout;
    /**
     * The first, second and third page layouts, in that order, assigned in onCreate.
     */
    public View[] maskViews;

    /**
     * Set in onDestroy and never reset in this class.
     */
    public boolean destroyed;
    /**
     * Only ever assigned false, at the start of each onResume.
     */
    public boolean resumed;

    /**
     * Language read from settings in onCreate; loadWordSets returns early while it is null.
     */
    public Language appInfo;

    /**
     * The local dictionary named by the "id" extra. Its id keys the tag lookup in
     * showFilteredUsers, and its langId is sent with every shared-set search.
     */
    public DictionaryEntry dictionaryEntry;

    /**
     * Labels for sort spinner positions 0 to 2, filled in onCreate. searchWordSets clamps the
     * spinner position into this range before it indexes the array.
     */
    public final String[] sortNames = new String[3];

    /**
     * Cache of the tags loaded for dictionaryEntry; null means they are not loaded yet, and
     * showFilteredUsers fills it on its first call.
     */
    public ArrayList userList;

    /**
     * Rebuilds the row of tag chips under the tag editor. It loads the dictionary's tags once,
     * keeps those that match the typed text and are not already in tagList, sorts them, and adds
     * one clickable chip for each non-blank name. Every path that finds nothing to show clears the
     * row instead, so chips from an earlier filter never remain.
     */
    public static void showFilteredUsers(AWordPackageUsers activity) {
        List userItems = activity.userList;
        if (userItems == null) {
            // The first call reads from the tag DAO and casts the result to ArrayList. A non-null
            // result is cached even when it is empty, so later calls skip the DAO; a null result
            // leaves the cache empty and is retried next time.
            userItems = activity.getDataProvider().getTagDao().loadTags(activity.dictionaryEntry.id);
            activity.userList = (ArrayList) userItems;
        }

        if (userItems != null && userItems.size() > 0) {
            Map images = activity.loadedImages;
            // Queues the TaskRunner only while the image map is null or empty, and only after a
            // fresh empty map has been put in place.
            if (images == null || images.size() == 0) {
                activity.loadedImages = new HashMap();

                if (userItems.size() > 0) {
                    DatabaseHelper db = activity.getDataProvider();
                    TaskRunner runner = new TaskRunner(17, activity, (ArrayList) userItems);
                    db.execute(runner);
                }
            }

            final WordHelper wordHelper = activity.getAppServices().getWordHelper();
            AppSettings appSettings = activity.getAppServices().getTextTools();
            String tagText = activity.tagEditText.getText().toString();

            tagText = appSettings.trimToNull(tagText);
            List itemList = wordHelper.filterByText(tagText, userItems);

            if (itemList.size() != 0) {
                // Drops every item that containsTag reports as already in tagList, so tags already
                // chosen are not offered again. If that drops them all, the row is cleared and the
                // method returns.
                if (activity.tagList != null && activity.tagList.size() > 0) {
                    final ArrayList filteredList = new ArrayList();

                    for (Dictionary item : (List<Dictionary>) itemList) {
                        ArrayList list;

                        list = activity.tagList;
                        if (!activity.getAppServices().getWordHelper().containsTag(item, list)) {
                            filteredList.add(item);
                        }
                    }

                    if (filteredList.size() == 0) {
                        activity.tagSelectLayout.removeAllViews();
                        return;
                    } else {
                        itemList = filteredList;
                    }
                }

                Collections.sort(itemList, new ListOrderComparator(activity, 3));
                activity.tagSelectLayout.removeAllViews();

                for (Dictionary item : (List<Dictionary>) itemList) {
                    AppSettings appSettings2 = activity.getAppServices().getTextTools();
                    String name = item.dictName;
                    name = appSettings2.trimToNull(name);

                    // An item whose name trims to null gets no chip, and the loop moves on.
                    if (name == null) {
                        continue;
                    }

                    TagChipView chip = new TagChipView(activity, name, true, null, null, activity.getAppServices());
                    chip.setBackgroundResource(R.drawable.s_gray_1);
                    // Each chip's click goes through MultiClickListener mode 15, which receives
                    // the trimmed name and the chip itself.
                    chip.setOnClickListener(new MultiClickListener(15, activity, name, chip));
                    LinearLayout l = activity.tagSelectLayout;
                    // -2 is LayoutParams.WRAP_CONTENT, so each chip is sized to its own text for
                    // both width and height.
                    l.addView(chip, -2, -2);
                    AppSettings t = activity.getAppServices().getViewTools();
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) chip.getLayoutParams();
                    int constants = AppConstants.spacing;
                    t.applyMargins(layoutParams, 0, 0, constants, constants);
                }
                return;
            }
        }

        // Reached when the dictionary has no tags or the text filter matched none of them.
        activity.tagSelectLayout.removeAllViews();
    }

    /**
     * Closes the soft keyboard for the window that holds the given field. It returns quietly when
     * the input service or the field is null.
     */
    public static void hideKeyboard(AWordPackageUsers activity, EditText editText) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

        if (imm == null || editText == null) {
            return;
        }

        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Mode 0 selects the first page's mask and any other value selects the second page's. A mask
     * that is not VISIBLE is left alone; otherwise its spinner animation is stopped before the
     * mask is set GONE.
     */
    public static void hideLoadingMask(AWordPackageUsers activity, int v) {
        View view = v == 0 ? activity.maskRotateIcon : activity.secondMaskRotateIcon;
        View view1 = v == 0 ? activity.maskLayout : activity.secondMaskLayout;

        if (view1.getVisibility() != View.VISIBLE) {
            return;
        }

        view.clearAnimation();
        view1.setVisibility(View.GONE);
    }

    /**
     * Wraps the base context with the locale chosen by the view tools. This runs before onCreate,
     * so getAppServices has to work here while its field is still null, and its lazy creation
     * covers that.
     */
    @Override
    public final void attachBaseContext(final Context context) {
        super.attachBaseContext(this.getAppServices().getViewTools().wrapContextLocale(context));
    }

    public final void searchWordSets() {
        String idName;

        String sourceText;
        String userText;
        String tagText;

        sourceText = this.getSearchText();
        if (sourceText != null && sourceText.length() > 1 && sourceText.charAt(0) == '@') {
            idName = sourceText.substring(1);
            sourceText = null;

        } else {
            idName = null;
        }

        // Scope 1 searches users only, so the tag filter is dropped; an '@' id stays in idName.
        if (this.searchObjSpinner.getSelectedItemPosition() == 1) {
            tagText = null;
            userText = sourceText;

        } else if (this.searchObjSpinner.getSelectedItemPosition() == 2) {
            if (idName != null) {
                tagText = this.getSearchText();
                userText = null;
                idName = null;
            } else {
                userText = null;
                tagText = sourceText;
            }

        } else {
            userText = sourceText;
            tagText = sourceText;
        }

        this.updateSearchIcon();
        // A spinner position of -1 (nothing selected) becomes 0, and a position past the last
        // label becomes 2; for example, 5 selects sortNames[2].
        int maxIndex = Math.max(this.sortSpinner.getSelectedItemPosition(), 0);
        int sortIndex = maxIndex >= this.sortNames.length ? this.sortNames.length - 1 : maxIndex;

        TextView text = this.sortText;
        String sortLabel = this.sortNames[sortIndex];
        SpannableString span = new SpannableString(sortLabel);

        span.setSpan(new UnderlineSpan(), 0, span.length(), 0);
        text.setText(span);
        // The arguments map onto loadWordSets as searchQuery = userText, idQuery = idName and
        // idValue = tagText. No user, tag or language id filters are set.
        this.loadWordSets(sortIndex, new ArrayList(), userText, idName, tagText, null, null, null);
    }

    /**
     * Starts one TagsSharedFetchTask for a page of shared sets and shows the first page's loading
     * mask. Results go to a ResultsClickListener and failures to ButtonClickListener mode 4. The
     * method is synchronized on the activity, so two callers cannot interleave the counter update
     * and the task setup. It returns silently until onCreate has set both the dictionary and the
     * language.
     */
    public final synchronized void loadWordSets(int sortOrder, final ArrayList preloadedEntries, final String searchQuery, final String idQuery, final String idValue, final Long userIdFilter, final Long tagIdFilter, final Long languageIdFilter) {
        if (this.dictionaryEntry == null) {
            return;
        }

        if (this.appInfo == null) {
            return;
        }

        ButtonClickListener onError = new ButtonClickListener(this, 4);
        final ArrayList wordSetBuffer = new ArrayList();
        // A one-element array, so the background task and its success listener share one mutable
        // done flag.
        final boolean[] finishedLoading = new boolean[1];
        finishedLoading[0] = false;

        ResultsClickListener onSuccess = new ResultsClickListener(this, sortOrder, preloadedEntries, wordSetBuffer, searchQuery, idQuery, idValue, finishedLoading);
        AppComponent appComponent = this.getAppServices();

        int subscriptionLevel = appComponent.getSettings().getSubscriptionLevel(this);
        int batchSize = AppConstants.cellSize;
        int desiredPageSize = AppConstants.screenWidth;
        int fallbackPageSize = AppConstants.screenHeight;
        // The larger screen dimension sets the page size, so the limit does not change with
        // orientation.
        int pageSize = Math.max(desiredPageSize, fallbackPageSize);

        // without a known screen size a default size is used
        if (pageSize <= 0) {
            pageSize = AppConstants.defaultSize * 10;
        }

        // Uses integer division. A 1080 by 1920 screen with a cell size of 240 gives 1920 / 240 *
        // 5 = 40 items. A cellSize of zero would throw ArithmeticException.
        int fetchLimit = pageSize / batchSize * 5;
        this.wordSetLoadCounter = this.wordSetLoadCounter + 1;
        this.showLoadingMask(0);

        // Besides the filters and the limit, the request carries the subscription id, the
        // dictionary's langId and the user's subscription level, along with the shared buffer, the
        // done flag and both listeners.
        TagsSharedFetchTask task = new TagsSharedFetchTask(this, AppConstants.getSubscriptionId(), this.dictionaryEntry.langId, subscriptionLevel, searchQuery, idQuery, idValue, userIdFilter, fetchLimit, sortOrder, tagIdFilter, languageIdFilter, wordSetBuffer, finishedLoading, this.getDataProvider(), this.getAppServices(), onSuccess, onError);
        Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;
        // The params array carries only an empty string; every real input reaches the task through
        // its constructor.
        String[] emptyArgs = new String[1];

        emptyArgs[0] = "";
        task.executeOnExecutor(executor, emptyArgs);
    }

    /**
     * Fills the second page for the tapped set: title, word count, vote counters and button
     * handlers, then starts fetching the set's words. A set that belongs to the current user is
     * refused with a message before anything on the page changes.
     */
    public final void showWordSetDetails(WordItemView wordItemView) {
        if (wordItemView == null) {
            return;
        }

        TagSharedSyn current = wordItemView.model;
        if (current == null) {
            return;
        }

        // myTag is a Boolean; null counts as not owned.
        Boolean ownTag = current.myTag;
        if (ownTag != null && ownTag) {
            this.getAppServices().getMessages().showMessage(this, this.getString(R.string.you_cannot_download_your_own_word_sets), null);
            return;
        }

        TagSharedSyn model = wordItemView.model;
        if (model == null) {
            return;
        }

        // The grid and the selection menu are set INVISIBLE for the new set before its words are
        // requested.
        this.secondGrid.setVisibility(View.INVISIBLE);

        TextView title = this.secondTitleText;
        title.setText(model.tagName);

        TextView count = this.secondCountText;
        StringBuilder sb = new StringBuilder();

        Resources res = this.getResources();
        String wordCount = res.getString(R.string.word_count);
        sb.append(wordCount);
        sb.append(": ");

        AppSettings appSettings = this.getAppServices().getViewTools();
        // The word count is formatted by the view tools and appended after the localized "word
        // count" label and ": ".
        String formattedCount = appSettings.formatInteger(model.countOfWords);
        sb.append(formattedCount);
        count.setText(sb.toString());

        this.secondMenuLayout.setVisibility(View.INVISIBLE);

        this.showWordSetStats(model);

        this.downloadButton.setText(R.string.download_all);
        Button button = this.downloadButton;
        // Download-all uses TagClickListener mode 0; the same class with mode 1 handles dislike
        // taps further down.
        button.setOnClickListener(new TagClickListener(this, model, 0));

        Handler handler = new Handler();
        DelayedAction delayedAction = new DelayedAction(5, this, model, false);
        // DelayedAction mode 5 is posted to the calling thread's looper and runs 50 ms later.
        handler.postDelayed(delayedAction, 50L);

        // The same list instance goes to downloadAllWords and to the listener of the "download
        // selected" button, so both work on one shared list.
        ArrayList selectedWords = new ArrayList();
        this.downloadAllWords(model, selectedWords, null);
        Button selectedButton = this.downloadSelectedButton;
        selectedButton.setOnClickListener(new DispatchClickListener2(16, this, selectedWords, model));

        LinearLayout likeLayout = this.likeLayout;
        // Like taps go through a ClickDispatcher with mode 29 and the current model.
        app.clicklistener.ClickDispatcher disp = new app.clicklistener.ClickDispatcher(29, this, model);
        likeLayout.setOnClickListener(disp);

        LinearLayout dislikeLayout = this.dislikeLayout;
        dislikeLayout.setOnClickListener(new TagClickListener(this, model, 1));
    }

    /**
     * Shows the icon for the current search scope: 1 for users, 2 for tags, and anything else for
     * both. This matches the icon order given to the spinner adapter in onCreate. A position of -1
     * is raised to 0, and values above 2 are capped at 2.
     */
    public final void updateSearchIcon() {
        SpinnerMD spinner = this.searchObjSpinner;
        int selectedItem = Math.max(spinner.getSelectedItemPosition(), 0);
        int index = Math.min(selectedItem, 2);

        int iconId = index == 1 ? R.drawable.sh_users : index == 2 ? R.drawable.sh_hash : R.drawable.sh_users_hash;

        LinearLayout iconLayout = this.searchObjIconLayout;
        AppSettings appSettings = this.getAppServices().getThemeTools();

        Drawable icon = appSettings.getDrawableForTheme(this, iconId);
        iconLayout.setBackgroundDrawable(icon);
    }

    /**
     * Cancels any scheduled timer tasks and clears the field, so a second call does nothing.
     */
    public final void cancelTimer() {
        Timer timer = this.timer;
        if (timer != null) {
            timer.cancel();
        }
        this.timer = null;
    }

    /**
     * Writes the download, like and dislike counts, the owner's name and the vote icons for one
     * set. It then rebinds the matching grid cell so that the cell shows the same counts. A set
     * without a tagId is ignored. Null counts show as 0, and Long counts are narrowed with
     * intValue, so a count above Integer.MAX_VALUE would wrap.
     */
    public final void showWordSetStats(TagSharedSyn model) {
        if (model == null) {
            return;
        }

        Integer zero = 0;
        String nullTag = "";
        if (model.tagId == null) {
            return;
        }

        TextView downloadCountText = this.downloadCountText;
        StringBuilder sb = new StringBuilder();

        AppComponent appComponent = this.getAppServices();
        AppSettings appSettings = appComponent.getViewTools();
        Long downloads = model.countOfDownloads;
        Integer downloadCount = downloads != null ? downloads.intValue() : zero;
        String formattedDownloadCount = appSettings.formatInteger(downloadCount);

        sb.append(formattedDownloadCount);
        sb.append(nullTag);
        String downloadText = sb.toString();
        downloadCountText.setText(downloadText);

        TextView likeCountText = this.likeCountText;
        StringBuilder sb2 = new StringBuilder();

        AppComponent appComponent2 = this.getAppServices();
        AppSettings appSettings2 = appComponent2.getViewTools();
        Long likes = model.countOfLikes;
        Integer likeCount = likes != null ? likes.intValue() : zero;
        String formattedLikeCount = appSettings2.formatInteger(likeCount);

        sb2.append(formattedLikeCount);
        sb2.append(nullTag);
        String likeText = sb2.toString();
        likeCountText.setText(likeText);

        TextView dislikeCountText = this.dislikeCountText;
        StringBuilder sb3 = new StringBuilder();

        AppComponent appComponent3 = this.getAppServices();
        AppSettings appSettings3 = appComponent3.getViewTools();
        Long dislikes = model.countOfDislikes;
        Integer dislikeCount = dislikes != null ? dislikes.intValue() : zero;
        String formattedDislikeCount = appSettings3.formatInteger(dislikeCount);

        sb3.append(formattedDislikeCount);
        sb3.append(nullTag);
        String dislikeText = sb3.toString();
        dislikeCountText.setText(dislikeText);

        // The owner is shown as "@" plus the name, underlined and coloured. A null userName shows
        // as "@null" because StringBuilder appends the text "null".
        StringBuilder userTag = new StringBuilder();
        userTag.append("@");
        userTag.append(model.userName);
        SpannableString span = new SpannableString(userTag.toString());

        span.setSpan(new UnderlineSpan(), 0, span.length(), 0);

        Resources resources = this.getResources();
        // The owner colour comes from the themed id for color_26 and is looked up again on every
        // call.
        int colorId = AppSettings.getThemedColorId(R.color.color_26);
        int color = resources.getColor(colorId);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
        int flags = 18;

        span.setSpan(colorSpan, 0, span.length(), flags);
        this.userNameText.setText(span);
        TextView userNameText = this.userNameText;
        // Tapping the name uses TagClickListener mode 2 on the same model.
        TagClickListener clickListener2 = new TagClickListener(this, model, 2);
        userNameText.setOnClickListener(clickListener2);

        ImageView dlIcon = this.downloadIcon;
        AppSettings appSettings5 = this.appServices.getThemeTools();
        int themedDownloadIconId = appSettings5.getThemedDrawableId(R.drawable.sh_download);
        dlIcon.setImageResource(themedDownloadIconId);

        ImageView likeIcon = this.likeIcon;
        AppSettings appSettings6 = this.appServices.getThemeTools();
        Boolean tappedLike = model.tappedLike;
        int likeIconId;

        // When tappedLike is true, the icon uses sh_like4 and the layout background below also
        // uses sh_like4. When it is false or null, they use sh_like and sh_like3.
        if (tappedLike != null && tappedLike) {
            likeIconId = R.drawable.sh_like4;
        } else {
            likeIconId = R.drawable.sh_like;
        }

        int themedLikeIconId = appSettings6.getThemedDrawableId(likeIconId);
        likeIcon.setImageResource(themedLikeIconId);

        ImageView dislikeIcon = this.dislikeIcon;
        AppSettings appSettings7 = this.appServices.getThemeTools();
        Boolean tappedDislike = model.tappedDislike;
        int dislikeIconId;

        // Dislike follows the same rule: true gives sh_dislike4 for both the icon and the
        // background, while false or null gives sh_dislike and sh_dislike3.
        if (tappedDislike != null && tappedDislike) {
            dislikeIconId = R.drawable.sh_dislike4;
        } else {
            dislikeIconId = R.drawable.sh_dislike;
        }

        int themedDislikeIconId = appSettings7.getThemedDrawableId(dislikeIconId);
        dislikeIcon.setImageResource(themedDislikeIconId);

        LinearLayout likeLayout = this.likeLayout;
        AppSettings appSettings8 = this.appServices.getThemeTools();
        int likeLayoutBgId;

        Boolean likeState = model.tappedLike;
        if (likeState != null && likeState) {
            likeLayoutBgId = R.drawable.sh_like4;
        } else {
            likeLayoutBgId = R.drawable.sh_like3;
        }

        int themedLikeLayoutBgId = appSettings8.getThemedDrawableId(likeLayoutBgId);
        likeLayout.setBackgroundResource(themedLikeLayoutBgId);

        LinearLayout dislikeLayout = this.dislikeLayout;
        AppSettings appSettings9 = this.appServices.getThemeTools();
        int dislikeLayoutBgId;

        Boolean dislikeState = model.tappedDislike;
        if (dislikeState != null && dislikeState) {
            dislikeLayoutBgId = R.drawable.sh_dislike4;
        } else {
            dislikeLayoutBgId = R.drawable.sh_dislike3;
        }

        int themedDislikeLayoutBgId = appSettings9.getThemedDrawableId(dislikeLayoutBgId);
        dislikeLayout.setBackgroundResource(themedDislikeLayoutBgId);

        // Only cells currently attached to the grid are scanned. The first cell whose tagId equals
        // the set's tagId is rebound, and the method returns at once.
        for (int i2 = 0; i2 < this.mainGrid.getChildCount(); ++i2) {
            View child = this.mainGrid.getChildAt(i2);
            if (child instanceof WordItemView) {
                WordItemView wordItemView = (WordItemView) child;
                TagSharedSyn childModel = wordItemView.model;

                if (childModel != null) {
                    Long childTagId = childModel.tagId;

                    if (childTagId != null) {
                        Long modelTagId = model.tagId;

                        if (childTagId.equals(modelTagId)) {
                            wordItemView.bind(this, model, this.getAppServices());
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Starts a SharedWordsFetchTask for the words of one set and shows the second page's mask.
     * Results go to an ActionClickListener that holds the caller's selectedWords list, and
     * failures go to ButtonClickListener mode 8. The limit is worked out as in loadWordSets; for
     * example, 40 words for a 1080 by 1920 screen with a cell size of 240.
     */
    public final synchronized void downloadAllWords(TagSharedSyn model, ArrayList selectedWords, String searchQuery) {
        ButtonClickListener onError = new ButtonClickListener(this, 8);
        final ArrayList tempResults = new ArrayList();
        boolean[] resultFlags = new boolean[1];
        resultFlags[0] = false;

        ActionClickListener callback = new ActionClickListener(this, model, selectedWords, tempResults, searchQuery, resultFlags);
        int desiredPageSize = AppConstants.screenWidth;
        int fallbackPageSize = AppConstants.screenHeight;
        int pageSize = Math.max(desiredPageSize, fallbackPageSize);
        int batchSize = AppConstants.cellSize;

        if (pageSize <= 0) {
            pageSize = AppConstants.defaultSize * 10;
        }

        int fetchLimit = pageSize / batchSize * 5;
        this.userLoadCounter = this.userLoadCounter + 1;
        this.showLoadingMask(1);

        Long userId = AppConstants.getSubscriptionId();
        // Unboxing model.tagId requires a non-null id; a null id throws NullPointerException here.
        long tagId = (long) model.tagId;

        DatabaseHelper dataProvider = this.getDataProvider();
        AppComponent appComponent = this.getAppServices();

        SharedWordsFetchTask task = new SharedWordsFetchTask();

        task.user = this;
        task.userId = userId;
        task.tagId = tagId;
        // searchQuery may be null, as it is when showWordSetDetails calls this.
        task.searchText = searchQuery;
        task.limit = fetchLimit;
        task.resultFlags = resultFlags;
        task.results = tempResults;
        task.onDoneListener = callback;
        task.onErrorListener = onError;
        task.tagDataProvider = dataProvider;
        task.session = appComponent;

        Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;
        String[] emptyArgs = new String[1];
        emptyArgs[0] = "";

        task.executeOnExecutor(executor, emptyArgs);
    }

    /**
     * Flips one position in the second grid's selection set, redraws that cell's checkbox, and
     * shows the bottom menu while at least one item is selected. The grid adapter must be a
     * CheckableItemListAdapter, or the cast throws ClassCastException.
     */
    public final void toggleItemSelection(CompactItemView viewItem, int position) {
        if (viewItem == null) {
            return;
        }

        if (viewItem.model == null) {
            return;
        }

        final GridView gridView = this.secondGrid;
        CheckableItemListAdapter adapter = (CheckableItemListAdapter) gridView.getAdapter();
        boolean isSelected = adapter.selectedPositions.contains(position);

        HashSet selectedPositions = adapter.selectedPositions;

        if (!isSelected) {
            selectedPositions.add(position);

        } else {
            selectedPositions.remove(position);
        }

        AppComponent component = this.getAppServices();
        View icon = viewItem.firstRow;

        // The icon follows the new state: a position that was selected and is now removed gets
        // ic_menu_checkbox, and a newly added one gets ic_menu_checkbox_1.
        int iconResId = R.drawable.ic_menu_checkbox_1;
        if (isSelected) {
            iconResId = R.drawable.ic_menu_checkbox;
        }

        int themedIconResId = component.getThemeTools().getThemedDrawableId(iconResId);

        icon.setBackgroundResource(themedIconResId);


        int selectedCount = selectedPositions.size();
        // For example, removing the last selected position leaves a size of 0, which hides the
        // menu.
        boolean showMenu = selectedCount > 0;

        this.setMenuVisible(showMenu);
    }

    /** Other name of voteWordSet (the like button's dispatcher). */
    public final void updateLike(TagSharedSyn model, int mode) {
        voteWordSet(model, mode);
    }

    /**
     * Sends one counter update of mode 1 or 2 for a set. Any other mode, a null model or a missing
     * tagId does nothing. Without a cloud subscription it shows a two-button dialog, passes it a
     * Button that carries ButtonClickListener mode 5, and sends nothing.
     */
    public final void voteWordSet(final TagSharedSyn model, int mode) {
        if (model == null) {
            return;
        }

        if (model.tagId == null) {
            return;
        }

        if (mode != 1) {
            if (mode != 2) {
                return;
            }
        }

        if (!AppConstants.hasSubscription()) {

            Button dialogBtn = new Button(this);
            ButtonClickListener listener = new ButtonClickListener(this, 5);
            dialogBtn.setOnClickListener(listener);

            AppComponent appComponent = getAppServices();
            DialogHelper dialogHelper = new DialogHelper(appComponent);

            int message = R.string.for_this_operation_you_need_to_connect_to_the_cloud;
            int netId = R.string.ok;
            int closeTextId = R.string.sign_in2;
            dialogHelper.showTwoButtonDialogByResId(this, message, null, dialogBtn, null, netId, closeTextId);
            return;
        }


        // One-element holders for three counters and two flags, shared between the task and its
        // ActionClickListener6 callback.
        final Long[] secondCounters = new Long[1];
        final Long[] thirdCounters = new Long[1];
        final Long[] firstCounters = new Long[1];

        final Boolean[] boolFlags = new Boolean[1];
        final Boolean[] boolFlagsAlt = new Boolean[1];


        final int position = 1;


        this.showLoadingMask(position);


        // Both vote layouts get the tag value 1 at the same time as the second page's mask is
        // shown.
        likeLayout.setTag(position);
        dislikeLayout.setTag(position);

        long userId = AppConstants.getSubscriptionId();
        long tagId = (long) model.tagId;
        final int counterType = mode;

        DatabaseHelper dataProvider = getDataProvider();
        AppComponent appComponent = getAppServices();

        // Failures go to ButtonClickListener mode 7; the last argument, 1, is fixed for every
        // call.
        final ActionClickListener6 onDone = new ActionClickListener6(this, model, secondCounters, thirdCounters, firstCounters, boolFlags, boolFlagsAlt, 1);
        final ButtonClickListener onError = new ButtonClickListener(this, 7);

        SharedCounterTask sharedCounterTask = new SharedCounterTask();

        // Assign the parameters to the variables
        sharedCounterTask.user = this;
        sharedCounterTask.wordId = userId;
        sharedCounterTask.tagId = tagId;
        sharedCounterTask.counterType = counterType;

        sharedCounterTask.secondCounter = secondCounters;
        sharedCounterTask.thirdCounter = thirdCounters;
        sharedCounterTask.firstCounter = firstCounters;
        sharedCounterTask.boolFlags = boolFlags;
        sharedCounterTask.boolFlagsAlt = boolFlagsAlt;

        sharedCounterTask.onDoneListener = onDone;
        sharedCounterTask.onErrorListener = onError;

        sharedCounterTask.tagDataProvider = dataProvider;
        sharedCounterTask.session = appComponent;


        // Execute the task
        Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;
        String[] args = new String[1];
        args[0] = "";
        sharedCounterTask.executeOnExecutor(executor, args);
    }

    /**
     * Fades the second page's selection menu in or out over 150 ms, and does nothing when the menu
     * is already in the requested state. The method never sets the menu's visibility itself: the
     * animation listener gets a Button that carries an OverlayClickListener built with the
     * requested state.
     */
    public final void setMenuVisible(final boolean visible) {
        if (!visible && this.secondMenuLayout.getVisibility() != View.VISIBLE) {
            return;
        }

        if (visible && this.secondMenuLayout.getVisibility() == View.VISIBLE) {
            return;
        }

        // When hiding, the grid's padding is reset to zero before the fade starts.
        if (!visible) {
            int padding = 0;
            this.secondGrid.setPaddingRelative(padding, padding, padding, padding);
        }

        Button listenerTarget = new Button(this);
        OverlayClickListener listener = new OverlayClickListener(this, visible, 1);
        listenerTarget.setOnClickListener(listener);

        AnimationCallbackListener animationListener = new AnimationCallbackListener(this, listenerTarget, 3);
        int animRes = visible ? android.R.anim.fade_in : android.R.anim.fade_out;
        Animation showAnimation = AnimationUtils.loadAnimation(this, animRes);
        showAnimation.setAnimationListener(animationListener);

        long duration = 150L;
        showAnimation.setDuration(duration);
        // A factor of 1.0 gives the standard ease-in curve over the 150 ms.
        AccelerateInterpolator interpolator = new AccelerateInterpolator(1.0F);
        showAnimation.setInterpolator(interpolator);
        this.secondMenuLayout.startAnimation(showAnimation);
    }

    /**
     * Requests words of one shared set through an UpdateTask, first trimming the id list relative
     * to lastWordId. Results go to a ResultsClickListener with the caller's newWords, resultFlags
     * and offset, and failures go to ButtonClickListener mode 10. An AuthManager is created on
     * first use, because updateProgress needs one.
     */
    public final void loadWords(final TagSharedSyn dictionary, List itemIds, final Long lastWordId, final ArrayList newWords, final int[] resultFlags, final int offset) {
        if (dictionary == null) {
            return;
        }

        if (this.dictionaryEntry == null) {
            return;
        }

        List list;

        // keep only the ids after the last loaded word
        if (lastWordId != null) {
            if (itemIds != null && itemIds.size() > 0) {

                // itemIds is sorted in place with NumberComparator(1), so the caller's list
                // changes. If the first sorted id is greater than lastWordId, the list becomes a
                // subList view that starts at the first id smaller than lastWordId: sorted [9, 7,
                // 5, 3] with lastWordId 6 gives [5, 3]. If the first id is not greater, or no id
                // is smaller, the whole list is kept.
                Comparator itemComparator = new NumberComparator(1);
                Collections.sort(itemIds, itemComparator);

                Long first = (Long) itemIds.get(0);
                if (first > lastWordId) {
                    int start = 0;
                    while (true) {
                        if (start >= itemIds.size()) {
                            break;
                        }

                        first = (Long) itemIds.get(start);
                        if (first < lastWordId) {
                            int end = itemIds.size();
                            list = itemIds.subList(start, end);
                            itemIds = list;

                            break;
                        }

                        ++start;
                    }
                }
            }
        }

        final List listIdsFinal = itemIds;
        final ArrayList newArray = new ArrayList();
        ArrayList optionalArray = null;

        // The extra result list exists only when AppConstants.extendedData is set, and the task
        // receives the same flag.
        if (AppConstants.extendedData) {
            optionalArray = new ArrayList();
        }

        final ResultsClickListener onSuccess = new ResultsClickListener(this, newArray, resultFlags, offset, newWords, optionalArray, dictionary, listIdsFinal);

        ButtonClickListener onError = new ButtonClickListener(this, 10);

        if (progressManager == null) {
            progressManager = new AuthManager(this, this);
        }

        final Long userId = AppConstants.getSubscriptionId();
        Long tagId = dictionary.tagId;
        final boolean randomWordsFlag = AppConstants.extendedData;


        DatabaseHelper dataProvider = this.getDataProvider();
        AppComponent appComponent = this.getAppServices();

        UpdateTask task = new UpdateTask();

        task.user = this;

        task.userId = userId;
        task.tagId = tagId;
        task.lastWordId = lastWordId;
        task.wordIds = listIdsFinal;
        task.results = newArray;
        task.extraResults = optionalArray;
        task.extendedData = randomWordsFlag;

        task.onDoneListener = onSuccess;
        task.onErrorListener = onError;

        task.tagDataProvider = dataProvider;
        task.session = appComponent;


        // Execute the task
        Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;
        String[] emptyArgs = new String[1];
        emptyArgs[0] = "";

        task.executeOnExecutor(executor, emptyArgs);
    }

    /**
     * Adds a non-empty tag name to tagList and redraws the chips. A name already in the list only
     * clears the input. A null or empty name is ignored and leaves the input as it is.
     */
    public final void addTag(String itemName, boolean refreshLayout) {
        if (itemName == null) {
            return;
        }

        if (itemName.length() == 0) {
            return;
        }

        if (this.tagList.contains(itemName)) {
            this.tagEditText.setText(null);
            return;
        }

        this.tagList.add(itemName);
        this.tagEditText.setText(null);

        this.refreshTagFlow(refreshLayout);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (data != null && resultCode == Activity.RESULT_OK && data.hasExtra("rate")) {

            int rate = data.getIntExtra("rate", 0);

            String[] selectedTags = data.getStringArrayExtra("tags");

            if (rate < 1 && (selectedTags == null || selectedTags.length == 0)) {
                this.tagList = new ArrayList();

            } else if (rate > 0 && selectedTags != null) {

                this.tagList = new ArrayList();
                int tagCount = selectedTags.length;

                for (int i = 0; i < tagCount; ++i) {

                    String s1 = selectedTags[i];
                    if (s1 != null) {
                        s1 = s1.trim();

                    } else {
                        s1 = null;
                    }

                    if (s1 != null && s1.length() > 0) {
                        this.tagList.add(s1);
                    }
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        Integer headSize = 18;
        Integer infoSize = 16;
        Integer textSize = 15;

        super.onCreate(savedInstanceState);

        this.requestWindowFeature(1);

        this.getAppServices().getSettings().isNightModeEnabled(this);

        this.setTheme(R.style.AppTheme);
        this.setContentView(R.layout.activity_word_package_users);

        boolean flag = false;
        // flag records that saved image-loading state was present, even when the arrays turn out
        // unusable. The progress redraw at the end depends on it and on the rebuilt map being
        // non-empty.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("stepLoadImage")) {
                this.loadImageStep = savedInstanceState.getInt("stepLoadImage");
            }

            if (savedInstanceState.containsKey("wordMaxCount")) {
                this.wordMaxCount = savedInstanceState.getInt("wordMaxCount");
            }

            if (savedInstanceState.containsKey("mImageLoadingId") && savedInstanceState.containsKey("mImageLoadingName")) {
                long[] ids = savedInstanceState.getLongArray("mImageLoadingId");
                String[] names = savedInstanceState.getStringArray("mImageLoadingName");
                // The parallel arrays rebuild the map pair by pair: ids [4, 9] and names ["a",
                // "b"] give {4: "a", 9: "b"}. Arrays of different lengths are skipped.
                if (ids != null && names != null && names.length == ids.length) {

                    this.imageLoadingNames = new HashMap();
                    int i = 0;

                    while (i < ids.length) {
                        Map imageMap = this.imageLoadingNames;
                        Long imageId = ids[i];
                        imageMap.put(imageId, names[i]);

                        ++i;
                    }
                }
                flag = true;
            }
        }

        Bundle extras = this.getIntent().getExtras();
        this.dictionaryEntry = null;

        try {
            if (extras != null) {

                // Missing extras, an id of 0 or less, a lookup that finds nothing, or a lookup
                // that throws all leave dictionaryEntry null.
                long id = extras.getLong("id", 0);

                if (id > 0) {

                    DictionaryDao dao = this.getDataProvider().getDictionaryDao();
                    Long dictId = Long.valueOf(id);

                    this.dictionaryEntry = dao.findDictionaryById(dictId);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            ex.toString();

        }

        if (this.dictionaryEntry == null) {
            this.finish();


        } else {

            // appInfo and tagList are set only on this branch; loadWordSets, addTag and
            // showFilteredUsers depend on them.
            this.appInfo = this.getAppServices().getSettings().getLanguage(this);

            this.tagList = new ArrayList();

            // Touches outside the window do not finish the activity.
            this.setFinishOnTouchOutside(false);

            AppComponent appComponent3 = this.getAppServices();
            AppSettings viewTools = appComponent3.getViewTools();
            DatabaseHelper dataProvider = this.getDataProvider();
            viewTools.initAppState(this, true, dataProvider);
            this.menuTopBackgroundLayout = (LinearLayout) this.findViewById(R.id.awpu_ll_menu_top_backgr);
            this.menuTopLayout = (RelativeLayout) this.findViewById(R.id.awpu_rl_menu_top);
            LinearLayout foneLayout = (LinearLayout) this.findViewById(R.id.awpu_ll_fone);
            this.menuBackgroundLayout = (LinearLayout) this.findViewById(R.id.awpu_ll_background);
            this.headText = (TextView) this.findViewById(R.id.awpu_tv_head);
            this.closeLayout = (LinearLayout) this.findViewById(R.id.awpu_ll_close);
            this.closeIconLayout = (LinearLayout) this.findViewById(R.id.awpu_ll_close_icon);
            // This Button is not added to any layout here; it only holds ButtonClickListener mode
            // 9.
            this.overlayButton = new Button(this);
            this.mainPager = (ViewPageZ) this.findViewById(R.id.awpu_vp_main);
            this.mainGrid = (GridView) this.findViewById(R.id.awpu_1_gv_main);
            this.infoText = (TextView) this.findViewById(R.id.awpu_1_tv_info);
            RelativeLayout firstPageLayout = (RelativeLayout) this.findViewById(R.id.awpu_1_rl_main);
            this.maskLayout = (LinearLayout) this.findViewById(R.id.awpu_1_ll_main_mask);
            this.maskRotateIcon = (ImageView) this.findViewById(R.id.awpu_1_iv_ll_main_mask_rotate);

            //Search

            this.searchEdit = (EditText) this.findViewById(R.id.awpu_1_et_search);
            FrameLayout nameCleanPasteLayout = (FrameLayout) this.findViewById(R.id.awpu_1_fl_name_clean_past);
            this.searchCleanLayout = (LinearLayout) this.findViewById(R.id.awpu_1_ll_search_clean);
            this.searchPasteLayout = (LinearLayout) this.findViewById(R.id.awpu_1_ll_search_past);
            this.searchLayout = (LinearLayout) this.findViewById(R.id.awpu_1_ll_search);
            this.searchContainer = (RelativeLayout) this.findViewById(R.id.awpu_1_rl_search);
            this.searchObjSpinner = (SpinnerMD) this.findViewById(R.id.awpu_1_sp_search_obj);
            LinearLayout searchObjLayout = (LinearLayout) this.findViewById(R.id.awpu_1_ll_search_obj);
            this.searchObjIconLayout = (LinearLayout) this.findViewById(R.id.awpu_1_ll_search_obj_icon);
            this.searchObjBackgroundLayout = (RelativeLayout) this.findViewById(R.id.awpu_1_rl_search_obj_backgr);
            this.infoLayout = (LinearLayout) this.findViewById(R.id.awpu_ll_info);
            this.infoIconLayout = (LinearLayout) this.findViewById(R.id.awpu_ll_info_icon);
            this.sortLayout = (RelativeLayout) this.findViewById(R.id.awpu_1_rl_sort);
            this.sortSpinner = (SpinnerMD) this.findViewById(R.id.awpu_1_sp_sort);
            this.sortText = (TextView) this.findViewById(R.id.awpu_1_tv_sort);
            this.sortHeadText = (TextView) this.findViewById(R.id.awpu_1_tv_sort_head);

            //Second
            this.secondGrid = (GridView) this.findViewById(R.id.awpu_2_gv_main);
            this.secondMaskLayout = (LinearLayout) this.findViewById(R.id.awpu_2_ll_main_mask);
            this.secondMaskRotateIcon = (ImageView) this.findViewById(R.id.awpu_2_iv_ll_main_mask_rotate);
            this.secondTitleText = (TextView) this.findViewById(R.id.awpu_2_tv_title);
            this.secondCountText = (TextView) this.findViewById(R.id.awpu_2_tv_count);
            this.downloadButton = (Button) this.findViewById(R.id.awpu_2_btn_download);
            this.secondMenuLayout = (RelativeLayout) this.findViewById(R.id.awpu_2_rl_menu);
            this.downloadSelectedButton = (Button) this.findViewById(R.id.awpu_2_btn_download_selected);
            RelativeLayout secondPageLayout = (RelativeLayout) this.findViewById(R.id.awpu_2_rl_main);
            this.downloadCountText = (TextView) this.findViewById(R.id.awpu_2_tv_download);
            this.downloadIcon = (ImageView) this.findViewById(R.id.awpu_2_iv_download);
            this.likeIcon = (ImageView) this.findViewById(R.id.awpu_2_iv_like);
            this.dislikeIcon = (ImageView) this.findViewById(R.id.awpu_2_iv_dislike);
            this.likeCountText = (TextView) this.findViewById(R.id.awpu_2_tv_like);
            this.dislikeCountText = (TextView) this.findViewById(R.id.awpu_2_tv_dislike);
            this.likeLayout = (LinearLayout) this.findViewById(R.id.awpu_2_ll_like);
            this.dislikeLayout = (LinearLayout) this.findViewById(R.id.awpu_2_ll_dislike);
            this.userNameText = (TextView) this.findViewById(R.id.awpu_2_tv_user);

            //Third
            RelativeLayout thirdPageLayout = (RelativeLayout) this.findViewById(R.id.awpu_3_rl_main);
            this.tagEditFone = (LinearLayout) this.findViewById(R.id.awpu_3_ll_tag_edit_fone);
            this.tagEditLayout = (RelativeLayout) this.findViewById(R.id.awpu_3_rl_tag_edit);
            this.tagEditText = (EditText) this.findViewById(R.id.awpu_3_et_tag);
            this.tagCleanLayout = (LinearLayout) this.findViewById(R.id.awpu_3_ll_tag_clean);
            LinearLayout tagChoiceLayout = (LinearLayout) this.findViewById(R.id.awpu_3_ll_tag_choise);
            this.tagSelectLayout = (LinearLayout) this.findViewById(R.id.awpu_3_ll_tag_select);
            this.tagFlowLayout = (FlowLayout) this.findViewById(R.id.awpu_3_fl_tag);
            this.tagDownloadButton = (Button) this.findViewById(R.id.awpu_3_btn_download);
            this.tagHeadText = (TextView) this.findViewById(R.id.awpu_3_tv_head);
            this.rootBackgroundLayout = (RelativeLayout) this.findViewById(R.id.awpu_rl_backgr);

            this.audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
            this.maskViews = new View[]{firstPageLayout, secondPageLayout, thirdPageLayout};

            // Listeners

            infoLayout.setOnClickListener(new ClickDispatcher(this, 24));
            this.mainPager.removeAllViews();
            AdClickHandler adapter = new AdClickHandler(this);
            // The pager's pages come from an AdClickHandler adapter, set after the pager's
            // existing child views are removed.
            this.mainPager.setAdapter(adapter);


            this.mainPager.setCurrentItem(android.R.attr.mode);


            PageChangeListener pageChangeHandler = new PageChangeListener(this, 5);
            this.mainPager.setOnPageChangeListener(pageChangeHandler);

            ButtonClickListener closeClickHandler = new ButtonClickListener(this, 6);
            this.closeLayout.setOnClickListener(closeClickHandler);

            ButtonClickListener overlayClickHandler = new ButtonClickListener(this, 9);
            this.overlayButton.setOnClickListener(overlayClickHandler);

            String clipboardText = this.getAppServices().getSystemTools().getAppBackgroundId(this);
            // The paste button is VISIBLE only when the returned text is non-empty; otherwise it
            // is GONE.
            boolean hasClipboard = clipboardText != null && clipboardText.length() > 0 ? true : false;

            LinearLayout pasteLayout = this.searchPasteLayout;

            int visibility = hasClipboard ? 0 : 8;
            pasteLayout.setVisibility(visibility);

            ButtonClickListener searchCleanHandler = new ButtonClickListener(this, 11);
            this.searchCleanLayout.setOnClickListener(searchCleanHandler);

            AppComponent appServices12 = this.getAppServices();

            ButtonClickListener searchHandler12 = new ButtonClickListener(this, 12);

            ButtonClickListener searchHandler13 = new ButtonClickListener(this, 13);

            // The main search field, its clear and paste buttons and their frame are wired through
            // the search binder with handlers 12 and 13. The clear button already got handler 11
            // just before this call.
            appServices12.getSearchBinder().bindSearchField(this, this.searchEdit, this.searchCleanLayout, this.searchPasteLayout, nameCleanPasteLayout, searchHandler12, searchHandler13);
            String infoDesc = this.getResources().getString(R.string.there_are_no_open_user_sets_for_the_selected_language);
            // The text after the last ". " becomes a link handled by ActivityLinkSpan mode 4, and
            // the text before it keeps its period and gets the info colour. For "No sets yet. Open
            // site", descStartIndex is 11, mainDescription is "No sets yet." and the link span
            // starts at 13, on the 'O'. If there is no ". " after index 0, the info text is
            // cleared.
            int descStartIndex = infoDesc.lastIndexOf(". ");


            if (descStartIndex > 0) {

                ActivityLinkSpan mainActivitySpan = new ActivityLinkSpan(this, 4);

                String mainDescription = infoDesc.substring(0, descStartIndex + 1);
                String linkText = infoDesc.substring(descStartIndex + 2, infoDesc.length());
                String fullText = StringUtils.concat(mainDescription, " ", linkText);
                SpannableString infoSpannable = new SpannableString(fullText);
                int linkStartIndex = mainDescription.length() + 1;

                infoSpannable.setSpan(mainActivitySpan, linkStartIndex, infoSpannable.length(), 33);
                infoSpannable.setSpan(new UnderlineSpan(), mainDescription.length() + 2, infoSpannable.length(), 0);

                int infoColor = this.getResources().getColor(AppSettings.getThemedColorId(R.color.color_1));


                infoSpannable.setSpan(new ForegroundColorSpan(infoColor), 0, mainDescription.length(), 18);

                this.infoText.setText(infoSpannable);
                TextView infoTextView = this.infoText;

                MovementMethod linkMovementMethod = LinkMovementMethod.getInstance();
                // LinkMovementMethod is what makes the clickable span react to taps, and a
                // highlight colour of 0 makes the tap highlight transparent.
                infoTextView.setMovementMethod(linkMovementMethod);
                this.infoText.setHighlightColor(0);

                this.infoText.setLinkTextColor(this.getResources().getColor(AppSettings.getThemedColorId(R.color.color_7)));

            } else {

                this.infoText.setText(null);

            }

            // Scope names and icons share the indices 0 to 2 (tags and users, users only, tags
            // only), which are the positions that searchWordSets and updateSearchIcon test.
            final String[] searchObjNames = new String[3];
            String searchNameFull = this.getResources().getString(R.string.by_tag_name_and_users);
            String searchNameUsers = this.getResources().getString(R.string.only_by_users);

            searchObjNames[0] = searchNameFull;
            String searchNameTag = this.getResources().getString(R.string.only_by_tag_name);
            searchObjNames[1] = searchNameUsers;
            searchObjNames[2] = searchNameTag;

            Drawable fullIcon = this.getAppServices().getThemeTools().getDrawableForTheme(this, R.drawable.sh_users_hash);

            Drawable usersIcon = this.getAppServices().getThemeTools().getDrawableForTheme(this, R.drawable.sh_users);
            Drawable tagIcon = this.getAppServices().getThemeTools().getDrawableForTheme(this, R.drawable.sh_hash);

            final Drawable[] searchObjIcons = new Drawable[3];
            searchObjIcons[0] = fullIcon;
            searchObjIcons[1] = usersIcon;
            searchObjIcons[2] = tagIcon;

            SpinnerItemAdapter searchAdapter = new SpinnerItemAdapter(this, searchObjNames, searchObjIcons, this.getAppServices());

            int textColor = R.color.color_10;
            searchAdapter.textColor = textColor;

            int paddingLeft = AppConstants.spacing;

            int paddingRight = AppConstants.iconSpacing;
            searchAdapter.paddingStart = paddingLeft;
            searchAdapter.paddingEnd = paddingRight;
            this.searchObjSpinner.setAdapter(searchAdapter);
            // Both spinners are disabled for direct touch. Taps reach them through the surrounding
            // views: the scope layout uses ButtonClickListener mode 14 and the sort label uses
            // mode 0.
            this.searchObjSpinner.setClickable(false);
            this.searchObjSpinner.setEnabled(false);

            SpinnerItemListener searchSpinnerListener = new SpinnerItemListener(this, 1);
            // Selections arrive through the spinner's own itemSelectedListener field, with mode 1
            // for scope and mode 0 for sort.
            this.searchObjSpinner.itemSelectedListener = searchSpinnerListener;
            ButtonClickListener searchObjLayoutHandler = new ButtonClickListener(this, 14);

            searchObjLayout.setOnClickListener(searchObjLayoutHandler);
            String dateText = this.getResources().getString(R.string.by_creation_date);

            String likeText;
            String downloadText;
            this.sortNames[0] = dateText;
            downloadText = this.getResources().getString(R.string.by_the_number_of_downloads);
            this.sortNames[1] = downloadText;
            likeText = this.getResources().getString(R.string.by_the_number_of_likes);
            this.sortNames[2] = likeText;
            SpinnerAdapter2 sortItemAdapter = new SpinnerAdapter2(this, this.sortNames, this.getAppServices());
            // Sort items get sortPadding at both ends and are drawn at the start, centred
            // vertically.
            sortItemAdapter.setItemPadding(AppConstants.sortPadding, 0, AppConstants.sortPadding, 0);
            sortItemAdapter.gravity = Gravity.START | Gravity.CENTER_VERTICAL;

            this.sortSpinner.setAdapter(sortItemAdapter);
            this.sortSpinner.setClickable(false);
            this.sortSpinner.setEnabled(false);

            SpinnerItemListener sortSpinnerListener = new SpinnerItemListener(this, 0);
            this.sortSpinner.itemSelectedListener = sortSpinnerListener;

            this.sortText.setOnClickListener(new ButtonClickListener(this, 0));

            String sortText = this.getResources().getString(R.string.sorting2);

            String sortHeadText2 = sortText + ":";

            this.sortHeadText.setText(sortHeadText2);

            // Binders
            AppComponent appComponent = this.getAppServices();

            EditText tagEdit = this.tagEditText;
            LinearLayout tagCleanLayout = this.tagCleanLayout;
            ButtonClickListener clearSearchHandler = new ButtonClickListener(this, 1);
            // The tag field is bound without a paste button or frame, and its last handler is
            // ButtonClickListener mode 1. Setting mode 2 on the clean layout afterwards replaces
            // any click listener the binder put on that layout.
            appComponent.getSearchBinder().bindSearchField(this, tagEdit, tagCleanLayout, null, null, null, clearSearchHandler);
            LinearLayout tagCleanLayout2 = this.tagCleanLayout;
            ButtonClickListener tagCleanHandler = new ButtonClickListener(this, 2);
            tagCleanLayout2.setOnClickListener(tagCleanHandler);
            ButtonClickListener tagSelectHandler = new ButtonClickListener(this, 3);
            tagChoiceLayout.setOnClickListener(tagSelectHandler);

            AppSettings appSettings2 = this.getAppServices().getViewTools();
            TextView headText = this.headText;
            // Text sizes are 18 for headings and the search field, 16 for the info, sort, tag
            // header and user labels, and 15 for counts, buttons and the tag field.
            appSettings2.applyTextSize(headSize, headText);

            AppSettings appSettings3 = this.getAppServices().getViewTools();
            TextView infoText = this.infoText;
            appSettings3.applyTextSize(infoSize, infoText);

            AppSettings appSettings4 = this.getAppServices().getViewTools();
            TextView sortText2 = this.sortText;
            appSettings4.applyTextSize(infoSize, sortText2);

            AppSettings appSettings5 = this.getAppServices().getViewTools();
            TextView sortHeadText3 = this.sortHeadText;
            appSettings5.applyTextSize(infoSize, sortHeadText3);

            AppSettings appSettings6 = this.getAppServices().getViewTools();
            TextView secondTitleText = this.secondTitleText;
            appSettings6.applyTextSize(headSize, secondTitleText);

            AppSettings appSettings7 = this.getAppServices().getViewTools();
            TextView secondCountText = this.secondCountText;
            appSettings7.applyTextSize(textSize, secondCountText);

            AppSettings appSettings8 = this.getAppServices().getViewTools();
            Button downloadButton = this.downloadButton;
            appSettings8.applyTextSize(textSize, downloadButton);

            AppSettings appSettings9 = this.getAppServices().getViewTools();
            Button downloadSelectedButton = this.downloadSelectedButton;
            appSettings9.applyTextSize(textSize, downloadSelectedButton);

            AppSettings appSettings10 = this.getAppServices().getViewTools();
            Button tagDownloadButton = this.tagDownloadButton;
            appSettings10.applyTextSize(textSize, tagDownloadButton);

            AppSettings appSettings11 = this.getAppServices().getViewTools();
            EditText tagEditText = this.tagEditText;
            appSettings11.applyTextSize(textSize, tagEditText);

            AppSettings appSettings12 = this.getAppServices().getViewTools();
            TextView tagHeadText = this.tagHeadText;
            appSettings12.applyTextSize(infoSize, tagHeadText);

            AppSettings appSettings13 = this.getAppServices().getViewTools();
            EditText searchEdit = this.searchEdit;
            appSettings13.applyTextSize(headSize, searchEdit);

            AppSettings appSettings14 = this.getAppServices().getViewTools();
            TextView downloadCountText = this.downloadCountText;
            appSettings14.applyTextSize(textSize, downloadCountText);

            AppSettings appSettings15 = this.getAppServices().getViewTools();
            TextView likeCountText1 = this.likeCountText;
            appSettings15.applyTextSize(textSize, likeCountText1);

            AppSettings appSettings16 = this.getAppServices().getViewTools();
            TextView userNameText = this.userNameText;
            appSettings16.applyTextSize(infoSize, userNameText);

            AppSettings appSettings17 = this.getAppServices().getViewTools();
            TextView dislikeCountText = this.dislikeCountText;
            appSettings17.applyTextSize(textSize, dislikeCountText);
            // Page 0 and sort 0 are selected directly, and PageSwitchRunnable mode 0 is posted to
            // the pager's queue, so it runs only after onCreate returns.
            this.mainPager.setCurrentItem(0);

            this.sortSpinner.setSelection(0);
            Runnable switchRunnable = new PageSwitchRunnable(this, 0);
            this.mainPager.post(switchRunnable);

            // After recreation with saved image-loading names, the progress is redrawn as full
            // through updateProgress(max, max); for example, "120 / 120".
            if (flag) {
                HashMap imageLoadingNames = this.imageLoadingNames;
                if (imageLoadingNames != null && imageLoadingNames.size() > 0) {

                    if (this.progressManager == null) {
                        progressManager = new AuthManager(this, this);
                    }

                    int maxCount = this.wordMaxCount;
                    this.updateProgress(maxCount, maxCount);
                }
            }
        }
    }

    @Override
    public final void onDestroy() {
        // The flag is set before the superclass call, so it is already true while the activity
        // tears down.
        this.destroyed = true;
        super.onDestroy();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                boolean clearedSearch = false;
                // Only page 0 with non-empty search text counts; a null Editable is treated as
                // empty.
                if (this.mainPager.getCurrentItem() == 0 && this.searchEdit.getText() != null && this.searchEdit.getText().length() > 0) {
                    clearedSearch = true;
                }

                if (clearedSearch) {
                    this.searchEdit.setText("");
                    this.searchEdit.requestFocus();
                    this.cancelTimer();
                    this.searchWordSets();
                    break;
                } else {
                    this.closeLayout.performClick();
                    return false;
                }
            case KeyEvent.KEYCODE_VOLUME_UP:
                this.audioManager.adjustStreamVolume(3, 1, 1);
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                this.audioManager.adjustStreamVolume(3, -1, 1);
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
        return false;
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();

        this.resumed = false;

        this.getAppServices().getSettings().isNightModeEnabled(this);

        Window window = this.getWindow();
        if (window != null) {
            AppSettings.applySystemUiFlags(window);

            // The status bar takes the themed white colour, resolved through getColorCompat.
            int colorWhite = AppSettings.getThemedColorId(R.color.white1);

            int statusBarColor = AppSettings.getColorCompat(this, colorWhite);

            window.setStatusBarColor(statusBarColor);
        }

        LinearLayout backgroundLayout = this.menuBackgroundLayout;
        AppSettings.applyWhiteBackground(backgroundLayout);

        RelativeLayout topLayout = this.menuTopLayout;
        ViewStyler.applyBackgroundColor(R.color.white1, this.getResources(), topLayout);

        LinearLayout topBackgroundLayout = this.menuTopBackgroundLayout;
        ViewStyler.applyLayoutColor(R.color.color_10, this.getResources(), topBackgroundLayout);

        LinearLayout infoIcon = this.infoIconLayout;
        AppSettings themeTools = this.getAppServices().getThemeTools();
        int questionIconId = R.drawable.sh_question;

        Drawable drawable = themeTools.getDrawableForTheme(this, questionIconId);
        infoIcon.setBackgroundDrawable(drawable);

        RelativeLayout rootLayout = this.rootBackgroundLayout;

        int colorId = R.color.white1;
        ViewStyler.applyBackgroundColor(colorId, this.getResources(), rootLayout);

        TextView headText = this.headText;
        ViewStyler.applyTextColor(R.color.color_7, this.getResources(), headText);

        LinearLayout maskLayout = this.maskLayout;
        ViewStyler.applyLayoutColor(R.color.color_15, this.getResources(), maskLayout);

        TextView infoText = this.infoText;
        ViewStyler.applyTextColor(R.color.color_1, this.getResources(), infoText);

        TextView sortText = this.sortText;
        ViewStyler.applyTextColor(R.color.color_7, this.getResources(), sortText);

        TextView sortHeadText = this.sortHeadText;
        ViewStyler.applyTextColor(R.color.color_2, this.getResources(), sortHeadText);

        LinearLayout secondMaskLayout = this.secondMaskLayout;
        ViewStyler.applyLayoutColor(R.color.color_15, this.getResources(), secondMaskLayout);

        TextView secondTitleText = this.secondTitleText;
        ViewStyler.applyTextColor(R.color.color_1, this.getResources(), secondTitleText);

        TextView secondCountText = this.secondCountText;
        ViewStyler.applyTextColor(R.color.color_2, this.getResources(), secondCountText);

        TextView downloadCountText = this.downloadCountText;
        ViewStyler.applyTextColor(R.color.color_2, this.getResources(), downloadCountText);

        TextView likeCountText = this.likeCountText;
        ViewStyler.applyTextColor(R.color.color_2, this.getResources(), likeCountText);

        TextView dislikeCountText = this.dislikeCountText;
        ViewStyler.applyTextColor(R.color.color_2, this.getResources(), dislikeCountText);

        int downloadTextColor = this.getResources().getColor(AppSettings.getThemedColorId(R.color.white1));
        this.downloadButton.setTextColor(downloadTextColor);

        Button downloadSelectedButton = this.downloadSelectedButton;
        int selectedColorId = AppSettings.getThemedColorId(R.color.white1);

        int selectedTextColor = this.getResources().getColor(selectedColorId);
        downloadSelectedButton.setTextColor(selectedTextColor);

        RelativeLayout secondMenuLayout = this.secondMenuLayout;
        int menuBackgroundId = AppSettings.getNightDrawable(R.drawable.s_white_5);
        secondMenuLayout.setBackgroundResource(menuBackgroundId);

        TextView tagHeadText = this.tagHeadText;
        ViewStyler.applyTextColor(R.color.color_2, this.getResources(), tagHeadText);

        int tagButtonColorId = AppSettings.getThemedColorId(R.color.white1);
        int tagButtonColor = this.getResources().getColor(tagButtonColorId);

        this.tagDownloadButton.setTextColor(tagButtonColor);

        AppSettings appSettings = this.getAppServices().getThemeTools();

        // The tag edit row is coloured as one unit: its background, its container, the field and
        // its clean button, with no paste button.
        appSettings.applyEditRowColors(this, this.tagEditFone, this.tagEditLayout, this.tagEditText, null, this.tagCleanLayout, 0);

        LinearLayout maskLayout2 = this.maskLayout;
        ViewStyler.applyLayoutColor(R.color.color_22, this.getResources(), maskLayout2);

        LinearLayout secondMaskLayout2 = this.secondMaskLayout;
        int secondMaskColor = this.getResources().getColor(AppSettings.getThemedColorId(R.color.color_22));

        secondMaskLayout2.setBackgroundColor(secondMaskColor);

        AppSettings appSettings2 = this.getAppServices().getThemeTools();

        // The search edit row is coloured the same way, this time including its paste button.
        appSettings2.applyEditRowColors(this, this.searchLayout, this.searchContainer, this.searchEdit, this.searchPasteLayout, this.searchCleanLayout, 0);

        int spinnerBackgroundColor = AppSettings.getThemedColorId(R.color.spinner_background);
        this.searchObjSpinner.setPopupBackgroundResource(spinnerBackgroundColor);

        this.sortSpinner.setPopupBackgroundResource(AppSettings.getThemedColorId(R.color.spinner_background));

        AppSettings appSettings3 = this.getAppServices().getThemeTools();

        GridView grid = this.mainGrid;
        AppComponent ac = this.getAppServices();

        // Both grids get their scroll bars tinted for the current theme.
        appSettings3.tintScrollBar(this, grid, ac);

        AppSettings appSettings4 = this.getAppServices().getThemeTools();
        GridView grid2 = this.secondGrid;
        AppComponent ac2 = this.getAppServices();

        appSettings4.tintScrollBar(this, grid2, ac2);
        // Passing true also posts PageSwitchRunnable mode 2 after 200 ms.
        this.refreshTagFlow(true);
    }

    @Override
    public final void onSaveInstanceState(Bundle state) {
        if (this.imageLoadingNames != null) {
            state.putInt("stepLoadImage", this.loadImageStep);
            state.putInt("wordMaxCount", this.wordMaxCount);
            ArrayList ids = new ArrayList();
            ArrayList names = new ArrayList();
            Iterator keyIterator = this.imageLoadingNames.keySet().iterator();

            while (keyIterator.hasNext()) {
                Long key = (Long) keyIterator.next();
                String val = (String) this.imageLoadingNames.get(key);
                ids.add(key);
                names.add(val);
            }

            long[] idArr = new long[ids.size()];
            String[] nameArr = new String[ids.size()];
            int i = 0;
            while (true) {
                if (i >= ids.size()) {
                    break;
                }

                Long id = (Long) ids.get(i);
                // A null key would fail here when it is unboxed into the long array.
                idArr[i] = id;
                Object name = names.get(i);
                nameArr[i] = (String) name;
                ++i;
            }

            state.putLongArray("mImageLoadingId", idArr);
            state.putStringArray("mImageLoadingName", nameArr);
        }

        super.onSaveInstanceState(state);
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
     * Replaces the chosen tags with the set's own name, redraws the chips, posts
     * PageSwitchRunnable mode 1 after 50 ms, and points the tag page's download button at the set
     * and the given list through DispatchClickListener2 mode 17. A null model changes nothing.
     */
    public final void prepareTagDownload(TagSharedSyn model, final ArrayList dict3) {
        if (model == null) {
            return;
        }

        // clear keeps the same list object, whereas onActivityResult replaces it with a new one.
        this.tagList.clear();
        this.tagList.add(model.tagName);
        this.refreshTagFlow(true);

        Handler handler = new Handler();
        Runnable switchRunnable = new PageSwitchRunnable(this, 1);
        handler.postDelayed(switchRunnable, 50L);

        Button downloadBtn = this.tagDownloadButton;
        DispatchClickListener2 handler2 = new DispatchClickListener2(17, this, dict3, model);

        downloadBtn.setOnClickListener(handler2);
    }

    /**
     * Empties the chip layout and runs a LangItemView through the data provider's execute. When
     * refreshLayout is set, PageSwitchRunnable mode 2 is also posted 200 ms later.
     */
    public final void refreshTagFlow(boolean refreshLayout) {
        FlowLayout tagLayout = this.tagFlowLayout;
        tagLayout.removeAllViews();

        LangItemView itemViewComparator = new LangItemView(this);
        DatabaseHelper dataProvider = this.getDataProvider();

        dataProvider.execute(itemViewComparator);

        if (refreshLayout) {
            Handler handler = new Handler();
            Runnable switchRunnable = new PageSwitchRunnable(this, 2);
            handler.postDelayed(switchRunnable, 200L);
        }
    }

    /**
     * Created on first use and cached in the field; every later call returns the same helper.
     */
    public final DatabaseHelper getDataProvider() {
        DatabaseHelper dataProvider = this.dataProvider;
        if (dataProvider == null) {
            dataProvider = new DatabaseHelper(this);
        }

        this.dataProvider = dataProvider;
        return dataProvider;
    }

    /**
     * Same lazy pattern, needed because attachBaseContext calls this before onCreate has run.
     */
    public final AppComponent getAppServices() {
        AppComponent appServices = this.appServices;
        if (appServices == null) {
            appServices = new AppComponent();
        }

        this.appServices = appServices;
        return appServices;
    }

    /**
     * Returns the field's text, or null when it is empty. Whitespace is kept, so "  " is returned
     * unchanged.
     */
    public final String getSearchText() {
        // Get the search text from the search field
        String searchText = null;
        if (this.searchEdit.getText() != null) {
            searchText = this.searchEdit.getText().toString();
        }

        if (searchText != null && searchText.length() == 0) {
            return null;
        }
        return searchText;
    }

    /**
     * Opens the project host for the current language with an ACTION_VIEW intent. Failures, such
     * as no app to handle the intent or a null url that makes Uri.parse throw, are printed and
     * otherwise ignored.
     */
    public final void openWebsite() {
        Language language = this.getAppServices().getSettings().getLanguage(this);
        String url = this.getAppServices().getConstants().getProjectHost(language);

        try {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(url));
            this.startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Shows i1 of i2 on the AuthManager's progress bar and text, and does nothing until a progress
     * manager exists. The text reads "value / max", with the order reversed for right-to-left
     * locales. The bar works in hundredths so the animation moves in small steps: i1 = 3 and i2 =
     * 10 set a max of 1000 and animate from the current progress to 300 over 200 ms.
     */
    public final void updateProgress(int i1, int i2) {
        boolean unchanged = false;
        AuthManager progressManager = this.progressManager;
        if (progressManager != null) {

            ProgressBar progressBar = (ProgressBar) progressManager.progressBar;
            AWordPackageUsers addTag2 = (AWordPackageUsers) progressManager.activity;
            AppComponent appComponent = addTag2.getAppServices();
            String value = ViewStyler.formatCount(i1, appComponent.getViewTools());

            appComponent = addTag2.getAppServices();
            String max = ViewStyler.formatCount(i2, appComponent.getViewTools());

            TextView textView = (TextView) progressManager.progressText;
            boolean rtl = addTag2.getAppServices().getViewTools().isRtlLocale();

            if (rtl) {
                String text = StringUtils.concat(max, " / ", value);
                textView.setText(text);
            } else {
                String text = StringUtils.concat(value, " / ", max);
                textView.setText(text);
            }

            progressBar.setMax(i2 * 100);
            // The tag remembers the last target value, so a repeated call with the same i1 does
            // not restart an animation that is still moving.
            if (progressBar.getProgress() == i1 || progressBar.getTag() != null && progressBar.getTag().equals(Integer.valueOf(i1))) {
                unchanged = true;
            }

            if (!unchanged) {
                progressBar.setTag(Integer.valueOf(i1));
                int[] vals = new int[]{progressBar.getProgress(), i1 * 100};

                // ObjectAnimator drives the bar's "progress" property from its current value, not
                // from zero.
                ObjectAnimator animator = ObjectAnimator.ofInt(progressBar, "progress", vals);
                animator.setDuration(200L);
                DecelerateInterpolator interpolator = new DecelerateInterpolator();
                animator.setInterpolator(interpolator);
                animator.start();
            }

            // Stored so that onSaveInstanceState can keep the maximum.
            this.wordMaxCount = i2;
        }
    }

    /**
     * Shows the first page's mask for mode 0 and the second page's for any other value, restarting
     * its rotate animation. It does not check the current visibility, so calling it again just
     * restarts the spin; hideLoadingMask undoes it.
     */
    public final void showLoadingMask(int mode) {
        final int animationResId = R.anim.rotate;

        final View rotateIcon = mode == 0 ? this.maskRotateIcon : this.secondMaskRotateIcon;
        final View maskView = mode == 0 ? this.maskLayout : this.secondMaskLayout;


        Animation animation = AnimationUtils.loadAnimation(this, animationResId);

        rotateIcon.clearAnimation();
        rotateIcon.startAnimation(animation);
        maskView.setVisibility(View.VISIBLE);
    }
}
