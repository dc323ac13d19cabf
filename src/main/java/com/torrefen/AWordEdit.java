/*
 * Runs the screen that edits one dictionary word: its name, translations and additional
 * translations kept as chips, tags, transcription, examples, attached images and a voice menu.
 * onCreate binds the views and bindListenerNames copies them into alias fields for the listener
 * and task classes. The rest of the setup is posted 50 ms later to q_2 with the saved bundle, and
 * those classes call back into the public methods here. The word's parts live in shared fields
 * (translationList, translationAdditionList, tagList, imageIds and the two image byte maps) that
 * the add, refresh, share and save-state methods all read and write. Image changes are staged: new
 * bytes land in the byte maps and changedImageIds, while deletions wait in deletedImageIds until
 * removeDeletedImages applies them. Lazy getters create the helper objects on first use, and
 * attachBaseContext calls getAppHelper before onCreate runs.
 */
package com.torrefen;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.os.StrictMode;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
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
import android.widget.TextView;

import androidx.activity.q_2;
import androidx.viewpager.widget.ViewPager;

import app.cytadex.UpdateTask;

import app.listeners.VisibilityHandler;
import app.listeners.DelayedActionTask;
import app.listeners.MultiClickListener;
import app.listeners.ActionTask;
import app.listeners.CollapseAnimation;
import app.listeners.LayoutAnimation;
import app.listeners.AnimationEndListener2;
import app.listeners.ImageIntentTask;
import app.listeners.HeightAnimation2;
import app.listeners.AnimatorEndListener;
import app.listeners.ActionClickListener2;
import app.listeners.AnimationDispatchListener;
import app.listeners.EditClickListener;
import app.listeners.WordEditClickListener;
import app.listeners.WordStatsPanel;
import app.listeners.SuggestionClickListener;
import app.listeners.FadeAnimation;
import app.listeners.WordEditClickListener2;
import app.listeners.RevealRunnable;
import app.listeners.ReleaseFlagRunnable;
import app.listeners.WordMenuSelectListener;
import app.listeners.WordEditRefreshTask;
import app.listeners.DispatchClickListener2;
import app.listeners.WordEditTask;
import app.listeners.WordEditHandler;
import app.listeners.MultiActionClickListener;
import app.listeners.AppFlags;
import app.listeners.EditClickListener2;
import app.listeners.AppSettings;
import app.listeners.ListOrderComparator;

import com.torrefen.lite.R;
import com.torrefen.view.FlowLayout;

import app.accountui.TranslateTask;

import app.cache.DatabaseHelper;
import app.cache.SettingsDao;

import app.action.Action;

import app.clicklistener.ClickDispatcher;

import dialog.ButtonHolder2;

import thumbnails.ThumbnailCard;

import app.common.support.CompatUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;

import app.model2.Language;
import app.model2.IdValue;
import app.model2.BaseEntity;
import app.model2.Setting;
import app.model2.Dictionary;
import app.model2.DictionaryEntry;
import app.model2.VoiceRecord;
import app.model2.UserWord;

import app.progress.AppComponent;
import app.progress.ButtonBinder;
import app.progress.WordHelper;

import styling.ViewStyler;

import app.widget.TagChipView;
import app.widget.SpinnerItemAdapter;

import app.core.ProfileInstallerHelper;

import app.messages.ActionMessage;

import androidcompat.StringUtils;

public class AWordEdit extends Activity {
    /**
     * Holds the three Cyrillic-script languages; the same set object is also published as ID_SET
     * near the end of the class.
     */
    public static final HashSet CYRILLIC_LANGUAGES = new HashSet<>(Arrays.asList(new Language[]{Language.RUSSIAN, Language.UKRAINIAN, Language.BELARUSIAN}));
    public EditText tagEdit;
    public ImageView progressRotateImage;
    public LinearLayout tagEditLayout;
    public LinearLayout maskLayout;
    public RelativeLayout tagRelative;
    public FrameLayout nameCleanPastFrame;
    public LinearLayout tagCleanLayout;
    public FrameLayout translationCleanFrame;
    public LinearLayout tagPastLayout;
    public FrameLayout translationAdditionCleanFrame;
    public LinearLayout translationLoadingLayout;
    public FrameLayout tagCleanFrame;
    public ProgressBar loadingProgress;
    public LinearLayout saveLayout;
    public FlowLayout translationFlow;
    public Button tagSelectButton;
    /**
     * Saved under ROTATE_TIME_START_EDIT and read or replaced through getEditStartTime and
     * setEditStartTime.
     */
    public long rotateTimeStart;
    public FlowLayout additionFlow;
    public FrameLayout transcriptionCleanFrame;
    /**
     * Read and written only through getPagerViews and setPagerViews in this class.
     */
    public View[] imageViews;
    public FlowLayout tagFlow;
    public FrameLayout imagesMainFrame;
    /**
     * Name the cached voice data belongs to; updateVoiceMenu drops voiceFileName and
     * voiceDictionaryId together with it once this no longer equals the entered name, ignoring
     * case.
     */
    public String lastSearchedWord;
    public TextView translationAdditionShow;
    public LinearLayout shareLayout;
    /**
     * Stored by saveWordLink as voiceSupportId and compared by updateVoiceMenu with the id of the
     * record loaded for the word's dictionary.
     */
    public Long voiceDictionaryId;
    public LinearLayout translationAdditionEditLayout;
    public LinearLayout backLayout;
    /**
     * Voice data that saveWordLink writes into dataBase64; a non-empty value makes updateVoiceMenu
     * offer play and delete entries instead of download when the server is in use.
     */
    public String voiceFileName;
    public RelativeLayout translationAdditionRelative;
    public LinearLayout youtubePronunciationLayout;
    public boolean wordSaved;
    public TextView tagShow;
    public TextView youtubeShow;
    /**
     * While true, searchImageOnGoogle returns at once; onResume sets it back to false.
     */
    public boolean searchBlocked;
    public LinearLayout exampleLayout;
    public LinearLayout youtubeImageLayout;
    public boolean preSave;
    public RelativeLayout exampleRelative;
    public ProfileInstallerHelper arrayHelper;
    public LinearLayout exampleTranslationLayout;
    public ButtonBinder themeHelper;
    public int wordProgress;
    public RelativeLayout exampleTranslationRelative;
    /**
     * Cancelled by cancelTasks, which also clears UpdateTask.running and drops this reference.
     */
    public UpdateTask speakTask;
    public WordStatsPanel statsPanel;
    public TextView exampleShow;
    /**
     * Cancelled by cancelTasks, which also clears TranslateTask.translating and drops this
     * reference.
     */
    public TranslateTask imageSearchTask;
    public AppComponent appHelper;
    public EditText exampleEdit;
    public Button translateButton;
    /**
     * Created lazily by getTranslationApi; updateVoiceMenu reads this field directly, so the
     * getter must have run before it.
     */
    public DatabaseHelper translationApi;
    public EditText exampleTranslationEdit;
    public Button googleSearchButton;
    public ProfileInstallerHelper exampleHelper;
    public LinearLayout exampleEditPast;
    public Button speakButton;
    public LinearLayout exampleTranslationPast;
    public LinearLayout closeLayout;
    public LinearLayout closeIcon;
    public FrameLayout exampleEditFrame;
    public TextView headText;
    public RelativeLayout transcriptionEditRelative;
    public AudioManager audioManager;
    public EditText transcriptionEdit;
    /**
     * Dictionary of the edited word; refreshTagSuggestions, toggleTagSelectPanel, refreshTagChips
     * and refreshImages read its id without a null check, while checkWordExists returns early when
     * it is null.
     */
    public DictionaryEntry currentDictionary;
    public FrameLayout additionMainFrame;
    public TextView transcriptionShow;
    /**
     * Word being edited; checkWordExists skips a match with its id, and updateVoiceMenu returns
     * early while it is null.
     */
    public UserWord wordEntry;
    public FrameLayout transcriptionMainFrame;
    public LinearLayout transcriptionLayout;
    /**
     * Repeating timer of scheduleTranslation; each new schedule cancels the previous timer, and
     * onDestroy cancels and clears it.
     */
    public Timer searchTimer;
    public FrameLayout tagMainFrame;
    public RelativeLayout transcriptionRelative;
    /**
     * Cancelled and cleared in onDestroy; reachable from outside as getTimer and setTimer.
     */
    public Timer saveTimer;
    public FrameLayout exampleMainFrame;
    public LinearLayout transcriptionCleanLayout;
    public String lastQuery;
    public LinearLayout infoMainLayout;
    public LinearLayout transcriptionPastLayout;
    public ViewPager viewPager;
    public TextView hideWordText;
    /**
     * Entries are IdValue pairs of type and text; getTranslationString joins the texts with '#',
     * and onSaveInstanceState stores them as parallel value and type arrays.
     */
    public List translationList;
    public LinearLayout backIcon;
    public LinearLayout hideWordLayout;
    /**
     * Same shape as translationList; addTranslation and addTranslationAddition refuse a value that
     * is already in either list.
     */
    public List translationAdditionList;
    public TextView secondHeader;
    public LinearLayout hideWordIcon;
    /**
     * Tag names as strings; addTag refuses duplicates, but onActivityResult loads names as the
     * intent gives them, and refreshTagChips shows a repeated name only once.
     */
    public List tagList;
    public LinearLayout mainLayout;
    public LinearLayout spellLayout;
    public LinearLayout phoneLayout;
    public TextView saveText;
    public ScrollView mainScroll;
    public Button removeButton;
    /**
     * Order of the image tiles; addImageId keeps each id once, and removeDeletedImages removes
     * deleted ids.
     */
    public ArrayList<Long> imageIds;
    public TextView errorText;
    public LinearLayout speakLayout;
    public EditText nameEdit;
    public SpinnerMD speakSpinner;
    public LinearLayout nameCleanLayout;
    public LinearLayout shareIconLayout;
    public LinearLayout namePastLayout;
    public HorizontalScrollView tagSelectScroll;
    public LinearLayout nameBackground;
    public LinearLayout tagSelectLayout;
    /**
     * Tags of the current dictionary, loaded on first need by refreshTagSuggestions or
     * toggleTagSelectPanel and reused after that.
     */
    public ArrayList tagSuggestions;
    public RelativeLayout nameRelative;
    public HorizontalScrollView imagesScroll;
    public EditText translationEdit;
    public TextView imagesShow;
    /**
     * Saved under ROTATE_ACT_ID only when positive.
     */
    public int rotateActId;
    public LinearLayout translationCleanLayout;
    public LinearLayout imagesLayout;
    public LinearLayout translationPastLayout;
    public TextView toInfoText;
    public LinearLayout translationMainLayout;
    public LinearLayout infoLayout;
    public RelativeLayout translationRelative;
    public LinearLayout infoLink1Layout;
    public EditText additionEdit;
    public LinearLayout infoLink2Layout;
    public LinearLayout additionCleanLayout;
    public TextView infoLink1Text;
    public LinearLayout additionPastLayout;
    public TextView infoLink2Text;
    public boolean isLoadingFlag = false;
    /**
     * Example lines handed to mergeTexts by loadExamples and saved under ROTATE_L_EXAMPLE_SRV when
     * non-empty.
     */
    public List exampleSrvList = new ArrayList<>();
    /**
     * Partner list of exampleSrvList, saved under ROTATE_L_EXAMPLE_TRANSLATIONS_SRV when
     * non-empty.
     */
    public List exampleTranslationSrvList = new ArrayList<>();
    /**
     * Image bytes keyed by image id, filled in onActivityResult from APainter.savedImageBytes; an
     * id can have bytes here, in secondImageBytes or in both, and shareWord merges the two when
     * both exist.
     */
    public final HashMap<Long, byte[]> firstImageBytes = new HashMap<>();
    /**
     * Second picture per image id, filled in onActivityResult from APainter.backgroundBytes.
     */
    public final HashMap<Long, byte[]> secondImageBytes = new HashMap<>();
    /**
     * Ids whose bytes changed on this screen; added only while AppFlags.syncImages() is true,
     * shown as a mark on each tile and saved under RISCUI.
     */
    public final HashSet changedImageIds = new HashSet<>();
    /**
     * Ids waiting for removeDeletedImages; onActivityResult takes an id back out when its image is
     * edited again.
     */
    public final ArrayList<Long> deletedImageIds = new ArrayList<>();
    /**
     * addTag sets it to the caller's choice while the chips are rebuilt and then restores true.
     */
    public boolean animateTags = true;
    /**
     * One-element array, so every holder of the array sees the same value; saved under
     * WORD_PROGRESS and also exposed as progressHolder.
     */
    public final int[] wordProgressArray = {0};
    /**
     * Set to true in onStart and to false in onDestroy; isAlive and isVisible name this same
     * array.
     */
    public final boolean[] startedFlags = {false};
    /**
     * Its isSupported decides whether toggleInfoLinks includes the pronunciation row;
     * pronunciationHelper and searchLinkBuilder name the same object.
     */
    public final ActionMessage wordStateHelper = new ActionMessage(17);

    /**
     * Applies the pending deletions. The bytes of every id in deletedImageIds leave both maps, the
     * id leaves changedImageIds, every copy of it leaves imageIds, and the pending list is then
     * emptied. For example imageIds [5, 7, 5] with deletedImageIds [5] ends as [7], with
     * deletedImageIds empty.
     */
    public static void removeDeletedImages(AWordEdit word2) {
        ArrayList deletedImageIds = word2.deletedImageIds;
        word2.getAppHelper().imageHelper().removeKeys(deletedImageIds, word2.firstImageBytes);
        word2.getAppHelper().imageHelper().removeKeys(deletedImageIds, word2.secondImageBytes);
        if (deletedImageIds != null) {
            for (Object id1 : deletedImageIds) {
                word2.changedImageIds.remove((Long) id1);
            }
            for (int i = 0; i < deletedImageIds.size(); i++) {
                Long delId = (Long) deletedImageIds.get(i);
                for (int j = 0; j < word2.imageIds.size(); j++) {
                    if (delId.equals((Long) word2.imageIds.get(j))) {
                        word2.imageIds.remove(j);
                        // Steps back after a removal so the element shifted into slot j is checked
                        // too; without this, the second of two adjacent copies would survive.
                        j--;
                    }
                }
            }
            deletedImageIds.clear();
        }
    }

    /**
     * Stores the voice data as a voice record for the edited word, only when both voiceFileName
     * and voiceDictionaryId are set. If the record already stored for that voice id and word holds
     * the same data as voiceFileName, the method ends, so an unchanged voice is not inserted a
     * second time.
     */
    public static void saveWordLink(AWordEdit word2) {
        if (word2.voiceFileName != null && word2.voiceDictionaryId != null) {
            VoiceRecord rec = word2.getTranslationApi().voices().findByWord(word2.voiceDictionaryId, word2.wordEntry.id);
            if (rec != null) {
                String data = rec.dataBase64;
                if (data != null && data.equals(word2.voiceFileName)) {
                    return;
                }
            }
            VoiceRecord ws = new VoiceRecord();
            ws.userId = AppFlags.getSubscriptionId();
            ws.dataBase64 = word2.voiceFileName;
            UserWord entry = word2.wordEntry;
            ws.dictionaryId = entry.dictId;
            ws.wordId = entry.id;
            ws.voiceSupportId = word2.voiceDictionaryId;
            word2.getTranslationApi().voices().insert(ws);
        }
    }

    /**
     * Fills spellLayout with a heading line and one underlined, clickable line for each suggestion
     * that trims to a non-empty text different from the entered name, ignoring case. Words of a
     * suggestion that are not in the name are shown bold italic. An empty list or an empty name
     * closes the panel, and the panel is opened only when at least one line was added.
     */
    public static void showTranslationSuggestions(AWordEdit word2, ArrayList list) {
        if (list.size() == 0 || word2.nameEdit.getText() == null || word2.nameEdit.getText().length() == 0) {
            word2.toggleSpellPanel(false);
            return;
        }
        word2.spellLayout.removeAllViews();
        boolean dataFind = false;
        TextView tv12 = new TextView(word2);
        tv12.setTextColor(word2.getResources().getColor(AppSettings.getThemedColorId(R.color.color_1)));
        tv12.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        tv12.setMinimumHeight(AppFlags.lineHeight);
        tv12.setText(R.string.showing_translation_for);
        word2.spellLayout.addView(tv12);
        for (Object item : list) {
            String gs = (String) item;
            String ns = word2.getAppHelper().text().trimToNull(gs);
            String word = ViewStyler.getText(word2.nameEdit, word2.getAppHelper().text());
            if (!(ns == null || word == null || ns.equalsIgnoreCase(word))) {
                TextView tv22 = new TextView(word2);
                tv22.setTextColor(word2.getResources().getColor(AppSettings.getThemedColorId(R.color.link)));
                tv22.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                tv22.setMinimumHeight(AppFlags.lineHeight);
                // The click passes the suggestion's untrimmed text to ClickDispatcher with code
                // 11.
                tv22.setOnClickListener(new ClickDispatcher(11, word2, gs));
                List<Integer[]> list2 = new ArrayList<>();
                String[] os = gs.split(" ");
                String[] os2 = word2.nameEdit.getText().toString().split(" ");
                List lst2 = new ArrayList();
                Collections.addAll(lst2, os2);
                StringBuilder sb = new StringBuilder();
                // Offsets are taken in a rebuild that joins the non-empty words with single
                // spaces. For name "red car" and suggestion "red cars", "red" ends at 3 and is in
                // the name, while "cars" ends at 8 and is not, which gives the range [4, 8]. These
                // offsets match positions in gs when its words are separated by single spaces.
                for (String o : os) {
                    if (o != null && o.length() != 0) {
                        if (sb.length() > 0) {
                            sb.append(" ");
                        }
                        sb.append(o);
                        // words that are not in the entered name are highlighted
                        if (!lst2.contains(o)) {
                            list2.add(new Integer[]{sb.length() - o.length(), sb.length()});
                        }
                    }
                }
                SpannableString content = new SpannableString(gs);
                content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
                for (Integer[] il : list2) {
                    // Keeps only non-empty ranges that lie inside the text, so setSpan never gets
                    // bounds past the end of the string.
                    if (il[0].intValue() >= 0 && il[0].intValue() < content.length() && il[1].intValue() >= 0 && il[1].intValue() <= content.length() && !il[0].equals(il[1])) {
                        // Style 3 is Typeface.BOLD_ITALIC.
                        content.setSpan(new StyleSpan(3), il[0].intValue(), il[1].intValue(), 0);
                    }
                }
                tv22.setText(content);
                word2.spellLayout.addView(tv22, -2, -2);
                word2.getAppHelper().display().applyTextSize(15, tv22);
                dataFind = true;
            }
        }
        word2.getAppHelper().display().applyTextSize(15, tv12);
        if (dataFind) {
            word2.toggleSpellPanel(true);
        }
    }

    /**
     * Runs only while the tag section is open, that is while its show label is not visible. It
     * filters the cached dictionary tags by the trimmed text of tagEdit, drops names already in
     * tagList, sorts the rest with ListOrderComparator and rebuilds tagSelectLayout with one chip
     * per named tag. Every path that finds nothing to offer leaves tagSelectLayout empty.
     */
    public final void refreshTagSuggestions() {
        if (tagShow.getVisibility() != View.VISIBLE) {
            List suggestions = this.tagSuggestions;
            if (suggestions == null) {
                suggestions = getTranslationApi().tags().getByDictionary(currentDictionary.id);
                this.tagSuggestions = (ArrayList) suggestions;
            }
            if (suggestions != null && suggestions.size() > 0) {
                List list = getAppHelper().tagHelper().filterByPrefix(getAppHelper().text().trimToNull(tagEdit.getText().toString()), suggestions);
                if (list.size() != 0) {
                    List tags = this.tagList;
                    if (tags != null && tags.size() > 0) {
                        ArrayList filtered = new ArrayList<>();
                        for (Dictionary tag : (List<Dictionary>) list) {
                            if (!getAppHelper().tagHelper().containsName(tag, this.tagList)) {
                                filtered.add(tag);
                            }
                        }
                        if (filtered.size() == 0) {
                            tagSelectLayout.removeAllViews();
                            return;
                        }
                        list = filtered;
                    }
                    Collections.sort(list, new ListOrderComparator(this, 1));
                    tagSelectLayout.removeAllViews();
                    for (Dictionary tag : (List<Dictionary>) list) {
                        String name = getAppHelper().text().trimToNull(tag.dictName);
                        if (name == null) {
                            // A tag whose name trims to null gets no chip.
                            continue;
                        }
                        TagChipView chip = new TagChipView(this, name, true, null, null, getAppHelper());
                        chip.setBackgroundResource(R.drawable.s_gray_1);
                        // The click gets the tag name and its chip through WordEditClickListener
                        // with code 2.
                        chip.setOnClickListener(new WordEditClickListener(this, name, chip, 2));
                        tagSelectLayout.addView(chip, -2, -2);
                        getAppHelper().display().setMargins((LinearLayout.LayoutParams) chip.getLayoutParams(), 0, 0, AppFlags.smallMargin, AppFlags.smallMargin);
                    }
                    return;
                }
            }
            tagSelectLayout.removeAllViews();
        }
    }

    /**
     * Rebuilds the additional-translation chips from translationAdditionList. A non-empty list
     * first opens the section without animation, so the chips appear in an open section. Each chip
     * has two buttons, one wired to SuggestionClickListener with the item and the other to
     * WordEditClickListener2 with code 1. Type 1 entries are drawn orange and every other type
     * green.
     */
    public final void refreshTranslationAdditionChips() {
        additionFlow.removeAllViews();
        List additions = this.translationAdditionList;
        if (additions != null && additions.size() > 0) {
            animateSection(false, additionMainFrame, translationAdditionShow, translationAdditionEditLayout, null);
        }
        if (this.translationAdditionList != null) {
            for (IdValue item : (List<IdValue>) this.translationAdditionList) {
                Button button = new Button(this);
                Button button1 = new Button(this);
                button1.setOnClickListener(new SuggestionClickListener(this, button, item));
                TagChipView chip = new TagChipView(this, item.value, false, button1, button, getAppHelper());
                additionFlow.addView(chip, -2, -2);
                button.setOnClickListener(new WordEditClickListener2(this, item, chip, 1));
                chip.setBackgroundResource(item.id == 1 ? R.drawable.s_orange : R.drawable.s_green);
                getAppHelper().display().setMargins((FlowLayout.LayoutParams) chip.getLayoutParams(), 0, 0, AppFlags.smallMargin, AppFlags.smallMargin);
            }
        }
    }

    /**
     * Does for translationList what refreshTranslationAdditionChips does for additions, with
     * WordEditClickListener2 code 0, but without opening any section first.
     */
    public final void refreshTranslationChips() {
        translationFlow.removeAllViews();
        if (this.translationList != null) {
            for (IdValue item : (List<IdValue>) this.translationList) {
                Button button = new Button(this);
                Button button1 = new Button(this);
                button1.setOnClickListener(new SuggestionClickListener(this, item, button));
                TagChipView chip = new TagChipView(this, item.value, false, button1, button, getAppHelper());
                translationFlow.addView(chip, -2, -2);
                button.setOnClickListener(new WordEditClickListener2(this, item, chip, 0));
                chip.setBackgroundResource(item.id == 1 ? R.drawable.s_orange : R.drawable.s_green);
                getAppHelper().display().setMargins((FlowLayout.LayoutParams) chip.getLayoutParams(), 0, 0, AppFlags.smallMargin, AppFlags.smallMargin);
            }
        }
    }

    /**
     * Builds a plain-text card of the word and sends it, with the word's images, through the
     * system chooser. An empty name shows a message and sends nothing. Each section is added only
     * when it has content, after a blank line, in this order: transcription, translation,
     * additional translation, tags, examples, example translations. Every failure, including a
     * missing chooser target, ends in a printed stack trace.
     */
    public final void shareWord() {
        try {
            String name = getNameText();
            if (name == null) {
                getAppHelper().dialogs().showMessage(this, getString(R.string.you_have_not_entered_the_word), null);
                return;
            }
            String translation = getTranslationString();
            String addition = getTranslationAdditionString();
            String examples = getAppHelper().formatter().formatExamples(exampleEdit.getText().toString(), false, false);
            String exampleTranslations = getAppHelper().formatter().formatExamples(exampleTranslationEdit.getText().toString(), true, false);
            // A null split result is treated as an empty list, so the loops and joins below never
            // see null.
            ArrayList exampleLines = getAppHelper().text().split(examples, "\n");
            ArrayList translationLines = getAppHelper().text().split(exampleTranslations, "\n");
            if (exampleLines == null) {
                exampleLines = new ArrayList<>();
            }
            if (translationLines == null) {
                translationLines = new ArrayList<>();
            }
            // trailing empty lines of the example translations are dropped
            for (int i = translationLines.size() - 1; i >= 0; i--) {
                String line = (String) translationLines.get(i);
                String trimmed;
                if (line == null) {
                    trimmed = null;
                } else {
                    trimmed = line.trim();
                }
                // The loop stops at the last line that has text, so blank lines between examples
                // stay: ["a", "", "b", " "] becomes ["a", "", "b"].
                if (trimmed != null && trimmed.length() != 0) {
                    break;
                }
                translationLines.remove(i);
            }
            String transcriptionText = transcriptionEdit.getText().toString();
            String transcription = getAppHelper().text().trimToNull(transcriptionText);
            String examplesText = getAppHelper().text().join("\n", exampleLines);
            String exampleTranslationsText = getAppHelper().text().join("\n", translationLines);
            // '#' separators become commas, so "cat#kitten" is shown as "cat, kitten". The
            // addition also turns line breaks into commas and replaces each double space with one
            // in a single pass, so three spaces become two.
            if (addition != null) {
                addition = addition.replaceAll("#", ", ").replaceAll("\\r", ", ").replaceAll("\\n", ", ").replaceAll("  ", " ");
            }
            if (translation != null) {
                translation = translation.replaceAll("#", ", ");
            }
            StringBuilder builder = new StringBuilder("\n");
            builder.append(name);
            builder.append("\n");
            if (transcription != null) {
                builder.append("\n");
                builder.append("\n");
                builder.append(getString(R.string.transcription));
                builder.append(":");
                builder.append("\n");
                builder.append(transcription);
            }
            if (translation != null) {
                builder.append("\n");
                builder.append("\n");
                builder.append(getString(R.string.translation));
                builder.append(":");
                builder.append("\n");
                builder.append(translation);
            }
            if (addition != null) {
                builder.append("\n");
                builder.append("\n");
                builder.append(getString(R.string.additional_translation));
                builder.append(":");
                builder.append("\n");
                builder.append(addition);
            }
            List tags = this.tagList;
            if (tags != null && tags.size() > 0) {
                builder.append("\n");
                builder.append("\n");
                builder.append(getString(R.string.tags));
                builder.append(":");
                builder.append("\n");
                StringBuilder tagsBuilder = new StringBuilder();
                for (String tag : (List<String>) this.tagList) {
                    tagsBuilder.append(tagsBuilder.length() > 0 ? ", " : "");
                    tagsBuilder.append(tag);
                }
                builder.append(tagsBuilder);
            }
            if (examplesText != null) {
                builder.append("\n");
                builder.append("\n");
                builder.append(getString(R.string.examples));
                builder.append(":");
                builder.append("\n");
                builder.append(getAppHelper().formatter().formatExamples(examplesText, false, true));
            }
            if (exampleTranslationsText != null) {
                builder.append("\n");
                builder.append("\n");
                builder.append(getAppHelper().formatter().formatExamples(exampleTranslationsText, true, true));
            }
            StringBuilder textBuilder = builder.append("\n\n");
            ArrayList uris = new ArrayList<>();
            // Clears the share cache, then writes each image id with any bytes as a file named
            // "<id>.png". When both halves exist they are merged into one picture; otherwise
            // whichever half exists is written. Files that were not written are left out of the
            // stream list.
            if (this.imageIds.size() > 0) {
                getAppHelper().files().clearShareCache(this);
                ArrayList ids = this.imageIds;
                int size = ids.size();
                int i = 0;
                while (i < size) {
                    Object item = ids.get(i);
                    i++;
                    Long id = (Long) item;
                    byte[] first = (byte[]) firstImageBytes.get(id);
                    byte[] second = (byte[]) secondImageBytes.get(id);
                    if (first == null && second == null) {
                        continue;
                    }
                    File file;
                    if (first != null && second != null) {
                        byte[] merged = getAppHelper().imageHelper().mergeImages(first, second);
                        file = getAppHelper().files().saveToFile(this, id + ".png", merged);
                    } else if (second != null) {
                        file = getAppHelper().files().saveToFile(this, id + ".png", second);
                    } else {
                        file = getAppHelper().files().saveToFile(this, id + ".png", first);
                    }
                    if (file != null && file.exists()) {
                        uris.add(Uri.fromFile(file));
                    }
                }
            }
            // More than one file needs SEND_MULTIPLE with a list extra; zero files or one file use
            // SEND.
            Intent intent = new Intent(uris.size() > 1 ? "android.intent.action.SEND_MULTIPLE"
                    : "android.intent.action.SEND");
            // Flag value 1 is FLAG_GRANT_READ_URI_PERMISSION, letting the receiving app read the
            // attached file URIs.
            intent.addFlags(1);
            intent.setType("text/plain");
            intent.putExtra("android.intent.extra.SUBJECT", getString(R.string.app_name));
            intent.setType("image/png");
            if (uris.size() > 0) {
                if (uris.size() == 1) {
                    intent.putExtra("android.intent.extra.STREAM", (Parcelable) uris.get(0));
                } else {
                    intent.putParcelableArrayListExtra("android.intent.extra.STREAM", uris);
                }
            }
            StringBuilder linkBuilder = textBuilder.append("\n\n");
            new AppFlags();
            StringBuilder fullBuilder = linkBuilder.append("https://play.google.com/store/apps/details?id=com.torrefen.lite")
                    .append("\n\n");
            try {
                intent.putExtra("android.intent.extra.TEXT", fullBuilder.toString());
                startActivity(Intent.createChooser(intent, "send"));
                return;
            } catch (ActivityNotFoundException e1) {
                e1.printStackTrace();
                return;
            }
        } catch (Throwable e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Starts the image search for the entered name after hiding the keyboard. It does nothing
     * while searchBlocked is set, and it shows a message when the name is empty. When the
     * don't-show-again preference is set, EditClickListener code 10 runs at once. Otherwise a help
     * dialog explains how to share a picture into the app, and the dontShowAgain array goes both
     * to the dialog and to the OK handler, so whatever the dialog stores there is seen by the
     * handler.
     */
    public final void searchImageOnGoogle() {
        if (searchBlocked) {
            return;
        }
        hideKeyboard();
        if (getNameText() == null) {
            getAppHelper().dialogs().showMessage(this, getString(R.string.please_enter_a_word_to_start_the_search), null);
            return;
        }
        EditClickListener searchListener = new EditClickListener(this, 10);
        if (getSharedPreferences("SWOOTWORDS_SETTINGS", 0)
                .getBoolean("SETT_HIDE_GOOGLE_IMAGE_SEARCH_HELP_LINK2_".concat("E"), false)) {
            searchListener.onClick(null);
            return;
        }
        String message = getString(R.string.you_can_send_the_picture_to_the_application_via_sharing);
        String title = getString(R.string.how_to_send_an_image_to_an_application);
        boolean[] dontShowAgain = {false};
        new ButtonHolder2(16, false)
                .showDialog(this, getAppHelper(), message, title, new DispatchClickListener2(4, this, dontShowAgain, searchListener), new EditClickListener(this, 27), new ActionClickListener2(2),
                getString(R.string.ok),
                getString(R.string.do_not_show_this_message_again), dontShowAgain);
    }

    /**
     * Applies colours and text sizes for the current day or night theme to the window,
     * backgrounds, labels, edit rows and icons. It reads only views bound in onCreate, so it must
     * run after they are found, as onCreate does.
     */
    public final void applyTheme() {
        getAppHelper().prefs().isNightModeEnabled(this);
        Window w = this.getWindow();
        if (w != null) {
            AppSettings.applySystemUiFlags(w);
            w.setStatusBarColor(AppSettings.getThemedColor(this, AppSettings.getThemedColorId(R.color.white1)));
        }
        AppSettings.applyWhiteBackground(this.mainLayout);
        ViewStyler.setBackgroundColor(R.color.white1, this.getResources(), this.phoneLayout);
        ViewStyler.setBackgroundColor(R.color.white1, this.getResources(), this.infoLayout);
        ViewStyler.setTextColor(R.color.color_7, this.getResources(), this.headText);
        ViewStyler.setTextColor(R.color.white1, this.getResources(), this.saveText);
        ViewStyler.setTextColor(R.color.color_7, this.getResources(), this.secondHeader);
        ViewStyler.setTextColor(R.color.link, this.getResources(), this.translationAdditionShow);
        ViewStyler.setTextColor(R.color.link, this.getResources(), this.transcriptionShow);
        ViewStyler.setTextColor(R.color.link, this.getResources(), this.tagShow);
        ViewStyler.setTextColor(R.color.link, this.getResources(), this.exampleShow);
        ViewStyler.setTextColor(R.color.link, this.getResources(), this.imagesShow);
        ViewStyler.setTextColor(R.color.link, this.getResources(), this.infoLink1Text);
        ViewStyler.setTextColor(R.color.link, this.getResources(), this.infoLink2Text);
        ViewStyler.setTextColor(R.color.link, this.getResources(), this.toInfoText);
        ViewStyler.setTextColor(R.color.link, this.getResources(), this.hideWordText);
        removeButton.setTextColor(getResources().getColor(AppSettings.getThemedColorId(R.color.white1)));
        youtubeShow.setTextColor(getResources().getColor(AppSettings.getThemedColorId(R.color.link)));
        // Each edit row is coloured as one unit: its background, frame, field and the paste and
        // clear controls beside it.
        getAppHelper().theme().applyEditRowColors(this, nameBackground, nameRelative, nameEdit, namePastLayout, nameCleanLayout, 0);
        speakLayout.setBackgroundDrawable(getAppHelper().theme().getDrawableForTheme(this, R.drawable.ic_menu_sound));
        loadingProgress.getIndeterminateDrawable().setColorFilter(getResources().getColor(AppSettings.getThemedColorId(R.color.color_7)), PorterDuff.Mode.MULTIPLY);
        getAppHelper().theme().applyEditRowColors(this, transcriptionLayout, transcriptionRelative, transcriptionEdit, transcriptionPastLayout, transcriptionCleanLayout, 0);
        getAppHelper().theme().applyEditRowColors(this, translationMainLayout, translationRelative, translationEdit, translationPastLayout, translationCleanLayout, 0);
        getAppHelper().theme().applyEditRowColors(this, translationAdditionEditLayout, translationAdditionRelative, additionEdit, additionPastLayout, additionCleanLayout, 0);
        getAppHelper().theme().applyEditRowColors(this, tagEditLayout, tagRelative, tagEdit, tagPastLayout, tagCleanLayout, 0);
        getAppHelper().theme().applyEditRowColors(this, exampleLayout, exampleRelative, exampleEdit, exampleEditPast, null, 0);
        getAppHelper().theme().applyEditRowColors(this, exampleTranslationLayout, exampleTranslationRelative, exampleTranslationEdit, exampleTranslationPast, null, 0);
        int backIconId = AppSettings.mirrorDrawableForRtl(R.drawable.arrow_to_left);
        backIcon.setBackgroundDrawable(getAppHelper().theme().getDrawableForTheme(this, backIconId));
        closeIcon.setBackgroundDrawable(getAppHelper().theme().getDrawableForTheme(this, R.drawable.ic_menu_cancel_black_3));
        shareIconLayout.setBackgroundDrawable(getAppHelper().theme().getDrawableForTheme(this, R.drawable.ic_menu_share_3));
        speakSpinner.setPopupBackgroundResource(AppSettings.getThemedColorId(R.color.spinner_background));
        ViewStyler.setBackgroundColor(R.color.color_22, this.getResources(), this.maskLayout);
        youtubeImageLayout.setBackgroundResource(AppSettings.getNightDrawable(R.drawable.youtube));
        getAppHelper().display().applyTextSize(18, headText);
        getAppHelper().display().applyTextSize(15, hideWordText);
        getAppHelper().display().applyTextSize(16, nameEdit);
        getAppHelper().display().applyTextSize(16, translationEdit);
        getAppHelper().display().applyTextSize(16, additionEdit);
        getAppHelper().display().applyTextSize(16, tagEdit);
        getAppHelper().display().applyTextSize(16, exampleEdit);
        getAppHelper().display().applyTextSize(16, exampleTranslationEdit);
        getAppHelper().display().applyTextSize(15, translationAdditionShow);
        getAppHelper().display().applyTextSize(15, tagShow);
        getAppHelper().display().applyTextSize(15, exampleShow);
        getAppHelper().display().applyTextSize(15, transcriptionShow);
        getAppHelper().display().applyTextSize(16, transcriptionEdit);
        getAppHelper().display().applyTextSize(17, saveText);
        getAppHelper().display().applyTextSize(15, removeButton);
        getAppHelper().display().applyTextSize(15, imagesShow);
        getAppHelper().display().applyTextSize(15, infoLink1Text);
        getAppHelper().display().applyTextSize(15, infoLink2Text);
        getAppHelper().display().applyTextSize(15, toInfoText);
        getAppHelper().display().applyTextSize(18, secondHeader);
        getAppHelper().display().applyTextSize(15, errorText);
        getAppHelper().display().applyTextSize(15, youtubeShow);
    }

    /**
     * Sets the name field, asks toggleInfoLinks to show the links for a non-empty name and to hide
     * them for null or empty, then rebuilds the voice menu for the new name.
     */
    public final void setWordName(String t) {
        this.nameEdit.setText(t);
        toggleInfoLinks(t != null && t.length() > 0);
        updateVoiceMenu();
    }

    /**
     * Opens a section that has no extra rows or icons; the work is done by animateSectionFull.
     */
    public final void animateSection(boolean animate, ViewGroup container, TextView label, ViewGroup content, Button expandButton) {
        this.animateSectionFull(animate, container, label, content, expandButton, null, null, null, null, null, null);
    }

    /**
     * Opens a collapsed section. It acts only when label is visible, hides the label and reveals
     * content, either at once or with a 300 ms animation. The container's margins depend on which
     * frame it is, the given rows get a minimum height and the given icons a square size. Without
     * animation, expandButton is clicked as soon as the content is visible; with animation, it is
     * handed to the animator set's end listener.
     */
    public final void animateSectionFull(boolean animate, ViewGroup container, TextView label, ViewGroup content, Button expandButton, ViewGroup firstRow,
            ViewGroup secondRow, ViewGroup thirdRow, ViewGroup fourthRow, ViewGroup firstIcon, ViewGroup secondIcon) {
        if (label != null && content != null && label.getVisibility() == View.VISIBLE) {
            if (container != null) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) container.getLayoutParams();
                container.setLayoutParams(layoutParams);
                FrameLayout transcriptionFrame = transcriptionMainFrame;
                // Top and bottom margins by section: transcription gets large and one line height,
                // examples large and zero, tags small and small, any other frame medium and
                // medium.
                int topMargin;
                if (container == transcriptionFrame) {
                    topMargin = AppFlags.largeMargin;
                } else if (container == exampleMainFrame) {
                    topMargin = AppFlags.largeMargin;
                } else if (container == tagMainFrame) {
                    topMargin = AppFlags.smallMargin;
                } else {
                    topMargin = AppFlags.mediumMargin;
                }
                int bottomMargin;
                if (container == transcriptionFrame) {
                    bottomMargin = AppFlags.lineHeight;
                } else if (container == exampleMainFrame) {
                    bottomMargin = 0;
                } else if (container == tagMainFrame) {
                    bottomMargin = AppFlags.smallMargin;
                } else {
                    bottomMargin = AppFlags.mediumMargin;
                }
                float minHeight;
                // Rows are resized only when at least one is given; with none, the minimum height
                // stays 0.
                if (firstRow == null && secondRow == null && thirdRow == null && fourthRow == null) {
                    minHeight = 0.0F;
                } else {
                    minHeight = AppFlags.rowMinHeight;
                }
                int iconSize = AppFlags.buttonSize;
                if (!animate) {
                    getAppHelper().display().setMargins(layoutParams, 0, topMargin, 0, bottomMargin);
                    container.setLayoutParams(layoutParams);
                    if (firstRow != null || secondRow != null || thirdRow != null || fourthRow != null) {
                        if (firstRow != null) {
                            firstRow.setMinimumHeight((int) minHeight);
                        }
                        if (secondRow != null) {
                            secondRow.setMinimumHeight((int) minHeight);
                        }
                        if (thirdRow != null) {
                            thirdRow.setMinimumHeight((int) minHeight);
                        }
                        if (fourthRow != null) {
                            fourthRow.setMinimumHeight((int) minHeight);
                        }
                    }
                    if (firstIcon != null) {
                        firstIcon.getLayoutParams().width = iconSize;
                        firstIcon.getLayoutParams().height = iconSize;
                    }
                    if (secondIcon != null) {
                        secondIcon.getLayoutParams().width = iconSize;
                        secondIcon.getLayoutParams().height = iconSize;
                    }
                } else {
                    RelativeLayout.LayoutParams firstIconParams = firstIcon != null
                            ? (RelativeLayout.LayoutParams) firstIcon.getLayoutParams() : null;
                    RelativeLayout.LayoutParams secondIconParams = secondIcon != null
                            ? (RelativeLayout.LayoutParams) secondIcon.getLayoutParams() : null;
                    // LayoutAnimation receives the same target margins, icon size and row height
                    // that the non-animated branch applies directly.
                    Animation animation = new LayoutAnimation(this, layoutParams, topMargin, bottomMargin, container, firstIconParams, iconSize, firstIcon, secondIconParams,
                            secondIcon, firstRow, secondRow, thirdRow, fourthRow, minHeight, 1);
                    animation.setDuration(300L);
                    container.startAnimation(animation);
                }
            }
            label.setVisibility(View.GONE);
            if (!animate) {
                content.setVisibility(View.VISIBLE);
                if (expandButton != null) {
                    expandButton.performClick();
                    return;
                }
            } else {
                // Reads the appHelper field directly, so getAppHelper must have created it first;
                // attachBaseContext has already done so by this point.
                appHelper.display();
                // The content starts one slide distance to the right, or to the left in
                // right-to-left layouts, then moves back to 0 while fading from 0 to 1 over 300
                // ms.
                int direction = AppSettings.isRtl() ? -1 : 1;
                content.setAlpha(0.0F);
                content.setTranslationX(direction * AppFlags.slideDistance);
                content.setVisibility(View.VISIBLE);
                Animator animator = ObjectAnimator.ofFloat(content, "translationX", new float[]{0.0F});
                animator.setDuration(300L);
                Animator animator2 = ObjectAnimator.ofFloat(content, "alpha", new float[]{1.0F});
                animator2.setDuration(300L);
                AnimatorSet set = new AnimatorSet();
                set.addListener(new AnimationEndListener2(this, content, expandButton, 1));
                set.play(animator).with(animator2);
                set.start();
            }
        }
    }

    /**
     * Looks up words named s in the current dictionary and keeps the id of the first one that is
     * not the edited word. The error text is underlined only when such a word exists. The id
     * travels in a one-element array shared by the click listener and RevealRunnable. The text's
     * wrap-content height is measured here and passed to RevealRunnable, which runs 200 ms later.
     */
    public final void checkWordExists(String s) {
        if (currentDictionary == null) {
            return;
        }
        ArrayList list = getTranslationApi().words().findByName(currentDictionary.id, s);
        // An array instead of a plain local, so the listener and the runnable created below both
        // hold the same slot.
        Long[] existingId = {null};
        if (list != null) {
            int size = list.size();
            int i = 0;
            while (i < size) {
                Object item = list.get(i);
                i++;
                BaseEntity entity = (UserWord) item;
                if (entity != null) {
                    BaseEntity current = this.wordEntry;
                    // The edited word itself is skipped; the search goes on to the next match.
                    if (current != null && entity.id == current.id) {
                        continue;
                    }
                    existingId[0] = entity.id;
                    break;
                }
            }
        }
        if (existingId[0] != null) {
            SpannableString string = new SpannableString(getString(R.string.this_word_already_exists_in_your_dictionary));
            string.setSpan(new UnderlineSpan(), 0, string.length(), 0);
            errorText.setText(string);
        } else {
            errorText.setText(R.string.this_word_already_exists_in_your_dictionary);
        }
        errorText.setOnClickListener(new ClickDispatcher(8, this, existingId));
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) errorText.getLayoutParams();
        layoutParams.height = -2;
        errorText.setLayoutParams(layoutParams);
        // measure(0, 0) passes UNSPECIFIED specs, so the measured height is what the text wants
        // with no limit.
        errorText.measure(0, 0);
        double measuredHeight = errorText.getMeasuredHeight();
        new Handler().postDelayed(new RevealRunnable(this, existingId, layoutParams, measuredHeight), 200L);
    }

    /**
     * Opens the image strip when it is not yet visible. Its height is two half-tile sizes, the
     * same as the tiles refreshImages adds, and its top margin is raised to at least one line
     * height. Without animation, the layout, label and first tile are set at once and onShown runs
     * right away. With animation, a 300 ms CollapseAnimation changes the layout while the strip
     * and first tile fade in over 500 ms, and onShown goes to the set's end listener.
     */
    public final void showImagesPanel(boolean animate, TextView label, Action onShown) {
        View scroll = this.imagesScroll;
        if (scroll != null && scroll.getVisibility() != View.VISIBLE) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.imagesScroll.getLayoutParams();
            int childCount = imagesLayout.getChildCount();
            Animator tileAnimator = null;
            View firstTile;
            // Only a thumbnail tile in the first slot is faded; any other first child is left as
            // it is.
            if (childCount > 0 && imagesLayout.getChildAt(0) instanceof ThumbnailCard) {
                firstTile = (ThumbnailCard) imagesLayout.getChildAt(0);
                firstTile.setAlpha(0.0F);
            } else {
                firstTile = null;
            }
            int height = AppFlags.halfTileSize * 2;
            int topMargin = layoutParams.topMargin;
            // With lineHeight 48 and a current top margin of 20, extraTop is 28 and the margin
            // becomes 48; a margin already above 48 gets extraTop 0 and is kept.
            int extraTop = Math.max(AppFlags.lineHeight - topMargin, 0);
            int small = AppFlags.smallMargin;
            int medium = AppFlags.mediumMargin;
            if (!animate) {
                layoutParams.height = height;
                getAppHelper().display().setMargins(layoutParams, 0, topMargin + extraTop, 0, small + medium);
                this.imagesScroll.setLayoutParams(layoutParams);
                label.setVisibility(View.GONE);
            } else {
                Animation animation = new CollapseAnimation(this, layoutParams, height, topMargin, extraTop, small, medium, label);
                animation.setDuration(300L);
                this.imagesScroll.startAnimation(animation);
            }
            if (!animate) {
                this.imagesScroll.setVisibility(View.VISIBLE);
                if (firstTile != null) {
                    firstTile.setAlpha(1.0F);
                }
                if (onShown != null) {
                    onShown.invoke();
                    return;
                }
            } else {
                this.imagesScroll.setAlpha(0.0F);
                this.imagesScroll.setVisibility(View.VISIBLE);
                Animator scrollAnimator = ObjectAnimator.ofFloat(this.imagesScroll, "alpha", new float[]{1.0F});
                scrollAnimator.setDuration(500L);
                if (firstTile != null) {
                    tileAnimator = ObjectAnimator.ofFloat(firstTile, "alpha", new float[]{1.0F});
                    tileAnimator.setDuration(500L);
                }
                AnimatorSet set = new AnimatorSet();
                set.addListener(new AnimationDispatchListener(1, this, onShown));
                AnimatorSet.Builder builder = set.play(scrollAnimator);
                if (tileAnimator != null) {
                    builder.with(tileAnimator);
                }
                set.start();
            }
        }
    }

    /**
     * Fades the two info links and the pronunciation row in (show true) or out. A link takes part
     * only when its layout tag is the Integer 1, and the row only when wordStateHelper supports
     * the current dictionary. The method returns without change when both links are enabled and
     * already shown (alpha above 0) or already hidden (alpha below 1), with the row matching, or
     * when nothing takes part. Otherwise it sets the starting alphas and runs one 300 ms
     * FadeAnimation on infoLink1Layout, which receives all the enabled flags.
     */
    public final void toggleInfoLinks(boolean show) {
        Integer one = 1;
        boolean link1Enabled;
        if (infoLink1Layout.getTag() != null && infoLink1Layout.getTag().equals(one)) {
            link1Enabled = true;
        } else {
            link1Enabled = false;
        }
        boolean link2Enabled;
        if (infoLink2Layout.getTag() != null && infoLink2Layout.getTag().equals(one)) {
            link2Enabled = true;
        } else {
            link2Enabled = false;
        }
        boolean youtubeSupported = wordStateHelper.isSupported(currentDictionary);
        float hidden = 0.0F;
        // Example: show true, both links tagged 1 at alpha 1 and no pronunciation support returns
        // here. With only link 1 tagged, no clause matches and the animation runs.
        if (show && link1Enabled && infoLink1Layout.getAlpha() > 0.0F && link2Enabled && infoLink2Layout.getAlpha() > 0.0F && (!youtubeSupported || youtubePronunciationLayout.getVisibility() == View.VISIBLE)
                || !show && link1Enabled && infoLink1Layout.getAlpha() < 1.0F && link2Enabled && infoLink2Layout.getAlpha() < 1.0F && (!youtubeSupported || youtubePronunciationLayout.getVisibility() != View.VISIBLE)
                || !link1Enabled && !link2Enabled && !youtubeSupported) {
            return;
        }
        if (link1Enabled) {
            infoLink1Layout.setAlpha(show ? 0.0F : 1.0F);
            infoLink1Layout.setVisibility(View.VISIBLE);
        }
        if (link2Enabled) {
            infoLink2Layout.setAlpha(show ? 0.0F : 1.0F);
            infoLink2Layout.setVisibility(View.VISIBLE);
        }
        // The row gets a starting state only while it is not yet visible: alpha 0 when showing, 1
        // when hiding.
        if (youtubeSupported && youtubePronunciationLayout.getVisibility() != View.VISIBLE) {
            youtubePronunciationLayout.setAlpha(!show ? 1.0F : hidden);
            youtubePronunciationLayout.setVisibility(View.VISIBLE);
        }
        Animation animation = new FadeAnimation(this, link1Enabled, show, link2Enabled, youtubeSupported, 1);
        animation.setDuration(300L);
        infoLink1Layout.startAnimation(animation);
    }

    /**
     * Focuses the field and asks for the soft keyboard with flag 1,
     * InputMethodManager.SHOW_IMPLICIT.
     */
    public final void showKeyboard(EditText text) {
        text.requestFocus();
        InputMethodManager systemService = (InputMethodManager) getSystemService("input_method");
        if (systemService != null) {
            systemService.showSoftInput(text, 1);
        }
    }

    /**
     * Opens or closes the spelling panel. The tag records the last requested state, 1 for open and
     * 0 for closed, and guards against repeats. A request that matches the current visibility or
     * the recorded state is dropped, and a close is dropped while no open was ever recorded (tag
     * null). The wrap-content height is measured now and handed, with the layout params, to a
     * VisibilityHandler that a timer task runs 200 ms later.
     */
    public final void toggleSpellPanel(boolean show) {
        if (show && spellLayout.getVisibility() == View.VISIBLE || !show && spellLayout.getVisibility() != View.VISIBLE
                || show && spellLayout.getTag() != null && spellLayout.getTag().equals(1)
                || !show && (spellLayout.getTag() == null || spellLayout.getTag().equals(0))) {
            return;
        }
        spellLayout.setTag(Integer.valueOf(show ? 1 : 0));
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) spellLayout.getLayoutParams();
        layoutParams.height = -2;
        spellLayout.setLayoutParams(layoutParams);
        spellLayout.measure(0, 0);
        double measuredHeight = spellLayout.getMeasuredHeight();
        VisibilityHandler handler = new VisibilityHandler(this, show, layoutParams, measuredHeight, 1);
        // java.util.Timer runs the task on its own background thread, not the UI thread, and each
        // call creates a new Timer.
        new Timer().schedule(new DelayedActionTask(12, this, handler), 200L);
    }

    /**
     * Opens the tag suggestion strip if it is hidden and the dictionary has any tags, loading and
     * caching the tags first when needed. The strip's height is one button plus a small margin and
     * its top margin is medium. With animation, a 300 ms HeightAnimation2 sets the layout while
     * the strip fades in over 500 ms, and AnimatorEndListener code 1 handles the end.
     */
    public final void toggleTagSelectPanel(boolean animate) {
        View scroll = this.tagSelectScroll;
        if (scroll != null && scroll.getVisibility() != View.VISIBLE) {
            List suggestions = this.tagSuggestions;
            if (suggestions == null) {
                suggestions = getTranslationApi().tags().getByDictionary(currentDictionary.id);
                this.tagSuggestions = (ArrayList) suggestions;
            }
            if (suggestions != null && suggestions.size() != 0) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.tagSelectScroll.getLayoutParams();
                int height = AppFlags.buttonSize + AppFlags.smallMargin;
                int topMargin = AppFlags.mediumMargin;
                if (!animate) {
                    layoutParams.height = height;
                    layoutParams.topMargin = topMargin;
                    this.tagSelectScroll.setLayoutParams(layoutParams);
                } else {
                    Animation animation = new HeightAnimation2(this, layoutParams, height, topMargin, 1);
                    animation.setDuration(300L);
                    this.tagSelectScroll.startAnimation(animation);
                }
                if (!animate) {
                    this.tagSelectScroll.setVisibility(View.VISIBLE);
                    return;
                }
                this.tagSelectScroll.setAlpha(0.0F);
                this.tagSelectScroll.setVisibility(View.VISIBLE);
                Animator animator = ObjectAnimator.ofFloat(this.tagSelectScroll, "alpha", new float[]{1.0F});
                animator.setDuration(500L);
                AnimatorSet set = new AnimatorSet();
                set.addListener(new AnimatorEndListener(this, 1));
                set.play(animator);
                set.start();
            }
        }
    }

    /**
     * Wraps the base context with the app's locale. This runs before onCreate, so here
     * getAppHelper creates the AppComponent for the first time.
     */
    @Override
    public final void attachBaseContext(Context newBase) {
        super.attachBaseContext(getAppHelper().display().wrapContextLocale(newBase));
    }

    /**
     * Appends id unless imageIds already holds it; adding 7 to [5, 7] leaves the list unchanged,
     * while adding 9 gives [5, 7, 9].
     */
    public final void addImageId(long id) {
        ArrayList ids = this.imageIds;
        int size = ids.size();
        int i = 0;
        while (i < size) {
            Object item = ids.get(i);
            i++;
            if (((Long) item).equals(id)) {
                return;
            }
        }
        this.imageIds.add(Long.valueOf(id));
    }

    /**
     * Stops the voice task and the image search task, clears each task class's static running flag
     * and drops both references, then detaches the click listeners of the translate, speak and
     * search buttons. Called from onDestroy and when scheduleTranslation finds the name empty.
     */
    public final void cancelTasks() {
        AsyncTask task = speakTask;
        if (task != null) {
            task.cancel(true);
            UpdateTask.running = false;
        }
        speakTask = null;
        AsyncTask task1 = imageSearchTask;
        if (task1 != null) {
            task1.cancel(true);
            TranslateTask.translating = false;
        }
        imageSearchTask = null;
        View view = translateButton;
        if (view != null) {
            view.setOnClickListener(null);
        }
        View view1 = speakButton;
        if (view1 != null) {
            view1.setOnClickListener(null);
        }
        View view2 = googleSearchButton;
        if (view2 != null) {
            view2.setOnClickListener(null);
        }
    }

    /**
     * Restarts the automatic translation timer, but only while AppFlags.autoTranslate is on. A
     * non-empty name cancels any earlier timer and schedules DelayedActionTask code 10 with a
     * WordEditHandler, first after delay ms and then again every delay ms. For delay 700 it fires
     * at 700, 1400 and so on until the timer is cancelled. Timer.schedule rejects a period of 0,
     * so delay must be above 0. An empty name clears the translation field and cancels the tasks
     * instead.
     */
    public final void scheduleTranslation(int delay) {
        if (!AppFlags.autoTranslate) {
            return;
        }
        WordEditHandler handler = new WordEditHandler(this, 1);
        String s = getNameText();
        if (s != null && s.length() != 0) {
            Timer timer = this.searchTimer;
            if (timer != null) {
                timer.cancel();
            }
            long period = delay;
            this.searchTimer = new Timer();
            this.searchTimer.schedule(new DelayedActionTask(10, this, handler), period, period);
            return;
        }
        this.translationEdit.setText(null);
        cancelTasks();
    }

    /**
     * Builds the panel once, with a one-element rate array of 0, a closed flag of false and
     * EditClickListener2 code 4 as its options callback, and returns the same panel afterwards.
     */
    public final WordStatsPanel getStatsPanel() {
        WordStatsPanel panel = statsPanel;
        if (panel == null) {
            EditClickListener2 callback = new EditClickListener2(this, 4);
            panel = new WordStatsPanel();
            panel.lastRateValues = new int[]{0};
            panel.closedFlags = new boolean[]{false};
            panel.optionsState = callback;
        }
        statsPanel = panel;
        return panel;
    }

    /**
     * Creates the helper on the first call and returns the same instance on every later call;
     * getArrayHelper, getAppHelper and getThemeHelper below follow the same pattern.
     */
    public final DatabaseHelper getTranslationApi() {
        DatabaseHelper helper = translationApi;
        if (helper == null) {
            helper = new DatabaseHelper(this);
        }
        translationApi = helper;
        return helper;
    }

    public final ProfileInstallerHelper getArrayHelper() {
        ProfileInstallerHelper helper = arrayHelper;
        if (helper == null) {
            helper = new ProfileInstallerHelper(22);
        }
        arrayHelper = helper;
        return helper;
    }

    /**
     * Returns null when the field has no Editable, otherwise the text as ViewStyler.getText reads
     * it through the text helper. shareWord and searchImageOnGoogle treat a null result as "no
     * word entered".
     */
    public final String getNameText() {
        if (nameEdit.getText() == null) {
            return null;
        }
        return ViewStyler.getText(nameEdit, getAppHelper().text());
    }

    public final AppComponent getAppHelper() {
        AppComponent component = appHelper;
        if (component == null) {
            component = new AppComponent();
        }
        appHelper = component;
        return component;
    }

    public final ButtonBinder getThemeHelper() {
        ButtonBinder binder = themeHelper;
        if (binder == null) {
            binder = new ButtonBinder();
        }
        themeHelper = binder;
        return binder;
    }

    /**
     * Joins the translation texts with '#', so ("cat", "kitten") gives "cat#kitten". An empty list
     * gives null, which shareWord treats as no translation section. translationList must not be
     * null here.
     */
    public final String getTranslationString() {
        StringBuilder builder = null;
        for (IdValue item : (List<IdValue>) translationList) {
            if (builder == null) {
                builder = new StringBuilder();
                builder.append(item.value);
                continue;
            }
            builder.append("#");
            builder.append(item.value);
        }
        if (builder != null) {
            return builder.toString();
        }
        return null;
    }

    /**
     * Same join over translationAdditionList: '#' between values, null for an empty list, and the
     * list must not be null.
     */
    public final String getTranslationAdditionString() {
        StringBuilder builder = null;
        for (IdValue item : (List<IdValue>) translationAdditionList) {
            if (builder == null) {
                builder = new StringBuilder();
                builder.append(item.value);
                continue;
            }
            builder.append("#");
            builder.append(item.value);
        }
        if (builder != null) {
            return builder.toString();
        }
        return null;
    }

    /**
     * Hides the soft keyboard using the name field's window token; does nothing before nameEdit is
     * bound.
     */
    public final void hideKeyboard() {
        if (nameEdit != null) {
            InputMethodManager systemService = (InputMethodManager) getSystemService("input_method");
            if (systemService != null) {
                systemService.hideSoftInputFromWindow(nameEdit.getWindowToken(), 0);
            }
        }
    }

    /**
     * Acts only on RESULT_OK with data. A rate extra can replace tagList: a rate below 1 with no
     * tags empties it, a rate above 0 with tags sets the trimmed non-empty names, and any other
     * mix leaves it unchanged. A WORD_IMAGE extra takes the painter's static image bytes, stores
     * them under the edited id or a new one, and opens the image panel.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (intent != null && resultCode == Activity.RESULT_OK) {
            if (intent.hasExtra("rate")) {
                int rate = intent.getIntExtra("rate", 0);
                String[] tags = intent.getStringArrayExtra("tags");
                if (rate < 1 && (tags == null || tags.length == 0)) {
                    this.tagList = new ArrayList<>();
                } else if (rate > 0 && tags != null) {
                    this.tagList = new ArrayList<>();
                    for (String tag : tags) {
                        String trimmed;
                        if (tag != null) {
                            trimmed = tag.trim();
                        } else {
                            trimmed = null;
                        }
                        if (trimmed != null && trimmed.length() > 0) {
                            this.tagList.add(trimmed);
                        }
                    }
                }
            }
            if (intent.hasExtra("WORD_IMAGE")) {
                byte[] firstImage = APainter.savedImageBytes;
                byte[] first;
                if (firstImage != null) {
                    // Copies are taken and the static slots are cleared just below, so the same
                    // picture is consumed only once.
                    first = (byte[]) firstImage.clone();
                } else {
                    first = null;
                }
                byte[] secondImage = APainter.backgroundBytes;
                byte[] second;
                if (secondImage != null) {
                    second = (byte[]) secondImage.clone();
                } else {
                    second = null;
                }
                APainter.savedImageBytes = null;
                APainter.backgroundBytes = null;
                if (first != null && first.length > 0 || second != null && second.length > 0) {
                    long imageId = intent.getLongExtra("C_TAG_1", 0L);
                    HashMap secondMap = this.secondImageBytes;
                    HashMap firstMap = this.firstImageBytes;
                    HashSet changed = this.changedImageIds;
                    // A positive C_TAG_1 is the id of an edited tile. A missing half removes that
                    // half's old bytes, the id leaves deletedImageIds so removeDeletedImages will
                    // not drop it, and it is added to imageIds if absent.
                    if (imageId > 0L) {
                        // Removed first so that the id stays marked only when a half is stored
                        // while syncing is on.
                        changed.remove(imageId);
                        if (first != null) {
                            firstMap.put(imageId, first);
                            if (AppFlags.syncImages()) {
                                changed.add(imageId);
                            }
                        } else {
                            firstMap.remove(Long.valueOf(imageId));
                        }
                        if (second != null) {
                            secondMap.put(imageId, second);
                            if (AppFlags.syncImages()) {
                                changed.add(imageId);
                            }
                        } else {
                            secondMap.remove(Long.valueOf(imageId));
                        }
                        deletedImageIds.remove(Long.valueOf(imageId));
                        addImageId(imageId);
                    } else {
                        // With no id, a fresh one is made and only the halves that exist are
                        // stored.
                        long newId = StringUtils.newId();
                        if (first != null) {
                            firstMap.put(newId, first);
                            if (AppFlags.syncImages()) {
                                changed.add(newId);
                            }
                        }
                        if (second != null) {
                            secondMap.put(newId, second);
                            if (AppFlags.syncImages()) {
                                changed.add(newId);
                            }
                        }
                        addImageId(newId);
                    }
                    if (firstMap.size() > 0 || secondMap.size() > 0) {
                        showImagesPanel(false, imagesShow, null);
                    }
                    // Scrolling to a very large y clamps to the bottom of the scroll view.
                    mainScroll.smoothScrollTo(0, 100000000);
                }
            }
        }
    }

    /**
     * Binds the views, the alias fields and the theme. The rest of the setup, including reading
     * the saved bundle, is posted 50 ms later to q_2 with code 9 while the pager stays
     * transparent.
     */
    @Override
    public final void onCreate(Bundle bd) {
        super.onCreate(bd);
        // Feature 1 is FEATURE_NO_TITLE, and soft input mode 2 is SOFT_INPUT_STATE_HIDDEN, so the
        // keyboard stays hidden when the screen opens.
        requestWindowFeature(1);
        getWindow().setSoftInputMode(2);
        super.setTheme(R.style.AppTheme);
        setContentView(R.layout.word_edit);
        // Replaces the VM policy with one that has no checks enabled.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        mainScroll = (ScrollView) findViewById(R.id.we_sv_main);
        phoneLayout = (LinearLayout) findViewById(R.id.we_ll_fone);
        errorText = (TextView) findViewById(R.id.we_tv_error);
        headText = (TextView) findViewById(R.id.we_tv_head);
        closeLayout = (LinearLayout) findViewById(R.id.we_ll_close);
        closeIcon = (LinearLayout) findViewById(R.id.we_ll_close_icon);
        nameEdit = (EditText) findViewById(R.id.we_et_name);
        nameCleanLayout = (LinearLayout) findViewById(R.id.we_ll_name_clean);
        namePastLayout = (LinearLayout) findViewById(R.id.we_ll_name_past);
        nameCleanPastFrame = (FrameLayout) findViewById(R.id.we_fl_name_clean_past);
        translationEdit = (EditText) findViewById(R.id.we_et_translation);
        additionEdit = (EditText) findViewById(R.id.we_et_translation_addition);
        tagEdit = (EditText) findViewById(R.id.we_et_tag);
        tagEditLayout = (LinearLayout) findViewById(R.id.we_ll_tag_edit);
        tagRelative = (RelativeLayout) findViewById(R.id.we_rl_tag);
        translationCleanLayout = (LinearLayout) findViewById(R.id.we_ll_translation_clean);
        translationPastLayout = (LinearLayout) findViewById(R.id.we_ll_translation_past);
        translationMainLayout = (LinearLayout) findViewById(R.id.we_ll_translation_main);
        translationRelative = (RelativeLayout) findViewById(R.id.we_rl_translation_main);
        translationCleanFrame = (FrameLayout) findViewById(R.id.we_fl_translation_clean_past);
        additionCleanLayout = (LinearLayout) findViewById(R.id.we_ll_translation_addition_clean);
        additionPastLayout = (LinearLayout) findViewById(R.id.we_ll_translation_addition_past);
        translationAdditionCleanFrame = (FrameLayout) findViewById(R.id.we_fl_translation_addition_clean_past);
        tagCleanLayout = (LinearLayout) findViewById(R.id.we_ll_tag_clean);
        tagPastLayout = (LinearLayout) findViewById(R.id.we_ll_tag_past);
        tagCleanFrame = (FrameLayout) findViewById(R.id.we_fl_tag_clean_past);
        saveLayout = (LinearLayout) findViewById(R.id.we_ll_save);
        saveText = (TextView) findViewById(R.id.we_tv_save);
        removeButton = (Button) findViewById(R.id.we_btn_remove);
        translationLoadingLayout = (LinearLayout) findViewById(R.id.we_ll_translation_loading);
        loadingProgress = (ProgressBar) findViewById(R.id.we_pb_translation_from_srv);
        speakLayout = (LinearLayout) findViewById(R.id.we_ll_speak);
        speakSpinner = (SpinnerMD) findViewById(R.id.we_sp_speak);
        hideWordText = (TextView) findViewById(R.id.we_tv_hide_word);
        hideWordLayout = (LinearLayout) findViewById(R.id.we_ll_hide_word);
        hideWordIcon = (LinearLayout) findViewById(R.id.we_ll_hide_word_icon);
        translationFlow = (FlowLayout) findViewById(R.id.we_fl_translation);
        additionFlow = (FlowLayout) findViewById(R.id.we_fl_translation_addition);
        tagFlow = (FlowLayout) findViewById(R.id.we_fl_tag);
        tagSelectButton = (Button) findViewById(R.id.we_btn_tag_select);
        translationAdditionShow = (TextView) findViewById(R.id.we_tv_translation_addition_show);
        translationAdditionEditLayout = (LinearLayout) findViewById(R.id.we_ll_translation_addition_edit);
        translationAdditionRelative = (RelativeLayout) findViewById(R.id.we_rl_translation_addition);
        tagShow = (TextView) findViewById(R.id.we_tv_tag_show);
        exampleLayout = (LinearLayout) findViewById(R.id.we_ll_example);
        exampleRelative = (RelativeLayout) findViewById(R.id.we_rl_example);
        exampleTranslationLayout = (LinearLayout) findViewById(R.id.we_ll_example_translation);
        exampleTranslationRelative = (RelativeLayout) findViewById(R.id.we_rl_example_translation);
        exampleShow = (TextView) findViewById(R.id.we_tv_example_show);
        exampleEdit = (EditText) findViewById(R.id.we_et_example);
        exampleTranslationEdit = (EditText) findViewById(R.id.we_et_example_translation);
        exampleEditPast = (LinearLayout) findViewById(R.id.we_ll_example_past);
        exampleTranslationPast = (LinearLayout) findViewById(R.id.we_ll_example_translation_past);
        exampleEditFrame = (FrameLayout) findViewById(R.id.we_et_example_edit);
        transcriptionEditRelative = (RelativeLayout) findViewById(R.id.we_rl_transcription_edit);
        transcriptionEdit = (EditText) findViewById(R.id.we_et_transcription);
        transcriptionShow = (TextView) findViewById(R.id.we_tv_transcription_show);
        transcriptionMainFrame = (FrameLayout) findViewById(R.id.we_fl_transcription_main);
        transcriptionLayout = (LinearLayout) findViewById(R.id.we_ll_transcription);
        transcriptionRelative = (RelativeLayout) findViewById(R.id.we_rl_transcription);
        transcriptionCleanLayout = (LinearLayout) findViewById(R.id.we_ll_transcription_clean);
        transcriptionPastLayout = (LinearLayout) findViewById(R.id.we_ll_transcription_past);
        transcriptionCleanFrame = (FrameLayout) findViewById(R.id.we_fl_transcription_clean_past);
        additionMainFrame = (FrameLayout) findViewById(R.id.we_fl_translation_addition_main);
        tagMainFrame = (FrameLayout) findViewById(R.id.we_fl_tag_main);
        exampleMainFrame = (FrameLayout) findViewById(R.id.we_et_example_main);
        tagSelectScroll = (HorizontalScrollView) findViewById(R.id.we_hsv_tag_select);
        tagSelectLayout = (LinearLayout) findViewById(R.id.we_ll_tag_select);
        imagesScroll = (HorizontalScrollView) findViewById(R.id.we_hsv_images);
        imagesShow = (TextView) findViewById(R.id.we_tv_images_show);
        imagesLayout = (LinearLayout) findViewById(R.id.we_ll_images);
        imagesMainFrame = (FrameLayout) findViewById(R.id.we_fl_images_main);
        shareLayout = (LinearLayout) findViewById(R.id.we_ll_share);
        shareIconLayout = (LinearLayout) findViewById(R.id.we_ll_share_icon);
        spellLayout = (LinearLayout) findViewById(R.id.we_ll_spell);
        infoLink1Text = (TextView) findViewById(R.id.we_tv_info_link_1);
        infoLink2Text = (TextView) findViewById(R.id.we_tv_info_link_2);
        toInfoText = (TextView) findViewById(R.id.we_tv_to_info);
        infoLink1Layout = (LinearLayout) findViewById(R.id.we_ll_info_link_1);
        infoLink2Layout = (LinearLayout) findViewById(R.id.we_ll_info_link_2);
        infoLayout = (LinearLayout) findViewById(R.id.we_ll_info);
        infoMainLayout = (LinearLayout) findViewById(R.id.we_ll_info_main);
        viewPager = (ViewPager) findViewById(R.id.we_vp_main);
        backLayout = (LinearLayout) findViewById(R.id.we2_ll_back);
        backIcon = (LinearLayout) findViewById(R.id.we2_ll_back_icon);
        secondHeader = (TextView) findViewById(R.id.we2_tv_head);
        nameBackground = (LinearLayout) findViewById(R.id.we_ll_name_background);
        nameRelative = (RelativeLayout) findViewById(R.id.we_rl_name);
        progressRotateImage = (ImageView) findViewById(R.id.we_iv_progress_rotate);
        maskLayout = (LinearLayout) findViewById(R.id.we_ll_mask);
        mainLayout = (LinearLayout) findViewById(R.id.we_ll_main);
        youtubePronunciationLayout = (LinearLayout) findViewById(R.id.we_ll_youtube_pronunciation_show);
        youtubeShow = (TextView) findViewById(R.id.we_tv_youtube_pronunciation_show);
        youtubeImageLayout = (LinearLayout) findViewById(R.id.we_ll_youtube_pronunciation_show_image);
        // Must follow the findViewById calls, since the aliases copy the field values that exist
        // at this moment.
        bindListenerNames();

        getAppHelper().prefs().isNightModeEnabled(this);
        getAppHelper().display().initAppState(this, true, this.getTranslationApi());
        this.applyTheme();
        // The pager starts fully transparent; nothing in this method makes it visible again.
        viewPager.setAlpha(0.0F);
        new Handler().postDelayed(new q_2(9, this, bd), 50L);
    }

    /**
     * Clears the started flag, hides the keyboard, releases the player, clears and removes every
     * image tile, then cancels the tasks and both timers.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        this.startedFlags[0] = false;
        hideKeyboard();
        getAppHelper().player(this).release();
        if (this.imagesLayout != null) {
            // Walks from the end so that removing a child does not shift the indexes still to be
            // visited.
            for (int i = this.imagesLayout.getChildCount() - 1; i >= 0; i--) {
                // Every child added by refreshImages is a ThumbnailCard, which the cast relies
                // on.
                ThumbnailCard tile = (ThumbnailCard) this.imagesLayout.getChildAt(i);
                if (tile != null) {
                    tile.clearImage();
                    this.imagesLayout.removeView(tile);
                }
            }
        }

        cancelTasks();

        Timer search = this.searchTimer;
        if (search != null) {
            search.cancel();
            this.searchTimer = null;
        }

        Timer timer = this.saveTimer;
        if (timer != null) {
            timer.cancel();
            this.saveTimer = null;
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back on pager page 1 returns to page 0 instead of closing the screen. The volume keys
        // change the music stream with the system volume UI and are consumed even when
        // audioManager is null.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                if (this.viewPager.getCurrentItem() == 1) {
                    this.viewPager.setCurrentItem(0);
                    return true;
                }

                break;
            }
            case KeyEvent.KEYCODE_VOLUME_UP: {
                if (this.audioManager != null) {
                    this.audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                }
                return true;
            }
            case KeyEvent.KEYCODE_VOLUME_DOWN: {
                if (this.audioManager != null) {
                    this.audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                }

                return true;
            }
        }


        return super.onKeyDown(keyCode, event);
    }

    /**
     * An image URI sent to the running screen is handed to ImageIntentTask, posted on the image
     * strip so it runs on the UI thread after the current work; the extra is then removed from the
     * intent.
     */
    @Override
    public final void onNewIntent(Intent i) {
        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Uri uri = (Uri) i.getParcelableExtra("Image");
        if (uri != null) {
            this.imagesLayout.post(new ImageIntentTask(this, uri, 0));
        }

        i.removeExtra("Image");
    }

    @Override
    public final void onPause() {
        super.onPause();
        hideKeyboard();
    }

    /**
     * Callback received when a permissions request has been completed.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Only a single granted permission counts. Request 2010 resumes sharing and 2022 resumes
        // the image search; any other code only reaches the superclass.
        int ok = 0;
        if (grantResults.length == 1 && grantResults[grantResults.length - 1] == PackageManager.PERMISSION_GRANTED) {
            ok = 1;
        }

        if (ok != 0) {
            if (requestCode == 2010) {
                shareWord();
            } else if (requestCode == 2022) {
                searchImageOnGoogle();
            }
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Unblocks the image search and posts WordEditRefreshTask code 1 to run 51 ms later.
     */
    @Override
    public final void onResume() {
        super.onResume();
        searchBlocked = false;

        new Handler().postDelayed(new WordEditRefreshTask(this, 1), 51L);
    }

    /**
     * Stores the edit state under fixed keys. Texts are stored only when non-empty, otherwise
     * null; list extras are stored only when non-empty. The translation lists become parallel
     * value and type arrays, followed by the learned flag, progress, rotation markers and changed
     * image ids. The method ends by running ActionTask code 2 through the database helper.
     */
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        outState.putLong("ROTATE_TIME_START_EDIT", rotateTimeStart);

        outState.putString("ROTATE_WORD_NAME", this.nameEdit != null && this.nameEdit.getText().length() > 0 ? this.nameEdit.getText().toString() : null);
        outState.putString("ROTATE_WORD_TRANSCRIPTION", this.transcriptionEdit != null && this.transcriptionEdit.getText().length() > 0 ? this.transcriptionEdit.getText().toString() : null);
        outState.putString("ROTATE_WORD_EXAMPLE", this.exampleEdit != null && this.exampleEdit.getText().length() > 0 ? this.exampleEdit.getText().toString() : null);
        outState.putString("ROTATE_WORD_EXAMPLE_TRANSLATION", this.exampleTranslationEdit != null && this.exampleTranslationEdit.getText().length() > 0 ? this.exampleTranslationEdit.getText().toString() : null);

        if (this.exampleSrvList != null && this.exampleSrvList.size() > 0) {
            outState.putStringArray("ROTATE_L_EXAMPLE_SRV", (String[]) this.exampleSrvList.toArray(new String[this.exampleSrvList.size()]));
        }
        if (this.exampleTranslationSrvList != null && this.exampleTranslationSrvList.size() > 0) {
            outState.putStringArray("ROTATE_L_EXAMPLE_TRANSLATIONS_SRV", (String[]) this.exampleTranslationSrvList.toArray(new String[this.exampleTranslationSrvList.size()]));
        }

        if (this.translationList != null && this.translationList.size() > 0) {
            // Values and types are taken by position, so index i of both arrays describes the same
            // entry.
            String[] translationValues = getArrayHelper().extractNames(this.translationList);
            int[] translationTypes = getArrayHelper().extractIds(this.translationList);
            outState.putStringArray("L_TRANSLATION_VALUE", translationValues);
            outState.putIntArray("L_TRANSLATION_TYPE", translationTypes);
        }

        if (this.translationAdditionList != null && this.translationAdditionList.size() > 0) {
            String[] additionValues = getArrayHelper().extractNames(this.translationAdditionList);
            int[] additionTypes = getArrayHelper().extractIds(this.translationAdditionList);
            outState.putStringArray("L_TRANSLATION_ADDITION_VALUE", additionValues);
            outState.putIntArray("L_TRANSLATION_ADDITION_TYPE", additionTypes);
        }

        if (this.tagList != null && this.tagList.size() > 0) {
            outState.putStringArray("L_TAG", (String[]) this.tagList.toArray(new String[this.tagList.size()]));
        }

        outState.putBoolean("IS_LEARNED", this.isLearned());
        // IS_ROTATE is always true, marking that the bundle comes from this method.
        outState.putBoolean("IS_ROTATE", true);
        outState.putInt("WORD_PROGRESS", this.wordProgressArray[0]);
        if (this.rotateActId > 0) {
            outState.putInt("ROTATE_ACT_ID", this.rotateActId);
        }

        if (this.changedImageIds.size() > 0) {
            // HashSet order is not defined, so the ids come out in whatever order the set
            // iterates.
            long[] ridsArray = new long[this.changedImageIds.size()];
            int index = 0;
            Iterator iterator = this.changedImageIds.iterator();
            while (iterator.hasNext()) {
                ridsArray[index] = (Long) iterator.next();
                index++;
            }
            outState.putLongArray("RISCUI", ridsArray);
        }

        this.getTranslationApi().execute(new ActionTask(this, 2));
    }

    @Override
    public final void onStart() {
        super.onStart();
        this.startedFlags[0] = true;
    }

    @Override
    public final void onStop() {
        super.onStop();
        getAppHelper().player(this).stop();
        hideKeyboard();
    }

    /**
     * The word counts as learned when the hide-word layout's tag is the Integer 1.
     */
    public final boolean isLearned() {
        View layout = this.hideWordLayout;
        return layout != null && layout.getTag() != null && this.hideWordLayout.getTag().equals(1);
    }

    /**
     * Creates exampleHelper on first use, then merges the given examples into both example fields
     * and the two server lists through mergeTexts, with WordEditTask code 2 and the replace flag.
     */
    public final void loadExamples(String[] examples, boolean replace) {
        ProfileInstallerHelper helper = exampleHelper;
        exampleHelper = helper == null ? new ProfileInstallerHelper(8) : helper;
        ProfileInstallerHelper.mergeTexts(exampleEdit, exampleTranslationEdit, examples, exampleSrvList, exampleTranslationSrvList, replace, new WordEditTask(this, 2), getAppHelper());
    }

    /**
     * Passes the trimmed tag text, or null when the field has no Editable, to addTag with
     * animation on.
     */
    public final void addTagFromEdit() {
        addTag(tagEdit.getText() != null ? tagEdit.getText().toString().trim() : null, true);
    }

    /**
     * Adds s to tagList and redraws the chips. Null or empty input does nothing, and a duplicate
     * only clears the field. animateTags carries the animate choice while the chips are rebuilt.
     */
    public final void addTag(String s, boolean animate) {
        if (s != null && s.length() != 0) {
            this.animateTags = animate;
            if (tagList.contains(s)) {
                tagEdit.setText(null);
                return;
            }
            tagList.add(s);
            tagEdit.setText(null);
            refreshTagChips(animate);
            this.animateTags = true;
        }
    }

    /**
     * Adds a translation of the given type. With split, s is cut at '#' and each part is added on
     * its own; for type 1, translationList first goes through removeType with that type, then the
     * chips are redrawn and true is returned even if every part was refused. Without split, a
     * value that containsValue finds in either list is refused with false, and the chips are not
     * redrawn, so callers must call refreshTranslationChips. Blank input with type 1 applies
     * removeType and redraws.
     */
    public final boolean addTranslation(String s, int type, boolean split) {
        String trimmed;
        if (s == null) {
            trimmed = null;
        } else {
            trimmed = s.trim();
        }
        if (trimmed != null && trimmed.length() != 0) {
            if (split) {
                ArrayList list = getAppHelper().text().split(trimmed, "#");
                if (list != null && !list.isEmpty()) {
                    if (type == 1) {
                        this.translationList = getArrayHelper().removeType(type, this.translationList);
                    }
                    int size = list.size();
                    int i = 0;
                    while (i < size) {
                        Object item = list.get(i);
                        i++;
                        addTranslation((String) item, type, false);
                    }
                    refreshTranslationChips();
                    return true;
                }
            } else {
                if (!getArrayHelper().containsValue(trimmed, this.translationList)) {
                    if (!getArrayHelper().containsValue(trimmed, this.translationAdditionList)) {
                        this.translationList.add(new IdValue(type, trimmed));
                        return true;
                    }
                }
            }
        } else if (type == 1) {
            this.translationList = getArrayHelper().removeType(type, this.translationList);
            refreshTranslationChips();
        }
        return false;
    }

    /**
     * Mirror of addTranslation for translationAdditionList: it checks both lists the same way,
     * applies removeType for type 1 and redraws the addition chips.
     */
    public final boolean addTranslationAddition(String s, int type, boolean split) {
        String trimmed;
        if (s == null) {
            trimmed = null;
        } else {
            trimmed = s.trim();
        }
        if (trimmed != null && trimmed.length() != 0) {
            if (split) {
                ArrayList list = getAppHelper().text().split(trimmed, "#");
                if (list != null && !list.isEmpty()) {
                    if (type == 1) {
                        this.translationAdditionList = getArrayHelper().removeType(type, this.translationAdditionList);
                    }
                    int size = list.size();
                    int i = 0;
                    while (i < size) {
                        Object item = list.get(i);
                        i++;
                        addTranslationAddition((String) item, type, false);
                    }
                    refreshTranslationAdditionChips();
                    return true;
                }
            } else {
                if (!getArrayHelper().containsValue(trimmed, this.translationAdditionList)) {
                    if (!getArrayHelper().containsValue(trimmed, this.translationList)) {
                        this.translationAdditionList.add(new IdValue(type, trimmed));
                        return true;
                    }
                }
            }
        } else if (type == 1) {
            this.translationAdditionList = getArrayHelper().removeType(type, this.translationAdditionList);
            refreshTranslationAdditionChips();
        }
        return false;
    }

    /**
     * Adds the typed addition as type 0 and redraws the chips on success; the field is cleared
     * either way, so a refused duplicate just disappears from the input.
     */
    public final void addAdditionFromEdit() {
        if (additionEdit.getText() != null && additionEdit.getText().length() != 0) {
            if (addTranslationAddition(additionEdit.getText().toString(), 0, false)) {
                additionEdit.setText(null);
                refreshTranslationAdditionChips();
                return;
            }
            additionEdit.setText(null);
        }
    }

    /**
     * Adds the typed translation as type 0 and redraws the chips on success; the field is cleared
     * either way, so a refused duplicate just disappears from the input.
     */
    public final void addTranslationFromEdit() {
        if (translationEdit.getText() != null && translationEdit.getText().length() != 0) {
            if (addTranslation(translationEdit.getText().toString(), 0, false)) {
                translationEdit.setText(null);
                refreshTranslationChips();
                return;
            }
            translationEdit.setText(null);
        }
    }

    /**
     * Rebuilds the image strip while it is open. It adds one tile per id in imageIds with that
     * id's bytes and changed mark, then an add tile, then a search tile. The search tile is left
     * out only when setting 5 exists for the lowercase key of the dictionary's language with a
     * value other than 1, or when the language is null. All tiles are square, two half-tile sizes
     * wide.
     */
    public final void refreshImages() {
        if (imagesShow.getVisibility() != View.VISIBLE) {
            this.imagesLayout.removeAllViews();
            ArrayList ids = this.imageIds;
            int size = ids.size();
            for (int i = 0; i < size; i++) {
                Long id = (Long) ids.get(i);
                byte[] first = (byte[]) firstImageBytes.get(id);
                byte[] second = (byte[]) secondImageBytes.get(id);
                boolean changed = changedImageIds.contains(id);
                // The click listener is built before the tile exists, so it reaches the tile
                // through this one-element array, filled just below.
                ThumbnailCard[] tileHolder = {null};
                ThumbnailCard tile = new ThumbnailCard(this, getAppHelper(), first, second, changed, new MultiActionClickListener(this, first, second, id, 0),
                        new MultiClickListener(2, this, id, tileHolder));
                tileHolder[0] = tile;
                ViewGroup layout = this.imagesLayout;
                int tileSize = AppFlags.halfTileSize * 2;
                layout.addView(tile, tileSize, tileSize);
            }
            ThumbnailCard addTile = new ThumbnailCard(this, getAppHelper(), new EditClickListener2(this, 0));
            ViewGroup layout = this.imagesLayout;
            int tileSize = AppFlags.halfTileSize * 2;
            layout.addView(addTile, tileSize, tileSize);
            Language language = currentDictionary.getLanguage(getAppHelper());
            if (language != null) {
                SettingsDao settings = getTranslationApi().settings();
                getTranslationApi().settings();
                Setting setting = settings.getSetting(5, language.langKey.toLowerCase());
                if (setting == null || setting.value == 1) {
                    ThumbnailCard searchTile = new ThumbnailCard(this, getAppHelper(), new EditClickListener2(this, 1));
                    AppComponent component = getAppHelper();
                    View icon = searchTile.paletteLayout;
                    if (icon != null) {
                        // In night mode the search icon is tinted black; otherwise the plain
                        // resource is used.
                        if (AppFlags.nightMode) {
                            icon.setBackgroundDrawable(component.theme().getTintedDrawable(this, R.drawable.search_in_google,
                                    android.R.color.black));
                        } else {
                            icon.setBackgroundResource(R.drawable.search_in_google);
                        }
                    }
                    ViewGroup layout1 = this.imagesLayout;
                    int searchTileSize = AppFlags.halfTileSize * 2;
                    layout1.addView(searchTile, searchTileSize, searchTileSize);
                }
            }
        }
    }

    /**
     * Rebuilds the speak spinner's menu for the current voice state. The cached voice is dropped
     * when the name, file or dictionary id is missing, when the name changed ignoring case, or
     * when the dictionary record's id differs. Server entries appear only when the user setting is
     * 1 and the device is online. Each entry's position is kept in a one-element array that the
     * select listener receives, with -1 for entries that are not shown.
     */
    public final void updateVoiceMenu() {
        UserWord word = this.wordEntry;
        if (word == null) {
            return;
        }
        BaseEntity dictionary = CompatUtils.loadSettingsRecord(word.dictId, translationApi);
        if (lastSearchedWord != null && voiceDictionaryId != null && voiceFileName != null && getNameText() != null) {
            String s = lastSearchedWord;
            if (s != null && voiceFileName != null && voiceDictionaryId != null && (!s.equalsIgnoreCase(getNameText()) || dictionary == null || !voiceDictionaryId.equals(dictionary.id))) {
                lastSearchedWord = null;
                voiceFileName = null;
                voiceDictionaryId = null;
            }
        } else {
            lastSearchedWord = null;
            voiceDictionaryId = null;
            voiceFileName = null;
        }
        SettingsDao settings = translationApi.settings();
        translationApi.settings();
        Setting setting = settings.getUserSetting(AppFlags.getSubscriptionId());
        // Both conditions must hold: a server setting of 1 while offline still gives the
        // local-only menu.
        int serverVoiceAllowed = setting != null && setting.value == 1 ? 1 : 0;
        boolean online = getAppHelper().network().isOnline(this);
        int useServer;
        if (serverVoiceAllowed != 0 && online) {
            useServer = 1;
        } else {
            useServer = 0;
        }
        String voice = voiceFileName;
        int hasVoice = voice != null && !voice.isEmpty() ? 1 : 0;
        int[] deviceVoiceIndex = {-1};
        int[] serverVoiceIndex = {-1};
        int[] downloadIndex = {-1};
        int none = -1;
        int[] deleteIndex = {-1};
        int[] settingsIndex = {-1};
        ArrayList list = new ArrayList<>();
        list.add(getResources().getString(R.string.listen_to_the_voice_from_pack_of_the_device));
        deviceVoiceIndex[0] = 0;
        int next;
        // With server use and a voice: 0 device voice, 1 play server file, 2 delete, 3 settings.
        // With server use and no voice: 0 device, 1 download, 2 settings. Without server use: 0
        // device, 1 settings.
        if (useServer != 0) {
            list.add(hasVoice != 0
                    ? getResources().getString(R.string.listen_to_the_voice_file_from_the_server)
                    : getResources().getString(R.string.download_the_voice_file_from_the_server));
            int serverIndex;
            if (hasVoice != 0) {
                next = 2;
                serverIndex = 1;
            } else {
                next = 1;
                serverIndex = -1;
            }
            serverVoiceIndex[0] = serverIndex;
            downloadIndex[0] = hasVoice == 0 ? next++ : none;
        } else {
            next = 1;
        }
        if (hasVoice != 0 && useServer != 0) {
            list.add(getResources().getString(R.string.delete_the_voice_file));
            deleteIndex[0] = next;
            next++;
        }
        list.add(getResources().getString(R.string.voice_settings));
        settingsIndex[0] = next;
        boolean[] firstSelection = {true};
        View speak = this.speakLayout;
        AppSettings theme = getAppHelper().theme();
        // The speak button shows the file icon only when a server voice is in use; otherwise it
        // shows the sound icon.
        int speakIcon = hasVoice != 0 && useServer != 0 ? R.drawable.music_file
                : R.drawable.ic_menu_sound;
        speak.setBackgroundDrawable(theme.getDrawableForTheme(this, speakIcon));
        Drawable soundDrawable = getAppHelper().theme().getDrawableForTheme(this, R.drawable.ic_menu_sound);
        Drawable settingsDrawable = appHelper.theme().getDrawableForTheme(this, R.drawable.ic_menu_settings_3);
        Drawable deleteDrawable = appHelper.theme().getDrawableForTheme(this, R.drawable.ic_menu_delete_4);
        Drawable downloadDrawable = appHelper.theme().getDrawableForTheme(this, R.drawable.music_file_download);
        Drawable fileDrawable = appHelper.theme().getDrawableForTheme(this, R.drawable.music_file);
        // Each shown entry gets its icon at the same index as its label, so the arrays stay
        // aligned for the adapter.
        Object[] icons = new Object[list.size()];
        int index = deviceVoiceIndex[0];
        if (index >= 0) {
            icons[index] = soundDrawable;
        }
        index = serverVoiceIndex[0];
        if (index >= 0) {
            icons[index] = fileDrawable;
        }
        index = downloadIndex[0];
        if (index >= 0) {
            icons[index] = downloadDrawable;
        }
        index = deleteIndex[0];
        if (index >= 0) {
            icons[index] = deleteDrawable;
        }
        index = settingsIndex[0];
        if (index >= 0) {
            icons[index] = settingsDrawable;
        }
        SpinnerItemAdapter adapter = new SpinnerItemAdapter(this, (String[]) list.toArray(new String[list.size()]), icons, getAppHelper());
        adapter.textColor = R.color.color_10;
        int horizontal = AppFlags.smallMargin;
        int vertical = AppFlags.largeMargin;
        adapter.paddingStart = horizontal;
        adapter.paddingEnd = vertical;
        this.speakSpinner.setAdapter(adapter);
        SpinnerMD spinner = this.speakSpinner;
        spinner.itemSelectedListener = new WordMenuSelectListener(this, firstSelection, settingsIndex, deviceVoiceIndex, deleteIndex, downloadIndex, serverVoiceIndex, 1);
        // firstSelection starts true; the select listener and a runnable posted to the spinner
        // share this array.
        spinner.post(new ReleaseFlagRunnable(firstSelection, 0));
    }

    /**
     * Redraws the tag chips, opening the tag section first when there are tags. A chip is green
     * when the dictionary already knows the tag and blue otherwise, and its two buttons go to
     * WordEditClickListener with codes 1 and 0. With animate, WordEditHandler code 0 runs 200 ms
     * later from a timer.
     */
    public final void refreshTagChips(boolean animate) {
        tagFlow.removeAllViews();
        List tags = this.tagList;
        if (tags != null && tags.size() > 0) {
            animateSection(false, tagMainFrame, tagShow, tagEditLayout, null);
        }
        if (this.tagList != null) {
            int i = 0;
            // only the last occurrence of a repeated tag gets a chip
            outer: while (i < this.tagList.size()) {
                String s = (String) this.tagList.get(i);
                i++;
                // Example: ["a", "b", "a"] gives chips "b" then "a", because the first "a" finds a
                // later copy and is skipped.
                for (int j = i; j < this.tagList.size(); j++) {
                    if (((String) this.tagList.get(j)).equals(s)) {
                        continue outer;
                    }
                }
                Button button = new Button(this);
                Button button1 = new Button(this);
                boolean known = getTranslationApi().tags().isKnown(currentDictionary.id, s);
                TagChipView chip = new TagChipView(this, s, false, button, button1, getAppHelper());
                chip.setBackgroundResource(known ? R.drawable.s_green
                        : R.drawable.s_blue);
                tagFlow.addView(chip, -2, -2);
                button1.setOnClickListener(new WordEditClickListener(this, s, chip, 0));
                button.setOnClickListener(new WordEditClickListener(this, s, chip, 1));
                getAppHelper().display().setMargins((FlowLayout.LayoutParams) chip.getLayoutParams(), 0, 0, AppFlags.smallMargin, AppFlags.smallMargin);
            }
            if (animate) {
                WordEditHandler handler = new WordEditHandler(this, 0);
                new Timer().schedule(new DelayedActionTask(9, this, handler), 200L);
            }
        }
    }

    // ---- The names under which the listeners, tasks and the second half of onCreate (q_2 case 9)
    // reach the members above.

    public static final HashSet ID_SET = CYRILLIC_LANGUAGES;

    /**
     * Both names refer to the startedFlags array, so a write through any of the three names is
     * seen through all of them.
     */
    public final boolean[] isAlive = startedFlags;
    public final boolean[] isVisible = startedFlags;
    /**
     * Each alias here is the same collection or object as the field it is set from, so changing
     * contents under one name changes them under the other.
     */
    public final HashSet<Long> markedImageIds = changedImageIds;
    public final ArrayList<Long> selectedImageIds = deletedImageIds;
    public final HashMap<Long, byte[]> imageData = firstImageBytes;
    public final HashMap<Long, byte[]> thumbnailData = secondImageBytes;
    public final int[] progressHolder = wordProgressArray;
    public final ActionMessage pronunciationHelper = wordStateHelper;
    public final ActionMessage searchLinkBuilder = wordStateHelper;

    /** Set when the screen is rebuilt from a saved state. */
    public boolean isRotate;
    /** The "10" extra of the launching intent. */
    public boolean extraOption;
    /** False until the name field has been filled once. */
    public boolean loaded;
    public boolean exampleFlag;
    public boolean shownOnce;
    /** Counts the server voice requests in flight, like AWordAdd.selectedItem. */
    public int stateFlag;
    /** A result that arrived before the screen was set up. */
    public Intent pendingResult;

    /**
     * The view aliases below stay null until bindListenerNames copies the bound views into them.
     */
    public LinearLayout nameVoiceButton;
    public LinearLayout translationVoiceButton;
    public LinearLayout additionalTranslationVoiceButton;
    public LinearLayout tagsVoiceButton;
    public LinearLayout transcriptionVoiceButton;
    public LinearLayout exampleVoiceButton;
    public LinearLayout exampleTranslationVoiceButton;
    public LinearLayout nameLayout;
    public LinearLayout translationLayout;
    public LinearLayout additionalTranslationLayout;
    public LinearLayout tagsLayout;
    public FrameLayout nameFrame;
    public FrameLayout translationFrame;
    public FrameLayout additionalTranslationFrame;
    public FrameLayout tagsFrame;
    public FrameLayout transcriptionFrame;
    public TextView additionalTranslationLink;
    public TextView additionShow;
    public EditText additionalTranslationEdit;
    public EditText additionInput;
    public LinearLayout additionRelative;
    public TextView tagsLink;
    public EditText tagsEdit;
    public EditText tagInput;
    public EditText translationInput;
    public EditText wordNameEdit;
    public EditText edtInput;
    public TextView examplesLink;
    public TextView transcriptionLink;
    public TextView imagesLink;
    public TextView imagesShowText;
    public TextView statisticsLink;
    public TextView titleText;
    public LinearLayout statisticsButton;
    public ViewPager pager;
    public LinearLayout imageView;
    public LinearLayout statisticsView;
    public LinearLayout learnedCheck;
    public LinearLayout learnedIcon;
    public TextView learnedText;
    public TextView meaningOneLink;
    public LinearLayout meaningOneView;
    public TextView meaningTwoLink;
    public LinearLayout meaningTwoView;
    public TextView pronunciationText;
    public LinearLayout pronunciationButton;
    public TextView saveButton;
    public TextView wordTitle;
    public ScrollView scrollView;
    public FrameLayout headerView;
    public LinearLayout buttonsContainer;
    public FrameLayout secondaryView;
    public FlowLayout secondaryDivider;
    public FrameLayout thirdView;
    public FrameLayout fourthView;
    public ImageView progressIcon;
    public LinearLayout progressLayout;
    public LinearLayout firstFadeView;
    public LinearLayout secondFadeView;
    public LinearLayout thirdFadeView;
    public HorizontalScrollView p0;
    public LinearLayout toolbarButton;
    /** Never shown: carries the save listener (code 17) that the save row (code 12) clicks. */
    public Button actionButton;
    public Button galleryButton;
    public LinearLayout pictureButton;
    public Button backButton;
    public LinearLayout virtualKeyboardButton;
    public Button examplesButton;
    public ProgressBar loadingBar;

    /**
     * Copies the bound views into the alias fields, with several names sharing one view. It must
     * run after the findViewById calls in onCreate, and a view field reassigned later is not
     * reflected in its aliases.
     */
    public final void bindListenerNames() {
        nameVoiceButton = namePastLayout;
        translationVoiceButton = translationPastLayout;
        additionalTranslationVoiceButton = additionPastLayout;
        tagsVoiceButton = tagPastLayout;
        transcriptionVoiceButton = transcriptionPastLayout;
        exampleVoiceButton = exampleEditPast;
        exampleTranslationVoiceButton = exampleTranslationPast;
        nameLayout = nameCleanLayout;
        translationLayout = translationCleanLayout;
        additionalTranslationLayout = additionCleanLayout;
        tagsLayout = tagCleanLayout;
        nameFrame = nameCleanPastFrame;
        translationFrame = translationCleanFrame;
        additionalTranslationFrame = translationAdditionCleanFrame;
        tagsFrame = tagCleanFrame;
        transcriptionFrame = transcriptionCleanFrame;
        additionalTranslationLink = translationAdditionShow;
        additionShow = translationAdditionShow;
        additionalTranslationEdit = additionEdit;
        additionInput = additionEdit;
        additionRelative = translationAdditionEditLayout;
        tagsLink = tagShow;
        tagsEdit = tagEdit;
        tagInput = tagEdit;
        translationInput = translationEdit;
        wordNameEdit = nameEdit;
        edtInput = nameEdit;
        examplesLink = exampleShow;
        transcriptionLink = transcriptionShow;
        imagesLink = imagesShow;
        imagesShowText = imagesShow;
        statisticsLink = toInfoText;
        titleText = secondHeader;
        statisticsButton = backLayout;
        pager = viewPager;
        imageView = mainLayout;
        statisticsView = infoLayout;
        learnedCheck = hideWordLayout;
        learnedIcon = hideWordIcon;
        learnedText = hideWordText;
        meaningOneLink = infoLink1Text;
        meaningOneView = infoLink1Layout;
        meaningTwoLink = infoLink2Text;
        meaningTwoView = infoLink2Layout;
        pronunciationText = youtubeShow;
        pronunciationButton = youtubePronunciationLayout;
        saveButton = saveText;
        wordTitle = headText;
        scrollView = mainScroll;
        headerView = transcriptionMainFrame;
        buttonsContainer = translationMainLayout;
        secondaryView = additionMainFrame;
        secondaryDivider = additionFlow;
        thirdView = exampleMainFrame;
        fourthView = imagesMainFrame;
        progressIcon = progressRotateImage;
        progressLayout = maskLayout;
        firstFadeView = infoLink1Layout;
        secondFadeView = infoLink2Layout;
        thirdFadeView = youtubePronunciationLayout;
        p0 = tagSelectScroll;
        toolbarButton = saveLayout;
        // A new Button that is never added to a layout; galleryButton names the same instance.
        actionButton = new Button(this);
        galleryButton = actionButton;
        pictureButton = closeLayout;
        backButton = removeButton;
        virtualKeyboardButton = shareLayout;
        examplesButton = tagSelectButton;
        loadingBar = loadingProgress;
    }

    // Read and written as properties by q_2 case 9.
    public final UserWord getWord() { return wordEntry; }
    public final void setWord(UserWord word) { wordEntry = word; }
    public final DictionaryEntry getDictionary() { return currentDictionary; }
    public final void setDictionary(DictionaryEntry dictionary) { currentDictionary = dictionary; }
    public final List<IdValue> getTranslations() { return translationList; }
    public final void setTranslations(List<IdValue> list) { translationList = list; }
    public final List<IdValue> getAdditionalTranslations() { return translationAdditionList; }
    public final void setAdditionalTranslations(List<IdValue> list) { translationAdditionList = list; }
    public final List<String> getTags() { return tagList; }
    public final void setTags(List<String> list) { tagList = list; }
    public final List<String> getServerExamples() { return exampleSrvList; }
    public final void setServerExamples(List<String> list) { exampleSrvList = list; }
    public final List<String> getServerExampleTranslations() { return exampleTranslationSrvList; }
    public final void setServerExampleTranslations(List<String> list) { exampleTranslationSrvList = list; }
    public final long getEditStartTime() { return rotateTimeStart; }
    public final void setEditStartTime(long time) { rotateTimeStart = time; }
    public final Timer getTimer() { return saveTimer; }
    public final void setTimer(Timer timer) { saveTimer = timer; }
    public final View[] getPagerViews() { return imageViews; }
    public final void setPagerViews(View[] views) { imageViews = views; }

    /**
     * Each of these returns the same lazily created helper as the getter it forwards to.
     */
    public final AppComponent getManager() { return getAppHelper(); }
    public final AppComponent getApp() { return getAppHelper(); }
    public final AppComponent getController() { return getAppHelper(); }
    public final AppComponent getAppComponent() { return getAppHelper(); }
    public final DatabaseHelper getDatabase() { return getTranslationApi(); }
    public final DatabaseHelper getYandexSpeller() { return getTranslationApi(); }
    public final ProfileInstallerHelper getTranslationParser() { return getArrayHelper(); }
    public final WordStatsPanel getSpeechSettings() { return getStatsPanel(); }

    /**
     * All three return the name field's text, getTranslationText included.
     */
    public final String getWordName() { return getNameText(); }
    public final String getWordText() { return getNameText(); }
    public final String getTranslationText() { return getNameText(); }
    /**
     * Both set the name field and refresh the info links and the voice menu through setWordName.
     */
    public final void loadExample(String name) { setWordName(name); }
    public final void setNameText(String name) { setWordName(name); }

    public final void addTranslationFromInput() { addTranslationFromEdit(); }
    public final void addAdditionFromInput() { addAdditionFromEdit(); }
    public final void addTagFromInput() { addTagFromEdit(); }
    public final String buildTranslationText() { return getTranslationString(); }
    public final String buildAdditionTranslationText() { return getTranslationAdditionString(); }

    public final void showImages() { refreshImages(); }
    public final void showImages(boolean animate, TextView label, Action onShown) { showImagesPanel(animate, label, onShown); }
    public final void toggleImagesPanel(boolean animate, TextView label, Action onShown) { showImagesPanel(animate, label, onShown); }
    public final void showTagSuggestions() { refreshTagSuggestions(); }
    public final void setExamples(String[] examples, boolean replace) { loadExamples(examples, replace); }
    public final void addImage(long id) { addImageId(id); }
    /**
     * All three forward to scheduleTranslation, so each needs a delay above 0 when a name is
     * present.
     */
    public final void scheduleNameSearch(int delay) { scheduleTranslation(delay); }
    public final void scheduleUpdate(int delay) { scheduleTranslation(delay); }
    public final void setMode(int delay) { scheduleTranslation(delay); }
    /** The spelling suggestions belong to the previous name, so they go when it changes. */
    public final void setEditing(boolean show) { toggleSpellPanel(show); }

    public final void updatePanels(boolean animate, ViewGroup container, TextView label, ViewGroup content, Button expandButton, ViewGroup firstRow,
            ViewGroup secondRow, ViewGroup thirdRow, ViewGroup fourthRow, ViewGroup firstIcon, ViewGroup secondIcon) {
        animateSectionFull(animate, container, label, content, expandButton, firstRow, secondRow, thirdRow, fourthRow, firstIcon, secondIcon);
    }

    public static void showTranslationList(AWordEdit edit, ArrayList list) { showTranslationSuggestions(edit, list); }
    /**
     * Applies the pending image deletions through removeDeletedImages.
     */
    public static void closeTranslations(AWordEdit edit) { removeDeletedImages(edit); }

    public final Intent getPendingResult() { return pendingResult; }

    /**
     * Clears pendingResult first, then runs data through onActivityResult as a successful result
     * with request code 0, which that method does not read.
     */
    public final void applyPendingResult(Intent data) {
        pendingResult = null;
        onActivityResult(0, RESULT_OK, data);
    }

}
