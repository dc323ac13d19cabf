/*
 * Runs one word-quiz session in an Android activity. It copies an array of selected word ids into
 * an ordered list and walks that list by position. For each word, loadWord fills the question
 * text, an optional addition line (translation addition or bracketed transcription), tags,
 * shuffled picture thumbnails and shuffled example pairs, then gives the answer grid a new
 * adapter. loadWord skips ids whose word is missing, shows an interstitial at the halfway point of
 * lists longer than 30 words, and opens the finish dialog once the position passes the end. The
 * repository, app component and audio helper are created lazily and shared by all methods. A
 * seven-second repeating timer is restarted for each word and stopped on pause, stop and destroy;
 * the sound and property drop-downs keep the setting flags that loadWord and the speaking methods
 * read.
 */
package com.torrefen;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.q_2;

import app.messages.ActionMessage;
import app.cache.CacheTable;
import app.cache.DatabaseHelper;
import app.clicklistener.ClickDispatcher;
import app.listeners.AppConstants;
import app.listeners.AppSettings;
import app.listeners.DeferredTask;
import app.listeners.DelayedResetTask;
import app.listeners.DelayedTask;
import app.listeners.ItemClickHandler;
import app.listeners.LanguageSets;
import app.listeners.SpinnerSelectListener;
import app.listeners.TrainItemAdapter;
import app.listeners.TrainItemSelectListener;
import app.listeners.TrainRunnable;
import app.listeners.TrainStepTask2;
import app.listeners.TrainingClickListener;
import dialog.FullscreenDialog;
import app.dispatch.MessageHandler;
import app.model2.BaseEntity;
import app.model2.DictionaryEntry;
import app.model2.Language;
import app.model2.Setting;
import app.model2.UserWord;
import app.model2.WordData;
import app.progress.AppComponent;
import app.progress.LocaleManager;
import app.progress.ProgressTracker;
import app.progress.TtsHelper;
import app.progress.WordHelper;
import styling.ViewStyler;
import thumbnails.CardItemView;
import thumbnails.ThumbnailBase;
import app.core2.AppHelper;
import app.widget.InterstitialManager;
import app.widget.SpinnerItemAdapter;
import app.widget.TrainingFeedbackView;
import app.wrapper.CompositeHandler;

import com.torrefen.lite.R;
import com.torrefen.view.TextViewPartShow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Timer;

public class ATrain1 extends Activity {
    public static final int DEFAULT_VALUE;
    public RelativeLayout questionMainLayout;
    public DatabaseHelper repository;
    public RelativeLayout questionLayout;
    public AppComponent appComponent;
    public LinearLayout questionLayout2;
    public RelativeLayout menuLayout;
    public LinearLayout adLayout;
    public LinearLayout mainLayout;
    public LinearLayout exampleAdditionsLayout;
    public LinearLayout youtubeLayout;
    public TextView youtubeText;
    public LinearLayout youtubeIconLayout;
    public LinearLayout oxfordLinkLayout;
    public LinearLayout cambridgeLinkLayout;
    public TextView oxfordLinkText;
    public TextView cambridgeLinkText;
    public CompositeHandler storage;
    public FullscreenDialog tooFewDialog;
    public FullscreenDialog finishDialog;
    public ProgressTracker progressTracker;
    public boolean started;
    public AudioManager audioManager;
    /**
     * Source ids for the session. resetWordList copies them into wordIds, onActivityResult may
     * drop one of them, and onSaveInstanceState stores them under "id" when the array is not
     * empty.
     */
    public long[] selectedIds;
    /**
     * Boxed Long ids in session order. currentPosition indexes this list, and getWordAt returns
     * null for any position outside it.
     */
    public ArrayList wordIds;
    /**
     * Written to the saved state under "A_WORDS_VALUES_ID"; no method shown here assigns it.
     */
    public long[] savedIds;
    /**
     * Index into wordIds of the word on screen. It is saved and restored as "position", and
     * resetWordList does not reset it.
     */
    public int currentPosition;
    /**
     * Mode 0 asks with the word name and mode 1 with its translation. The mode also decides which
     * half of each example pair is treated as the main text, and it is passed to every settings
     * lookup.
     */
    public int trainMode;
    public boolean examplePopupFlag;
    public TextViewPartShow questionText;
    public boolean examplePopupFlagNotConsidered;
    public TextViewPartShow questionAdditionText;
    public boolean answerShownFlag;
    public TextViewPartShow tagsText;
    public LinearLayout closeLayout;
    /**
     * Index 0 is the question sound and index 1 the answer sound. setupSoundMenu fills the array,
     * and recordWord and recordTranscription read it, so the menu must be built before either of
     * them runs.
     */
    public boolean[] soundEnabled;
    public LinearLayout soundLayout;
    public boolean showImagesEnabled;
    public LinearLayout soundIconLayout;
    public boolean transcriptionEnabled;
    public GridView mainGrid;
    public boolean tagsEnabled;
    public ProgressBar progressBar;
    public boolean wordLearned;
    public SpinnerMDH soundSpinner;
    public boolean showAnswerFlag;
    public LinearLayout propertyLayout;
    public DictionaryEntry dictionary;
    public LinearLayout propertyIconLayout;
    public ArrayList examplePairs;
    public LinearLayout showAnswerLayout;
    public int lastIndex;
    public LinearLayout showAnswerIconLayout;
    public InterstitialManager interstitialAd;
    public TextView example1ShowText;
    public boolean adShown;
    public RelativeLayout example1ShowLayout;
    public boolean adShownAtEnd;
    public TextView exampleText;
    public LocaleManager audioHelper;
    public TextView example2ShowText;
    public TextView exampleHideText;
    public ScrollView exampleScroll;
    /**
     * Thumbnail edge in pixels. loadWord computes it only while it is not positive, then reuses it
     * for every later word.
     */
    public int itemSize;
    public SpinnerMDH editSpinner;
    public Timer rotationTimer;
    public LinearLayout phoneLayout;
    public MessageHandler tickHelper;
    public LinearLayout fewImagesLayout;
    /**
     * Cache for the word at currentPosition. getWordAt fills it and resetWordList clears it.
     */
    public UserWord currentWord;
    public FrameLayout imagesFrame;
    public int totalCount;
    public LinearLayout imagesLayout;
    /**
     * Tags for the current dictionary, loaded the first time tags are shown and reused for every
     * later word.
     */
    public List cachedTags;
    /**
     * Saved under "MAX_VALUE_COUNT_ID"; it holds -1 until something assigns it.
     */
    public int maxValueCount = -1;
    public boolean hasAdSlot = true;
    /**
     * When false, markAnswerShown returns at once and reveals nothing.
     */
    public boolean canUpdateProgress = true;
    public final Random random = new Random();
    public final ActionMessage actionMessage = new ActionMessage(17);

    static {
        DEFAULT_VALUE = 0;
    }

    /**
     * Caps the view at the number of whole lines that fit inside its height minus padding. For
     * example, height 100, top and bottom padding 10 each and line height 24 give 80 / 24 = 3
     * lines. If the view has not been measured yet, the layout-params height is used instead; a
     * match or wrap value is negative and fails the positive check. Nothing changes when the
     * height or line height is not positive, or when integer division yields zero lines.
     */
    public static void fitToLines(final TextViewPartShow textView) {
        int height = Math.max(textView.getHeight(), 0);
        if (height < 1) {
            height = textView.getLayoutParams().height;
        }
        if (height > 0 && textView.getLineHeight() > 0) {
            if (textView.getPaddingTop() > 0) {
                height -= textView.getPaddingTop();
            }
            if (textView.getPaddingBottom() > 0) {
                height -= textView.getPaddingBottom();
            }
            final int maxLines = height / textView.getLineHeight();
            if (maxLines > 0) {
                textView.setMaxLines(maxLines);
            }
        }
    }

    // Shuffles the whole list, then shuffles its halves and thirds once more.
    public static void shuffleGroups(final List inputList) {
        new AppHelper(inputList, inputList.size() / 2);
        new AppHelper(inputList, inputList.size());
        // Each shuffle gets a fresh Random seeded from the nanosecond clock, so the order differs
        // from call to call.
        Collections.shuffle(inputList, new Random(System.nanoTime() + 1000L));
        // Divisor 2 shuffles halves and divisor 3 shuffles thirds. The loop stops as soon as a
        // group would hold fewer than two items, so lists with fewer than four items get only the
        // first full shuffle.
        for (int divisor = 2; divisor < 4; ++divisor) {
            final int groupSize = inputList.size() / divisor;
            if (groupSize < 2) {
                break;
            }
            int start = 0;
            // Only whole groups are shuffled. For size 7, divisor 2 gives groupSize 3 and ranges
            // [0,3) and [3,6); divisor 3 gives groupSize 2 and ranges [0,2), [2,4) and [4,6). In
            // both passes the item at index 6 is moved only by the first full shuffle.
            for (int end = groupSize; end <= inputList.size(); end += groupSize) {
                new AppHelper(inputList, inputList.size() / 2);
                new AppHelper(inputList, inputList.size());
                Collections.shuffle(inputList.subList(start, end), new Random(System.nanoTime() + 1000L));
                start += groupSize;
            }
        }
    }

    /**
     * Stores the session results for the current dictionary through the session helper, then calls
     * finish.
     */
    public final void saveAndFinish() {
        this.getAppComponent().sessionHelper().saveResults(this.getRepository(), this.dictionary);
        this.finish();
    }

    @Override
    public final void attachBaseContext(final Context newBase) {
        // Runs before onCreate, so this call creates the app component. The base context is
        // wrapped with the display helper's locale, and all resources then resolve in that locale.
        super.attachBaseContext(this.getAppComponent().display().wrapContextLocale(newBase));
    }

    /**
     * Created on first use and then kept for the life of the activity; every database access in
     * this class goes through it.
     */
    public final DatabaseHelper getRepository() {
        if (this.repository == null) {
            this.repository = new DatabaseHelper(this);
        }
        return this.repository;
    }

    /**
     * Returns 0 while no dictionary is set, and that 0 is passed on to settings, tag and
     * statistics lookups.
     */
    public final long getDictionaryId() {
        return (this.dictionary != null) ? this.dictionary.id : 0L;
    }

    /**
     * Joins the example pairs, one pair per line. Mode 1 takes p[1] as the main text and p[0] as
     * the extra; other modes do the reverse. The extra is appended only when sep is true and the
     * extra is not empty. With sep true, the pair {"a","b"} gives "a - b" in mode 0 and "b - a" in
     * mode 1. The method returns "" when there are no pairs and null when every pair yields empty
     * text.
     */
    public final String buildExampleText(final boolean sep) {
        if (this.examplePairs == null || this.examplePairs.size() == 0) {
            return "";
        }
        final boolean fromTranslate = this.trainMode == 1;
        final StringBuilder sb = new StringBuilder();
        for (final Object item : this.examplePairs) {
            final String[] p = (String[]) item;
            final String first = (p != null && p.length > 0 && p[0] != null) ? p[0].trim() : "";
            final String second = (p != null && p.length > 1 && p[1] != null) ? p[1].trim() : "";
            final String main = fromTranslate ? second : first;
            final String extra = fromTranslate ? first : second;
            if (sb.length() > 0) {
                sb.append("\n");
            }
            sb.append(main);
            if (sep && extra.length() > 0) {
                if (main.length() > 0) {
                    sb.append(" - ");
                }
                sb.append(extra);
            }
        }
        // Empty pairs add no separator, because a newline is written only after text already
        // exists. A list whose pairs are all empty therefore leaves the builder empty and returns
        // null.
        return (sb.length() > 0) ? sb.toString() : null;
    }

    public final AppComponent getAppComponent() {
        if (this.appComponent == null) {
            this.appComponent = new AppComponent();
        }
        return this.appComponent;
    }

    /**
     * Built once, with the train mode and dictionary current at the first call; later changes to
     * trainMode do not reach it. It throws while dictionary is null, which is why onDestroy,
     * onStop and the record methods check dictionary first.
     */
    public final LocaleManager getAudioHelper() {
        if (this.audioHelper != null) {
            return this.audioHelper;
        }
        if (this.dictionary == null) {
            throw new IllegalStateException("dictionary is can't be null");
        }
        return this.audioHelper = new LocaleManager(this, this.trainMode, this.dictionary);
    }

    /**
     * Returns null for an empty list, a position out of range or a null id. For the current
     * position, it returns the cached word when the cached id matches; otherwise it loads the word
     * from the repository and caches it only when the position is current. Other positions are
     * never cached.
     */
    public final UserWord getWordAt(final int position) {
        if (this.wordIds == null || this.wordIds.isEmpty() || position < 0 || position >= this.wordIds.size()) {
            return null;
        }
        final Long id = (Long) this.wordIds.get(position);
        if (id == null) {
            return null;
        }
        if (position == this.currentPosition && this.currentWord != null && this.currentWord.id == id.longValue()) {
            return this.currentWord;
        }
        final UserWord w = this.getRepository().words().get(id);
        if (position == this.currentPosition) {
            this.currentWord = w;
        }
        return w;
    }

    /**
     * flags[0] is true when some pair has non-empty main text and flags[1] when some pair has a
     * non-empty extra, using the same mode swap as buildExampleText. The scan stops once both
     * flags are set. Null or empty arrays are skipped, and no pairs at all gives {false, false}.
     */
    public final boolean[] getExampleFlags() {
        if (this.examplePairs == null || this.examplePairs.size() == 0) {
            return new boolean[] { false, false };
        }
        final boolean fromTranslate = this.trainMode == 1;
        final boolean[] flags = { false, false };
        for (final Object item : this.examplePairs) {
            final String[] p = (String[]) item;
            if (p != null && p.length != 0) {
                final String first = (p[0] != null) ? p[0].trim() : null;
                final String second = (p.length > 1 && p[1] != null) ? p[1].trim() : null;
                final String main = fromTranslate ? second : first;
                final String extra = fromTranslate ? first : second;
                if (main != null && main.length() > 0) {
                    flags[0] = true;
                }
                if (extra != null && extra.length() > 0) {
                    flags[1] = true;
                }
                if (flags[0] && flags[1]) {
                    break;
                }
            }
        }
        return flags;
    }

    /**
     * Returns true only when hiding started, which lets the back key consume the press.
     */
    public final boolean hideExampleIfVisible(final boolean useAnim) {
        // The hide runs whenever either the example text or the row of example additions is
        // showing.
        if (this.exampleText.getVisibility() == View.VISIBLE || (this.exampleAdditionsLayout != null && this.exampleAdditionsLayout.getVisibility() == View.VISIBLE)) {
            this.getAppComponent().animations().hideExample(this.exampleScroll, this.example1ShowText, new TrainStepTask2(this, 0), useAnim);
            return true;
        }
        return false;
    }

    /**
     * Finds the grid child whose item id matches the current word and reveals its answer. Only
     * children currently attached are reached, because getChildAt returns null for the rest and
     * the null check skips them. The answer text goes to recordTranscription only if the answer
     * was not already marked shown: the primary label is used when it is visible, otherwise the
     * first sub-label. Any open example is then hidden. When no word is at the current position,
     * nothing happens.
     */
    public final void markAnswerShown() {
        if (!this.canUpdateProgress) {
            return;
        }
        // Read before showAnswerFlag is set below, so a second call for the same word reveals the
        // answer again but does not pass its text on a second time.
        final boolean alreadyShown = this.showAnswerFlag;
        final BaseEntity entity = this.getWordAt(this.currentPosition);
        if (entity != null) {
            for (int i = 0; i < this.mainGrid.getCount(); ++i) {
                final TrainingFeedbackView wv = (TrainingFeedbackView) this.mainGrid.getChildAt(i);
                if (wv != null && wv.currentItem != null && wv.currentItem.id == entity.id) {
                    wv.revealAnswer();
                    if (!alreadyShown) {
                        String text;
                        if (wv.primaryLabel != null && wv.primaryLabel.getVisibility() == View.VISIBLE) {
                            text = wv.primaryLabel.getText().toString();
                        }
                        else {
                            text = (wv.firstSubLabel != null) ? wv.firstSubLabel.getText().toString() : null;
                        }
                        this.recordTranscription(text);
                    }
                    this.showAnswerFlag = true;
                    break;
                }
            }
            this.hideExampleIfVisible(true);
        }
    }

    /**
     * Landscape is refused when the longest screen side is shorter than five large items plus the
     * menu and the portrait_only resource is true. For example, with largeSize 100 and menuHeight
     * 60 the minimum is 560, so a longest side of 540 returns false. In that case save set to true
     * also locks the activity to portrait (1 is SCREEN_ORIENTATION_PORTRAIT). Otherwise the
     * is_landscape resource decides.
     */
    public final boolean isLandscapeLayout(final boolean save) {
        final int maxSide = Math.max(AppConstants.screenHeight, AppConstants.screenWidth);
        final int requiredMin = AppConstants.largeSize * 5 + AppConstants.menuHeight;
        if (maxSide < requiredMin && this.getResources().getBoolean(R.bool.portrait_only)) {
            if (save) {
                this.setRequestedOrientation(1);
            }
            return false;
        }
        return this.getResources().getBoolean(R.bool.is_landscape);
    }

    /**
     * Stores an empty value under the class simple name, an underscore and the tag, for example
     * "ATrain1_" followed by the tag. Before onCreate creates the storage, the call does nothing.
     */
    public final void logEvent(final String tag) {
        if (this.storage == null) {
            return;
        }
        this.storage.put(this.getClass().getSimpleName() + "_" + tag, "");
    }

    public final void loadWord(final boolean animationEnable) {
        // The timer and any open example are cleared before the view is rebuilt; the timer
        // restarts near the end of this method. The example is hidden without animation so the
        // next word does not appear under a fading panel.
        this.stopTimer();
        this.hideExampleIfVisible(false);
        // An empty list is rebuilt from selectedIds. If fewer than two ids result, the
        // too-few-words dialog is shown with a button whose listener receives code 13, and the
        // method returns without loading a word.
        if (this.wordIds == null || this.wordIds.isEmpty()) {
            this.resetWordList();
            if (this.wordIds == null || this.wordIds.size() < 2) {
                final Button bt2 = new Button(this);
                bt2.setOnClickListener(new TrainingClickListener(this, 13));
                this.tooFewDialog = this.getAppComponent().dialogs().showMessage(this, R.string.too_few_words_for_the_test, bt2);
                this.tooFewDialog.setCanceledOnTouchOutside(false);
                this.tooFewDialog = null;
                this.getAppComponent().activeDialog = null;
                return;
            }
            // Runs only after a rebuild that produced at least two ids; the posted TrainRunnable
            // runs 250 ms later.
            new Handler().postDelayed(new TrainRunnable(this, 3), 250L);
        }
        final int totalWordCount = this.wordIds.size();
        // The maximum is the word count times 100, so animateProgress can move the bar smoothly.
        // For example, 12 words give a maximum of 1200, and position 3 animates to 300.
        this.progressBar.setMax(totalWordCount * 100);
        this.animateProgress(this.currentPosition);
        // Only lists with more than 30 words have a midpoint. For 40 words it is 20, and the
        // interstitial is shown once when the position reaches 20; a new manager is then created
        // and the end flag cleared, so another interstitial can appear at the finish. For 30 words
        // or fewer, half is Integer.MAX_VALUE and this never fires.
        final int half = (this.wordIds.size() > 30) ? (this.wordIds.size() / 2) : Integer.MAX_VALUE;
        if (this.currentPosition == half && this.interstitialAd != null && !this.adShown) {
            this.adShown = true;
            this.interstitialAd.show(this);
            this.interstitialAd = new InterstitialManager(this, this.getAppComponent());
            this.adShownAtEnd = false;
        }
        // This comes after the progress update, so the bar reaches the end before the finish
        // dialog opens.
        if (this.currentPosition >= this.wordIds.size()) {
            this.showFinishDialog(true);
            return;
        }
        final UserWord currentWord = this.getWordAt(this.currentPosition);
        // An id whose word no longer loads is skipped by moving one position ahead and calling
        // this method again. A run of missing words at the end of the list reaches the finish
        // dialog this way.
        if (currentWord == null) {
            ++this.currentPosition;
            this.showAnswerFlag = false;
            this.loadWord(animationEnable);
            return;
        }
        // Remembered for setupPropertyMenu, which picks the learned or not-learned icon from it.
        this.wordLearned = currentWord.closed;
        this.getRepository().words().markShown(currentWord);
        this.questionText.clear();
        this.questionAdditionText.clear();
        this.tagsText.clear();
        // Images are fetched only when both the global setting and the session flag allow them;
        // otherwise images is null and the picture strips stay hidden.
        final ArrayList images = (AppConstants.showImages && this.showImagesEnabled) ? this.getRepository().images().getForWord(currentWord.id) : null;
        // Every child of both strips is cast to CardItemView, which holds because only
        // CardItemView instances are added below. Each one is recycled before removeAllViews drops
        // it.
        if (this.fewImagesLayout != null) {
            for (int i = 0; i < this.fewImagesLayout.getChildCount(); ++i) {
                final ThumbnailBase fi = (CardItemView) this.fewImagesLayout.getChildAt(i);
                if (fi != null) {
                    fi.recycle();
                }
            }
        }
        if (this.imagesLayout != null) {
            for (int i = 0; i < this.imagesLayout.getChildCount(); ++i) {
                final ThumbnailBase fi = (CardItemView) this.imagesLayout.getChildAt(i);
                if (fi != null) {
                    fi.recycle();
                }
            }
        }
        // Both strips start hidden and fully transparent; the one that receives images is faded in
        // further down.
        this.imagesLayout.removeAllViews();
        this.imagesFrame.setAlpha(0.0f);
        this.fewImagesLayout.removeAllViews();
        this.fewImagesLayout.setAlpha(0.0f);
        this.fewImagesLayout.setVisibility(View.GONE);
        this.imagesFrame.setVisibility(View.GONE);
        // Computed from the question area height minus the menu row, the example-link row, their
        // paddings and a small padding. When there is an ad slot, half the menu height is also
        // taken off, reduced by the ad height if the ad is visible. The result is clamped to
        // minItemSize and 3 × largeSize. For example, 900 - 120 - 60 - 8 - 50 = 662, which becomes
        // 300 when largeSize is 100.
        int size = this.itemSize;
        if (size <= 0) {
            this.itemSize = this.questionMainLayout.getHeight();
            this.itemSize -= this.menuLayout.getHeight();
            this.itemSize -= this.menuLayout.getPaddingBottom();
            this.itemSize -= this.menuLayout.getPaddingTop();
            this.itemSize -= this.example1ShowLayout.getHeight();
            this.itemSize -= this.example1ShowLayout.getPaddingBottom();
            this.itemSize -= this.example1ShowLayout.getPaddingTop();
            this.itemSize -= AppConstants.paddingSmall;
            if (this.hasAdSlot) {
                if (this.adLayout.getVisibility() != View.VISIBLE) {
                    this.itemSize -= AppConstants.menuHeight / 2;
                }
                else {
                    this.itemSize -= (AppConstants.menuHeight - this.adLayout.getHeight()) / 2;
                }
            }
            this.itemSize = Math.max(this.itemSize, AppConstants.minItemSize);
            this.itemSize = Math.min(this.itemSize, AppConstants.largeSize * 3);
            size = this.itemSize;
        }
        float questionWeight = 1.0f;
        if (images != null && images.size() > 0) {
            // The width is measured with the portrait size, before the landscape override. For
            // example, 4 images at size 200 with a margin of 16 give 784; on a portrait screen 720
            // wide, 784 > 704 picks the scrolling strip, while 3 images give 584 and use the short
            // row.
            final int imagesWidth = images.size() * size - AppConstants.imagesMargin;
            if (this.isLandscapeLayout(false)) {
                size = AppConstants.largeSize;
            }
            ViewGroup displayLayout;
            // In landscape, one image goes into the short layout and two or more go into the
            // vertical scrolling strip.
            if (this.isLandscapeLayout(false)) {
                displayLayout = (images.size() < 2) ? this.fewImagesLayout : this.imagesLayout;
            }
            else if (imagesWidth > AppConstants.screenWidth - AppConstants.imagesMargin) {
                displayLayout = this.imagesLayout;
            }
            else {
                displayLayout = this.fewImagesLayout;
            }
            // Images are shuffled with a fresh nanosecond seed, so their order changes on each
            // load.
            final long seed = System.nanoTime();
            Collections.shuffle(images, new Random(seed));
            for (final Object entry : images) {
                final WordData item = (WordData) entry;
                final View previewView = new CardItemView(this, this.getAppComponent(), item, size);
                displayLayout.addView(previewView, size, size);
                previewView.setOnClickListener(new ClickDispatcher(3, this, item));
            }
            // Only the layout that received images is shown. It fades to full opacity after 250 ms
            // over 350 ms, and the null listener removes any listener left from an earlier
            // animation on that view.
            if (displayLayout == this.fewImagesLayout) {
                this.fewImagesLayout.setVisibility(View.VISIBLE);
                this.fewImagesLayout.clearAnimation();
                this.fewImagesLayout.animate().alpha(1.0f).setStartDelay(250L).setDuration(350L).setListener(null);
            }
            else {
                this.imagesFrame.setVisibility(View.VISIBLE);
                this.imagesFrame.clearAnimation();
                this.imagesFrame.animate().alpha(1.0f).setStartDelay(250L).setDuration(350L).setListener(null);
            }
            // Landscape strips run vertically, so their width is fixed to the item size; portrait
            // strips run horizontally, so their height is fixed.
            final ViewGroup.LayoutParams imagesFrameParams = this.imagesFrame.getLayoutParams();
            final ViewGroup.LayoutParams fewImagesParams = this.fewImagesLayout.getLayoutParams();
            if (this.isLandscapeLayout(false)) {
                imagesFrameParams.width = size;
                fewImagesParams.width = size;
            }
            else {
                imagesFrameParams.height = size;
                fewImagesParams.height = size;
            }
            this.imagesFrame.setLayoutParams(imagesFrameParams);
            this.fewImagesLayout.setLayoutParams(fewImagesParams);
            if (this.isLandscapeLayout(false)) {
                // The start padding clears a landscape strip of largeSize plus a medium gap, so
                // the question text does not sit under the images.
                this.questionLayout.setPaddingRelative(AppConstants.largeSize + AppConstants.paddingMedium, this.questionLayout.getPaddingTop(), this.questionLayout.getPaddingRight(), this.questionLayout.getPaddingBottom());
                this.questionLayout2.setPaddingRelative(AppConstants.paddingSmall, this.questionLayout2.getPaddingTop(), this.questionLayout2.getPaddingRight(), this.questionLayout2.getPaddingBottom());
            }
        }
        else if (this.isLandscapeLayout(false)) {
            // Without images, the landscape padding is reset, so padding left by an earlier word
            // with images does not remain.
            this.questionLayout.setPaddingRelative(0, this.questionLayout.getPaddingTop(), this.questionLayout.getPaddingRight(), this.questionLayout.getPaddingBottom());
            this.questionLayout2.setPaddingRelative(AppConstants.paddingTiny, this.questionLayout2.getPaddingTop(), this.questionLayout2.getPaddingRight(), this.questionLayout2.getPaddingBottom());
        }
        // Gravity 17 is CENTER, 81 is BOTTOM with CENTER_HORIZONTAL, and 49 is TOP with
        // CENTER_HORIZONTAL. Weights for question, addition and tags: with neither line the
        // question takes 1.0; tags only gives 0.725, 0 and 0.275; addition and tags give 0.45,
        // 0.275 and 0.275; addition only gives 0.725, 0.275 and 0. The addition line is reserved
        // in mode 1 or when transcription is on.
        final boolean showAdditionBlock = this.trainMode == 1 || this.transcriptionEnabled;
        int questionGravity = 17;
        int additionGravity;
        float additionWeight;
        float tagsWeight;
        if (!showAdditionBlock && !this.tagsEnabled) {
            additionGravity = 17;
            additionWeight = 0.0f;
            tagsWeight = 0.0f;
        }
        else {
            questionWeight = 0.725f;
            additionWeight = 0.275f;
            if (!showAdditionBlock) {
                additionGravity = 17;
                questionGravity = 81;
                tagsWeight = 0.275f;
                additionWeight = 0.0f;
            }
            else if (this.tagsEnabled) {
                questionWeight = 0.45f;
                additionGravity = 17;
                questionGravity = 81;
                tagsWeight = 0.275f;
            }
            else {
                additionGravity = 49;
                questionGravity = 81;
                tagsWeight = 0.0f;
            }
        }
        this.questionText.setGravity(questionGravity);
        this.questionAdditionText.setGravity(additionGravity);
        this.tagsText.setGravity(49);
        ((LinearLayout.LayoutParams) this.questionText.getLayoutParams()).weight = questionWeight;
        ((LinearLayout.LayoutParams) this.questionAdditionText.getLayoutParams()).weight = additionWeight;
        ((LinearLayout.LayoutParams) this.tagsText.getLayoutParams()).weight = tagsWeight;
        // The question block is made transparent before its texts change; the TrainRunnable posted
        // 2 ms later receives code 4.
        this.questionLayout2.clearAnimation();
        this.questionLayout2.setAlpha(0.0f);
        new Handler().postDelayed(new TrainRunnable(this, 4), 2L);
        if (this.tagsEnabled) {
            // Tags are read from the repository only while the cache is null. The current word's
            // tags are then formatted against the dictionary's tag list.
            final WordHelper hp = this.getAppComponent().tagsHelper();
            final String[] wordTags = currentWord.getTagArray();
            List tags = this.cachedTags;
            if (tags == null) {
                tags = this.getRepository().tags().getForDictionary(this.getDictionaryId());
            }
            this.cachedTags = tags;
            final String tagsLine = hp.formatTags(wordTags, tags);
            this.tagsText.showText(tagsLine, false);
        }
        else {
            this.tagsText.showText(null, false);
        }
        // Mode 1 shows the translation, formatted with the compact setting, plus the translation
        // addition when that setting allows it. Modes other than 0 and 1 fill neither line, so
        // both stay cleared from the start of this method.
        if (this.trainMode != 0) {
            if (this.trainMode == 1) {
                String questionTranslation = currentWord.translation;
                if (questionTranslation != null && questionTranslation.length() > 0) {
                    questionTranslation = this.getAppComponent().display().formatText(questionTranslation, AppConstants.compactTranslation);
                }
                if (AppConstants.showTranslationAddition) {
                    String translationAddition = currentWord.translationAddition;
                    if (translationAddition != null && translationAddition.length() > 0) {
                        translationAddition = this.getAppComponent().display().formatText(translationAddition, AppConstants.compactTranslation);
                    }
                    this.questionAdditionText.showText(translationAddition, false);
                }
                else {
                    this.questionAdditionText.showText(null, false);
                }
                this.questionText.showText(questionTranslation, false);
            }
        }
        else {
            this.questionText.showText(currentWord.name, false);
            // The transcription is trimmed and bracketed, so "abc" becomes "[abc]". A blank
            // transcription shows no addition line.
            if (AppConstants.showTranscription && this.transcriptionEnabled) {
                final String transcription = this.getAppComponent().text().trimToNull(currentWord.transcription);
                final String displayTranscription = (transcription != null) ? ViewStyler.concat("[", transcription, "]") : null;
                this.questionAdditionText.showText(displayTranscription, false);
            }
            else {
                this.questionAdditionText.showText(null, false);
            }
        }
        // Example sentences come from the alias and note fields, each split on '#' and paired by
        // index. Index 0 of each pair holds the note item and index 1 the alias item, with null
        // for a missing side. For example, alias "a#b#c" and note "x#y" give {x,a}, {y,b} and
        // {null,c}, which are then shuffled.
        this.examplePairs = null;
        if (AppConstants.showExamples) {
            final String exampleSource = this.getAppComponent().text().trimToNull(currentWord.alias);
            final String exampleTranslation = this.getAppComponent().text().trimToNull(currentWord.note);
            List exampleSourceItems = null;
            List exampleTranslationItems = null;
            if (exampleSource != null) {
                exampleSourceItems = this.getAppComponent().text().split(exampleSource, "#");
            }
            if (exampleTranslation != null) {
                exampleTranslationItems = this.getAppComponent().text().split(exampleTranslation, "#");
            }
            if ((exampleSourceItems != null && exampleSourceItems.size() > 0) || (exampleTranslationItems != null && exampleTranslationItems.size() > 0)) {
                this.examplePairs = new ArrayList();
                int pairCount = 0;
                if (exampleSourceItems != null) {
                    pairCount = exampleSourceItems.size();
                }
                if (exampleTranslationItems != null) {
                    pairCount = Math.max(pairCount, exampleTranslationItems.size());
                }
                for (int i2 = 0; i2 < pairCount; ++i2) {
                    final String tr = (exampleTranslationItems != null && exampleTranslationItems.size() > i2) ? ((String) exampleTranslationItems.get(i2)) : null;
                    final String src = (exampleSourceItems != null && exampleSourceItems.size() > i2) ? ((String) exampleSourceItems.get(i2)) : null;
                    this.examplePairs.add(new String[] { tr, src });
                }
                Collections.shuffle(this.examplePairs, new Random(System.nanoTime()));
            }
        }
        // Every example view and additions row is hidden for the new word. The link that opens
        // them is visible only when a pair has text on either side or the dictionary has a
        // pronunciation video.
        this.exampleScroll.setVisibility(View.GONE);
        this.example2ShowText.setVisibility(View.GONE);
        this.exampleText.setVisibility(View.GONE);
        this.updateExampleVisibility(false);
        final boolean[] exampleFlags = this.getExampleFlags();
        final boolean hasExamples = exampleFlags[0] || exampleFlags[1] || this.actionMessage.hasPronunciationVideo(this.dictionary);
        // The link keeps its space when there is nothing to show, so the layout
        // does not shift between words.
        this.example1ShowText.setVisibility(hasExamples ? View.VISIBLE : View.INVISIBLE);
        this.examplePopupFlag = false;
        this.examplePopupFlagNotConsidered = false;
        // Each word gets a new adapter, so the answer cells are rebuilt from scratch; item clicks
        // go to the handler created with code 2.
        final TrainItemAdapter adapter = new TrainItemAdapter(this, this);
        this.mainGrid.setAdapter(adapter);
        this.mainGrid.setOnItemClickListener(new ItemClickHandler(this, 2));
        this.startTimer();
        // Without animation, and while the answer is not marked shown, the property menu is
        // rebuilt immediately; otherwise a DeferredTask carrying the animation flag is posted to
        // run 500 ms later.
        if (!animationEnable && !this.showAnswerFlag) {
            this.setupPropertyMenu();
            return;
        }
        new Handler().postDelayed(new DeferredTask(0, this, animationEnable), 500L);
    }

    /**
     * Reloads the images, transcription and tags flags from settings for this dictionary and mode;
     * loadWord reads those flags on its next run. Labels and icons are built as parallel lists,
     * where each icon is a Drawable or a themed resource Integer. Edit is at 0 and learned at 1,
     * images sits at 2 only when the global image setting is on, and transcription follows only
     * when its setting is on; then come tags, slides and night mode. With both on, the indices are
     * images 2, transcription 3, tags 4, slides 5 and night 6; with both off, images and
     * transcription are -1, and tags, slides and night are 2, 3 and 4.
     */
    public final void setupPropertyMenu() {
        this.showImagesEnabled = this.getAppComponent().settings().isShowImages(this, this.getDictionaryId(), this.trainMode, this.trainMode == 1);
        this.transcriptionEnabled = this.getAppComponent().settings().isShowTranscription(this, this.getDictionaryId(), this.trainMode, this.trainMode == 0);
        this.tagsEnabled = this.getAppComponent().settings().isShowTags(this, this.getDictionaryId(), this.trainMode);
        // A one-element array, so the selection listener and the DelayedResetTask posted to the
        // spinner share the same mutable flag; it starts true.
        final boolean[] dropDownMenuInitialSetup = new boolean[] { true };
        final Drawable editIcon = this.getAppComponent().icons().loadDrawable(this, R.drawable.ic_menu_pencil_1);
        final Object checkedIcon = this.getAppComponent().icons().loadDrawable(this, R.drawable.ic_menu_checkbox_4);
        final Object learnedIcon = this.getAppComponent().icons().loadDrawable(this, R.drawable.ic_menu_checkbox_6);
        final int moonColor = AppConstants.nightMode ? R.color.white1 : R.color.image2;
        final Drawable nightModeIcon = this.getAppComponent().icons().loadTintedDrawable(this, R.drawable.ic_menu_moon, moonColor);
        final int notLearnedIcon = AppSettings.themedResource(R.drawable.ic_menu_checkbox_5);
        final int uncheckedIcon = AppSettings.themedResource(R.drawable.ic_menu_checkbox_3);
        // The slides entry uses the learned-style icon while the global slideText setting is on,
        // and the not-learned resource otherwise.
        final Object slidesIcon = AppConstants.slideText ? learnedIcon : Integer.valueOf(notLearnedIcon);
        // The transcription and tags icons are tinted with one color when their flag is on and
        // another when it is off, so the menu shows the current state.
        final int transcriptionColor = AppSettings.themedColor(this.transcriptionEnabled ? R.color.color_7 : R.color.color_21);
        final Drawable transcriptionIcon = this.getAppComponent().icons().loadTintedDrawable(this, R.drawable.ic_menu_dze_1, transcriptionColor);
        final int tagsColor = AppSettings.themedColor(this.tagsEnabled ? R.color.color_7 : R.color.color_21);
        final Drawable tagsIcon = this.getAppComponent().icons().loadTintedDrawable(this, R.drawable.sh_hash, tagsColor);
        final ArrayList<String> dropDownMenuEntries = new ArrayList<String>();
        final ArrayList<Object> dropDownMenuEntryIcons = new ArrayList<Object>();
        dropDownMenuEntries.add(this.getString(R.string.edit_word));
        dropDownMenuEntryIcons.add(editIcon);
        dropDownMenuEntries.add(this.getString(R.string.learned2));
        dropDownMenuEntryIcons.add(!this.wordLearned ? Integer.valueOf(notLearnedIcon) : learnedIcon);
        int nextIndex = 2;
        int showImagesIndex;
        if (AppConstants.showImages) {
            dropDownMenuEntries.add(this.getString(R.string.show_images));
            dropDownMenuEntryIcons.add(!this.showImagesEnabled ? Integer.valueOf(uncheckedIcon) : checkedIcon);
            showImagesIndex = 2;
            nextIndex = 3;
        }
        else {
            showImagesIndex = -1;
        }
        int showTranscriptionIndex;
        int showTagsIndex;
        if (AppConstants.showTranscription) {
            dropDownMenuEntries.add(this.getString(R.string.show_transcription_in_training));
            dropDownMenuEntryIcons.add(transcriptionIcon);
            showTranscriptionIndex = nextIndex;
            showTagsIndex = nextIndex + 1;
        }
        else {
            showTranscriptionIndex = -1;
            showTagsIndex = nextIndex;
        }
        final int cutLongTextIndex = showTagsIndex + 1;
        dropDownMenuEntries.add(this.getString(R.string.show_tags));
        dropDownMenuEntryIcons.add(tagsIcon);
        dropDownMenuEntries.add(this.getString(R.string.display_non_fitting_text_with_slides));
        final int nightModeIndex = showTagsIndex + 2;
        dropDownMenuEntryIcons.add(slidesIcon);
        dropDownMenuEntries.add(this.getString(R.string.night_mode));
        dropDownMenuEntryIcons.add(nightModeIcon);
        final SpinnerItemAdapter dropMenuAdapter = new SpinnerItemAdapter(this, dropDownMenuEntries.toArray(new String[dropDownMenuEntries.size()]), dropDownMenuEntryIcons.toArray(), this.getAppComponent());
        dropMenuAdapter.textColor = R.color.color_10;
        dropMenuAdapter.paddingStart = AppConstants.paddingMedium;
        dropMenuAdapter.paddingEnd = AppConstants.paddingLarge;
        // The spinner is made non-clickable and disabled; the property layout gets its own click
        // listener with code 10.
        this.editSpinner.setAdapter(dropMenuAdapter);
        this.editSpinner.setClickable(false);
        this.editSpinner.setEnabled(false);
        this.editSpinner.itemSelectedListener = new TrainItemSelectListener(this, dropDownMenuInitialSetup, showImagesIndex, nightModeIndex, cutLongTextIndex, showTranscriptionIndex, showTagsIndex, 0);
        this.propertyLayout.setOnClickListener(new TrainingClickListener(this, 10));
        this.editSpinner.post(new DelayedResetTask(dropDownMenuInitialSetup, 0));
    }

    /**
     * Only OK results carrying both extras are handled. "name" is read as an int and "id" as a
     * long, and both must be at least 1. When name is 2, that id is removed from selectedIds. For
     * [5,7,9] with id 7, the loop copies 5, skips 7 and copies 9, giving [5,9]. For id 9, the loop
     * fills [5,7] and stops, and the separate check on the last element confirms the match. An id
     * that is not present leaves the array unchanged. Every accepted result then rebuilds the list
     * and reloads the current position without animation.
     */
    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (data != null && resultCode == Activity.RESULT_OK) {
            if (data.hasExtra("id") && data.hasExtra("name")) {
                final int win = data.getIntExtra("name", 0);
                final long rid = data.getLongExtra("id", 0L);
                if (rid >= 1L && win >= 1) {
                    if (win == 2 && this.selectedIds != null && this.selectedIds.length >= 1) {
                        boolean needUpdate = false;
                        final long[] wordIds = new long[this.selectedIds.length - 1];
                        int j = 0;
                        for (int i = 0; i < this.selectedIds.length && j < wordIds.length; ++i, ++j) {
                            if (this.selectedIds[i] == rid) {
                                needUpdate = true;
                                --j;
                            }
                            else {
                                wordIds[j] = this.selectedIds[i];
                            }
                        }
                        if (!needUpdate && this.selectedIds[this.selectedIds.length - 1] == rid) {
                            needUpdate = true;
                        }
                        if (needUpdate) {
                            this.selectedIds = wordIds;
                        }
                    }
                    this.resetWordList();
                    this.loadWord(false);
                }
            }
        }
    }

    /**
     * Binds every view from the train_1 layout. The image containers are picked by orientation, so
     * the vertical or the horizontal strip ids are used. The theme and the app state are set up
     * before applyTheme. The rest of startup goes to a task posted 50 ms later, which receives the
     * saved state.
     */
    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.train_1);
        this.phoneLayout = (LinearLayout) this.findViewById(R.id.t1_ll_fone);
        this.questionText = (TextViewPartShow) this.findViewById(R.id.t1_tv_question);
        this.questionAdditionText = (TextViewPartShow) this.findViewById(R.id.t1_tv_question_addition);
        this.closeLayout = (LinearLayout) this.findViewById(R.id.t1_ll_close);
        this.soundLayout = (LinearLayout) this.findViewById(R.id.t1_ll_sound);
        this.soundIconLayout = (LinearLayout) this.findViewById(R.id.t1_ll_sound_icon);
        this.mainGrid = (GridView) this.findViewById(R.id.t1_gv_main);
        this.progressBar = (ProgressBar) this.findViewById(R.id.t1_pb_main);
        this.propertyLayout = (LinearLayout) this.findViewById(R.id.t1_ll_property);
        this.propertyIconLayout = (LinearLayout) this.findViewById(R.id.t1_ll_property_icon);
        this.showAnswerLayout = (LinearLayout) this.findViewById(R.id.t1_ll_show_answer);
        this.showAnswerIconLayout = (LinearLayout) this.findViewById(R.id.t1_ll_show_answer_icon);
        this.example1ShowLayout = (RelativeLayout) this.findViewById(R.id.t1_rl_example_1_show);
        this.example1ShowText = (TextView) this.findViewById(R.id.t1_tv_example_1_show);
        this.tagsText = (TextViewPartShow) this.findViewById(R.id.t1_tv_tags);
        this.exampleText = (TextView) this.findViewById(R.id.t1_tv_example);
        this.example2ShowText = (TextView) this.findViewById(R.id.t1_tv_example_2_show);
        this.exampleHideText = (TextView) this.findViewById(R.id.t1_tv_example_hide);
        this.exampleScroll = (ScrollView) this.findViewById(R.id.t1_sv_example);
        this.questionMainLayout = (RelativeLayout) this.findViewById(R.id.t1_rl_question_main);
        this.questionLayout = (RelativeLayout) this.findViewById(R.id.t1_rl_question);
        this.questionLayout2 = (LinearLayout) this.findViewById(R.id.t1_ll_question_2);
        this.imagesFrame = (FrameLayout) this.findViewById(this.isLandscapeLayout(false) ? R.id.t1_sv_imagesV : R.id.t1_hsv_imagesH);
        this.fewImagesLayout = (LinearLayout) this.findViewById(R.id.t1_ll_images_few);
        this.imagesLayout = (LinearLayout) this.findViewById(this.isLandscapeLayout(false) ? R.id.t1_ll_imagesV : R.id.t1_ll_imagesH);
        this.menuLayout = (RelativeLayout) this.findViewById(R.id.t1_rl_menu);
        this.adLayout = (LinearLayout) this.findViewById(R.id.t1_ad);
        this.mainLayout = (LinearLayout) this.findViewById(R.id.t1_ll_main);
        this.soundSpinner = (SpinnerMDH) this.findViewById(R.id.t1_sp_sound);
        this.editSpinner = (SpinnerMDH) this.findViewById(R.id.t1_sp_edit);
        this.exampleAdditionsLayout = (LinearLayout) this.findViewById(R.id.t1_ll_example_additions_line);
        this.youtubeLayout = (LinearLayout) this.findViewById(R.id.t1_ll_youtube_pronunciation_show);
        this.youtubeText = (TextView) this.findViewById(R.id.t1_tv_youtube_pronunciation_show);
        this.youtubeIconLayout = (LinearLayout) this.findViewById(R.id.t1_ll_youtube_pronunciation_show_image);
        this.oxfordLinkText = (TextView) this.findViewById(R.id.t1_tv_info_oxford_link);
        this.cambridgeLinkText = (TextView) this.findViewById(R.id.t1_tv_info_cambridge_link);
        this.oxfordLinkLayout = (LinearLayout) this.findViewById(R.id.t1_ll_info_oxford_link);
        this.cambridgeLinkLayout = (LinearLayout) this.findViewById(R.id.t1_ll_info_cambridge_link);
        final LinearLayout backgroundLayout = (LinearLayout) this.findViewById(R.id.t1_ll_backgr);
        this.storage = new CompositeHandler(this);
        this.getAppComponent().settings().setupTheme(this);
        this.getAppComponent().display().initAppState(this, true, this.getRepository());
        this.applyTheme();
        new Handler().postDelayed(new q_2(3, this, savedInstanceState), 50L);
    }

    /**
     * Clearing started makes showFinishDialog ignore any late request. The finish dialog is
     * dismissed, and the speech engine is released only when a dictionary is set, because
     * getAudioHelper throws without one. The progress tracker is destroyed last.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        this.started = false;
        this.stopTimer();
        if (this.finishDialog != null) {
            this.finishDialog.dismiss();
            this.finishDialog = null;
        }
        if (this.dictionary != null) {
            final LocaleManager ah = this.getAudioHelper();
            final TtsHelper engine = ah.localeHelper;
            if (engine != null) {
                engine.release();
            }
            ah.localeHelper = null;
        }
        if (this.progressTracker != null) {
            this.progressTracker.destroy();
        }
    }

    /**
     * Key 24 (volume up) and key 25 (volume down) change stream 3, the music stream, by one step
     * and show the system volume UI (flag 1); both are consumed even without an audio manager. Key
     * 4 (back) first closes an open example, detected by the link being hidden; otherwise it
     * clicks the close control. Back never reaches the default handling.
     */
    @Override
    public final boolean onKeyDown(final int keyCode, final KeyEvent event) {
        switch (keyCode) {
            case 24: {
                if (this.audioManager != null) {
                    this.audioManager.adjustStreamVolume(3, 1, 1);
                }
                return true;
            }
            case 25: {
                if (this.audioManager != null) {
                    this.audioManager.adjustStreamVolume(3, -1, 1);
                }
                return true;
            }
            case 4: {
                if (this.example1ShowText.getVisibility() != View.VISIBLE && this.hideExampleIfVisible(true)) {
                    return true;
                }
                if (this.closeLayout != null) {
                    this.closeLayout.performClick();
                }
                return true;
            }
            default: {
                return super.onKeyDown(keyCode, event);
            }
        }
    }

    /**
     * The timer is stopped so no ticks arrive while the screen is away, and the progress tracker
     * is paused.
     */
    @Override
    public final void onPause() {
        super.onPause();
        this.stopTimer();
        if (this.progressTracker != null) {
            this.progressTracker.pause();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Resume work goes to a TrainRunnable with code 0, posted 51 ms later.
        new Handler().postDelayed(new TrainRunnable(this, 0), 51L);
    }

    /**
     * The too-few-words dialog is dismissed before saving. The ids, counter, position and answer
     * flag are always written. The finish-dialog flag is written only while that dialog is
     * showing, the id array only when it is not empty, and the two interstitial flags only when an
     * interstitial manager exists.
     */
    @Override
    public final void onSaveInstanceState(final Bundle outState) {
        if (this.tooFewDialog != null) {
            this.tooFewDialog.dismiss();
        }
        outState.putLongArray("A_WORDS_VALUES_ID", this.savedIds);
        outState.putInt("MAX_VALUE_COUNT_ID", this.maxValueCount);
        outState.putInt("position", this.currentPosition);
        outState.putBoolean("showAnswer", this.showAnswerFlag);
        if (this.finishDialog != null && this.finishDialog.isShowing()) {
            outState.putBoolean("SHOW_FINISH_DIALOG", true);
        }
        if (this.selectedIds != null && this.selectedIds.length > 0) {
            outState.putLongArray("id", this.selectedIds);
        }
        if (this.interstitialAd != null) {
            outState.putBoolean("AD_SHOWED", this.adShown);
            outState.putBoolean("AD_SHOWED_IN_THE_END", this.adShownAtEnd);
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * showFinishDialog requires this flag, so the finish dialog never opens between onDestroy and
     * the next onStart.
     */
    @Override
    public final void onStart() {
        super.onStart();
        this.started = true;
    }

    /**
     * Stops speech without releasing the engine, so it can be used again after a restart;
     * onDestroy releases it.
     */
    @Override
    public final void onStop() {
        super.onStop();
        this.stopTimer();
        if (this.dictionary != null) {
            final TtsHelper engine = this.getAudioHelper().localeHelper;
            if (engine != null) {
                engine.stop();
            }
        }
    }

    /**
     * Reads the question and answer sound flags from settings. Mode 0 passes true as the last
     * argument for the question and mode 1 for the answer. It then builds a three-entry menu
     * (question, answer, voice settings) whose icons show each flag. The third icon reads the
     * appComponent field directly, which works because getAppComponent has already created it in
     * the first statement. The menu icon shows the off icon when both flags are off, one partial
     * icon when only the question is off and another when only the answer is off, and the plain
     * icon when both are on.
     */
    public final void setupSoundMenu() {
        this.soundEnabled = new boolean[] { this.getAppComponent().settings().isQuestionSoundOn(this, this.getDictionaryId(), this.trainMode, this.trainMode == 0), this.getAppComponent().settings().isAnswerSoundOn(this, this.getDictionaryId(), this.trainMode, this.trainMode == 1) };
        final boolean[] wasInitialized = { true };
        final Object iconVolumeOn = this.getAppComponent().icons().loadDrawable(this, R.drawable.ic_menu_sound);
        final int iconVolumeOff = AppSettings.themedResource(R.drawable.ic_menu_sound_1);
        final Drawable iconSettings = this.appComponent.icons().loadDrawable(this, R.drawable.ic_menu_settings_3);
        final String[] menuItems = { this.getString(R.string.question), this.getString(R.string.answer), this.getString(R.string.voice_settings) };
        final Object[] menuIcons = { this.soundEnabled[0] ? iconVolumeOn : Integer.valueOf(iconVolumeOff), (!this.soundEnabled[1]) ? Integer.valueOf(iconVolumeOff) : iconVolumeOn, iconSettings };
        final SpinnerItemAdapter iad = new SpinnerItemAdapter(this, menuItems, menuIcons, this.getAppComponent());
        iad.textColor = R.color.color_10;
        iad.paddingStart = AppConstants.paddingSmall;
        iad.paddingEnd = AppConstants.paddingLarge;
        this.soundSpinner.setAdapter(iad);
        this.soundSpinner.setClickable(false);
        this.soundSpinner.setEnabled(false);
        // The spinner itself is disabled; the sound layout's click listener with code 11 handles
        // taps, and the shared wasInitialized array connects the selection listener with the
        // posted reset task.
        this.soundSpinner.itemSelectedListener = new SpinnerSelectListener(1, this, wasInitialized);
        this.soundLayout.setOnClickListener(new TrainingClickListener(this, 11));
        this.soundSpinner.post(new DelayedResetTask(wasInitialized, 1));
        if (!this.soundEnabled[0] && !this.soundEnabled[1]) {
            this.soundIconLayout.setBackgroundResource(AppSettings.themedResource(R.drawable.ic_menu_sound_1));
        }
        else if (!this.soundEnabled[0]) {
            this.soundIconLayout.setBackgroundResource(AppSettings.themedResource(R.drawable.ic_menu_sound_3));
        }
        else if (!this.soundEnabled[1]) {
            this.soundIconLayout.setBackgroundResource(AppSettings.themedResource(R.drawable.ic_menu_sound_2));
        }
        else {
            this.soundIconLayout.setBackgroundDrawable(this.getAppComponent().icons().loadDrawable(this, R.drawable.ic_menu_sound));
        }
    }

    /**
     * Copies selectedIds in order into a new mutable list of Longs; selectedIds must not be null.
     * The cached word is dropped because a position may now hold a different id, but
     * currentPosition is left as it is.
     */
    public final void resetWordList() {
        final Long[] array = new Long[this.selectedIds.length];
        for (int i = 0; i < this.selectedIds.length; ++i) {
            array[i] = this.selectedIds[i];
        }
        this.wordIds = new ArrayList(Arrays.asList(array));
        this.currentWord = null;
    }

    /**
     * Returns early until onCreate has bound the views. It re-applies the window and status-bar
     * color, backgrounds, icons and text colors for the current theme, then rebuilds the sound
     * menu. The question text is sized 20 and the other texts 15.
     */
    public final void applyTheme() {
        final Integer textSize = 15;
        if (this.phoneLayout == null) {
            return;
        }
        this.getAppComponent().settings().setupTheme(this);
        final Window window = this.getWindow();
        if (window != null) {
            AppSettings.setupWindow(window);
            window.setStatusBarColor(AppSettings.resolveColor(this, AppSettings.themedColor(R.color.color_10)));
        }
        AppSettings.applyBackground(this.phoneLayout);
        ViewStyler.applyBackgroundColor(R.color.color_10, this.getResources(), this.phoneLayout);
        this.exampleScroll.setBackgroundColor(this.getResources().getColor(AppSettings.themedColor(R.color.color_10)));
        this.closeLayout.setBackgroundDrawable(this.getAppComponent().icons().loadDrawable(this, R.drawable.ic_menu_cancel_black));
        this.propertyIconLayout.setBackgroundDrawable(this.getAppComponent().icons().loadDrawable(this, R.drawable.ic_menu_settings_1));
        this.propertyLayout.setBackgroundResource(AppSettings.themedResource(R.drawable.s_stroke_blue));
        this.showAnswerIconLayout.setBackgroundDrawable(this.getAppComponent().icons().loadDrawable(this, R.drawable.ic_menu_question_2));
        this.showAnswerLayout.setBackgroundResource(AppSettings.themedResource(R.drawable.s_stroke_blue));
        this.soundLayout.setBackgroundResource(AppSettings.themedResource(R.drawable.s_stroke_blue));
        this.youtubeIconLayout.setBackgroundResource(AppSettings.themedResource(R.drawable.youtube));
        ViewStyler.applyBackgroundColor(R.color.color_3, this.getResources(), this.exampleAdditionsLayout);
        this.questionText.setTextColor(this.getResources().getColor(AppSettings.themedColor(R.color.color_1)));
        this.questionAdditionText.setTextColor(this.getResources().getColor(AppSettings.themedColor(R.color.color_2)));
        ViewStyler.applyTextColor(R.color.link, this.getResources(), this.example1ShowText);
        ViewStyler.applyTextColor(R.color.link, this.getResources(), this.example2ShowText);
        ViewStyler.applyTextColor(R.color.color_2, this.getResources(), this.exampleHideText);
        ViewStyler.applyTextColor(R.color.color_1, this.getResources(), this.exampleText);
        this.tagsText.setTextColor(this.getResources().getColor(AppSettings.themedColor(R.color.color_26)));
        ViewStyler.applyTextColor(R.color.link, this.getResources(), this.youtubeText);
        ViewStyler.applyTextColor(R.color.link, this.getResources(), this.oxfordLinkText);
        ViewStyler.applyTextColor(R.color.link, this.getResources(), this.cambridgeLinkText);
        this.progressBar.getProgressDrawable().setColorFilter(this.getResources().getColor(AppSettings.themedColor(R.color.color_7)), PorterDuff.Mode.SRC_IN);
        this.editSpinner.setPopupBackgroundResource(AppSettings.themedColor(R.color.spinner_background));
        this.soundSpinner.setPopupBackgroundResource(AppSettings.themedColor(R.color.spinner_background));
        this.setupSoundMenu();
        this.getAppComponent().display().applyTextSize(20, this.questionText);
        this.getAppComponent().display().applyTextSize(textSize, this.questionAdditionText);
        this.getAppComponent().display().applyTextSize(textSize, this.tagsText);
        this.getAppComponent().display().applyTextSize(textSize, this.example1ShowText);
        this.getAppComponent().display().applyTextSize(textSize, this.exampleText);
        this.getAppComponent().display().applyTextSize(textSize, this.example2ShowText);
        this.getAppComponent().display().applyTextSize(textSize, this.youtubeText);
        this.oxfordLinkText.setTextSize(15.0f);
        this.cambridgeLinkText.setTextSize(15.0f);
    }

    /**
     * The progress bar's tag holds the last requested target, so a repeated request for the same
     * target starts no new animation. The bar animates from its current progress to target × 100
     * over 500 ms with deceleration; for example, target 3 animates to 300.
     */
    public final void animateProgress(final int targetProgress) {
        if (this.progressBar.getProgress() == targetProgress) {
            return;
        }
        if (this.progressBar.getTag() != null && this.progressBar.getTag().equals(targetProgress)) {
            return;
        }
        this.progressBar.setTag(Integer.valueOf(targetProgress));
        final ObjectAnimator animation = ObjectAnimator.ofInt(this.progressBar, "progress", new int[] { this.progressBar.getProgress(), targetProgress * 100 });
        animation.setDuration(500L);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.start();
    }

    /**
     * With false, the video row, the additions row and both link rows are hidden. With true,
     * dictionary must be set. The video row follows the dictionary's video check. Language
     * settings under keys 3 and 4 are read for the lowercased language key. Each link row appears
     * when its setting is missing or has value 1 and the language belongs to that link's language
     * set. The additions row is shown when any of the three rows is shown.
     */
    public final void updateExampleVisibility(final boolean showForLanguage) {
        final Integer cambridgeKey = 4;
        final Integer oxfordKey = 3;
        if (showForLanguage) {
            final boolean hasVideo = this.actionMessage.hasPronunciationVideo(this.dictionary);
            this.youtubeLayout.setVisibility(hasVideo ? View.VISIBLE : View.GONE);
            final Language currentLanguage = this.dictionary.getLanguage(this.getAppComponent());
            final String lowerCase = currentLanguage.langKey.toLowerCase();
            final CacheTable table = this.getRepository().languageSettings();
            final Object[] targetArray = { oxfordKey, cambridgeKey };
            final ArrayList keys = new ArrayList(2);
            // Copies the two keys into a list, checking each for null, and passes a read-only view
            // of it to the settings lookup.
            for (int j = 0; j < 2; ++j) {
                final Object element = targetArray[j];
                Objects.requireNonNull(element);
                keys.add(element);
            }
            final Map tagMap = table.getSettingsMap(lowerCase, Collections.unmodifiableList(keys));
            final Setting oxfordSetting = (Setting) tagMap.get(oxfordKey);
            final Setting cambridgeSetting = (Setting) tagMap.get(cambridgeKey);
            final boolean needOxford = (oxfordSetting == null || oxfordSetting.value == 1) && LanguageSets.supportedLanguages.contains(currentLanguage);
            final boolean needCambridge = (cambridgeSetting == null || cambridgeSetting.value == 1) && LanguageSets.defaultLanguages.contains(currentLanguage);
            final boolean showAdditions = hasVideo || needOxford || needCambridge;
            this.exampleAdditionsLayout.setVisibility(showAdditions ? View.VISIBLE : View.GONE);
            this.oxfordLinkLayout.setVisibility(needOxford ? View.VISIBLE : View.GONE);
            this.cambridgeLinkLayout.setVisibility(needCambridge ? View.VISIBLE : View.GONE);
        }
        else {
            this.youtubeLayout.setVisibility(View.GONE);
            this.exampleAdditionsLayout.setVisibility(View.GONE);
            this.oxfordLinkLayout.setVisibility(View.GONE);
            this.cambridgeLinkLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing while the activity is not started. At position 0 with a non-empty list, the
     * results are saved and the activity closes without a dialog. Otherwise, the end-of-session
     * interstitial is shown once, with a TrainRunnable posted 5 s later. The earlier finish dialog
     * is dismissed and replaced by a statistics dialog titled "passed" or "statistics". Its
     * continue button uses listener code 8, and the close button, with code 9, is passed in two
     * argument slots.
     */
    public final void showFinishDialog(final boolean passed) {
        if (!this.started) {
            return;
        }
        if (this.currentPosition == 0 && this.currentPosition < this.wordIds.size()) {
            this.saveAndFinish();
            return;
        }
        if (this.interstitialAd != null && !this.adShownAtEnd) {
            this.adShownAtEnd = true;
            this.interstitialAd.show(this);
            new Handler().postDelayed(new TrainRunnable(this, 1), 5000L);
        }
        final Button btnContinue = new Button(this);
        btnContinue.setText(R.string.continue_2);
        btnContinue.setOnClickListener(new TrainingClickListener(this, 8));
        final Button btnClose = new Button(this);
        btnClose.setText(R.string.close);
        btnClose.setOnClickListener(new TrainingClickListener(this, 9));
        if (this.finishDialog != null) {
            this.finishDialog.dismiss();
        }
        this.finishDialog = null;
        final String title = this.getString(passed ? R.string.train_passed : R.string.statistics_of_trainings);
        this.finishDialog = new ActionMessage(16, false).showStatistics(this, this.getAppComponent(), this.getRepository(), title, this.getDictionaryId(), btnContinue, btnClose, btnClose);
    }

    /**
     * Continues only when the answer sound is on, a current word exists, the text is not blank
     * after trimming and a dictionary is set. The dictionary check comes before getAudioHelper,
     * which throws without one. The trimmed text, the word and the repository then go to the audio
     * helper's updateTitle.
     */
    public final void recordTranscription(final String transcription) {
        if (!this.soundEnabled[1]) {
            return;
        }
        final UserWord w = this.getWordAt(this.currentPosition);
        if (w == null) {
            return;
        }
        final String clean = this.getAppComponent().text().trimToNull(transcription);
        if (clean == null) {
            return;
        }
        if (this.dictionary == null) {
            return;
        }
        this.getAudioHelper().updateTitle(this, clean, w, this.getRepository());
    }

    /**
     * forced bypasses the question-sound flag. The text is the question text as currently
     * displayed, trimmed, and nothing is passed on when it is empty or no dictionary is set.
     */
    public final void recordWord(final boolean forced) {
        if (!this.soundEnabled[0] && !forced) {
            return;
        }
        final UserWord w = this.getWordAt(this.currentPosition);
        if (w == null) {
            return;
        }
        String text = null;
        if (this.questionText.getText() != null) {
            text = this.questionText.getText().toString().trim();
        }
        if (text != null && text.length() != 0 && this.dictionary != null) {
            this.getAudioHelper().updateSubtitle(this, text, w, this.getRepository());
        }
    }

    /**
     * Returns when a timer already exists, so repeated calls never stack timers. Otherwise it
     * creates a new message handler and a Timer that runs a DelayedTask first after 7 s and then
     * every 7 s; Timer tasks run on the timer's own thread.
     */
    public final void startTimer() {
        if (this.rotationTimer != null) {
            return;
        }
        this.tickHelper = new MessageHandler(new TrainStepTask2(this, 1));
        (this.rotationTimer = new Timer()).schedule(new DelayedTask(this, 5), 7000L, 7000L);
    }

    /**
     * Both references are cleared, so the next startTimer builds a fresh Timer; a cancelled Timer
     * cannot schedule new tasks.
     */
    public final void stopTimer() {
        if (this.rotationTimer != null) {
            this.rotationTimer.cancel();
        }
        this.rotationTimer = null;
        this.tickHelper = null;
    }

    // ---- Names the listeners of this screen use

    public final void reloadSoundSettings() {
        setupSoundMenu();
    }
}
