/*
 * Runs the form that adds one entry to one of the user's dictionaries: the word, primary and
 * additional translations, tags, examples, transcription, images and a voice menu. onCreate
 * restores rotation state from the Bundle and reads the launching intent (process or shared text,
 * a dictionary id, a word name, tags, an image Uri). It then loads any images stored under actId,
 * binds the views and listener objects, and posts WordAddOrShareTask to fill the form. Form state
 * lives in public fields that the listener and task classes read and write: IdValue lists for
 * translations, the ActionMessage from getTagStorage for tags, and two byte-array maps for images
 * whose display order is given by pendingIds. Each refresh method rebuilds its chip or thumbnail
 * row from that state, so callers change the lists first and refresh afterwards. Two timers run,
 * searchTimer for the delayed lookup and refreshTimer every 250 ms, and onDestroy cancels both
 * together with the running tasks.
 */
package com.torrefen;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.lifecycle.x_2;

import app.navigation.BackPressListener;

import app.cytadex.UpdateTask;

import app.listeners.ActionClickListener2;
import app.listeners.ActionClickListener3;
import app.listeners.ActionTask;
import app.listeners.AddWordHandler;
import app.listeners.AnimationDispatchListener;
import app.listeners.AnimationEndListener2;
import app.listeners.AnimatorEndListener;
import app.listeners.AppConstants;
import app.listeners.AppSettings;
import app.listeners.CollapseAnimation2;
import app.listeners.DelayedActionTask;
import app.listeners.DispatchClickListener;
import app.listeners.DispatchClickListener2;
import app.listeners.FadeAnimation;
import app.listeners.ForwardClickListener;
import app.listeners.HeightAnimation2;
import app.listeners.LayoutAnimation;
import app.listeners.MultiTextWatcher;
import app.listeners.ReleaseFlagRunnable;
import app.listeners.SelectionListener;
import app.listeners.ViewRevealRunnable;
import app.listeners.VisibilityHandler;
import app.listeners.WordAddAutoSaveTask;
import app.listeners.WordAddClickListener;
import app.listeners.WordAddDoneListener;
import app.listeners.WordAddOrShareTask;
import app.listeners.WordAddTask;
import app.listeners.WordAddTextWatcher;
import app.listeners.WordButtonClickListener;
import app.listeners.WordFieldClickListener;
import app.listeners.WordFocusListener;
import app.listeners.WordMenuSelectListener;
import app.listeners.WordSuggestClickListener;

import com.torrefen.lite.R;
import com.torrefen.view.FlowLayout;

import app.accountui.TranslateTask;

import app.cache.DatabaseHelper;
import app.cache.DictionaryDao;
import app.cache.SettingDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;

import app.model2.VoiceSupport;
import app.model2.Dictionary;
import app.model2.DictionaryEntry;
import app.model2.IdValue;
import app.model2.Language;
import app.model2.NumberedRecord;
import app.model2.Setting;

import app.progress.AppComponent;
import app.progress.ButtonBinder;

import app.widget.SpinnerAdapter2;
import app.widget.SpinnerItemAdapter;
import app.widget.TagChipView;

import app.core.ProfileInstallerHelper;

import app.messages.ActionMessage;

import androidcompat.StringUtils;

import app.action.Action;

import dialog.ButtonHolder2;

import styling.ViewStyler;

import app.common.support.CompatUtils;

import app.clicklistener.ClickDispatcher;

import app.listeners.ListOrderComparator;

import thumbnails.ThumbnailCard;

/**
 * Extends the platform Activity directly. Almost every field is public because the listener,
 * animation and task objects built with this activity as an argument read and change them, so
 * renaming or retyping a field reaches beyond this class.
 */
public class AWordAdd extends Activity {

    /**
     * Created lazily by getDataHelper. getWordList and refreshVoiceButtons read this field
     * directly instead of through the getter, so they depend on getDataHelper having already run;
     * onCreate calls it through initAppState before any view is bound.
     */
    public DatabaseHelper dataHelper;
    /**
     * Both info link rows carry an Integer tag: 1 means the link is enabled for the dictionary's
     * language, 0 means onCreate hid it. updateInfoLinks only animates rows whose tag is 1.
     */
    public LinearLayout infoLink1;
    public LinearLayout infoLink2;
    public TextView infoLink1Text;
    public TextView infoLink2Text;
    public RelativeLayout dictionaryLayout;
    public Spinner dictionarySpinner;
    public TextView dictionaryText;
    /**
     * Key for the images saved with this form. It comes from the restored Bundle when it is above
     * zero and selects the rows getImagesForActivity loads; otherwise onCreate draws a random
     * value from 1 to 1000000. onSaveInstanceState writes it back under ROTATE_ACT_ID.
     */
    public int actId;
    public ScrollView mainScroll;
    public LinearLayout feedLayout;
    public TextView headTitle;
    public TextView saveText;
    public TextView errorText;
    public LinearLayout closeLayout;
    public EditText nameEdit;
    public LinearLayout nameCleanButton;
    public LinearLayout namePastButton;
    public EditText translationEdit;
    public LinearLayout translationMainLayout;
    public RelativeLayout translationMainRelative;
    public EditText additionEditText;
    public EditText tagEditText;
    public LinearLayout translationCleanButton;
    public LinearLayout translationPastButton;
    public LinearLayout additionCleanButton;
    public LinearLayout additionPastButton;
    public LinearLayout tagCleanButton;
    public LinearLayout tagPastButton;
    public LinearLayout translationLoading;
    public ProgressBar translationProgress;
    /**
     * SpinnerMD exposes a public itemSelectedListener field, which refreshVoiceButtons replaces on
     * every rebuild of the voice menu together with the adapter.
     */
    public SpinnerMD speakSpinner;
    public FlowLayout tagFlow;
    public Button tagSelectButton;
    public Button tagClearButton;
    public Button speakButton;
    public TextView additionShow;
    public LinearLayout additionEdit;
    public RelativeLayout additionLayout;
    public TextView tagShow;
    public LinearLayout tagEditLayout;
    public RelativeLayout tagLayout;
    public LinearLayout exampleLayout;
    public RelativeLayout exampleRelativeLayout;
    public TextView exampleShow;
    public EditText exampleEdit;
    public LinearLayout examplePastButton;
    public FrameLayout exampleEditFrame;
    public LinearLayout transcriptionLayout;
    public RelativeLayout transcriptionRelativeLayout;
    public RelativeLayout transcriptionEditLayout;
    public EditText transcriptionEdit;
    public TextView transcriptionShow;
    public FrameLayout transcriptionMain;
    public LinearLayout transcriptionCleanLayout;
    public LinearLayout transcriptionPastLayout;
    public FrameLayout translationAdditionMain;
    public FrameLayout tagMain;
    public FrameLayout exampleMainFrame;
    public HorizontalScrollView tagSelectScroll;
    public LinearLayout tagSelectLayout;
    public HorizontalScrollView imagesScroll;
    public LinearLayout imagesLayout;
    public TextView imagesShowText;
    public LinearLayout speakLayout;
    public LinearLayout spellLayout;
    public LinearLayout youtubeShow;
    public TextView youtubeText;
    public LinearLayout youtubeImage;
    public LinearLayout closeIcon;
    public LinearLayout nameBackground;
    public ImageView progressRotate;
    public RelativeLayout nameLayout;
    public LinearLayout maskLayout;
    public LinearLayout mainLayout;

    public int selectedItem;
    /**
     * Defaults to 0, so with a non-empty list the first dictionary is used until onCreate finds a
     * match; getSelectedDictionaryId returns null whenever this index falls outside
     * getDictionaries.
     */
    public int selectedDictionaryIndex; // IT SAVES POSITION OF SELECTED DICTIONARY WHICH WORDS SHOULD BE SAVE
    /**
     * When set, the back key calls this handler instead of clicking closeLayout, which lets a
     * nested panel take the back key while it is open.
     */
    public BackPressListener backHandler;
    /**
     * Cancelled by cancelPendingTasks, which also clears the static TranslateTask.translating flag
     * so that a later translation can start.
     */
    public TranslateTask translationTask;
    /**
     * Map from Long image id to a byte array. It receives APainter.savedImageBytes in
     * onActivityResult and firstBytes from stored records; a key can be present here, in
     * additionImages, or in both.
     */
    public Map translationImages;
    /**
     * Same Long keys as translationImages but holding the second byte array of each image
     * (APainter.backgroundBytes or a record's secondBytes).
     */
    public Map additionImages;
    /**
     * IdValue list whose id is the purpose passed to addTranslation; id 1 is drawn orange and any
     * other id green. addTranslation refuses a text already present, ignoring case, in this list
     * or in additionalTranslations, so one text appears in at most one of the two.
     */
    public List translations;
    public List additionalTranslations;
    /**
     * Example sentences and their translations as plain strings; both lists survive rotation as
     * string arrays and are never null once onCreate has finished.
     */
    public List examplesSrv;
    public List examplesTranslationsSrv;
    public EditText exampleTranslationEdit;
    public LinearLayout exampleTranslationLayout;
    public RelativeLayout exampleTranslationRelativeLayout;
    public LinearLayout exampleTranslationPastButton;
    public String selectedWord;
    /**
     * Both flags become true when the intent carried EXTRA_PROCESS_TEXT or EXTRA_TEXT.
     * fromProcessText keeps the launch theme, resizes the window and picks the dictionary from
     * preferences; fromExternalText is also set by the boolean extra "10".
     */
    public boolean fromProcessText;
    public boolean fromExternalText;
    /**
     * onStart sets resumed to true before every onResume, so the restyle block in onResume runs on
     * each resume, the first included; onDestroy sets it back to false.
     */
    public boolean stopped;
    public boolean resumed;
    /**
     * addTag sets this to its refreshImages argument while refreshTags runs, then restores true,
     * so other code reading it during that refresh sees the caller's choice.
     */
    public boolean refreshEnabled = true;
    /**
     * While true, startImageSearch returns at once; onResume clears it on every return to the
     * foreground.
     */
    public boolean tagsCleared;
    /**
     * searchTask is cancelled by cancelPendingTasks; searchTimer is replaced on each
     * startLookupWithDelay call so that only the newest lookup is pending.
     */
    public UpdateTask searchTask;
    public Timer searchTimer;
    /**
     * lastSearchId, lastSearchWord and lastVoiceFile together describe the voice file known for a
     * word and settings record; refreshVoiceButtons clears all three when any of them is null or
     * when the word or record id no longer matches.
     */
    public Long lastSearchId;
    /**
     * Tags of the selected dictionary, filled on the first getWordList call that has a dictionary
     * and a data helper; nothing in this class clears it.
     */
    public ArrayList tagsCache;
    public String lastSearchWord;
    public String lastVoiceFile;
    /**
     * Loaded once by getDictionaries; selectedDictionaryIndex and the spinner positions are
     * indexes into this list, so it must not be reordered while the form is open.
     */
    public ArrayList dictionariesCache;
    /**
     * The dictionary named by the intent's dictionary_id, or null. onResume reloads it by id, and
     * its language decides the info links, the video link and the image search card.
     */
    public DictionaryEntry dictionaryItem;
    /**
     * pendingIds is the display order of image cards and never holds duplicates when filled
     * through addPendingId. selectedIds is the subset loaded with first equal to 1;
     * removeSelectedImages deletes exactly that subset.
     */
    public List pendingIds;
    public List selectedIds;
    public static final int DEFAULT_MODE = 0;
    public ButtonBinder settingsHelper;
    public ProfileInstallerHelper translationHelper;
    public ProfileInstallerHelper imageHelper;
    public AudioManager audioManager;
    public AppComponent appHelper;
    /**
     * Created lazily by getTagStorage; its values field holds the List of tag strings, or null
     * when no tag has been added.
     */
    public ActionMessage tagStorage;
    public final ActionMessage helperInfo = new ActionMessage(17);

    public FlowLayout additionFlow;
    public FlowLayout translationFlow;

    /**
     * Request code that onRequestPermissionsResult must see, together with a single granted
     * result, before it starts the image search again.
     */
    public static final int GOOGLE_IMAGE_SEARCH_ACTION_CODE = 2032;

    /**
     * Removes every image id in selectedIds from both byte maps through imageLists().removeKeys
     * and then from pendingIds, and finally empties selectedIds. The next refreshImages therefore
     * stops drawing those cards.
     */
    public void removeSelectedImages() {
        getAppComponent().imageLists().removeKeys(selectedIds, translationImages);
        getAppComponent().imageLists().removeKeys(selectedIds, additionImages);

        if (selectedIds != null && pendingIds != null) {
            for (int i = 0; i < selectedIds.size(); i++) {
                Long selectedId = (Long) selectedIds.get(i);

                for (int i2 = 0; i2 < pendingIds.size(); i2++) {
                    if (selectedId.equals((Long) pendingIds.get(i2))) {
                        pendingIds.remove(i2);
                        // Stepping i2 back re-reads the slot that the removal shifted into, so
                        // repeated copies all go: pendingIds [5, 7, 7, 9] with 7 selected removes
                        // at index 1, checks index 1 again (now 7), removes it, and leaves [5, 9].
                        i2--;
                    }
                }
            }

            // selectedIds is only emptied when both lists exist; with pendingIds null the map keys
            // are still removed above, but selectedIds keeps its entries.
            selectedIds.clear();
        }
    }

    /**
     * Starts the image search for the current word. A stored preference skips the explanation
     * dialog; otherwise a dialog explains that images can also be sent by sharing and offers a
     * checkbox to stop showing it.
     */
    public void startImageSearch() {
        if (tagsCleared) {
            return;
        }

        // The keyboard is hidden before either the message or the dialog so that it does not cover
        // them.
        hideKeyboard();

        // A null word text stops the search with a message; getWordText yields null when nameEdit
        // or its text is missing or when readText returns null.
        if (getWordText() == null) {
            getAppComponent().messages().showMessage(this, getString(R.string.please_enter_a_word_to_start_the_search), null);

            return;
        }


        WordAddClickListener doSearch = new WordAddClickListener(this, 14);

        getAppComponent().prefs();
        // The key is the fixed prefix with "A" appended. When the flag is true the search listener
        // runs directly with a null view, so it must not rely on the clicked view.
        if (getSharedPreferences("SWOOTWORDS_SETTINGS", 0)
                .getBoolean("SETT_HIDE_GOOGLE_IMAGE_SEARCH_HELP_LINK2_".concat("A"), false)) {
            doSearch.onClick(null);

            return;
        }

        String msg = getString(R.string.you_can_send_the_picture_to_the_application_via_sharing);
        String linkText = getString(R.string.how_to_send_an_image_to_an_application);
        // One-element array so the dialog's checkbox and DispatchClickListener2 share the same
        // flag; the listener receives both the flag and doSearch.
        boolean[] dontShowAgain = new boolean[]{false};

        new ButtonHolder2(16, false).showDialog(this, getAppComponent(), msg, linkText,
                new DispatchClickListener2(2, this, dontShowAgain, doSearch),
                new WordAddClickListener(this, 15),
                new ActionClickListener2(1),
                getString(R.string.ok), getString(R.string.do_not_show_this_message_again), dontShowAgain);
    }

    /**
     * Puts the text into nameEdit, which also fires its text watchers because setText notifies
     * them. It then shows the info links for a non-empty text or hides them for null or empty, and
     * rebuilds the voice menu for the new word.
     */
    public void setWordText(String text) {
        nameEdit.setText(text);

        updateInfoLinks(text != null && text.length() > 0);

        refreshVoiceButtons();
    }

    /**
     * Wires one input row: the paste button gets a ClickDispatcher that targets editText, and a
     * WordAddTextWatcher receives the clear button, paste button, button frame and refresh action
     * so that it can react to edits. A null editText wires nothing; the clear button's click
     * listener is set separately in onCreate.
     */
    public void bindTextField(EditText editText, LinearLayout clearButton, Action refreshAction, LinearLayout pasteButton, FrameLayout buttonFrame) {
        if (editText == null) {
            return;
        }

        if (pasteButton != null) {
            pasteButton.setOnClickListener(new ClickDispatcher(7, this, editText));
        }

        editText.addTextChangedListener(new WordAddTextWatcher(this, editText, clearButton, pasteButton, buttonFrame, refreshAction));
    }

    /**
     * Shorthand for animateRowVisibility without background scrolls or icon views, used when a row
     * only swaps its "+" header for its editor.
     */
    public void setRowVisibility(boolean expand, ViewGroup container, TextView headerText, ViewGroup contentLayout, Button completion) {
        animateRowVisibility(expand, container, headerText, contentLayout, completion, null, null, null, null, null, null);
    }

    /**
     * Replaces a "+" header link with its editor row and restores the container's margins. With
     * expand false the change is immediate and completion is clicked at once; with expand true the
     * margins animate, the editor slides in and fades in over 300 ms, and completion goes to
     * AnimationEndListener2. The call does nothing when the header is already hidden, so a second
     * call for the same row is harmless.
     */
    public void animateRowVisibility(boolean expand, ViewGroup container, TextView headerText, ViewGroup contentLayout, Button completion, ViewGroup bgScroll1, ViewGroup bgScroll2, ViewGroup bgScroll3, ViewGroup bgScroll4, ViewGroup showIconMeasure1, ViewGroup showIconMeasure2) {
        if (headerText == null || contentLayout == null) {
            return;
        }

        if (headerText.getVisibility() != View.VISIBLE) {
            return;
        }

        if (container != null) {
            LinearLayout.LayoutParams containerLayout = (LinearLayout.LayoutParams) container.getLayoutParams();

            // The same params object is set back on the container before it is changed.
            container.setLayoutParams(containerLayout);

            // Margins per container: transcriptionMain gets spacingLarge on top and rowHeight
            // below, exampleMainFrame gets spacingLarge and 0, tagMain gets spacingSmall on both
            // sides, and any other container spacingMedium on both. For tagMain with spacingSmall
            // 8 the result is 8 above and 8 below.
            int containerTopMargin = container == transcriptionMain ? AppConstants.spacingLarge : container == exampleMainFrame ? AppConstants.spacingLarge : container == tagMain ? AppConstants.spacingSmall : AppConstants.spacingMedium;
            int containerBottomMargin = container == transcriptionMain ? AppConstants.rowHeight : container == exampleMainFrame ? 0 : container == tagMain ? AppConstants.spacingSmall : AppConstants.spacingMedium;
            int containerRight = 0;

            // The minimum height given to the background scroll views is blockHeight when at least
            // one of them was passed, otherwise 0.
            float scrollHeight = bgScroll1 != null || bgScroll2 != null || bgScroll3 != null || bgScroll4 != null ? AppConstants.blockHeight : 0;
            int buttonSize = AppConstants.iconSize;

            if (!expand) {
                // Immediate path: margins, minimum heights and icon sizes are written straight
                // into the layout params with no animation.
                AppSettings appSettings = getAppComponent().layout();

                appSettings.applyMargins(containerLayout, 0, containerTopMargin, 0, containerBottomMargin);
                container.setLayoutParams(containerLayout);

                if (bgScroll1 != null || bgScroll2 != null || bgScroll3 != null || bgScroll4 != null) {
                    if (bgScroll1 != null) {
                        bgScroll1.setMinimumHeight((int) scrollHeight);
                    }

                    if (bgScroll2 != null) {
                        bgScroll2.setMinimumHeight((int) scrollHeight);
                    }

                    if (bgScroll3 != null) {
                        bgScroll3.setMinimumHeight((int) scrollHeight);
                    }

                    if (bgScroll4 != null) {
                        bgScroll4.setMinimumHeight((int) scrollHeight);
                    }
                }

                if (showIconMeasure1 != null) {
                    // Icon views are forced to a square of iconSize on both axes.
                    showIconMeasure1.getLayoutParams().width = buttonSize;
                    showIconMeasure1.getLayoutParams().height = buttonSize;
                }

                if (showIconMeasure2 != null) {
                    showIconMeasure2.getLayoutParams().width = buttonSize;
                    showIconMeasure2.getLayoutParams().height = buttonSize;
                }
            } else {
                // Only the animated path casts the icon params to RelativeLayout.LayoutParams, so
                // icon views passed with expand true must sit inside a RelativeLayout.
                RelativeLayout.LayoutParams shview1 = showIconMeasure1 != null ? (RelativeLayout.LayoutParams) showIconMeasure1.getLayoutParams() : null;
                RelativeLayout.LayoutParams shview2 = showIconMeasure2 != null ? (RelativeLayout.LayoutParams) showIconMeasure2.getLayoutParams() : null;

                // LayoutAnimation receives the target margins, icon size, scroll height and right
                // margin and applies them to the same params objects over 300 ms while running on
                // the container.
                LayoutAnimation paddingAnimation = new LayoutAnimation(AWordAdd.this, containerLayout, containerTopMargin, containerBottomMargin, container, shview1, buttonSize, showIconMeasure1, shview2, showIconMeasure2, bgScroll1, bgScroll2, bgScroll3, bgScroll4, scrollHeight, containerRight);

                paddingAnimation.setDuration(300);
                container.startAnimation(paddingAnimation);
            }
        }

        // The header is hidden in both paths; this is what the early return at the top tests on a
        // repeated call.
        headerText.setVisibility(View.GONE);
        if (!expand) {
            contentLayout.setVisibility(View.VISIBLE);

            if (completion != null) {
                completion.performClick();
            }
        } else {
            // The editor starts transparent and one blockWidth to the right, then translationX
            // goes to 0 and alpha to 1 together in one AnimatorSet.
            contentLayout.setAlpha(0);
            contentLayout.setTranslationX(AppConstants.blockWidth);
            contentLayout.setVisibility(View.VISIBLE);

            Animator animator = ObjectAnimator.ofFloat(contentLayout, "translationX", new float[]{0});
            animator.setDuration(300);

            Animator alphaAnimator = ObjectAnimator.ofFloat(contentLayout, "alpha", new float[]{1});
            alphaAnimator.setDuration(300);

            AnimatorSet set = new AnimatorSet();

            set.addListener(new AnimationEndListener2(AWordAdd.this, contentLayout, completion, 0));
            set.play(animator).with(alphaAnimator);
            set.start();
        }
    }

    /**
     * Looks the word up in the selected dictionary and reveals errorText below the name field.
     * Without a selected dictionary nothing happens. The text is underlined when the word is
     * found, and the click listener receives the found flag and the matching rows.
     */
    public void checkWordExists(String text) {
        if (getSelectedDictionaryId() == null) {
            return;
        }

        ArrayList find = getDataHelper().getWordDao().findWords(getSelectedDictionaryId(), text);
        // exists is false for both a null result and an empty list.
        boolean exists = find != null && find.size() > 0;
        if (exists) {
            SpannableString content = new SpannableString(getString(R.string.this_word_already_exists_in_your_dictionary));
            content.setSpan(new UnderlineSpan(), 0, content.length(), 0);

            errorText.setText(content);
        } else {
            errorText.setText(R.string.this_word_already_exists_in_your_dictionary);
        }

        errorText.setOnClickListener(new WordAddDoneListener(this, exists, find));
        LinearLayout.LayoutParams layoutSizeMenuMainLocal_mainErr = (LinearLayout.LayoutParams) errorText.getLayoutParams();
        // Height is set back to WRAP_CONTENT so that measuring below yields the full text height
        // even if an earlier reveal had collapsed it.
        layoutSizeMenuMainLocal_mainErr.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        errorText.setLayoutParams(layoutSizeMenuMainLocal_mainErr);

        // measure(0, 0) passes two UNSPECIFIED specs, since that mode's bits are zero, so
        // getMeasuredHeight returns the height the text wants with no limit.
        errorText.measure(0, 0);
        double errorHeight = (double) errorText.getMeasuredHeight();

        // The reveal runs 200 ms later on a new Handler and receives the measured height to
        // animate toward.
        new Handler().postDelayed(new ViewRevealRunnable(this, exists, layoutSizeMenuMainLocal_mainErr, errorHeight), 200);
    }

    /**
     * Opens the images row under its "+ Images" link and hides the link. It acts only while
     * imagesScroll is not visible and showButton is not null. With collapse false everything
     * happens at once and completion runs immediately; with collapse true CollapseAnimation2
     * animates the margins over 300 ms while the row and its first card fade in over 500 ms, and
     * completion runs from the animator listener.
     */
    public void animateImagesRow(boolean collapse, TextView showButton, Action completion) {
        if (imagesScroll != null && imagesScroll.getVisibility() != View.VISIBLE && showButton != null) {
            FrameLayout.LayoutParams layoutControl = (FrameLayout.LayoutParams) imagesScroll.getLayoutParams();

            FrameLayout.LayoutParams layoutHeadMainLocal_main = (FrameLayout.LayoutParams) showButton.getLayoutParams();

            ThumbnailCard firstImageCard = null;
            if (imagesLayout.getChildCount() > 0 && imagesLayout.getChildAt(0) instanceof ThumbnailCard) {
                firstImageCard = (ThumbnailCard) imagesLayout.getChildAt(0);
                // The first card is hidden first so that it fades in with the row; the immediate
                // path sets its alpha back to 1 below.
                firstImageCard.setAlpha(0);
            }

            int layoutH = layoutHeadMainLocal_main.height;

            // Row height thumbSize * 2 matches the square cards that refreshImages adds.
            int newLayoutHeight = AppConstants.thumbSize * 2;
            int layoutControlTopMargin = layoutControl.topMargin;
            // The extra margin makes the final top margin equal rowHeight: with a current
            // topMargin of 10 and rowHeight 48, the delta is 38 and the margin becomes 10 + 38 =
            // 48.
            int newLayoutControlTopMarginTop = AppConstants.rowHeight - layoutControlTopMargin;

            if (!collapse) {
                layoutControl.height = newLayoutHeight;

                AppSettings appSettings = getAppComponent().layout();
                appSettings.applyMargins(layoutControl, 0, layoutControlTopMargin + newLayoutControlTopMarginTop, 0, 0);

                imagesScroll.setLayoutParams(layoutControl);

                showButton.setVisibility(View.GONE);
            } else {
                // The animation gets the original header height layoutH and the header's params as
                // well as the row's, so it can shrink the link while the row grows.
                CollapseAnimation2 paddingAnimation = new CollapseAnimation2(AWordAdd.this, layoutControl, newLayoutHeight, layoutControlTopMargin, newLayoutControlTopMarginTop, layoutHeadMainLocal_main, layoutH, showButton);
                paddingAnimation.setDuration(300);

                imagesScroll.startAnimation(paddingAnimation);
            }

            if (!collapse) {
                imagesScroll.setVisibility(View.VISIBLE);

                if (firstImageCard != null) {
                    firstImageCard.setAlpha(1);
                }

                if (completion != null) {
                    completion.invoke();
                }
            } else {
                imagesScroll.setAlpha(0);
                imagesScroll.setVisibility(View.VISIBLE);

                Animator firstAnimator = ObjectAnimator.ofFloat(imagesScroll, "alpha", new float[]{1});
                firstAnimator.setDuration(500);

                Animator secondAnimator = null;
                if (firstImageCard != null) {
                    secondAnimator = ObjectAnimator.ofFloat(firstImageCard, "alpha", new float[]{1});
                    secondAnimator.setDuration(500);
                }

                AnimatorSet set = new AnimatorSet();

                // AnimationDispatchListener receives completion, so a null completion must be
                // acceptable there.
                set.addListener(new AnimationDispatchListener(0, AWordAdd.this, completion));

                AnimatorSet.Builder firstAnimatorBuilder = set.play(firstAnimator);

                if (secondAnimator != null) {
                    firstAnimatorBuilder.with(secondAnimator);
                }

                set.start();
            }
        }
    }

    /**
     * Fades the two info links and the video link in when visible is true and out when false. Only
     * links enabled for the dictionary take part: info links whose tag is 1 and the video link
     * when isVideoAvailable returns true.
     */
    public void updateInfoLinks(boolean visible) {
        Integer visInteger = Integer.valueOf(1);

        boolean info1 = infoLink1.getTag() != null && infoLink1.getTag().equals(visInteger);
        boolean info2 = infoLink2.getTag() != null && infoLink2.getTag().equals(visInteger);
        boolean youtube = helperInfo.isVideoAvailable(dictionaryItem);

        // Skips work in three cases: every enabled link is already shown (alpha above 0, video
        // link VISIBLE), every enabled link is already fading or faded out (alpha below 1, video
        // link not VISIBLE), or no link is enabled. The video link is checked by visibility while
        // the info links are checked by alpha.
        if ((visible &&
                info1 &&
                infoLink1.getAlpha() > 0 &&
                info2 &&
                infoLink2.getAlpha() > 0 &&
                (!youtube || youtubeShow.getVisibility() == View.VISIBLE)) ||

                (!visible &&
                        info1 &&
                        infoLink1.getAlpha() < 1 &&
                        info2 &&
                        infoLink2.getAlpha() < 1 &&
                        (!youtube || youtubeShow.getVisibility() != View.VISIBLE)) ||

                (!info1 && !info2 && !youtube)) {
            return;
        }

        if (info1) {
            // Each enabled link starts at the opposite alpha, 0 when showing and 1 when hiding,
            // and is made VISIBLE so the fade can be seen.
            infoLink1.setAlpha(visible ? 0 : 1);
            infoLink1.setVisibility(View.VISIBLE);
        }

        if (info2) {
            infoLink2.setAlpha(visible ? 0 : 1);
            infoLink2.setVisibility(View.VISIBLE);
        }

        if (youtube) {
            youtubeShow.setAlpha(visible ? 0 : 1);
            youtubeShow.setVisibility(View.VISIBLE);
        }

        // One FadeAnimation carries the flags for all three links and is attached to infoLink1
        // whether or not infoLink1 is enabled.
        FadeAnimation animation = new FadeAnimation(this, info1, visible, info2, youtube, 0);
        animation.setDuration(300);

        infoLink1.startAnimation(animation);
    }

    /**
     * Focuses editText and asks for the soft keyboard with SHOW_IMPLICIT; if the input service is
     * missing only the focus changes.
     */
    public void focusAndShowKeyboard(EditText editText) {
        editText.requestFocus();

        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Shows or hides the spelling-suggestion row after 200 ms. The Integer tag records the
     * requested state (1 show, 0 hide) as soon as the request is made, so repeated calls before
     * the row changes are ignored.
     */
    public void toggleSpellRow(boolean visible) {
        // Returns when the row is already in the requested state or the same request is pending:
        // showing while VISIBLE or while the tag is 1, hiding while not VISIBLE or while the tag
        // is null or 0.
        if ((visible && spellLayout.getVisibility() == View.VISIBLE) ||
                (!visible && spellLayout.getVisibility() != View.VISIBLE) ||
                (visible && spellLayout.getTag() != null && spellLayout.getTag().equals(Integer.valueOf(1))) ||
                (!visible && (spellLayout.getTag() == null || spellLayout.getTag().equals(Integer.valueOf(0))))) {

            return;
        }

        spellLayout.setTag(visible ? Integer.valueOf(1) : Integer.valueOf(0));

        LinearLayout.LayoutParams layoutSizeMenuMainLocal_mainErr = (LinearLayout.LayoutParams) spellLayout.getLayoutParams();
        layoutSizeMenuMainLocal_mainErr.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        spellLayout.setLayoutParams(layoutSizeMenuMainLocal_mainErr);
        // Measured as in checkWordExists: WRAP_CONTENT height with UNSPECIFIED specs gives the
        // height VisibilityHandler animates toward.
        spellLayout.measure(0, 0);
        double errorHeight = (double) spellLayout.getMeasuredHeight();

        VisibilityHandler action = new VisibilityHandler(this, visible, layoutSizeMenuMainLocal_mainErr, errorHeight, 0);
        DelayedActionTask update = new DelayedActionTask(7, this, action);

        // A fresh Timer is made on each call and is not kept in a field, so onDestroy does not
        // cancel it; DelayedActionTask wraps the VisibilityHandler for that timer.
        new Timer().schedule(update, 200);
    }

    /**
     * Opens the row of selectable tags below the tag editor. It does nothing when the row is
     * already visible or the selected dictionary has no tags. Height becomes iconSize +
     * spacingSmall and the top margin spacingMedium, either at once (expand false) or animated
     * over 300 ms with a 500 ms fade (expand true).
     */
    public void toggleTagSelectRow(boolean expand) {
        if (tagSelectScroll == null || tagSelectScroll.getVisibility() == View.VISIBLE) {
            return;
        }

        List wordList = getWordList();
        if (wordList == null || wordList.size() == 0) {
            // NO NEED OPEN ROW
            return;
        }

        LinearLayout.LayoutParams layoutControl = (LinearLayout.LayoutParams) tagSelectScroll.getLayoutParams();

        int newLayoutHeight = AppConstants.iconSize + AppConstants.spacingSmall;
        int newLayoutControlTopMargin = AppConstants.spacingMedium;

        if (!expand) {
            layoutControl.height = newLayoutHeight;
            layoutControl.topMargin = newLayoutControlTopMargin;
            tagSelectScroll.setLayoutParams(layoutControl);
        } else {
            HeightAnimation2 paddingAnimation = new HeightAnimation2(AWordAdd.this, layoutControl, newLayoutHeight, newLayoutControlTopMargin, 0);
            paddingAnimation.setDuration(300);

            tagSelectScroll.startAnimation(paddingAnimation);
        }

        if (!expand) {
            tagSelectScroll.setVisibility(View.VISIBLE);
        } else {
            tagSelectScroll.setAlpha(0);
            tagSelectScroll.setVisibility(View.VISIBLE);

            Animator animator = ObjectAnimator.ofFloat(tagSelectScroll, "alpha", new float[]{1});
            animator.setDuration(500);

            AnimatorSet set = new AnimatorSet();

            set.addListener(new AnimatorEndListener(AWordAdd.this, 0));
            set.play(animator);
            set.start();
        }
    }

    /**
     * Rebuilds the spelling row from suggestions returned for the word: a caption, then one
     * underlined, clickable TextView per suggestion that differs from the current word. Words of a
     * suggestion that do not occur among the current word's space-separated tokens are set bold
     * italic. An empty list or an empty name hides the row instead.
     */
    public void showTranslationSuggestions(ArrayList<String> suggestions) {
        if (suggestions.size() == 0 || nameEdit.getText() == null || nameEdit.getText().length() == 0) {
            toggleSpellRow(false);
            return;
        }

        spellLayout.removeAllViews();

        TextView info = new TextView(AWordAdd.this);
        info.setTextColor(getResources().getColor(AppSettings.getThemedColorId(R.color.color_1)));
        info.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        info.setMinimumHeight(AppConstants.rowHeight);
        info.setText(R.string.showing_translation_for);

        spellLayout.addView(info);

        boolean suggestionAdded = false;

        // Font size 15 goes through layout().applyTextSize rather than setTextSize, so the app's
        // text scaling applies to the caption and every suggestion.
        Integer infoFontSize = 15;

        for (String v : suggestions) {
            String modified = getAppComponent().strings().trimToNull(v);

            String initial = ViewStyler.readText(nameEdit, getAppComponent().strings());

            // Suggestions that trim to null, or equal the typed word ignoring case, are skipped;
            // both sides are compared after trimming.
            if (modified == null || initial == null || modified.equalsIgnoreCase(initial)) {
                continue;
            }

            TextView textView = new TextView(AWordAdd.this);

            textView.setTextColor(getResources().getColor(AppSettings.getThemedColorId(R.color.link)));
            textView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            textView.setMinimumHeight(AppConstants.rowHeight);
            // The click listener receives the untrimmed suggestion v, not the trimmed copy.
            textView.setOnClickListener(new ActionClickListener3(3, this, v));

            // Ranges are character offsets of the non-matching tokens. With name "the cat" and
            // suggestion "the cats": tb becomes "the" (found, no range), then "the cats", and
            // "cats" is not among [the, cat], so the range is [4, 8] and "cats" is bold italic.
            ArrayList<Integer[]> ranges = new ArrayList<>();
            String[] sArray = v.split(" ");
            String[] ss1Array = nameEdit.getText().toString().split(" ");
            ArrayList<String> ss1List = new ArrayList<String>();

            Collections.addAll(ss1List, ss1Array);

            StringBuilder tb = new StringBuilder();

            for (String s : sArray) {
                if (s == null || s.length() == 0) {
                    continue;
                }

                if (tb.length() > 0) {
                    tb.append(" ");
                }

                tb.append(s);

                // Token matching is case-sensitive and exact, unlike the skip test above, so "Cat"
                // against "cat" is highlighted.
                if (!ss1List.contains(s)) {
                    ranges.add(new Integer[]{tb.length() - s.length(), tb.length()});
                }
            }

            SpannableString content = new SpannableString(v);
            content.setSpan(new UnderlineSpan(), 0, content.length(), 0);

            for (Integer[] transcriptionRangeLocal : ranges) {
                // Each span is applied only when both ends lie inside content and the range is not
                // empty.
                if (transcriptionRangeLocal[0] >= 0 && transcriptionRangeLocal[0] < content.length() && transcriptionRangeLocal[1] >= 0 && transcriptionRangeLocal[1] <= content.length() && !transcriptionRangeLocal[0].equals(transcriptionRangeLocal[1])) {
                    content.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), transcriptionRangeLocal[0], transcriptionRangeLocal[1], 0);
                }
            }

            textView.setText(content);

            spellLayout.addView(textView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            getAppComponent().layout().applyTextSize(infoFontSize, textView);

            suggestionAdded = true;
        }

        getAppComponent().layout().applyTextSize(infoFontSize, info);

        // If every suggestion matched the word, toggleSpellRow is not called and the row keeps
        // whatever visibility it had, now holding only the caption.
        if (suggestionAdded) {
            toggleSpellRow(true);
        }
    }

    /**
     * Wraps the base context with the app's locale before the activity uses it. This runs before
     * onCreate, so getAppComponent may create the AppComponent here.
     */
    @Override
    public final void attachBaseContext(Context base) {
        super.attachBaseContext(getAppComponent().layout().wrapContextLocale(base));
    }

    /**
     * Appends an image id to pendingIds unless it is already there, creating the list on first
     * use; ids keep the order of their first addition, which is the card order in refreshImages.
     */
    public void addPendingId(long pendingId) {
        if (pendingIds == null) {
            pendingIds = new ArrayList();
        }

        boolean pendingIdExists = false;
        for (Long pid : (List<Long>) pendingIds) {
            // pendingId is boxed to Long for equals, so ids are compared by value.
            if (pid.equals(pendingId)) {
                pendingIdExists = true;
                break;
            }
        }

        if (!pendingIdExists) {
            pendingIds.add(pendingId);
        }
    }

    /**
     * Stops the lookup and translation tasks, clears their static running flags so that new tasks
     * are not blocked, and drops both references. It also removes the click listeners from the tag
     * select, speak and tag clear buttons. Called when the word becomes empty and from onDestroy.
     */
    public void cancelPendingTasks() {
        if (searchTask != null) {
            searchTask.cancel(true);

            UpdateTask.running = false;
        }

        searchTask = null;

        if (translationTask != null) {
            translationTask.cancel(true);

            TranslateTask.translating = false;
        }

        translationTask = null;

        if (tagSelectButton != null) {
            tagSelectButton.setOnClickListener(null);
        }

        if (speakButton != null) {
            speakButton.setOnClickListener(null);
        }

        if (tagClearButton != null) {
            tagClearButton.setOnClickListener(null);
        }
    }

    /**
     * Schedules the automatic lookup for the current word after lookupDelay milliseconds. Each
     * call cancels the previous timer, so typing "c", "ca" and "cat" 100 ms apart with a 500 ms
     * delay leaves only the timer started for "cat", which first fires 500 ms after the last
     * keystroke. An empty word clears the translation field and cancels all tasks instead.
     */
    public static void startLookupWithDelay(AWordAdd wordAdd, int lookupDelay) {
        if (!AppConstants.autoLookupEnabled) {
            return;
        }

        AddWordHandler action = new AddWordHandler(wordAdd, 0);

        String wordToSearch = wordAdd.getWordText();

        if (wordToSearch == null || wordToSearch.length() == 0) {
            wordAdd.translationEdit.setText(null);

            wordAdd.cancelPendingTasks();

            return;
        }

        if (wordAdd.searchTimer != null) {
            wordAdd.searchTimer.cancel();
        }

        wordAdd.searchTimer = new Timer();
        // The delay is also used as the period, so the handler keeps running every lookupDelay ms
        // until the timer is cancelled; this method does not stop it after the first run.
        wordAdd.searchTimer.schedule(new DelayedActionTask(5, wordAdd, action), lookupDelay, lookupDelay);
    }

    /**
     * Created on first use and reused for the life of the activity.
     */
    public final DatabaseHelper getDataHelper() {
        if (dataHelper == null) {
            dataHelper = new DatabaseHelper(AWordAdd.this);
        }

        return dataHelper;
    }

    /**
     * Returns 0 when no dictionary came with the intent; refreshVoiceButtons passes this value to
     * loadSettingsRecord as it is.
     */
    public final long getDictionaryId() {
        if (dictionaryItem != null) {
            return dictionaryItem.id;
        }

        return 0;
    }

    /**
     * Maps selectedDictionaryIndex to a dictionary id, or null when the index is outside the
     * cached list; with no dictionaries at all this is always null.
     */
    public final Long getSelectedDictionaryId() {
        if (selectedDictionaryIndex < 0 || selectedDictionaryIndex >= getDictionaries().size()) {
            return null;
        }

        DictionaryEntry item = (DictionaryEntry) getDictionaries().get(selectedDictionaryIndex);

        return item.id;
    }

    /**
     * Loads the user's dictionaries on the first call and caches them; the list is never reloaded,
     * so positions stay stable for the spinner.
     */
    public final List getDictionaries() {
        if (dictionariesCache != null) {
            return dictionariesCache;
        }

        DictionaryDao dictionaryDao = getDataHelper().getDictionaryDao();
        getAppComponent();

        return dictionariesCache = dictionaryDao.getAllForUser();
    }

    /**
     * Returns the cached tags of the selected dictionary, or loads and caches them. Without a
     * selected dictionary, or before dataHelper exists, it returns null and caches nothing, so a
     * later call tries again. The DAO result is cast to ArrayList for the cache.
     */
    public final List getWordList() {
        if (tagsCache != null) {
            return tagsCache;
        }

        Long dictionaryId = getSelectedDictionaryId();
        if (dictionaryId == null) {
            return tagsCache;
        }

        if (dataHelper == null) {
            return tagsCache;
        }

        List words = getDataHelper().getTagDao().getTagsForDictionary(dictionaryId);
        tagsCache = (ArrayList) words;

        return words;
    }

    /**
     * Created once with the argument 22 and reused for zipping and unzipping translation pairs
     * across rotation.
     */
    public final ProfileInstallerHelper getTranslationHelper() {
        if (translationHelper == null) {
            translationHelper = new ProfileInstallerHelper(22);
        }

        return translationHelper;
    }

    /**
     * Returns null before the views are bound; otherwise the text as read by ViewStyler.readText
     * through the app's string helper.
     */
    public final String getWordText() {
        if (nameEdit == null || nameEdit.getText() == null) {
            return null;
        }

        return ViewStyler.readText(nameEdit, getAppComponent().strings());
    }

    /**
     * Lazily created and shared by all the alias getters at the end of the class;
     * attachBaseContext may be the first caller.
     */
    public final AppComponent getAppComponent() {
        if (appHelper == null) {
            appHelper = new AppComponent();
        }

        return appHelper;
    }

    public final ButtonBinder getSettingsHelper() {
        if (settingsHelper == null) {
            settingsHelper = new ButtonBinder();
        }

        return settingsHelper;
    }

    /**
     * Created once with this activity; its values field is the tag List, null until the first tag
     * is added.
     */
    public final ActionMessage getTagStorage() {
        if (tagStorage == null) {
            tagStorage = new ActionMessage(6, this, false);
        }

        return tagStorage;
    }

    /**
     * Uses nameEdit's window token, which stands for the whole window, so the keyboard is hidden
     * whichever field has focus; nameEdit must already be bound.
     */
    public final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(nameEdit.getWindowToken(), 0);
        }
    }

    /**
     * Trims the tag field and adds it with image refresh enabled; addTag ignores an empty result.
     */
    public final void submitTag() {
        addTag(tagEditText.getText() != null ? tagEditText.getText().toString().trim() : null, true);
    }

    /**
     * Handles two kinds of results, chosen by the extras present and not by requestCode: a "rate"
     * result that replaces the tag list, and a "WORD_IMAGE" result that adds or edits an image.
     * Tag changes are not drawn here; onResume, which the platform calls after this method,
     * refreshes the tags and images.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null && resultCode == RESULT_OK) {
            if (data.hasExtra("rate")) {
                int rate = data.getIntExtra("rate", 0);
                String[] suggestions = data.getStringArrayExtra("tags");
                // rate below 1 with no tags clears all tags. rate above 0 with a tags array
                // replaces the list with its trimmed non-empty entries. Other combinations, such
                // as rate 0 with tags, leave the list unchanged.
                if (rate < 1 && (suggestions == null || suggestions.length == 0)) {
                    getTagStorage().values = null;
                } else if (rate > 0 && suggestions != null) {

                    getTagStorage().values = null;

                    for (String v : suggestions) {

                        v = v != null ? v.trim() : null;
                        if (v != null && v.length() > 0) {

                            ActionMessage storage = getTagStorage();
                            List suggestionHolder = (List) storage.values;
                            if (suggestionHolder == null) {
                                suggestionHolder = new ArrayList();
                            }

                            storage.values = suggestionHolder;

                            suggestionHolder.add(v);
                        }
                    }
                }
            }

            if (data.hasExtra("WORD_IMAGE")) {
                // The images are handed over through static fields on APainter. Both are copied
                // and the statics cleared at once, so a later result cannot pick up the same bytes
                // again.
                byte[] savedImageBytes = APainter.savedImageBytes != null ? APainter.savedImageBytes.clone() : null;
                byte[] backgroundImageBytes = APainter.backgroundBytes != null ? APainter.backgroundBytes.clone() : null;

                APainter.savedImageBytes = null;
                APainter.backgroundBytes = null;

                if ((savedImageBytes != null && savedImageBytes.length > 0) || (backgroundImageBytes != null && backgroundImageBytes.length > 0)) {
                    // A C_TAG_1 value above zero edits an existing image: each map gets the new
                    // bytes or loses its entry when that side is null, the image is unmarked in
                    // selectedIds, and addPendingId keeps its position. A missing or zero key
                    // creates a new image under StringUtils.nextId.
                    long imageKey = data.getLongExtra("C_TAG_1", 0);

                    if (translationImages == null) {
                        translationImages = new HashMap();
                    }

                    if (additionImages == null) {
                        additionImages = new HashMap();
                    }

                    if (imageKey > 0) {
                        if (savedImageBytes != null) {
                            this.translationImages.put(imageKey, savedImageBytes);
                        } else {
                            this.translationImages.remove(Long.valueOf(imageKey));
                        }

                        if (backgroundImageBytes != null) {
                            this.additionImages.put(imageKey, backgroundImageBytes);
                        } else {
                            this.additionImages.remove(Long.valueOf(imageKey));
                        }

                        if (selectedIds != null) {
                            selectedIds.remove(Long.valueOf(imageKey));
                        }

                        addPendingId(imageKey);
                    } else {
                        imageKey = StringUtils.nextId();

                        if (savedImageBytes != null) {
                            this.translationImages.put(imageKey, savedImageBytes);
                        }

                        if (backgroundImageBytes != null) {
                            this.additionImages.put(imageKey, backgroundImageBytes);
                        }

                        addPendingId(imageKey);
                    }

                    // Opens the images row at once so the new card is visible after onResume
                    // refreshes the images.
                    if (this.translationImages.size() > 0 || this.additionImages.size() > 0) {
                        animateImagesRow(false, imagesShowText, null);
                    }

                    // ScrollView clamps the target, so this huge y scrolls to the bottom where the
                    // images row sits.
                    mainScroll.smoothScrollTo(0, 100000000);
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Requesting the window feature must happen before setContentView; the platform rejects it
        // afterwards.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        getAppComponent().prefs().isNightModeEnabled(this);

        String textFromIntent = null;
        // A process-text extra takes priority over a shared-text extra when both are present.
        if (getIntent().hasExtra(Intent.EXTRA_PROCESS_TEXT)) {
            textFromIntent = getIntent().getStringExtra(Intent.EXTRA_PROCESS_TEXT);
        } else if (getIntent().hasExtra(Intent.EXTRA_TEXT)) {
            textFromIntent = getIntent().getStringExtra(Intent.EXTRA_TEXT);
        }

        fromProcessText = textFromIntent != null;
        fromExternalText = textFromIntent != null;
        // The app theme is applied only for a normal launch; a launch with text keeps the theme
        // the window was started with and is resized as a dialog further down. setTheme must
        // precede setContentView to take effect.
        if (!fromProcessText) {
            super.setTheme(R.style.AppTheme);
        }

        setContentView(R.layout.word_add);

        // Touches outside the window do not finish the activity, so typed input is not lost.
        this.setFinishOnTouchOutside(false);

        getAppComponent().layout().initAppState(this, true, getDataHelper());

        boolean restored = false;

        if (savedInstanceState != null) {
            // Every key read here is written by onSaveInstanceState only when its list is
            // non-empty, so an absent key simply means an empty list.
            if (savedInstanceState.containsKey("ROTATE_L_EXAMPLE_SRV")) {
                String[] examples = savedInstanceState.getStringArray(
                        "ROTATE_L_EXAMPLE_SRV");

                if (examples != null) {
                    examplesSrv = new ArrayList<String>();
                    Collections.addAll(examplesSrv, examples);
                }
            }

            if (savedInstanceState.containsKey("ROTATE_L_EXAMPLE_TRANSLATIONS_SRV")) {
                String[] values = savedInstanceState.getStringArray(
                        "ROTATE_L_EXAMPLE_TRANSLATIONS_SRV");

                if (values != null) {
                    examplesTranslationsSrv = new ArrayList<String>();
                    Collections.addAll(examplesTranslationsSrv, values);
                }
            }

            if (savedInstanceState.containsKey("L_TRANSLATION_VALUE") &&
                    savedInstanceState.containsKey("L_TRANSLATION_TYPE")) {


                String[] values = savedInstanceState.getStringArray(
                        "L_TRANSLATION_VALUE");

                int[] typeIds = savedInstanceState.getIntArray(
                        "L_TRANSLATION_TYPE");

                // zipToPairs pairs each type id with the value at the same index into IdValue
                // objects; a null result becomes an empty list, which later code treats like no
                // translations.
                translations = getTranslationHelper().zipToPairs(typeIds, values);
                if (translations == null) {
                    translations = new ArrayList<IdValue>();
                }
            }

            if (savedInstanceState.containsKey("L_TRANSLATION_ADDITION_VALUE") &&
                    savedInstanceState.containsKey("L_TRANSLATION_ADDITION_TYPE")) {


                String[] values = savedInstanceState.getStringArray(
                        "L_TRANSLATION_ADDITION_VALUE");

                int[] typeIds = savedInstanceState.getIntArray(
                        "L_TRANSLATION_ADDITION_TYPE");

                additionalTranslations = getTranslationHelper().zipToPairs(typeIds, values);
                if (additionalTranslations == null) {
                    additionalTranslations = new ArrayList<IdValue>();
                }
            }

            // Restored tags are appended to whatever the storage already holds.
            if (savedInstanceState.containsKey("L_TAG")) {
                String[] tags = savedInstanceState.getStringArray("L_TAG");

                if (tags != null) {

                    ActionMessage storage = getTagStorage();
                    List tagsHolder = (List) storage.values;
                    if (tagsHolder == null) {
                        tagsHolder = new ArrayList();
                    }
                    storage.values = tagsHolder;

                    Collections.addAll(tagsHolder, tags);
                }
            }

            // getInt returns 0 when the key is missing, and a zero actId makes the code below draw
            // a new random id.
            actId = savedInstanceState.getInt("ROTATE_ACT_ID");

            restored = true;
        }

        // One-element arrays so WordAddOrShareTask can receive the values filled inside the extras
        // block below.
        final String[] nameToSearch = new String[]{null};
        final Boolean[] searchImmediately = new Boolean[]{null};

        boolean tagsAdded = false;

        Bundle intentParams = getIntent().getExtras();
        // Extras are read on every creation, but the word name and tags only when nothing was
        // restored, so after a rotation the user's edits are not overwritten by the launching
        // intent.
        if (intentParams != null) {
            fromExternalText = fromExternalText || intentParams.getBoolean("10", false);
            try {
                // getLong returns 0 for a missing key, so dictionaryItem stays null unless the
                // extra names a positive id.
                long dictId = intentParams.getLong("dictionary_id");
                if (dictId > 0) {
                    DictionaryDao dictionaryDao = getDataHelper().getDictionaryDao();
                    getAppComponent();
                    dictionaryItem = dictionaryDao.findDictionaryById(dictId);
                }

                if (!restored) {
                    if (intentParams.containsKey("name")) {
                        nameToSearch[0] = intentParams.getString("name");
                        searchImmediately[0] = intentParams.getBoolean("name_immideately", false);
                    }

                    if (intentParams.containsKey("id")) {
                        String[] tags = intentParams.getStringArray("id");
                        if (tags != null) {
                            // Intent tags are trimmed, blank ones are dropped, and a tag already
                            // in storage is not added twice.
                            for (String tag : tags) {
                                tag = getAppComponent().strings().trimToNull(tag);
                                if (tag != null) {
                                    ActionMessage storage = getTagStorage();
                                    if (storage.isEmpty() || !((List) storage.values).contains(tag)) {
                                        ActionMessage holderStorage = getTagStorage();
                                        List tagsHolder = (List) holderStorage.values;
                                        if (tagsHolder == null) {
                                            tagsHolder = new ArrayList();
                                        }
                                        holderStorage.values = tagsHolder;

                                        tagsHolder.add(tag);
                                    }
                                }
                            }

                            // tagsAdded becomes true whenever the array was present, even if every
                            // entry was blank or a duplicate, so commit runs anyway.
                            tagsAdded = true;
                        }
                    }
                }

            } catch (Exception rE) {
                // Any failure while reading extras is printed and onCreate continues with the
                // fields set so far.
                rE.printStackTrace();
            }
        }

        if (examplesSrv == null) {
            examplesSrv = new ArrayList<String>();
        }

        if (examplesTranslationsSrv == null) {
            examplesTranslationsSrv = new ArrayList<String>();
        }

        // dictionaryNames is parallel to dictionaries: position i holds the title of the language
        // of dictionary i.
        final ArrayList dictionaries = (ArrayList) getDictionaries();
        String[] dictionaryNames = new String[dictionaries.size()];

        long selectedDictionaryId = getDictionaryId();
        // With no dictionary in the intent, a text launch falls back to the dictionary id stored
        // under LDSFS in the shared preferences; a zero result matches no dictionary.
        if (selectedDictionaryId == 0 && fromProcessText) {
            getAppComponent().prefs();

            selectedDictionaryId = getSharedPreferences("SWOOTWORDS_SETTINGS", 0).getLong("LDSFS", 0L);
        }

        DictionaryEntry selectedDictionary = null;

        // If no id matches, selectedDictionaryIndex keeps its default 0, the same dictionary
        // chosen for selectedDictionary below.
        for (int i = 0; i < dictionaries.size(); i++) {

            DictionaryEntry dictionary = (DictionaryEntry) dictionaries.get(i);

            Language language = dictionary.getLanguage(getAppComponent());
            dictionaryNames[i] = this.getResources().getString(language.titleRes);
            if (selectedDictionaryId == dictionary.id) {
                selectedDictionaryIndex = i;

                selectedDictionary = dictionary;
            }
        }

        // selectedDictionary only decides which language's flags loadAllFlags reads; it falls back
        // to the first dictionary when the list is not empty.
        if (selectedDictionary == null && !dictionaries.isEmpty()) {
            selectedDictionary = (DictionaryEntry) dictionaries.get(0);
        }

        if (tagsAdded) {
            getTagStorage().commit();
        }

        // A positive actId here always comes from a restored Bundle. The images stored under it
        // are reloaded: both maps and pendingIds are rebuilt from scratch, records with no bytes
        // at all are skipped, and records whose first equals 1 are also put into selectedIds.
        if (actId > 0) {

            ArrayList<NumberedRecord> numbersHolder = getDataHelper().getImageDao().getImagesForActivity(actId);

            if (translationImages == null) {
                translationImages = new HashMap();
            }

            if (additionImages == null) {
                additionImages = new HashMap();
            }

            translationImages.clear();
            additionImages.clear();

            pendingIds = new ArrayList();

            long idHolder;
            boolean added;
            byte[] translationImageHolder;
            byte[] additionImageHolder;
            for (NumberedRecord data : numbersHolder) {
                // A null id becomes 0, so several such records would share key 0 and the last
                // one's bytes win.
                idHolder = data.second != null ? data.second : 0L;
                added = data.first != null && data.first.equals(1);

                translationImageHolder = data.firstBytes;
                additionImageHolder = data.secondBytes;

                if (translationImageHolder == null && additionImageHolder == null) {
                    continue;
                }

                if (translationImageHolder != null) {
                    translationImages.put(idHolder, translationImageHolder);
                }

                if (additionImageHolder != null) {
                    additionImages.put(idHolder, additionImageHolder);
                }

                addPendingId(idHolder);
                if (added) {
                    List idArrayHolder = selectedIds;
                    if (idArrayHolder == null) {
                        idArrayHolder = new ArrayList();
                    }
                    selectedIds = idArrayHolder;

                    idArrayHolder.add(Long.valueOf(idHolder));
                }
            }
        } else {
            // A new form gets a random id from 1 to 1000000, never 0, so saving it marks the
            // Bundle for a reload.
            actId = new Random().nextInt(1000000) + 1;
        }

        // An image Uri sent with the launch is handed to WordAddOrShareTask together with the word
        // data.
        final Uri originalWordImage = (Uri) getIntent().getParcelableExtra("Image");

        dictionaryLayout = (RelativeLayout) findViewById(R.id.wa_rl_dictionary);

        dictionarySpinner = (Spinner) findViewById(R.id.wa_sp_dictionary);
        dictionaryText = (TextView) findViewById(R.id.wa_tv_dictionary);

        mainScroll = (ScrollView) findViewById(R.id.wa_sv_main);
        feedLayout = (LinearLayout) findViewById(R.id.wa_ll_fone);
        LinearLayout menuLayout = (LinearLayout) findViewById(R.id.wa_ll_menu);
        headTitle = (TextView) findViewById(R.id.wa_tv_head);
        errorText = (TextView) findViewById(R.id.wa_tv_error);
        closeLayout = (LinearLayout) findViewById(R.id.wa_ll_close);
        nameEdit = (EditText) findViewById(R.id.wa_et_name);
        nameCleanButton = (LinearLayout) findViewById(R.id.wa_ll_name_clean);
        namePastButton = (LinearLayout) findViewById(R.id.wa_ll_name_past);
        FrameLayout nameCleanPastButton = (FrameLayout) findViewById(R.id.wa_fl_name_clean_past);

        translationEdit = (EditText) findViewById(R.id.wa_et_translation);
        translationMainLayout = (LinearLayout) findViewById(R.id.wa_ll_translation_main);
        translationMainRelative = (RelativeLayout) findViewById(R.id.wa_rl_translation_main);
        additionEditText = (EditText) findViewById(R.id.wa_et_translation_addition);
        tagEditText = (EditText) findViewById(R.id.wa_et_tag);

        translationCleanButton = (LinearLayout) findViewById(R.id.wa_btn_translation_clean);
        translationPastButton = (LinearLayout) findViewById(R.id.wa_btn_translation_past);
        FrameLayout translationCleanPastButton = (FrameLayout) findViewById(R.id.wa_fl_translation_clean_past);
        additionCleanButton = (LinearLayout) findViewById(R.id.wa_btn_translation_addition_clean);
        additionPastButton = (LinearLayout) findViewById(R.id.wa_btn_translation_addition_past);
        FrameLayout additionCleanPastButton = (FrameLayout) findViewById(R.id.wa_fl_translation_addition_clean_past);
        tagCleanButton = (LinearLayout) findViewById(R.id.wa_ll_tag_clean);
        tagPastButton = (LinearLayout) findViewById(R.id.wa_ll_tag_past);
        FrameLayout tagCleanPastButton = (FrameLayout) findViewById(R.id.wa_fl_tag_clean_past);

        Button addButton = (Button) findViewById(R.id.wa_btn_ok);

        translationLoading = (LinearLayout) findViewById(R.id.wa_ll_translation_loading);
        translationProgress = (ProgressBar) findViewById(R.id.wa_pb_translation_from_srv);

        speakLayout = (LinearLayout) findViewById(R.id.wa_ll_speak);
        speakSpinner = (SpinnerMD) findViewById(R.id.wa_sp_speak);

        translationFlow = (FlowLayout) findViewById(R.id.wa_fl_translation);
        additionFlow = (FlowLayout) findViewById(R.id.wa_fl_translation_addition);
        tagFlow = (FlowLayout) findViewById(R.id.wa_fl_tag);
        Button selectTagButton = (Button) findViewById(R.id.wa_btn_tag_select);
        additionShow = (TextView) findViewById(R.id.wa_tv_translation_addition_show);
        additionEdit = (LinearLayout) findViewById(R.id.wa_ll_translation_addition_edit);
        additionLayout = (RelativeLayout) findViewById(R.id.wa_rl_translation_addition);
        tagShow = (TextView) findViewById(R.id.wa_tv_tag_show);
        tagEditLayout = (LinearLayout) findViewById(R.id.wa_ll_tag_edit);
        tagLayout = (RelativeLayout) findViewById(R.id.wa_rl_tag);
        exampleLayout = (LinearLayout) findViewById(R.id.wa_ll_example);
        exampleRelativeLayout = (RelativeLayout) findViewById(R.id.wa_rl_example);
        exampleTranslationLayout = (LinearLayout) findViewById(R.id.wa_ll_example_translation);
        exampleTranslationRelativeLayout = (RelativeLayout) findViewById(R.id.wa_rl_example_translation);
        exampleShow = (TextView) findViewById(R.id.wa_tv_example_show);
        exampleEdit = (EditText) findViewById(R.id.wa_et_example);
        exampleTranslationEdit = (EditText) findViewById(R.id.wa_et_example_translation);
        examplePastButton = (LinearLayout) findViewById(R.id.wa_btn_example_past);
        exampleTranslationPastButton = (LinearLayout) findViewById(R.id.wa_btn_example_translation_past);
        exampleEditFrame = (FrameLayout) findViewById(R.id.wa_et_example_edit);

        transcriptionLayout = (LinearLayout) findViewById(R.id.wa_ll_transcription);
        transcriptionRelativeLayout = (RelativeLayout) findViewById(R.id.wa_rl_transcription);
        transcriptionEditLayout = (RelativeLayout) findViewById(R.id.wa_rl_transcription_edit);
        transcriptionEdit = (EditText) findViewById(R.id.wa_et_transcription);
        transcriptionShow = (TextView) findViewById(R.id.wa_tv_transcription_show);
        transcriptionMain = (FrameLayout) findViewById(R.id.wa_fl_transcription_main);
        transcriptionCleanLayout = (LinearLayout) findViewById(R.id.wa_ll_transcription_clean);
        transcriptionPastLayout = (LinearLayout) findViewById(R.id.wa_ll_transcription_past);
        FrameLayout transcriptionCleanPastButton = (FrameLayout) findViewById(R.id.wa_fl_transcription_clean_past);

        translationAdditionMain = (FrameLayout) findViewById(R.id.wa_fl_translation_addition_main);
        tagMain = (FrameLayout) findViewById(R.id.wa_fl_tag_main);
        exampleMainFrame = (FrameLayout) findViewById(R.id.wa_et_example_main);

        tagSelectScroll = (HorizontalScrollView) findViewById(R.id.wa_hsv_tag_select);
        tagSelectLayout = (LinearLayout) findViewById(R.id.wa_ll_tag_select);

        imagesScroll = (HorizontalScrollView) findViewById(R.id.wa_hsv_images);
        imagesShowText = (TextView) findViewById(R.id.wa_tv_images_show);
        imagesLayout = (LinearLayout) findViewById(R.id.wa_ll_images);

        spellLayout = (LinearLayout) findViewById(R.id.wa_ll_spell);

        View topTimesContainer = findViewById(R.id.wa_fl_images_main);

        saveText = (TextView) findViewById(R.id.wa_tv_save);
        View saveLayout = findViewById(R.id.wa_ll_save);
        infoLink1Text = (TextView) findViewById(R.id.wa_tv_info_link_1);
        infoLink2Text = (TextView) findViewById(R.id.wa_tv_info_link_2);
        infoLink1 = (LinearLayout) findViewById(R.id.wa_ll_info_link_1);
        infoLink2 = (LinearLayout) findViewById(R.id.wa_ll_info_link_2);

        closeIcon = (LinearLayout) findViewById(R.id.wa_ll_close_icon);
        nameBackground = (LinearLayout) findViewById(R.id.wa_ll_name_background);
        nameLayout = (RelativeLayout) findViewById(R.id.wa_rl_name);
        progressRotate = (ImageView) findViewById(R.id.wa_iv_progress_rotate);

        maskLayout = (LinearLayout) findViewById(R.id.wa_ll_mask);
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.wa_rl_backgr);
        mainLayout = (LinearLayout) findViewById(R.id.wa_ll_main);

        youtubeShow = (LinearLayout) findViewById(R.id.wa_ll_youtube_pronunciation_show);
        youtubeText = (TextView) findViewById(R.id.wa_tv_youtube_pronunciation_show);
        youtubeImage = (LinearLayout) findViewById(R.id.wa_ll_youtube_pronunciation_show_image);
        // bindListenerNames copies view references into the alias fields, so it must run after
        // every findViewById above.
        bindListenerNames();

        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

        // MULTIPLY tints the spinner drawable with color_7; onResume tints it again with the
        // themed color.
        translationProgress.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.color_7), PorterDuff.Mode.MULTIPLY);


        // A text launch shows as a sized dialog. Example: screenHeight 2000, blockHeight 100 and
        // spacingMedium 20 give 2000 - 500 - 20 = 1480; that value is replaced by 0 when it is at
        // most blockWidth * 3, and the dialog height becomes min(1480, 1100) = 1100 with width
        // blockWidth * 6.
        if (fromProcessText) {
            // WHEN PROCESS TEXT IS COMMING WE SHOULD RESIZE ACTIVITY FOR OPTIMAL DISPLAY

            int screenHeight = AppConstants.screenHeight - AppConstants.blockHeight * 5 - AppConstants.spacingMedium;

            if (screenHeight <= AppConstants.blockWidth * 3) {
                screenHeight = 0;
            }

            int dialogHeight = Math.min(screenHeight, AppConstants.blockHeight * 11);

            this.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            int dialogWidth = AppConstants.blockWidth * 6;

            getAppComponent().layout().applyDialogSize(getWindow(), dialogWidth, dialogHeight, feedLayout, menuLayout, AppConstants.spacingSmall, AppConstants.spacingTiny);
        }

        // IF CLIPBOARD IS NOT EMPTY WE CAN SHOW PASTE
        getAppComponent().clipboard();
        // Paste buttons are shown only when the clipboard held text when the form was created.
        String clipText = AppSettings.getClipboardText(this);

        boolean isPastVisible = clipText != null && clipText.length() > 0;

        translationPastButton.setVisibility(isPastVisible ? View.VISIBLE : View.GONE);
        transcriptionPastLayout.setVisibility(isPastVisible ? View.VISIBLE : View.GONE);
        additionPastButton.setVisibility(isPastVisible ? View.VISIBLE : View.GONE);
        tagPastButton.setVisibility(isPastVisible ? View.VISIBLE : View.GONE);
        examplePastButton.setVisibility(isPastVisible ? View.VISIBLE : View.GONE);
        exampleTranslationPastButton.setVisibility(isPastVisible ? View.VISIBLE : View.GONE);
        namePastButton.setVisibility(isPastVisible ? View.VISIBLE : View.GONE);

        SpinnerAdapter2 adapter = new SpinnerAdapter2(this, dictionaryNames, getAppComponent());
        adapter.gravity = Gravity.START | Gravity.CENTER_VERTICAL;

        dictionarySpinner.setAdapter(adapter);
        // SelectionListener receives the same names and dictionary list used to build the adapter,
        // so spinner positions match indexes in dictionariesCache.
        dictionarySpinner.setOnItemSelectedListener(new SelectionListener(AWordAdd.this, dictionaryNames, dictionaries));


        dictionaryLayout.setOnClickListener(new WordAddClickListener(this, 10));


        // nameEdit gets two watchers: this MultiTextWatcher and the WordAddTextWatcher added by
        // bindTextField on the next line.
        nameEdit.addTextChangedListener(new MultiTextWatcher(this, 3));
        bindTextField(nameEdit, nameCleanButton, null, namePastButton, nameCleanPastButton);

        // The refresh actions are passed into each field's watcher; the translation, additional
        // translation, tag and transcription fields each get their own WordAddTask.
        Action refreshTranslation = new WordAddTask(this, 2);
        bindTextField(translationEdit, translationCleanButton, refreshTranslation, translationPastButton, translationCleanPastButton);

        SpannableString payloadAdditional = new SpannableString("+ " + getResources().getText(R.string.additional_translation));
        payloadAdditional.setSpan(new UnderlineSpan(), 0, payloadAdditional.length(), 0);

        additionShow.setText(payloadAdditional);
        additionShow.setOnClickListener(new WordAddClickListener(this, 2));


        Action refreshAdditionalTranslation = new WordAddTask(this, 3);
        bindTextField(additionEditText, additionCleanButton, refreshAdditionalTranslation, additionPastButton, additionCleanPastButton);

        // bindTextField only wires the paste button, so the clear buttons' click listeners are set
        // here one by one.
        additionCleanButton.setOnClickListener(new WordAddClickListener(this, 5));

        SpannableString sample = new SpannableString("+ " + getResources().getText(R.string.tags));
        sample.setSpan(new UnderlineSpan(), 0, sample.length(), 0);

        tagShow.setText(sample);
        tagShow.setOnClickListener(new WordAddClickListener(this, 6));


        Action handleTagInput = new WordAddTask(this, 4);
        bindTextField(tagEditText, tagCleanButton, handleTagInput, tagPastButton, tagCleanPastButton);

        tagCleanButton.setOnClickListener(new WordAddClickListener(this, 7));

        selectTagButton.setOnClickListener(new WordAddClickListener(this, 8));

        String tV = getResources().getText(R.string.examples).toString();
        SpannableString exampleContent = new SpannableString("+ " + tV);
        exampleContent.setSpan(new UnderlineSpan(), 0, exampleContent.length(), 0);

        exampleShow.setText(exampleContent);
        exampleShow.setOnClickListener(new WordAddClickListener(this, 9));

        exampleEdit.setOnFocusChangeListener(new WordFocusListener(this, 0));


        exampleTranslationEdit.setOnFocusChangeListener(new WordFocusListener(this, 1));

        examplePastButton.setOnClickListener(new WordAddClickListener(this, 11));
        exampleTranslationPastButton.setOnClickListener(new WordAddClickListener(this, 16));

        String prompt = getResources().getText(R.string.transcription).toString();


        SpannableString topChoiceTranslation = new SpannableString("+ " + prompt);
        topChoiceTranslation.setSpan(new UnderlineSpan(), 0, topChoiceTranslation.length(), 0);

        transcriptionShow.setText(topChoiceTranslation);

        transcriptionShow.setOnClickListener(new WordAddClickListener(this, 18));

        Action refreshTranscription = new WordAddTask(this, 5);
        bindTextField(transcriptionEdit, transcriptionCleanLayout, refreshTranscription, transcriptionPastLayout, transcriptionCleanPastButton);

        transcriptionCleanLayout.setOnClickListener(new WordAddClickListener(this, 19));

        prompt = getResources().getText(R.string.images).toString();

        SpannableString topImageContent = new SpannableString("+ " + prompt);
        topImageContent.setSpan(new UnderlineSpan(), 0, topImageContent.length(), 0);

        imagesShowText.setText(topImageContent);
        imagesShowText.setOnClickListener(new WordAddClickListener(this, 20));

        Language dictionaryLanguage = null;
        if (dictionaryItem != null) {
            dictionaryLanguage = dictionaryItem.getLanguage(getAppComponent());
        }

        Setting[] languageSettings = null;
        if (dictionaryLanguage != null) {
            SettingDao settingDao = getDataHelper().getSettingDao();
            getDataHelper().getSettingDao();
            getDataHelper().getSettingDao();
            // Settings 3 and 4 are looked up under the lower-cased language key; the first result
            // controls infoLink1 and the second infoLink2.
            languageSettings = settingDao.getSettings(new int[]{3, 4}, dictionaryLanguage.langKey.toLowerCase());
        }

        prompt = getResources().getText(R.string.the_meaning_of_the_word_1).toString();

        SpannableString info1Text = new SpannableString(prompt);

        info1Text.setSpan(new UnderlineSpan(), 0, info1Text.length(), 0);
        infoLink1Text.setText(info1Text);
        infoLink1Text.setOnClickListener(new WordAddClickListener(this, 21));

        infoLink1.setTag(Integer.valueOf(1));

        Setting lang1 = languageSettings != null && languageSettings.length > 0 ? languageSettings[0] : null;

        // Parsed as (lang1 != null && lang1.value != 1) || language != ENGLISH, so the link is
        // hidden when its setting exists with any value other than 1, or when the dictionary is
        // not English, including when dictionaryItem is null.
        if (lang1 != null && lang1.value != 1 || dictionaryLanguage != Language.ENGLISH) {
            infoLink1.setTag(Integer.valueOf(0));
            infoLink1.setVisibility(View.GONE);
            infoLink1.setAlpha(0);
        }

        prompt = getResources().getText(R.string.the_meaning_of_the_word_2).toString();

        SpannableString info2Text = new SpannableString(prompt);

        info2Text.setSpan(new UnderlineSpan(), 0, info2Text.length(), 0);
        infoLink2Text.setText(info2Text);
        infoLink2Text.setOnClickListener(new WordAddClickListener(this, 22));

        infoLink2.setTag(Integer.valueOf(1));

        Setting lang2 = languageSettings != null && languageSettings.length > 1 ? languageSettings[1] : null;

        if (lang2 != null && lang2.value != 1 || dictionaryLanguage != Language.ENGLISH) {
            infoLink2.setTag(Integer.valueOf(0));
            infoLink2.setVisibility(View.GONE);
            infoLink2.setAlpha(0);
        }


        prompt = getResources().getText(R.string.show_pronunciation_examples).toString();

        SpannableString youtubeTextSpannable = new SpannableString(prompt);
        youtubeTextSpannable.setSpan(new UnderlineSpan(), 0, youtubeTextSpannable.length(), 0);

        youtubeText.setText(youtubeTextSpannable);
        youtubeShow.setOnClickListener(new WordAddClickListener(this, 23));

        // The video link is hidden from the start when isVideoAvailable is false for the
        // dictionary, and updateInfoLinks then leaves it alone.
        if (!helperInfo.isVideoAvailable(dictionaryItem)) {
            youtubeShow.setVisibility(View.GONE);
        }

        speakLayout.setOnClickListener(new WordAddClickListener(this, 24));

        nameCleanButton.setOnClickListener(new WordAddClickListener(this, 0));
        translationCleanButton.setOnClickListener(new WordAddClickListener(this, 1));

        closeLayout.setOnClickListener(new WordAddClickListener(this, 3));

        addButton.setOnClickListener(new WordAddClickListener(this, 4));

        // Taps on the save row are forwarded to addButton, so both run the same save listener.
        saveLayout.setOnClickListener(new ForwardClickListener(addButton, 0));


        // The four posted tasks run after the first layout pass, one per optional field.
        additionEditText.post(new WordAddAutoSaveTask(this, 0));

        tagEditText.post(new WordAddAutoSaveTask(this, 1));


        exampleEdit.post(new WordAddAutoSaveTask(this, 2));

        transcriptionEdit.post(new WordAddAutoSaveTask(this, 3));

        // pendingIds is only non-empty here after images were reloaded for a restored actId, so
        // the images row opens at once.
        if (pendingIds != null && pendingIds.size() > 0) {
            animateImagesRow(false, imagesShowText, null);
        }

        saveText.setText(getResources().getString(R.string.save));
        headTitle.setText(getResources().getString(R.string.new_word));

        getAppComponent().layout().applyTextSize(17, headTitle);
        getAppComponent().layout().applyTextSize(16, nameEdit);


        int langHintSize = 16;
        getAppComponent().layout().applyTextSize(langHintSize, translationEdit);
        getAppComponent().layout().applyTextSize(langHintSize, additionEditText);
        getAppComponent().layout().applyTextSize(langHintSize, tagEditText);
        getAppComponent().layout().applyTextSize(langHintSize, exampleEdit);
        getAppComponent().layout().applyTextSize(langHintSize, exampleTranslationEdit);


        getAppComponent().layout().applyTextSize(15, additionShow);
        getAppComponent().layout().applyTextSize(15, tagShow);
        getAppComponent().layout().applyTextSize(15, exampleShow);
        getAppComponent().layout().applyTextSize(15, transcriptionShow);

        getAppComponent().layout().applyTextSize(langHintSize, transcriptionEdit);
        getAppComponent().layout().applyTextSize(15, imagesShowText);

        getAppComponent().layout().applyTextSize(17, addButton);
        getAppComponent().layout().applyTextSize(15, dictionaryText);

        // These three sizes are set directly with setTextSize and bypass applyTextSize.
        saveText.setTextSize(17);
        getAppComponent().layout().applyTextSize(15, errorText);

        infoLink1Text.setTextSize(15);
        infoLink2Text.setTextSize(15);

        if (selectedDictionary != null) {
            // Loads the flags for the chosen dictionary's language before the AppConstants feature
            // flags are read just below.
            getAppComponent().prefs().loadAllFlags(this, selectedDictionary.langId);
        }

        // IF TRANSCRIPTION IS DISABLED LETS HIDE IT IN UI
        if (!AppConstants.transcriptionEnabled) {
            transcriptionMain.setVisibility(View.GONE);

            LinearLayout.LayoutParams layoutMenu = (LinearLayout.LayoutParams) translationMainLayout.getLayoutParams();
            AppSettings appSettings = getAppComponent().layout();

            // With the transcription row gone, the translation row takes a spacingLarge top margin
            // instead.
            appSettings.applyMargins(layoutMenu, layoutMenu.leftMargin, AppConstants.spacingLarge, layoutMenu.rightMargin, layoutMenu.bottomMargin);
        }

        if (!AppConstants.additionalTranslationEnabled) {
            translationAdditionMain.setVisibility(View.GONE);
            additionFlow.setVisibility(View.GONE);
        }

        if (!AppConstants.examplesEnabled) {
            exampleMainFrame.setVisibility(View.GONE);
        }

        if (!AppConstants.imagesEnabled) {
            topTimesContainer.setVisibility(View.GONE);
        }

        dictionarySpinner.setSelection(selectedDictionaryIndex);

        // The form is filled 10 ms after onCreate, on the UI thread, with the launch text, the
        // name and immediate-search flag read from the intent, the image Uri and whether state was
        // restored.
        feedLayout.postDelayed(new WordAddOrShareTask(this, textFromIntent, nameToSearch, searchImmediately, originalWordImage, restored), 10);

        // refreshTimer runs AddWordHandler every 250 ms, starting at once, until onDestroy cancels
        // it.
        if (refreshTimer == null) {
            AddWordHandler refreshVoiceAction = new AddWordHandler(this, 1);
            refreshTimer = new Timer();
            refreshTimer.schedule(new DelayedActionTask(6, this, refreshVoiceAction), 0, 250);
        }
    }

    public Timer refreshTimer;

    /**
     * Releases the player and each thumbnail's image, then stops all tasks and both timers.
     * Children are removed from the last index down so removals do not shift the ones still to
     * visit; every child is cast to ThumbnailCard because refreshImages adds nothing else.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();

        resumed = false;

        hideKeyboard();

        getAppComponent().player(AWordAdd.this).release();

        if (imagesLayout != null) {
            for (int i = imagesLayout.getChildCount() - 1; i >= 0; i--) {

                ThumbnailCard successAttachment = (ThumbnailCard) imagesLayout.getChildAt(i);

                if (successAttachment != null) {
                    successAttachment.clearImage();

                    imagesLayout.removeView(successAttachment);
                }
            }
        }

        cancelPendingTasks();

        if (searchTimer != null) {
            searchTimer.cancel();
            searchTimer = null;
        }

        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                if (backHandler != null) {
                    backHandler.onBackPressed();
                } else {
                    closeLayout.performClick();
                }

                return true;
            }
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                return true;
            case KeyEvent.KEYCODE_VOLUME_UP:
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * An image shared into the running activity is handed to a DelayedActionTask posted on
     * imagesLayout. The extra is removed from the new intent; getIntent still returns the original
     * launch intent because setIntent is not called.
     */
    @Override
    public final void onNewIntent(Intent newIntent) {
        Uri imageURI = (Uri) newIntent.getParcelableExtra("Image");
        if (imageURI != null) {

            imagesLayout.post(new DelayedActionTask(8, this, imageURI));
        }

        newIntent.removeExtra("Image");
    }

    @Override
    public final void onPause() {
        super.onPause();

        hideKeyboard();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Restarts the image search only for this request code with exactly one granted result;
        // super is called in every case.
        if (grantResults.length == 1 && grantResults[(grantResults.length - 1)] == PackageManager.PERMISSION_GRANTED && requestCode == GOOGLE_IMAGE_SEARCH_ACTION_CODE) {
            startImageSearch();
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * stopped is cleared before super.onResume, and tagsCleared on every resume. The block below
     * reloads dictionaryItem by id, reapplies every theme color, background and drawable so a
     * day/night change shows, then redraws translations, tags, images and the voice menu from the
     * form state.
     */
    @Override
    public final void onResume() {
        stopped = false;
        super.onResume();

        tagsCleared = false;

        if (resumed) {
            if (dictionaryItem != null) {
                DictionaryDao dictionaryDao = getDataHelper().getDictionaryDao();
                Long dictionaryId = dictionaryItem.id;
                getAppComponent();
                // Reloading by id picks up changes made to the dictionary while this form was in
                // the background.
                dictionaryItem = dictionaryDao.findDictionaryById(dictionaryId);
            }

            getAppComponent().prefs().isNightModeEnabled(AWordAdd.this);

            Window window = getWindow();
            if (window != null) {
                AppSettings.applySystemUiFlags(window);
                window.setStatusBarColor(AppSettings.getThemedColor(this, AppSettings.getThemedColorId(R.color.white1)));
            }

            AppSettings.applyWhiteBackground(mainLayout);

            ViewStyler.applyBackgroundColor(R.color.white1, this.getResources(), feedLayout);

            ViewStyler.applyTextColor(R.color.color_7, this.getResources(), headTitle);

            ViewStyler.applyTextColor(R.color.white1, this.getResources(), saveText);

            ViewStyler.applyTextColor(R.color.link, this.getResources(), additionShow);
            ViewStyler.applyTextColor(R.color.link, this.getResources(), transcriptionShow);
            ViewStyler.applyTextColor(R.color.link, this.getResources(), tagShow);
            ViewStyler.applyTextColor(R.color.link, this.getResources(), exampleShow);
            ViewStyler.applyTextColor(R.color.link, this.getResources(), imagesShowText);
            ViewStyler.applyTextColor(R.color.link, this.getResources(), infoLink1Text);
            ViewStyler.applyTextColor(R.color.link, this.getResources(), infoLink2Text);

            youtubeText.setTextColor(getResources().getColor(AppSettings.getThemedColorId(R.color.link)));

            getAppComponent().theme().styleInputRow(this, nameBackground, nameLayout, nameEdit, namePastButton, nameCleanButton, 0);

            View view1 = speakLayout;
            view1.setBackgroundDrawable(getAppComponent().theme().getDrawableForTheme(this, R.drawable.ic_menu_sound));

            translationProgress.getIndeterminateDrawable().setColorFilter(getResources().getColor(AppSettings.getThemedColorId(R.color.color_7)), PorterDuff.Mode.MULTIPLY);

            getAppComponent().theme().styleInputRow(this, transcriptionLayout, transcriptionRelativeLayout, transcriptionEdit, transcriptionPastLayout, transcriptionCleanLayout, 0);
            getAppComponent().theme().styleInputRow(this, translationMainLayout, translationMainRelative, translationEdit, translationPastButton, translationCleanButton, 0);
            getAppComponent().theme().styleInputRow(this, additionEdit, additionLayout, additionEditText, additionPastButton, additionCleanButton, 0);
            getAppComponent().theme().styleInputRow(this, tagEditLayout, tagLayout, tagEditText, tagPastButton, tagCleanButton, 0);
            getAppComponent().theme().styleInputRow(this, exampleLayout, exampleRelativeLayout, exampleEdit, examplePastButton, null, 0);
            getAppComponent().theme().styleInputRow(this, exampleTranslationLayout, exampleTranslationRelativeLayout, exampleTranslationEdit, exampleTranslationPastButton, null, 0);

            View view2 = closeIcon;
            view2.setBackgroundDrawable(getAppComponent().theme().getDrawableForTheme(this, R.drawable.ic_menu_cancel_black_3));

            speakSpinner.setPopupBackgroundResource(AppSettings.getThemedColorId(R.color.spinner_background));
            dictionarySpinner.setPopupBackgroundResource(AppSettings.getThemedColorId(R.color.spinner_background));

            ViewStyler.applyTextColor(R.color.link, this.getResources(), dictionaryText);
            ViewStyler.applyBackgroundColor(R.color.color_22, this.getResources(), maskLayout);
            youtubeImage.setBackgroundResource(AppSettings.getNightDrawable(R.drawable.youtube));
            getAppComponent().layout().applyTextSize(15, youtubeText);

            this.refreshTranslations();
            this.refreshAdditionalTranslations();
            this.refreshTags(true);
            this.refreshImages();
            getAppComponent().refresh(AWordAdd.this);
            this.refreshVoiceButtons();

            // When the tag editor is already open, the tag select row is opened immediately,
            // without animation.
            if (tagShow.getVisibility() != View.VISIBLE) {
                toggleTagSelectRow(false);
            }
        }
    }

    /**
     * Saves the form lists under the keys onCreate reads back, writing each key only when its list
     * is non-empty. Translations are split into parallel value and type arrays by the translation
     * helper, and the tags are copied out of the tag storage.
     */
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        if (this.examplesSrv != null && this.examplesSrv.size() > 0) {
            String[] values = new String[this.examplesSrv.size()];

            this.examplesSrv.toArray(values);
            outState.putStringArray("ROTATE_L_EXAMPLE_SRV", values);
        }

        if (this.examplesTranslationsSrv != null && this.examplesTranslationsSrv.size() > 0) {
            String[] values = new String[this.examplesTranslationsSrv.size()];

            this.examplesTranslationsSrv.toArray(values);
            outState.putStringArray("ROTATE_L_EXAMPLE_TRANSLATIONS_SRV",
                    values);
        }

        if (this.translations != null && this.translations.size() > 0) {
            String[] values = getTranslationHelper().extractNames(this.translations);
            int[] typeIds = getTranslationHelper().extractIds(this.translations);

            outState.putStringArray("L_TRANSLATION_VALUE", values);
            outState.putIntArray("L_TRANSLATION_TYPE", typeIds);
        }

        if (this.additionalTranslations != null && this.additionalTranslations.size() > 0) {
            String[] values = getTranslationHelper().extractNames(this.additionalTranslations);
            int[] typeIds = getTranslationHelper().extractIds(this.additionalTranslations);

            outState.putStringArray("L_TRANSLATION_ADDITION_VALUE",
                    values);
            outState.putIntArray("L_TRANSLATION_ADDITION_TYPE", typeIds);
        }

        if (getTagStorage().isEmpty() == false) {
            ActionMessage storage = getTagStorage();
            String[] tags;
            if (storage.isEmpty()) {
                tags = null;
            } else {
                List values = (List) storage.values;
                tags = (String[]) values.toArray(new String[values.size()]);
            }

            if (tags != null) {
                outState.putStringArray("L_TAG", tags);
            }
        }

        // actId is saved only when positive, and a positive restored actId is what makes onCreate
        // reload the stored images.
        if (this.actId > 0) {
            outState.putInt("ROTATE_ACT_ID", this.actId);
        }

        // An ActionTask with this activity is queued on the data helper before super saves the
        // view state.
        getDataHelper().runAsync(new ActionTask(this, 1));

        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onStart() {
        super.onStart();

        // Setting resumed here, before each onResume, is what lets the restyle block in onResume
        // run.
        resumed = true;
    }

    @Override
    public final void onStop() {
        super.onStop();

        // Playback stops whenever the form leaves the screen; onDestroy releases the player.
        getAppComponent().player(this).stop();
        hideKeyboard();
    }

    /**
     * Adds one tag and redraws the tag row. Null or empty input is ignored. A tag already present
     * is not added, but the tag field is still cleared. refreshImages is passed to refreshTags and
     * held in refreshEnabled only while that refresh runs.
     */
    public void addTag(String v, boolean refreshImages) {
        if (v == null || v.length() == 0) {
            return;
        }

        refreshEnabled = refreshImages;

        ActionMessage storage = getTagStorage();
        if (!storage.isEmpty() && ((List) storage.values).contains(v)) {
            tagEditText.setText(null);
            return;
        }

        ActionMessage holderStorage = getTagStorage();
        List suggestionHolder = (List) holderStorage.values;
        if (suggestionHolder == null) {
            suggestionHolder = new ArrayList();
        }
        holderStorage.values = suggestionHolder;

        suggestionHolder.add(v);

        tagEditText.setText(null);

        refreshTags(refreshImages);

        refreshEnabled = true;
    }

    /**
     * Adds text to translations with id purpose and returns true when something was added. Empty
     * text returns false, and with purpose 1 it first drops the existing purpose-1 entries and
     * redraws. With splitText the text is split on "#", purpose-1 entries are replaced, each piece
     * is added through a recursive call, and the row is redrawn once. A single text is added only
     * if absent, ignoring case, from both lists; that path does not redraw, so the caller must
     * call refreshTranslations.
     */
    public boolean addTranslation(String text, int purpose, boolean splitText) {
        text = text != null ? text.trim() : null;

        if (text == null || text.length() == 0) {
            if (purpose == 1) {
                translations = getTranslationHelper().removeById(purpose, translations);

                refreshTranslations();
            }

            return false;
        } else if (splitText) {
            // For "dog#hound" the recursive calls add "dog" and then "hound", each trimmed and
            // checked against both lists.
            List fragments = getAppComponent().strings().splitAndTrim(text, "#");
            if (fragments == null || fragments.isEmpty()) {
                return false;
            }

            if (purpose == 1) {
                translations = getTranslationHelper().removeById(purpose, translations);
            }

            for (Object fragment : fragments) {
                addTranslation((String) fragment, purpose, false);
            }

            refreshTranslations();

            // The split path returns true whenever the split yielded pieces, even when every piece
            // was already present and nothing was added.
            return true;
        } else if (!getTranslationHelper().containsIgnoreCase(text, translations) && !getTranslationHelper().containsIgnoreCase(text, additionalTranslations)) {
            if (translations == null) {
                translations = new ArrayList();
            }

            translations.add(new IdValue(purpose, text));

            return true;
        } else {
            // WORD ALREADY EXISTS AS A TRANSLATION
            return false;
        }
    }

    /**
     * Same rules as addTranslation but for additionalTranslations: purpose 1 replaces earlier
     * purpose-1 entries, "#" splits the text, the duplicate check covers both lists ignoring case,
     * and the single-text path leaves the redraw to the caller.
     */
    public boolean addAdditionalTranslation(String text, int purpose, boolean splitText) {
        text = text != null ? text.trim() : null;

        if (text == null || text.length() == 0) {
            if (purpose == 1) {
                // A PRIMARY CHOICE REPLACES THE PREVIOUS PRIMARY CHOICE
                additionalTranslations = getTranslationHelper().removeById(purpose, additionalTranslations);
                refreshAdditionalTranslations();
            }

            return false;
        } else if (splitText) {
            List fragments = getAppComponent().strings().splitAndTrim(text, "#");
            if (fragments == null || fragments.isEmpty()) {
                return false;
            }

            if (purpose == 1) {
                additionalTranslations = getTranslationHelper().removeById(purpose, additionalTranslations);
            }

            for (Object fragment : fragments) {
                addAdditionalTranslation((String) fragment, purpose, false);
            }

            // WE HAVE TO REFRESH ADDITIONAL FLOW
            refreshAdditionalTranslations();

            return true;
        } else if (!getTranslationHelper().containsIgnoreCase(text, additionalTranslations) && !getTranslationHelper().containsIgnoreCase(text, translations)) {
            if (additionalTranslations == null) {
                additionalTranslations = new ArrayList();
            }

            additionalTranslations.add(new IdValue(purpose, text));

            return true;
        } else {
            // WORD ALREADY EXISTS AS A TRANSLATION
            return false;
        }
    }

    /**
     * Moves the additional-translation field into the list with purpose 0. The field is cleared
     * whether or not the text was added, and the row is redrawn only when it was.
     */
    public void commitAdditionTranslation() {
        if (additionEditText.getText() != null && additionEditText.getText().length() != 0) {
            if (addAdditionalTranslation(additionEditText.getText().toString(), 0, false)) {

                additionEditText.setText(null);
                refreshAdditionalTranslations();
            } else {
                additionEditText.setText(null);
            }
        }
    }

    /**
     * Same as commitAdditionTranslation for the primary translation field and list.
     */
    public void commitTranslation() {
        if (translationEdit.getText() != null && translationEdit.getText().length() != 0) {
            if (addTranslation(translationEdit.getText().toString(), 0, false)) {
                translationEdit.setText(null);
                refreshTranslations();
            } else {
                translationEdit.setText(null);
            }
        }
    }

    /**
     * Rebuilds the image cards: one per id in pendingIds with that id's bytes from both maps, then
     * a card for adding an image, then an image search card when the language's setting 5 is
     * absent or equals 1. Nothing is drawn while the "+ Images" link is still shown, that is
     * before the row was opened.
     */
    public void refreshImages() {
        if (imagesShowText.getVisibility() == View.VISIBLE) {
            return;
        }

        this.imagesLayout.removeAllViews();

        byte[] translationImage;
        byte[] additionalTranslationImage;
        if (pendingIds != null) {
            for (Long imageKey : (List<Long>) pendingIds) {

                translationImage = this.translationImages != null ? (byte[]) this.translationImages.get(imageKey) : null;
                additionalTranslationImage = this.additionImages != null ? (byte[]) this.additionImages.get(imageKey) : null;
                // One-element array so DispatchClickListener2 can hold the card that is being
                // built in the same statement.
                final ThumbnailCard[] thumbnail = new ThumbnailCard[]{null};
                // A card's bytes may be null on one side, since an id can be present in only one
                // of the two maps.
                thumbnail[0] = new ThumbnailCard(AWordAdd.this, getAppComponent(), translationImage, additionalTranslationImage, false, new DispatchClickListener(0, AWordAdd.this, translationImage, additionalTranslationImage, imageKey), new DispatchClickListener2(1, AWordAdd.this, imageKey, thumbnail));

                this.imagesLayout.addView(thumbnail[0], AppConstants.thumbSize * 2, AppConstants.thumbSize * 2);
            }

        }

        ThumbnailCard addImageButton = new ThumbnailCard(AWordAdd.this, getAppComponent(), new WordAddClickListener(this, 12));

        this.imagesLayout.addView(addImageButton, AppConstants.thumbSize * 2, AppConstants.thumbSize * 2);

        Language lang = null;
        if (dictionaryItem != null) {
            lang = dictionaryItem.getLanguage(getAppComponent());
        }

        if (lang != null) {
            SettingDao settingDao = getDataHelper().getSettingDao();
            getDataHelper().getSettingDao();
            Setting settings = settingDao.getSetting(5, lang.langKey.toLowerCase());

            // A missing setting counts as allowed, so the search card is shown by default for any
            // language.
            boolean isGoogleImageSearchAllowed = settings == null || settings.value == 1;

            if (isGoogleImageSearchAllowed) {
                ThumbnailCard successAttachment = new ThumbnailCard(AWordAdd.this, getAppComponent(), new WordAddClickListener(this, 13));

                AppComponent appComponent = getAppComponent();
                View searchIcon = successAttachment.paletteLayout;
                if (searchIcon != null) {
                    // In night mode the search icon is tinted black; otherwise the resource is
                    // used as it is.
                    if (AppConstants.nightMode) {
                        searchIcon.setBackgroundDrawable(appComponent.theme().getTintedDrawable(this, R.drawable.search_in_google,
                                android.R.color.black));
                    } else {
                        searchIcon.setBackgroundResource(R.drawable.search_in_google);
                    }
                }

                this.imagesLayout.addView(successAttachment, AppConstants.thumbSize * 2, AppConstants.thumbSize * 2);
            }
        }
    }

    /**
     * Rebuilds the speak spinner's menu and the speak icon for the current word. The menu always
     * starts with the device voice and ends with voice settings. A server entry (listen or
     * download) and a delete entry are inserted only when the user's voice setting is 1 and
     * premium is active. Each index array holds that entry's position, or -1 when absent, and is
     * handed to WordMenuSelectListener.
     */
    public void refreshVoiceButtons() {
        String text = getWordText();

        boolean languageSupportVoice = AppConstants.transcriptionEnabled;


        VoiceSupport s = CompatUtils.loadSettingsRecord(
                getDictionaryId(), this.dataHelper);


        // When any part of the cached voice state, or the word itself, is null, all three cache
        // fields are cleared together.
        if (lastSearchWord == null || lastSearchId == null || lastVoiceFile == null || getWordText() == null) {
            lastSearchWord = null;
            lastSearchId = null;
            lastVoiceFile = null;
        }

        // A cached voice file is dropped when the word changed, ignoring case, when no settings
        // record exists, or when the record's id differs from lastSearchId.
        if (lastSearchWord != null &&
                lastVoiceFile != null &&
                lastSearchId != null &&
                (!lastSearchWord.equalsIgnoreCase(getWordText()) ||
                        s == null || !lastSearchId.equals(s.id))) {

            lastSearchWord = null;
            lastVoiceFile = null;

            lastSearchId = null;
        }

        // This reads the dataHelper field directly, so getDataHelper must have run before this
        // method is called.
        SettingDao settingDao = dataHelper.getSettingDao();
        Setting usersSetting = settingDao.getUserSetting(AppConstants.voiceSettingId());
        boolean languageAudioRequest = usersSetting != null && usersSetting.value == 1;

        getAppComponent().billing();
        boolean premiumActive = AppSettings.isPremiumActive(this);

        boolean languageAudioLoad = languageAudioRequest && premiumActive;

        boolean voiceFileAvailable = lastVoiceFile != null && !lastVoiceFile.isEmpty();

        int[] indexAdditionalFunctionPackVoice = new int[]{-1};
        int[] indexAdditionalFunctionDownloadedVoice = new int[]{-1};
        int[] indexAdditionalFunctionDownloadVoice = new int[]{-1};
        int[] indexAdditionalFunctionDeleteVoice = new int[]{-1};
        int[] indexAdditionalFunctionSetting = new int[]{-1};

        ArrayList<String> declaredNames = new ArrayList<String>();

        int index = 0;

        indexAdditionalFunctionPackVoice[0] = index;
        declaredNames.add(getResources().getString(R.string.listen_to_the_voice_from_pack_of_the_device));
        index++;

        // Positions with audio enabled and no file: device voice 0, download 1, settings 2. With a
        // file: device voice 0, listen 1, delete 2, settings 3. With audio disabled: device voice
        // 0, settings 1.
        if (languageAudioLoad) {
            declaredNames.add(voiceFileAvailable ? getResources().getString(R.string.listen_to_the_voice_file_from_the_server) :
                    getResources().getString(R.string.download_the_voice_file_from_the_server));

            indexAdditionalFunctionDownloadedVoice[0] = voiceFileAvailable ? index : -1;
            indexAdditionalFunctionDownloadVoice[0] = !voiceFileAvailable ? index : -1;

            index++;
        }

        if (voiceFileAvailable && languageAudioLoad) {
            declaredNames.add(getResources().getString(R.string.delete_the_voice_file));

            indexAdditionalFunctionDeleteVoice[0] = index;

            index++;
        }

        declaredNames.add(getResources().getString(R.string.voice_settings));

        indexAdditionalFunctionSetting[0] = index;

        // The flag starts true and is shared by WordMenuSelectListener and ReleaseFlagRunnable;
        // the runnable is posted on the spinner after the new adapter is set.
        final boolean firstSelection[] = new boolean[]{true};

        View speakView = speakLayout;

        // The speak icon changes to the file icon only when a downloaded file exists and server
        // audio is allowed.
        speakView.setBackgroundDrawable(getAppComponent().theme().getDrawableForTheme(this,
                voiceFileAvailable && languageAudioLoad ? R.drawable.music_file : R.drawable.ic_menu_sound));


        Drawable iconPlay = getAppComponent().theme().getDrawableForTheme(this,
                R.drawable.ic_menu_sound);
        // appHelper is read directly here; it is non-null because getAppComponent was called just
        // before.
        Drawable iconSetting = appHelper.theme().getDrawableForTheme(this, R.drawable.ic_menu_settings_3);
        Drawable iconDelete = appHelper.theme().getDrawableForTheme(this, R.drawable.ic_menu_delete_4);
        Drawable iconDownload = appHelper.theme().getDrawableForTheme(this, R.drawable.music_file_download);
        Drawable iconFile = appHelper.theme().getDrawableForTheme(this, R.drawable.music_file);


        // The icon array has the same length as the name list, and each present entry's icon lands
        // at the index recorded for it.
        Drawable additionalFunctionIcons[] = new Drawable[declaredNames.size()];

        if (indexAdditionalFunctionPackVoice[0] >= 0) {
            additionalFunctionIcons[indexAdditionalFunctionPackVoice[0]] =
                    iconPlay;
        }

        if (indexAdditionalFunctionDownloadedVoice[0] >= 0) {
            additionalFunctionIcons[indexAdditionalFunctionDownloadedVoice[0]] =
                    iconFile;
        }

        if (indexAdditionalFunctionDownloadVoice[0] >= 0) {
            additionalFunctionIcons[indexAdditionalFunctionDownloadVoice[0]] =
                    iconDownload;
        }

        if (indexAdditionalFunctionDeleteVoice[0] >= 0) {
            additionalFunctionIcons[indexAdditionalFunctionDeleteVoice[0]] = iconDelete;
        }

        if (indexAdditionalFunctionSetting[0] >= 0) {
            additionalFunctionIcons[indexAdditionalFunctionSetting[0]] = iconSetting;
        }

        final SpinnerItemAdapter adapter = new SpinnerItemAdapter(AWordAdd.this, declaredNames.toArray(new String[declaredNames.size()]), additionalFunctionIcons, getAppComponent());
        adapter.textColor = R.color.color_10;
        adapter.paddingStart = AppConstants.spacingSmall;
        adapter.paddingEnd = AppConstants.spacingLarge;

        speakSpinner.setAdapter(adapter);

        speakSpinner.itemSelectedListener = new WordMenuSelectListener(this, firstSelection, indexAdditionalFunctionSetting, indexAdditionalFunctionPackVoice, indexAdditionalFunctionDeleteVoice, indexAdditionalFunctionDownloadVoice, indexAdditionalFunctionDownloadedVoice, 0);

        speakSpinner.post(new ReleaseFlagRunnable(firstSelection, 3));
    }

    /**
     * Redraws the chosen tags as chips and opens the tag editor row at once when any tag exists. A
     * tag whose string appears again later in the list is skipped, so only its last copy is drawn:
     * [a, b, a] draws b then a. Chips are green when isTagUsed reports the tag in use in the
     * dictionary, blue otherwise. Without a selected dictionary no chip is drawn even if tags
     * exist.
     */
    public void refreshTags(boolean refreshImage) {
        tagFlow.removeAllViews();

        if (!getTagStorage().isEmpty()) {
            this.setRowVisibility(false, this.tagMain, this.tagShow, this.tagEditLayout, null);
        }

        Long dictonaryId = getSelectedDictionaryId();

        if (dictonaryId != null) {

            if (!getTagStorage().isEmpty()) {
                for (int i = 0; i < getTagStorage().getItems().size(); i++) {
                    String suggestion = (String) getTagStorage().getItems().get(i);

                    boolean add2 = true;
                    for (int i2 = i + 1; i2 < getTagStorage().getItems().size(); i2++) {
                        if (((String) getTagStorage().getItems().get(i2)).equals(suggestion)) {
                            add2 = false;

                            break;
                        }
                    }

                    if (!add2) {
                        continue;
                    }

                    final Button button1 = new Button(AWordAdd.this);
                    final Button button2 = new Button(AWordAdd.this);

                    final boolean forWord = getDataHelper().getTagDao().isTagUsed(dictonaryId, suggestion);

                    TagChipView view = new TagChipView(AWordAdd.this,
                            suggestion,
                            false,
                            button1,
                            button2,
                            getAppComponent());

                    view.setBackgroundResource(forWord ? R.drawable.s_green : R.drawable.s_blue);

                    tagFlow.addView(view, FlowLayout.LayoutParams.WRAP_CONTENT,
                            FlowLayout.LayoutParams.WRAP_CONTENT);

                    // The first button of each chip gets code 0 and the second code 1, each with
                    // the tag text and its chip view.
                    button1.setOnClickListener(new WordSuggestClickListener(this, suggestion, view, 0));

                    button2.setOnClickListener(new WordSuggestClickListener(this, suggestion, view, 1));

                    FlowLayout.LayoutParams layoutTagParam = (FlowLayout.LayoutParams) view.getLayoutParams();

                    getAppComponent().layout().applyMargins(layoutTagParam, 0, 0, AppConstants.spacingSmall, AppConstants.spacingSmall);
                }
            }

            if (refreshImage) {
                // When refreshImage is true, x_2 is posted with this activity and 17 to run 200 ms
                // later.
                new Handler().postDelayed(new x_2(this, 17), 200);
            }
        }
    }

    /**
     * Redraws the row of tags the user can pick from. It is skipped while the tag editor is
     * collapsed and emptied when the dictionary has no tags or no tag matches the field's text.
     * Tags already chosen are removed, the rest are sorted with ListOrderComparator, and each
     * becomes a gray chip whose click listener uses code 2.
     */
    public void refreshTagSuggestions() {

        if (tagShow.getVisibility() == View.VISIBLE) {
            return;
        }

        List wordList = getWordList();

        if (wordList == null || wordList.size() <= 0) {
            tagSelectLayout.removeAllViews();

            return;
        }

        // The field text is trimmed to null before filtering, so an empty field is passed as null
        // to filterByText.
        List filterResults = getAppComponent().tagLists().filterByText(getAppComponent().strings().trimToNull(tagEditText.getText().toString()), wordList);

        if (filterResults.size() == 0) {

            tagSelectLayout.removeAllViews();

            return;
        }

        if (!getTagStorage().isEmpty()) {
            List tempData = new ArrayList();

            for (Dictionary word : (List<Dictionary>) filterResults) {

                if (!getAppComponent().tagLists().containsTag(word, getTagStorage().getItems())) {

                    tempData.add(word);
                }
            }

            // If every match is already chosen, the row is emptied rather than left with stale
            // chips.
            if (tempData.size() == 0) {

                tagSelectLayout.removeAllViews();

                return;
            }

            filterResults = tempData;
        }

        Collections.sort(filterResults, new ListOrderComparator(this, 1));

        tagSelectLayout.removeAllViews();

        for (final Dictionary item : (List<Dictionary>) filterResults) {

            // Entries whose name trims to null get no chip.
            final String word = getAppComponent().strings().trimToNull(item.dictName);

            if (word == null) {
                continue;
            }

            TagChipView view = new TagChipView(AWordAdd.this,
                    word,
                    true,
                    null,
                    null,
                    getAppComponent());

            view.setBackgroundResource(R.drawable.s_gray_1);
            view.setOnClickListener(new WordSuggestClickListener(this, word, view, 2));

            tagSelectLayout.addView(view, LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            LinearLayout.LayoutParams layoutTagParam = (LinearLayout.LayoutParams) view.getLayoutParams();

            getAppComponent().layout().applyMargins(layoutTagParam, 0, 0, AppConstants.spacingSmall, AppConstants.spacingSmall);
        }

    }

    /**
     * Redraws the additional-translation chips and opens that editor row at once when the list is
     * non-empty. Chips with id 1 are orange and others green. The chip receives its buttons as
     * (button2, button1), and WordFieldClickListener is constructed with the button before the
     * translation, which is a separate overload from the one refreshTranslations uses.
     */
    public void refreshAdditionalTranslations() {

        additionFlow.removeAllViews();

        if (additionalTranslations != null && additionalTranslations.size() > 0) {
            this.setRowVisibility(false, this.translationAdditionMain, this.additionShow, this.additionEdit, null);
        }

        if (additionalTranslations != null) {
            TagChipView view;
            for (final IdValue translation : (List<IdValue>) additionalTranslations) {
                final Button button1 = new Button(AWordAdd.this);
                final Button button2 = new Button(AWordAdd.this);

                button2.setOnClickListener(new WordFieldClickListener(this, button1, translation));

                view = new TagChipView(AWordAdd.this, translation.value, false, button2, button1, getAppComponent());

                additionFlow.addView(view, FlowLayout.LayoutParams.WRAP_CONTENT,
                        FlowLayout.LayoutParams.WRAP_CONTENT);

                // Code 1 on WordButtonClickListener marks this chip as belonging to the additional
                // list; refreshTranslations passes 0.
                button1.setOnClickListener(new WordButtonClickListener(this, translation, view, 1));

                view.setBackgroundResource(translation.id == 1 ? R.drawable.s_orange : R.drawable.s_green);

                FlowLayout.LayoutParams layoutTagParam = (FlowLayout.LayoutParams) view.getLayoutParams();

                getAppComponent().layout().applyMargins(layoutTagParam, 0, 0, AppConstants.spacingSmall, AppConstants.spacingSmall);
            }

        }
    }

    /**
     * Redraws the primary translation chips in the same way as refreshAdditionalTranslations, but
     * never opens a row since the translation field is always shown. An empty list leaves the flow
     * empty.
     */
    public void refreshTranslations() {

        translationFlow.removeAllViews();

        if (translations != null) {

            for (final IdValue translation : (List<IdValue>) translations) {
                final Button button1 = new Button(AWordAdd.this);
                final Button button2 = new Button(AWordAdd.this);

                button2.setOnClickListener(new WordFieldClickListener(this, translation, button1));


                TagChipView view = new TagChipView(AWordAdd.this,
                        translation.value,
                        false,
                        button2,
                        button1,
                        getAppComponent());

                translationFlow.addView(view, FlowLayout.LayoutParams.WRAP_CONTENT,
                        FlowLayout.LayoutParams.WRAP_CONTENT);

                button1.setOnClickListener(new WordButtonClickListener(this, translation, view, 0));

                view.setBackgroundResource(translation.id == 1 ? R.drawable.s_orange : R.drawable.s_green);

                FlowLayout.LayoutParams layoutTagParam = (FlowLayout.LayoutParams) view.getLayoutParams();

                getAppComponent().layout().applyMargins(layoutTagParam, 0, 0, AppConstants.spacingSmall, AppConstants.spacingSmall);
            }

        }
    }

    // ---- The names under which the listeners and tasks reach the members above.

    public static final int DEFAULT_FLAG = DEFAULT_MODE;

    /** Set once the first fill of the form (WordAddOrShareTask, DispatchRunnable 8) has run. */
    public boolean isInitialized;

    /**
     * These fields are second references to views bound in onCreate and are assigned only in
     * bindListenerNames. Several point at the same view: additionalTranslationEdit and
     * additionalEdit both hold translationEdit, and hintFrame and translationSection both hold
     * imagesShowText. A field and a method both named submitTag coexist, as Java allows.
     */
    public EditText submitTag;
    public EditText additionalTranslationEdit;
    public EditText additionalEdit;
    public LinearLayout refreshAdditionalTranslations;
    public LinearLayout additionalLayout;
    public LinearLayout firstFadeView;
    public LinearLayout secondFadeView;
    public LinearLayout thirdFadeView;
    public HorizontalScrollView k0;
    public HorizontalScrollView wordLayout;
    public LinearLayout animatedLayout;
    public TextView hintFrame;
    public TextView translationSection;
    public ImageView progressIcon;
    public LinearLayout progressLayout;
    public ScrollView scrollView;

    /**
     * Copies view references into the alias fields; any view not found leaves its aliases null. It
     * must run again if a view field is reassigned, since the aliases do not follow.
     */
    public final void bindListenerNames() {
        submitTag = nameEdit;
        additionalTranslationEdit = translationEdit;
        additionalEdit = translationEdit;
        refreshAdditionalTranslations = translationLoading;
        additionalLayout = translationLoading;
        firstFadeView = infoLink1;
        secondFadeView = infoLink2;
        thirdFadeView = youtubeShow;
        k0 = tagSelectScroll;
        wordLayout = imagesScroll;
        animatedLayout = spellLayout;
        hintFrame = imagesShowText;
        translationSection = imagesShowText;
        progressIcon = progressRotate;
        progressLayout = maskLayout;
        scrollView = mainScroll;
    }

    /**
     * All six getters return the single lazily created AppComponent.
     */
    public final AppComponent getApp() { return getAppComponent(); }
    public final AppComponent getAppHelper() { return getAppComponent(); }
    public final AppComponent getAppData() { return getAppComponent(); }
    public final AppComponent getController() { return getAppComponent(); }
    public final AppComponent getHelper() { return getAppComponent(); }
    public final AppComponent getFeedLayout() { return getAppComponent(); }

    /**
     * Three more names for getWordText, all returning null before nameEdit is bound.
     */
    public final String dictionaryText() { return getWordText(); }
    public final String getInputWord() { return getWordText(); }
    public final String getEnteredWord() { return getWordText(); }

    /** The dictionary the word goes to; the lookup and the translator read its language. */
    public final Long getPackId() { return getSelectedDictionaryId(); }
    public final Long getDictionaryLayout() { return getSelectedDictionaryId(); }
    /**
     * Returns the shared DatabaseHelper, creating it on first use.
     */
    public final DatabaseHelper getExtraWords() { return getDataHelper(); }

    /**
     * Forwarders to commitTranslation and commitAdditionTranslation; submitAddition and
     * commitAddition behave identically.
     */
    public final void submitTranslation() { commitTranslation(); }
    public final void submitAddition() { commitAdditionTranslation(); }
    public final void commitAddition() { commitAdditionTranslation(); }
    /**
     * Both names only hide the soft keyboard, as updateView does.
     */
    public final void showError() { hideKeyboard(); }
    public final void refreshErrorText() { hideKeyboard(); }

    /**
     * Both run the existence check and the errorText reveal for the given text.
     */
    public final void prepareWord(String text) { checkWordExists(text); }
    public final void showWord(String text) { checkWordExists(text); }
    /**
     * refreshViews, resetForm and resetTagInput all just rebuild the voice menu.
     */
    public final void refreshViews() { refreshVoiceButtons(); }
    public final void resetForm() { refreshVoiceButtons(); }
    public final Long getDictionaryKey() { return getSelectedDictionaryId(); }
    public final void resetTagInput() { refreshVoiceButtons(); }
    /**
     * restoreTagTitle and refreshWords both redraw the tag suggestion row.
     */
    public final void restoreTagTitle() { refreshTagSuggestions(); }
    /**
     * Each forwarder passes its argument through unchanged.
     */
    public final void showSubmitTagButton(boolean visible) { updateInfoLinks(visible); }
    public final void setTagLayoutVisible(boolean visible) { toggleSpellRow(visible); }
    /**
     * Both forward the suggestion list to showTranslationSuggestions, which requires it to be
     * non-null.
     */
    public final void selectWords(ArrayList<String> suggestions) { showTranslationSuggestions(suggestions); }
    public final void applyItems(ArrayList<String> suggestions) { showTranslationSuggestions(suggestions); }
    /**
     * Both delete the selected images from the maps and pendingIds.
     */
    public final void removeSelectedPending() { removeSelectedImages(); }
    public final void resetInput() { removeSelectedImages(); }
    /**
     * Opens the tag select row, animated when expand is true.
     */
    public final void setExampleLayoutVisible(boolean expand) { toggleTagSelectRow(expand); }
    public final void updateView() { hideKeyboard(); }
    public final void refreshWords() { refreshTagSuggestions(); }
    /**
     * Starts the image search flow, including its preference check and dialog.
     */
    public final void refreshLayout() { startImageSearch(); }

    /**
     * setSectionVisible, animateSection and toggleSection all forward to setRowVisibility with the
     * same five arguments.
     */
    public final void setSectionVisible(boolean expand, ViewGroup container, TextView headerText, ViewGroup contentLayout, Button completion) {
        setRowVisibility(expand, container, headerText, contentLayout, completion);
    }

    public final void animateSection(boolean expand, ViewGroup container, TextView headerText, ViewGroup contentLayout, Button completion) {
        setRowVisibility(expand, container, headerText, contentLayout, completion);
    }

    public final void toggleSection(boolean expand, ViewGroup container, TextView headerText, ViewGroup contentLayout, Button completion) {
        setRowVisibility(expand, container, headerText, contentLayout, completion);
    }

    /**
     * These three forward all eleven arguments unchanged to animateRowVisibility.
     */
    public final void setExampleSectionVisible(boolean expand, ViewGroup container, TextView headerText, ViewGroup contentLayout, Button completion, ViewGroup bgScroll1, ViewGroup bgScroll2, ViewGroup bgScroll3, ViewGroup bgScroll4, ViewGroup showIconMeasure1, ViewGroup showIconMeasure2) {
        animateRowVisibility(expand, container, headerText, contentLayout, completion, bgScroll1, bgScroll2, bgScroll3, bgScroll4, showIconMeasure1, showIconMeasure2);
    }

    public final void animateSectionFull(boolean expand, ViewGroup container, TextView headerText, ViewGroup contentLayout, Button completion, ViewGroup bgScroll1, ViewGroup bgScroll2, ViewGroup bgScroll3, ViewGroup bgScroll4, ViewGroup showIconMeasure1, ViewGroup showIconMeasure2) {
        animateRowVisibility(expand, container, headerText, contentLayout, completion, bgScroll1, bgScroll2, bgScroll3, bgScroll4, showIconMeasure1, showIconMeasure2);
    }

    public final void showExamplesAddPanel(boolean expand, ViewGroup container, TextView headerText, ViewGroup contentLayout, Button completion, ViewGroup bgScroll1, ViewGroup bgScroll2, ViewGroup bgScroll3, ViewGroup bgScroll4, ViewGroup showIconMeasure1, ViewGroup showIconMeasure2) {
        animateRowVisibility(expand, container, headerText, contentLayout, completion, bgScroll1, bgScroll2, bgScroll3, bgScroll4, showIconMeasure1, showIconMeasure2);
    }

    /**
     * animateFrame and the three-argument animateSection forward to animateImagesRow; that
     * animateSection overload is chosen over the five-argument one by its parameter list.
     */
    public final void animateFrame(boolean collapse, TextView showButton, Action completion) {
        animateImagesRow(collapse, showButton, completion);
    }

    public final void animateSection(boolean collapse, TextView showButton, Action completion) {
        animateImagesRow(collapse, showButton, completion);
    }

}
