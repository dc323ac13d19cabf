/*
 * Runs a typed-answer word training screen. wordIds holds the session's word ids, rebuildWordList
 * boxes them into wordList, and currentIndex walks that list. For each position, showNextWord
 * loads the word through getCurrentWord and lays out its question, images, tags and example pairs.
 * findMatchingAnswer compares the typed text with the word's '#'-separated translations, using
 * buildAnswerVariants to accept differences in case, punctuation, spaces and certain letters.
 * Listener and runnable objects are built with this activity plus an integer code. getPresenter
 * needs dictionary set first, rebuildWordList needs wordIds, and the lifecycle methods stop the
 * refresh timer and save the position, ids, ad flags and typed text.
 */
package com.torrefen;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.q_2;

import app.cache.DatabaseHelper;
import app.cache.SettingsTable;
import dialog.FullscreenDialog;
import app.dispatch.MessageHandler;
import app.wrapper.CompositeHandler;

import app.listeners.TrainTask;
import app.listeners.SpinnerSelectListener;
import app.listeners.DelayedTask;
import app.listeners.HeightAnimation;
import app.listeners.DelayedResetTask;
import app.listeners.TrainItemSelectListener;
import app.listeners.TrainClickListener4;
import app.listeners.AppConstants;
import app.listeners.TrainRunnable2;
import app.listeners.LanguageSets;
import app.listeners.TextSizeAnimatorListener2;
import app.listeners.AppSettings;

import app.messages.ActionMessage;

import app.model2.BaseEntity;
import app.model2.DictionaryEntry;
import app.model2.Language;
import app.model2.Setting;
import app.model2.UserWord;
import app.model2.WordBase;
import app.model2.WordData;

import app.progress.AppComponent;
import app.progress.LocaleManager;
import app.progress.ProgressTracker;
import app.progress.WordHelper;

import styling.ViewStyler;

import thumbnails.ThumbnailBase;
import thumbnails.CardItemView;

import app.widget.InterstitialManager;
import app.widget.SpinnerItemAdapter;

import com.torrefen.lite.R;
import com.torrefen.view.TextViewPartShow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.Timer;

public class ATrain4 extends Activity {
    /**
     * Created once in the constructor with code 17. Its hasPronunciationVideo check decides
     * whether the video link and the show-examples link appear.
     */
    public final ActionMessage dictionaryChecker;
    public SpinnerMDH soundSpinner;
    /**
     * Set by showNextWord only while it builds the too-few-words message, and cleared right after.
     * onSaveInstanceState dismisses it if it is still set.
     */
    public FullscreenDialog tooFewWordsDialog;
    public LinearLayout soundLayout;
    public LinearLayout propertyLayout;
    public LinearLayout answerLayout;
    public LinearLayout cleanLayout;
    public LinearLayout pasteLayout;
    public RelativeLayout answerContainer;
    public EditText answerEdit;
    public EditText hiddenEdit;
    public TextView answerAddition;
    public Button hiddenButton;
    public SpinnerMDH editSpinner;

    public FrameLayout imagesScroll;
    public LinearLayout imagesContainer;
    public LinearLayout fewImagesLayout;

    public TextViewPartShow questionText;
    public TextViewPartShow questionAddition;
    public TextViewPartShow tagsText;
    public LinearLayout foneLayout;
    public LinearLayout closeLayout;
    public LinearLayout helpLayout;
    public LinearLayout propertyIcon;
    public LinearLayout soundIcon;
    public LinearLayout wordMaskLayout;
    public LinearLayout spacerLayout;
    public LinearLayout adLayout;
    public LinearLayout questionMain;
    public LinearLayout questionLayout;
    public RelativeLayout imagesLayout;
    public FrameLayout cleanPastFrame;

    public LinearLayout youtubeLayout;
    public LinearLayout youtubeIcon;
    public TextView youtubeText;
    public TextView cambridgeLink;
    public TextView oxfordLink;
    public LinearLayout oxfordLayout;
    public LinearLayout cambridgeLayout;

    public TextView showExamplesText;
    public TextView exampleText;
    public ScrollView exampleScroll;
    public LinearLayout exampleAdditionsLine;
    public ProgressBar progressBar;

    public int cellSize;

    public boolean isStarted;

    /**
     * Fixed at 0, and DEFAULT_VALUE near the end of the class copies it.
     */
    public static final int defaultMode = 0;
    /**
     * Read from settings in setupEditMenu. showNextWord queries a word's images only when both
     * this flag and AppConstants.imagesFeature are true.
     */
    public boolean imagesEnabled;
    /**
     * Cache for getCurrentWord, reused only when its id equals the id at wordList[currentIndex].
     * rebuildWordList sets it to null, so the next lookup reads the database.
     */
    public UserWord currentWord;
    /**
     * Stays null until getDatabase first runs, so other code should go through that getter.
     */
    public DatabaseHelper dataStore;
    public InterstitialManager adHelper;
    /**
     * One-shot flags: middleAdShown is set when the mid-session ad is shown, and endAdShown when
     * showFinishDialog shows its ad. onSaveInstanceState stores both while adHelper exists.
     */
    public boolean middleAdShown;
    public boolean endAdShown;

    /**
     * Primitive id list for the session. onActivityResult can shrink it, onSaveInstanceState
     * stores it under "id", and rebuildWordList copies it into wordList, which is what
     * currentIndex indexes.
     */
    public long[] wordIds;
    public ArrayList wordList;

    /**
     * Tag rows for the current dictionary. showNextWord fetches them on the first word and reuses
     * them for every later word.
     */
    public List cachedList;

    public boolean retryFlag;
    public boolean pendingFlag;
    public boolean answerShown;
    /**
     * Set from AppSettings.isTitleFlagSet in setupEditMenu. showNextWord uses it to fill the tags
     * line and give that line layout weight, and setupEditMenu tints the tags icon from it.
     */
    public boolean hasTranslation;
    /**
     * Transcription flag from setupEditMenu. Together with trainMode 3 it decides whether
     * questionAddition gets layout weight, and outside mode 3 it gates the bracketed
     * transcription.
     */
    public boolean hasAdditionalText;

    /**
     * Non-null only between startRefreshTimer and stopRefreshTimer. startRefreshTimer does nothing
     * while one exists, so the pair never runs two timers at once.
     */
    public Timer refreshTimer;
    public MessageHandler refreshTask;

    /**
     * Index into wordList of the word on screen. It also drives the progress bar (index times 100)
     * and the mid-session ad check, and onSaveInstanceState saves it under "position".
     */
    public int currentIndex;
    public int startIndex;
    public int trainMode;
    /**
     * Caps the progress bar's range: showNextWord counts min(wordList size, sessionSize) words,
     * each worth 100 progress units.
     */
    public int sessionSize;

    /**
     * Statistics dialog from showFinishDialog. A new one dismisses and replaces the old one, and
     * onDestroy dismisses it.
     */
    public FullscreenDialog finishDialog;
    /**
     * Character count at which animateAnswerWidth last shrank the answer text. The text must fall
     * back to this length before it grows again, and growing resets it to 0.
     */
    public int lineBreakLength;
    public int answerLength;
    public AudioManager audioManager;
    /**
     * Height of the show-examples link, captured on its first animation and 0 until then.
     * showNextWord puts it back for each new word.
     */
    public int savedHeight;
    public AppComponent appComponents;
    public LocaleManager presenter;
    public ProgressTracker adManager;
    /**
     * Two entries set by setupSoundMenu: [0] is the question sound setting, which showHint checks,
     * and [1] is the answer sound setting. It is null until setupSoundMenu runs.
     */
    public boolean[] soundFlags;
    public boolean isLearned;
    public boolean questionShown = false;

    /**
     * Example rows that showNextWord builds for each word, each a String[2] of {note, alias}, in
     * shuffled order. It is null when the word has neither. buildPairsText and getPairSides read
     * column 0 as main and column 1 as secondary, swapped in trainMode 3.
     */
    public ArrayList answerPairs;
    /**
     * Dictionary of the session. While it is null, getPresenter throws and getDictionaryId yields
     * 0.
     */
    public DictionaryEntry dictionary;
    public CompositeHandler prefs;

    /**
     * Number of reveal delays that fit in 11 seconds, computed by scheduleRevealStep from the
     * answer length.
     */
    public int revealInterval;
    public int revealedLetters;

    /**
     * Only builds dictionaryChecker here; the views are bound later, in onCreate.
     */
    public ATrain4() {
        new Random();
        this.dictionaryChecker = new ActionMessage(17);
    }

    // Collects spelling variants of an answer (case, punctuation, spaces, ъ/ь and ё/е) for lenient matching.
    public static ArrayList buildAnswerVariants(String raw) {
        // Null or empty input yields null rather than an empty list, so callers must check for
        // null, as findMatchingAnswer does.
        if (raw == null || raw.isEmpty()) {
            return null;
        }

        // Every later variant starts from this lowercased form. The list begins with it, so index
        // 0 is always the lowercased input.
        String lowerCase = raw.toLowerCase();
        ArrayList variants = new ArrayList();
        variants.add(lowerCase);

        // These flags are read once from the lowercased text, before any replacement. 'е' and 'ё'
        // are distinct characters, so "ёж" sets hasYo but not hasE.
        boolean hasSpace = lowerCase.contains(" ");
        boolean hasHardSign = lowerCase.contains("ъ");
        boolean hasYo = lowerCase.contains("ё");
        boolean hasSoftSign = lowerCase.contains("ь");
        boolean hasE = lowerCase.contains("е");

        // In Java regex \\p{P} is the Unicode punctuation class, so hyphens, commas, quotes and
        // similar marks vanish: "well-known!" becomes "wellknown". The length check drops results
        // that were all punctuation, and contains keeps every entry unique.
        String withoutPunctuation = lowerCase.replaceAll("\\p{P}", "");
        if (withoutPunctuation.length() > 0 && !variants.contains(withoutPunctuation)) {
            variants.add(withoutPunctuation);
        }

        // Strips spaces from the punctuation-free form, so "ёж, кот" gives "ёжкот".
        if (hasSpace) {
            String compact = withoutPunctuation.replaceAll(" ", "");
            if (compact.length() > 0 && !variants.contains(compact)) {
                variants.add(compact);
            }
        }

        // Strips spaces but keeps punctuation, so "ёж, кот" gives "ёж,кот".
        if (hasSpace) {
            String compact = lowerCase.replaceAll(" ", "");
            if (compact.length() > 0 && !variants.contains(compact)) {
                variants.add(compact);
            }
        }

        // Folds ъ to ь and ё to е, then repeats the punctuation and space removals on the folded
        // text. Traced for "ёж, кот", this adds "еж, кот", "еж кот", "ежкот" and "еж,кот", for
        // eight variants in all.
        if (hasHardSign || hasYo) {
            String normalized = lowerCase;
            if (hasHardSign) {
                normalized = normalized.replaceAll("ъ", "ь");
            }
            if (hasYo) {
                normalized = normalized.replaceAll("ё", "е");
            }
            if (normalized.length() > 0 && !variants.contains(normalized)) {
                variants.add(normalized);
            }

            String normalizedWithoutPunctuation = normalized.replaceAll("\\p{P}", "");
            if (normalizedWithoutPunctuation.length() > 0 && !variants.contains(normalizedWithoutPunctuation)) {
                variants.add(normalizedWithoutPunctuation);
            }

            if (hasSpace) {
                String compact = normalizedWithoutPunctuation.replaceAll(" ", "");
                if (compact.length() > 0 && !variants.contains(compact)) {
                    variants.add(compact);
                }

                compact = normalized.replaceAll(" ", "");
                if (compact.length() > 0 && !variants.contains(compact)) {
                    variants.add(compact);
                }
            }
        }

        if (hasSpace) {
            String compact = withoutPunctuation.replaceAll(" ", "");
            if (compact.length() > 0 && !variants.contains(compact)) {
                variants.add(compact);
            }
        }

        String swapped = null;
        // Applies the reverse fold, ь to ъ and е to ё, to the lowercased text, so "лес" adds
        // "лёс". When the text has spaces, swapped is then replaced by its space-free form, and
        // the step below strips punctuation from that form.
        if (hasSoftSign || hasE) {
            swapped = lowerCase;
            if (hasSoftSign) {
                swapped = swapped.replaceAll("ь", "ъ");
            }
            if (hasE) {
                swapped = swapped.replaceAll("е", "ё");
            }
            if (swapped.length() > 0 && !variants.contains(swapped)) {
                variants.add(swapped);
            }

            if (hasSpace) {
                swapped = swapped.replaceAll(" ", "");
                if (swapped.length() > 0 && !variants.contains(swapped)) {
                    variants.add(swapped);
                }
            }
        }

        // swapped is non-null only when the reverse fold ran. For "пень, дом" the chain gives
        // "пёнъ, дом", then "пёнъ,дом", and here "пёнъдом".
        if (swapped != null) {
            String compact = swapped.replaceAll("\\p{P}", "");
            if (compact.length() > 0 && !variants.contains(compact)) {
                variants.add(compact);
            }
        }

        return variants;
    }

    /**
     * Picks which stored answer the typed text refers to and returns it trimmed. It returns null
     * when there is no current word or the translation splits into no options. In trainMode 3 the
     * expected answer is the word's name and the typed text is not consulted. Otherwise the
     * translation's '#'-separated options are tried, and the first option is the fallback.
     */
    public final String findMatchingAnswer() {
        String preferredAnswer = null;

        WordBase wordData = this.getCurrentWord();
        if (wordData == null) {
            return null;
        }

        if (trainMode == 3) {
            preferredAnswer = wordData.name;
        } else {
            String userText = this.getAnswerText().trim().toLowerCase();
            String translation = wordData.translation;
            // split drops trailing empty strings. A translation made only of '#' characters, such
            // as "##", gives zero options and returns null, while "" gives one empty option.
            String[] options = translation.split("#");

            int n = options.length;
            if (n == 0) {
                return null;
            }

            // Empty typed text skips matching and falls through to the first option.
            if (userText.length() > 0) {
                Map variantMap = new HashMap();

                // Keys are the trimmed options, so duplicate options collapse into one entry. An
                // option that is empty after trimming gets no variants and is left out of the map.
                for (String option : options) {
                    String cleaned = option.trim();

                    ArrayList variants = buildAnswerVariants(cleaned);
                    if (variants != null && variants.size() > 0) {
                        variantMap.put(cleaned, variants);
                    }
                }

                // The typed text is expanded into its own variants too, so both sides are compared
                // in every folded form.
                ArrayList loweredAnswer = buildAnswerVariants(userText);
                if (loweredAnswer != null && loweredAnswer.size() > 0) {
                    Set<String> possibleAnswers = (Set<String>) variantMap.keySet();

                    // HashMap key order is not the order of the options, so when several options
                    // match, that order decides which one wins. An equalsIgnoreCase hit ends the
                    // whole search, while a prefix hit only leaves the innermost loop and stands
                    // unless a later candidate also matches. Example: with options "catalog#cat"
                    // and typed "cat", either visiting order ends on "cat".
                    search:
                    for (String answerText : possibleAnswers) {
                        List answerVariants = (List) variantMap.get(answerText);
                        if (answerVariants == null) {
                            answerVariants = Collections.EMPTY_LIST;
                        }

                        for (String candidate : (List<String>) answerVariants) {
                            for (Object userVariant : loweredAnswer) {
                                String userAnswer = (String) userVariant;
                                if (candidate.equalsIgnoreCase(userAnswer)) {
                                    preferredAnswer = answerText;
                                    break search;
                                }

                                String lowerCandidate = candidate.toLowerCase();
                                // Prefix test: typing "app" already selects a candidate "apple",
                                // so a partly typed answer can pick an option.
                                if (lowerCandidate.startsWith(userAnswer)) {
                                    preferredAnswer = answerText;
                                    break;
                                }
                            }
                        }
                    }
                }
            }

            // When nothing matched or nothing was typed, the first option is used as written, and
            // the trim below removes its surrounding spaces.
            if (preferredAnswer == null) {
                preferredAnswer = options[0];
            }
        }

        if (preferredAnswer != null) {
            preferredAnswer = preferredAnswer.trim();
        }

        return preferredAnswer;
    }

    /**
     * Creates the helper on first use and keeps it in dataStore, so every caller in this class
     * shares one instance. getDataStore is an alias.
     */
    public final DatabaseHelper getDatabase() {
        DatabaseHelper databaseHelper = this.dataStore;
        if (databaseHelper == null) {
            databaseHelper = new DatabaseHelper(this);
        }

        this.dataStore = databaseHelper;
        return databaseHelper;
    }

    /**
     * 0 stands for "no dictionary" and is what the settings lookups receive before one is set.
     */
    public final long getDictionaryId() {
        return this.dictionary != null ? this.dictionary.id : 0L;
    }

    /**
     * True for the ASCII space and the listed brackets and punctuation marks. Any other character,
     * including letters, digits, '#', '*' and '=', gives false.
     */
    public static boolean isSeparator(char ch) {
        switch (ch) {
            case ' ':
            case '!':
            case '"':
            case '(':
            case ')':
            case '+':
            case ',':
            case '-':
            case '.':
            case '/':
            case ':':
            case ';':
            case '?':
            case '[':
            case '\\':
            case ']':
            case '_':
            case '\'':
            case '{':
            case '}':
                return true;
            default:
                return false;
        }
    }

    /**
     * Joins the example rows one per line: the main column first, then, when includeAddition is
     * set, " - " and the secondary column. No rows gives "", but rows that produce no text give
     * null, so callers see two different empty results. Example: rows {"a","b"} and {"c",""} with
     * includeAddition give "a - b\nc", and in trainMode 3 the first line reads "b - a".
     */
    public final String buildPairsText(boolean includeAddition) {
        if (this.answerPairs == null || this.answerPairs.size() == 0) {
            return "";
        }

        boolean swapColumns = this.trainMode == 3;
        StringBuilder builder = new StringBuilder();
        Iterator iterator = this.answerPairs.iterator();

        while (iterator.hasNext()) {
            String[] columns = (String[]) iterator.next();

            // Missing or null cells count as empty, so short rows, built by showNextWord after one
            // list ran out, do not throw.
            String main = columns != null && columns.length > 0 && columns[0] != null ? columns[0].trim() : "";
            String secondary = columns != null && columns.length > 1 && columns[1] != null ? columns[1].trim() : "";

            if (swapColumns) {
                String temp = main;
                main = secondary;
                secondary = temp;
            }

            // The newline is added only once something has been written. Leading rows with no text
            // add nothing, but such a row after text still adds a newline.
            if (builder.length() > 0) {
                builder.append("\n");
            }

            builder.append(main);
            if (includeAddition && secondary.length() > 0) {
                if (main.length() > 0) {
                    builder.append(" - ");
                }

                builder.append(secondary);
            }
        }

        if (builder.length() > 0) {
            return builder.toString();
        }

        return null;
    }

    /**
     * Sets maxLines to the number of whole lines that fit in the view. That is the measured
     * height, or the layout height before layout, minus padding, divided by the line height.
     * Example: height 200 with padding 10 at top and bottom and line height 45 gives 180 / 45 = 4
     * lines. A wrap_content layout height is negative, so an unmeasured view is left unchanged, as
     * is any result of zero lines.
     */
    public static void fitMaxLines(TextViewPartShow textView) {
        int availableHeight = Math.max(textView.getHeight(), 0);
        if (availableHeight < 1) {
            availableHeight = textView.getLayoutParams().height;
        }

        if (availableHeight > 0 && textView.getLineHeight() > 0) {
            if (textView.getPaddingTop() > 0) {
                availableHeight -= textView.getPaddingTop();
            }

            if (textView.getPaddingBottom() > 0) {
                availableHeight -= textView.getPaddingBottom();
            }

            int maxLines = availableHeight / textView.getLineHeight();
            if (maxLines > 0) {
                textView.setMaxLines(maxLines);
            }
        }
    }

    /**
     * Creates the component lazily and stores it. attachBaseContext calls this before onCreate, so
     * the component exists from the start. getAppComponents and getAppHelper return the same
     * object.
     */
    public final AppComponent getAppComponent() {
        AppComponent appComponents = this.appComponents;
        if (appComponents == null) {
            appComponents = new AppComponent();
        }

        this.appComponents = appComponents;
        return appComponents;
    }

    /**
     * Builds the presenter once from the current trainMode and dictionary and keeps it, so a later
     * change to either does not rebuild it. It throws IllegalStateException while dictionary is
     * null, which is why onStop and onDestroy check dictionary before calling.
     */
    public final LocaleManager getPresenter() {
        if (this.presenter != null) {
            return this.presenter;
        } else if (this.dictionary != null) {
            this.presenter = new LocaleManager(this, this.trainMode, this.dictionary);
            return this.presenter;
        } else {
            throw new IllegalStateException("dictionaryId is can't be null");
        }
    }

    /**
     * Moves focus from the hidden field to the visible answer field and asks for the soft
     * keyboard; flag 1 is InputMethodManager.SHOW_IMPLICIT. The null check covers getSystemService
     * returning no manager.
     */
    public final void focusAnswer() {
        this.hiddenEdit.clearFocus();
        this.answerEdit.requestFocus();
        this.answerEdit.setCursorVisible(true);
        InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService("input_method");
        if (inputMethodManager != null) {
            inputMethodManager.showSoftInput(this.answerEdit, 1);
        }
    }

    /**
     * Never returns null, so callers can trim or measure the result directly.
     */
    public final String getAnswerText() {
        return this.answerEdit.getText() != null ? this.answerEdit.getText().toString() : "";
    }

    /**
     * Reports whether any example row has text in its main column ([0]) and in its secondary
     * column ([1]), after the same trainMode 3 swap as buildPairsText. It stops as soon as both
     * are true. Example: rows {"x",null} and {null,"b"} give {true,true}. showNextWord hides the
     * examples link when both are false and there is no video.
     */
    public final boolean[] getPairSides() {
        if (this.answerPairs == null) {
            return new boolean[]{false, false};
        } else if (this.answerPairs.size() == 0) {
            return new boolean[]{false, false};
        } else {
            boolean swapColumns = this.trainMode == 3;
            boolean[] availability = new boolean[]{false, false};
            Iterator iterator = this.answerPairs.iterator();

            while (iterator.hasNext()) {
                String[] columns = (String[]) iterator.next();
                if (columns != null) {
                    if (columns.length == 0) {
                        continue;
                    }

                    String main = columns[0] != null ? columns[0].trim() : null;
                    String secondary = columns.length > 1 && columns[1] != null ? columns[1].trim() : null;
                    if (swapColumns) {
                        String temp = main;
                        main = secondary;
                        secondary = temp;
                    }

                    if (main != null && main.length() > 0) {
                        availability[0] = true;
                    }

                    if (secondary != null && secondary.length() > 0) {
                        availability[1] = true;
                    }

                    if (availability[0] && availability[1]) {
                        break;
                    }
                }
            }

            return availability;
        }
    }

    /**
     * Runs only when question sound is on or force is set, so soundFlags must already be filled by
     * setupSoundMenu. It passes the displayed question text, the current word and the database to
     * the presenter's updateSubtitle. It skips that while no dictionary is set, since getPresenter
     * would throw.
     */
    public final void showHint(boolean force) {
        if (this.soundFlags[0] || force) {
            UserWord word = this.getCurrentWord();
            if (word != null) {
                String questionText = null;
                if (this.questionText.getText() != null) {
                    questionText = this.questionText.getText().toString();
                }

                if (this.dictionary != null) {
                    this.getPresenter().updateSubtitle(this, questionText, word, this.getDatabase());
                }
            }
        }
    }

    /**
     * Schedules DelayedTask with code 7 to run 7 seconds from now and then every 7 seconds on the
     * Timer's own background thread, and creates a fresh refreshTask alongside it. showNextWord
     * calls this after laying out a word.
     */
    public final void startRefreshTimer() {
        if (this.refreshTimer == null) {
            this.refreshTask = new MessageHandler(new TrainTask(this, 0));
            this.refreshTimer = new Timer();
            this.refreshTimer.schedule(new DelayedTask(this, 7), 7000L, 7000L);
        }
    }

    /**
     * A cancelled java.util.Timer cannot be reused, so both references are cleared and the next
     * start builds new ones. Calling this with no timer running just clears the fields.
     */
    public final void stopRefreshTimer() {
        if (this.refreshTimer != null) {
            this.refreshTimer.cancel();
        }

        this.refreshTimer = null;
        this.refreshTask = null;
    }

    /**
     * Hands the database and the dictionary to WordHelper.runAsync, then finishes the activity
     * once that call returns.
     */
    public final void saveAndFinish() {
        WordHelper wordHelper = this.getAppComponent().getWordHelper();
        DatabaseHelper dataStore = this.getDatabase();
        DictionaryEntry dictionary = this.dictionary;
        wordHelper.getClass();
        WordHelper.runAsync(dataStore, dictionary);
        this.finish();
    }

    /**
     * Wraps the incoming context with the app's locale before the activity uses it. This is the
     * first call to getAppComponent.
     */
    @Override
    public final void attachBaseContext(Context baseContext) {
        super.attachBaseContext(this.getAppComponent().getUiUtils().wrapContextLocale(baseContext));
    }

    /**
     * Looks up wordList[currentIndex]. A null or empty list, an out-of-range index or a null id
     * gives null. A cached currentWord with the same id is reused; otherwise the word is read from
     * the word table and cached, and that result can also be null.
     */
    public final UserWord getCurrentWord() {
        int index = this.currentIndex;
        if (this.wordList != null && !this.wordList.isEmpty() && index >= 0 && index < this.wordList.size()) {
            Long currentId = (Long) this.wordList.get(index);
            if (currentId == null) {
                return null;
            } else {
                if (index == this.currentIndex) {
                    BaseEntity cached = this.currentWord;
                    if (cached != null && cached.id == currentId.longValue()) {
                        return this.currentWord;
                    }
                }

                UserWord word = this.getDatabase().getWordTable().findWord(currentId);
                if (index == this.currentIndex) {
                    this.currentWord = word;
                }

                return word;
            }
        } else {
            return null;
        }
    }

    /**
     * trimToNull turns blank text into null, in which case the addition is cleared and made
     * invisible. Otherwise any running fade is stopped and the text fades in from 0 to full over
     * 200 ms.
     */
    public final void showAnswerAddition(String text) {
        this.getAppComponent().getTextUtils().getClass();
        String answerText = AppSettings.trimToNull(text);
        if (answerText == null) {
            this.answerAddition.setText((CharSequence) null);
            this.answerAddition.setAlpha(0.0F);
        } else {
            this.answerAddition.clearAnimation();
            this.answerAddition.setAlpha(0.0F);
            this.answerAddition.setText(answerText);
            this.answerAddition.animate().alpha(1.0F).setDuration(200L).start();
        }
    }

    /**
     * Example: a 5-character answer with no addition gives a 1200 ms delay and revealInterval
     * 11000 / 1200 = 9. 45 characters give 3200 ms and 3, and 50 or more give 3700 ms and 2. One
     * TrainRunnable2 with code 2 is posted after that delay through a Handler on the calling
     * thread's looper, so this must run on a thread that has a looper, such as the UI thread.
     */
    public final void scheduleRevealStep() {
        String answerText = this.getAnswerText();

        // Length of the answer text plus the answer addition text
        int additionLength = this.answerAddition.getText() != null ? this.answerAddition.getText().length() : 0;
        int totalLength = answerText.length() + additionLength;

        // Set the delay (in milliseconds) based on the combined length
        int delay = totalLength < 10 ? 1200 : (totalLength < 20 ? 1700 : (totalLength < 30 ? 2200 : (totalLength < 40 ? 2700 : (totalLength < 50 ? 3200 : 3700))));

        // Number of such delays that fit into 11 seconds
        this.revealInterval = 11000 / delay;

        Handler handlerRef = new Handler();
        Runnable showTask = new TrainRunnable2(this, 2);
        handlerRef.postDelayed(showTask, (long) delay);
    }

    /**
     * Switches the answer text size between 20 and 15 over 100 ms, once per change: answerLayout's
     * tag holds 1 after growing and 0 after shrinking. The text counts as fitting when it is on
     * one line and more than lineEndThreshold pixels remain at the end of that line.
     */
    public final void animateAnswerWidth() {
        Integer wideTag = 1;
        Integer narrowTag = 0;
        EditText answerEdit = this.answerEdit;
        if (answerEdit != null && answerEdit.getText() != null) {
            boolean wideLine = this.answerEdit.getLineCount() < 2;
            if (wideLine && this.answerEdit.getLayout() != null) {
                wideLine = this.answerEdit.getLayout().getWidth() - this.answerEdit.getLayout().getLineWidth(0) > AppConstants.lineEndThreshold;
            }

            if (wideLine) {
                if ((this.answerLayout.getTag() == null || !this.answerLayout.getTag().equals(wideTag))
                        && this.answerEdit.getText().length() <= this.lineBreakLength) {
                    this.lineBreakLength = 0;
                    float start = 15.0F;
                    float end = 20.0F;
                    ValueAnimator animator = ValueAnimator.ofFloat(new float[]{start, end});
                    animator.setDuration(100L);
                    animator.addUpdateListener(new TextSizeAnimatorListener2(this, 0));
                    this.answerLayout.setTag(wideTag);
                    animator.start();
                }
            } else if (this.answerLayout.getTag() == null || !this.answerLayout.getTag().equals(narrowTag)) {
                if (this.answerEdit.getLineCount() > 1 && this.answerEdit.getLayout() != null) {
                    // Example: if the first line wraps at character 24, this gives 24 / 1.2 = 20,
                    // and the text must be cut to 20 characters before it grows again. Without a
                    // layout the whole text length is used.
                    this.lineBreakLength = (int) ((double) this.answerEdit.getLayout().getLineEnd(0) / 1.2D);
                } else {
                    this.lineBreakLength = this.answerEdit.getText().length();
                }

                float start = 20.0F;
                float end = 15.0F;
                ValueAnimator animator = ValueAnimator.ofFloat(new float[]{start, end});
                animator.setDuration(100L);
                animator.addUpdateListener(new TextSizeAnimatorListener2(this, 1));
                this.answerLayout.setTag(narrowTag);
                animator.start();
            }
        }
    }

    /**
     * Applies themed colours, backgrounds and text sizes to the views bound in onCreate, so it
     * must run after they are bound. It ends by calling setupSoundMenu, which fills soundFlags.
     */
    public final void applyTheme() {
        this.getAppComponent().getPreferences().getClass();
        AppSettings.isNightModeEnabled(this);

        Window window = this.getWindow();
        if (window != null) {
            AppSettings.applySystemUiFlags(window);
            // The status bar takes the same themed colour (color_10) as the background layout.
            window.setStatusBarColor(AppSettings.getThemedColor(this, AppSettings.getThemedColorId(R.color.color_10)));
        }

        AppSettings.applyWhiteBackground(this.foneLayout);
        ViewStyler.setBackgroundColorRes(R.color.color_10, this.getResources(), this.foneLayout);
        this.exampleScroll.setBackgroundColor(this.getResources().getColor(AppSettings.getThemedColorId(R.color.color_10)));
        this.closeLayout.setBackgroundDrawable(this.getAppComponent().getThemeUtils().getDrawableForTheme(this, R.drawable.ic_menu_cancel_black));
        this.propertyIcon.setBackgroundDrawable(this.getAppComponent().getThemeUtils().getDrawableForTheme(this, R.drawable.ic_menu_settings_1));
        this.propertyLayout.setBackgroundResource(AppSettings.getNightDrawable(R.drawable.s_stroke_blue));
        this.soundLayout.setBackgroundResource(AppSettings.getNightDrawable(R.drawable.s_stroke_blue));
        this.youtubeIcon.setBackgroundResource(AppSettings.getNightDrawable(R.drawable.youtube));
        this.exampleAdditionsLine.setBackgroundColor(this.getResources().getColor(AppSettings.getThemedColorId(R.color.color_3)));
        this.getAppComponent().getThemeUtils().applyEditRowColors(this, this.answerLayout, this.answerContainer, this.answerEdit, this.pasteLayout, this.cleanLayout, 1);
        this.questionText.setTextColor(this.getResources().getColor(AppSettings.getThemedColorId(R.color.color_1)));
        this.questionAddition.setTextColor(this.getResources().getColor(AppSettings.getThemedColorId(R.color.color_2)));
        this.tagsText.setTextColor(this.getResources().getColor(AppSettings.getThemedColorId(R.color.color_26)));
        ViewStyler.setTextColorRes(R.color.link, this.getResources(), this.showExamplesText);
        ViewStyler.setTextColorRes(R.color.color_1, this.getResources(), this.exampleText);
        ViewStyler.setTextColorRes(R.color.link, this.getResources(), this.youtubeText);
        ViewStyler.setTextColorRes(R.color.link, this.getResources(), this.oxfordLink);
        ViewStyler.setTextColorRes(R.color.link, this.getResources(), this.cambridgeLink);
        this.progressBar.getProgressDrawable().setColorFilter(this.getResources().getColor(AppSettings.getThemedColorId(R.color.color_7)), PorterDuff.Mode.SRC_IN);
        this.editSpinner.setPopupBackgroundResource(AppSettings.getThemedColorId(R.color.spinner_background));
        this.soundSpinner.setPopupBackgroundResource(AppSettings.getThemedColorId(R.color.spinner_background));
        this.setupSoundMenu();
        this.getAppComponent().getUiUtils().applyTextSize(20, this.questionText);
        this.getAppComponent().getUiUtils().applyTextSize(15, this.questionAddition);
        this.getAppComponent().getUiUtils().applyTextSize(15, this.tagsText);
        this.getAppComponent().getUiUtils().applyTextSize(16, this.answerAddition);
        this.getAppComponent().getUiUtils().applyTextSize(15, this.showExamplesText);
        this.getAppComponent().getUiUtils().applyTextSize(15, this.exampleText);
        this.getAppComponent().getUiUtils().applyTextSize(15, this.youtubeText);
        // These three views get fixed sizes instead of going through applyTextSize. The answer
        // field's 20 matches the larger size that animateAnswerWidth grows to.
        this.oxfordLink.setTextSize(15.0F);
        this.cambridgeLink.setTextSize(15.0F);
        this.answerEdit.setTextSize(20.0F);
    }

    /**
     * Treats the screen as portrait when its longer side is shorter than panelMargin plus five
     * items and the portrait_only resource is set. With rotate true it also locks the activity to
     * portrait (orientation value 1). Example: itemSize 100 and panelMargin 40 give a 540 px
     * threshold. Otherwise the is_landscape resource decides.
     */
    public final boolean isLandscape(boolean rotate) {
        if (Math.max(AppConstants.displayHeight, AppConstants.displayWidth) < AppConstants.panelMargin + AppConstants.itemSize * 5 && this.getResources().getBoolean(R.bool.portrait_only)) {
            if (rotate) {
                this.setRequestedOrientation(1);
            }

            return false;
        } else {
            return this.getResources().getBoolean(R.bool.is_landscape);
        }
    }

    /**
     * Logs an event named with the runtime class's simple name, an underscore and action. It does
     * nothing before onCreate creates prefs.
     */
    public final void savePreference(String action) {
        if (this.prefs == null) {
            return;
        }

        prefs.logEvent(this.getClass().getSimpleName() + "_" + action, "");
    }

    /**
     * Handles a result carrying a word id under "id" and an action code under "name", both at
     * least 1. Action 2 removes the word from wordIds, and any other action just reloads. Either
     * way wordList is rebuilt and the word at the unchanged currentIndex is shown again, so after
     * a removal the following word moves into that position.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null && resultCode == Activity.RESULT_OK && data.hasExtra("id") && data.hasExtra("name")) {
            int action = data.getIntExtra("name", 0);
            long wordId = data.getLongExtra("id", 0L);
            if (wordId >= 1L && action >= 1) {
                if (action == 2) {
                    if (this.wordIds != null && this.wordIds.length >= 1) {
                        boolean removed = false;
                        // Copies every other id into an array one entry shorter. On a match
                        // writeIndex steps back, so the next id fills the gap: [5, 7, 9] without 7
                        // gives [5, 9]. When the id is the last entry, the loop fills the array
                        // before reading it, so removed stays false, and the last-element check
                        // below accepts the copy.
                        long[] filtered = new long[this.wordIds.length - 1];

                        int readIndex = 0;
                        int writeIndex = 0;
                        while (readIndex < this.wordIds.length && writeIndex < filtered.length) {
                            long current = this.wordIds[readIndex];
                            if (current == wordId) {
                                removed = true;
                                --writeIndex;
                            } else {
                                filtered[writeIndex] = current;
                            }

                            ++readIndex;
                            ++writeIndex;
                        }

                        // An id that appears nowhere leaves wordIds unchanged.
                        if (removed || this.wordIds[this.wordIds.length - 1] == wordId) {
                            this.wordIds = filtered;
                        }
                    }

                    this.rebuildWordList();
                    this.showNextWord(false);
                } else {
                    this.rebuildWordList();
                    this.showNextWord(false);
                }
            }
        }

    }

    /**
     * Reads the images, transcription and tags flags for this dictionary and mode, then builds the
     * edit menu. The entries are edit word, learned, optional images, optional transcription
     * (trainMode 6 only), tags, slides and night mode. The icon list mixes Drawables and Integer
     * resource ids.
     */
    public final void setupEditMenu() {
        this.getAppComponent().getPreferences().getClass();
        this.imagesEnabled = AppSettings.isWordImagesShown(this, this.getDictionaryId(), this.trainMode, this.trainMode == 3);
        this.getAppComponent().getPreferences().getClass();
        this.hasAdditionalText = AppSettings.isTranscriptionShown(this, this.getDictionaryId(), this.trainMode, AppConstants.transcriptionFeature && this.trainMode == 6);
        this.getAppComponent().getPreferences().getClass();
        this.hasTranslation = AppSettings.isTitleFlagSet(this, this.getDictionaryId(), this.trainMode);
        final boolean[] firstRun = new boolean[]{true};
        this.getAppComponent().getThemeUtils().getClass();
        Drawable pencilIcon = AppSettings.getDrawableForTheme(this, R.drawable.ic_menu_pencil_1);
        this.getAppComponent().getThemeUtils().getClass();
        Object imagesOnIcon = AppSettings.getDrawableForTheme(this, R.drawable.ic_menu_checkbox_4);
        this.getAppComponent().getThemeUtils().getClass();
        Object checkedIcon = AppSettings.getDrawableForTheme(this, R.drawable.ic_menu_checkbox_6);

        this.getAppComponent().getThemeUtils().getClass();
        int moonColor = AppConstants.nightMode ? R.color.white1 : R.color.image2;
        Drawable moonIcon = AppSettings.getTintedDrawable(this, R.drawable.ic_menu_moon, moonColor);

        int uncheckedIcon = AppSettings.getNightDrawable(R.drawable.ic_menu_checkbox_5);
        int imagesOffIcon = AppSettings.getNightDrawable(R.drawable.ic_menu_checkbox_3);

        Object slidesIcon;
        if (AppConstants.slidesEnabled) {
            slidesIcon = checkedIcon;
        } else {
            slidesIcon = Integer.valueOf(uncheckedIcon);
        }

        this.getAppComponent().getThemeUtils().getClass();
        Drawable transcriptionIcon = AppSettings.getTintedDrawable(this, R.drawable.ic_menu_dze_1, AppSettings.getThemedColorId(this.hasAdditionalText ? R.color.color_7 : R.color.color_21));

        this.getAppComponent().getThemeUtils().getClass();
        Drawable tagsIcon = AppSettings.getTintedDrawable(this, R.drawable.sh_hash, AppSettings.getThemedColorId(this.hasTranslation ? R.color.color_7 : R.color.color_21));

        ArrayList<String> itemList = new ArrayList<String>();
        ArrayList<Object> iconList = new ArrayList<Object>();

        itemList.add(this.getString(R.string.edit_word));
        iconList.add(pencilIcon);

        itemList.add(this.getString(R.string.learned2));
        iconList.add(this.isLearned ? checkedIcon : Integer.valueOf(uncheckedIcon));

        // Positions shift with the optional entries. With images and transcription: images 2,
        // transcription 3, tags 4, slides 5, night mode 6. With neither: tags 2, slides 3, night
        // mode 4. The listener receives night mode as tagsMenuIndex + 2 and -1 for absent entries.
        int transcriptionMenuIndex = -1;
        int imagesMenuIndex;
        int tagsMenuIndex;
        if (AppConstants.imagesFeature) {
            itemList.add(this.getString(R.string.show_images));
            iconList.add(this.imagesEnabled ? imagesOnIcon : Integer.valueOf(imagesOffIcon));
            imagesMenuIndex = 2;
            tagsMenuIndex = 3;
        } else {
            imagesMenuIndex = -1;
            tagsMenuIndex = 2;
        }

        if (AppConstants.transcriptionFeature && this.trainMode == 6) {
            itemList.add(this.getString(R.string.show_transcription_in_training));
            iconList.add(transcriptionIcon);
            transcriptionMenuIndex = tagsMenuIndex;
            ++tagsMenuIndex;
        }

        int slidesMenuIndex = tagsMenuIndex + 1;
        itemList.add(this.getString(R.string.show_tags));
        iconList.add(tagsIcon);
        itemList.add(this.getString(R.string.display_non_fitting_text_with_slides));
        iconList.add(slidesIcon);
        itemList.add(this.getString(R.string.night_mode));
        iconList.add(moonIcon);

        SpinnerItemAdapter adapter = new SpinnerItemAdapter(this, itemList.toArray(new String[0]), iconList.toArray(), this.getAppComponent());
        adapter.textColor = R.color.color_10;
        int paddingStart = AppConstants.spacingLarge;
        int paddingEnd = AppConstants.spacingSmall;
        adapter.paddingStart = paddingStart;
        adapter.paddingEnd = paddingEnd;
        this.editSpinner.setAdapter(adapter);
        // firstRun is a one-element array, so the listener and the DelayedResetTask posted below
        // share the same mutable flag.
        this.editSpinner.itemSelectedListener = new TrainItemSelectListener(this, firstRun, imagesMenuIndex, tagsMenuIndex + 2, slidesMenuIndex, transcriptionMenuIndex, tagsMenuIndex, 1);
        this.propertyLayout.setOnClickListener(new TrainClickListener4(this, 15));
        this.editSpinner.post(new DelayedResetTask(firstRun, 9));
    }

    /**
     * Reads the question and answer sound settings into soundFlags and rebuilds the sound menu:
     * question, answer and voice settings, with each sound entry showing an on or off icon. The
     * spinner itself is disabled and not clickable; soundLayout's click listener opens it.
     */
    public final void setupSoundMenu() {
        this.getAppComponent().getPreferences().getClass();
        boolean questionSound = AppSettings.isSoundQuestionEnabled(this, this.getDictionaryId(), this.trainMode, this.trainMode != 3);
        this.getAppComponent().getPreferences().getClass();
        this.soundFlags = new boolean[]{questionSound, AppSettings.isSoundAnswerEnabled(this, this.getDictionaryId(), this.trainMode, this.trainMode != 6)};
        final boolean[] firstRun = new boolean[]{true};
        this.getAppComponent().getThemeUtils().getClass();
        Drawable soundOnIcon = AppSettings.getDrawableForTheme(this, R.drawable.ic_menu_sound);
        int soundOffResId = AppSettings.getNightDrawable(R.drawable.ic_menu_sound_1);
        // appComponents is read directly here; it is non-null because getAppComponent ran at the
        // start of this method.
        this.appComponents.getThemeUtils().getClass();
        Drawable settingsIcon = AppSettings.getDrawableForTheme(this, R.drawable.ic_menu_settings_3);
        String[] items = new String[]{this.getString(R.string.question), this.getString(R.string.answer), this.getString(R.string.voice_settings)};
        // A disabled sound uses the off resource id and an enabled one the themed drawable.
        Object[] icons = new Object[]{!this.soundFlags[0] ? soundOffResId : soundOnIcon, !this.soundFlags[1] ? soundOffResId : soundOnIcon, settingsIcon};
        SpinnerItemAdapter adapter = new SpinnerItemAdapter(this, items, icons, this.getAppComponent());
        adapter.textColor = R.color.color_10;
        adapter.paddingStart = AppConstants.spacingMedium;
        adapter.paddingEnd = AppConstants.spacingSmall;
        this.soundSpinner.setAdapter(adapter);
        this.soundSpinner.setClickable(false);
        this.soundSpinner.setEnabled(false);
        this.soundSpinner.itemSelectedListener = new SpinnerSelectListener(3, this, firstRun);
        this.soundLayout.setOnClickListener(new app.loginview.ClickDispatcher(this, 5));
        this.soundSpinner.post(new DelayedResetTask(firstRun, 6));
        // Header icon by combination: both off uses sound_1, only question off uses sound_3, only
        // answer off uses sound_2, and both on uses the themed full sound icon.
        if (!this.soundFlags[0] && !this.soundFlags[1]) {
            this.soundIcon.setBackgroundResource(AppSettings.getNightDrawable(R.drawable.ic_menu_sound_1));
        } else if (!this.soundFlags[0]) {
            this.soundIcon.setBackgroundResource(AppSettings.getNightDrawable(R.drawable.ic_menu_sound_3));
        } else if (!this.soundFlags[1]) {
            this.soundIcon.setBackgroundResource(AppSettings.getNightDrawable(R.drawable.ic_menu_sound_2));
        } else {
            this.soundIcon.setBackgroundDrawable(this.getAppComponent().getThemeUtils().getDrawableForTheme(this, R.drawable.ic_menu_sound));
        }

    }

    /**
     * With show false, every link and the separator are hidden. With show true, dictionary must be
     * set, and youtubeLayout follows hasPronunciationVideo. oxfordLayout and cambridgeLayout each
     * appear when their per-language setting (key 3 or 4, looked up by the lowercased language
     * key) is missing or 1, and the language is in the matching set.
     */
    public final void updateExampleLinks(boolean show) {
        if (show) {
            boolean hasVideo = this.dictionaryChecker.hasPronunciationVideo(this.dictionary);
            this.youtubeLayout.setVisibility(hasVideo ? View.VISIBLE : View.GONE);
            Language lang = this.dictionary.getLanguage(this.getAppComponent());
            String langCode = lang.langKey.toLowerCase();
            SettingsTable settingsTable = this.getDatabase().getSettingsTable();
            Map settings = settingsTable.getSettingsMap(langCode, Collections.unmodifiableList(Arrays.asList(3, 4)));
            Setting oxfordSetting = (Setting) settings.get(3);
            Setting cambridgeSetting = (Setting) settings.get(4);
            boolean oxford = (oxfordSetting == null || oxfordSetting.value == 1) && LanguageSets.supportedLanguages.contains(lang);
            boolean cambridge = (cambridgeSetting == null || cambridgeSetting.value == 1) && LanguageSets.defaultLanguages.contains(lang);
            // The separator line appears only when some link is shown and the example text is
            // visible.
            boolean any = (hasVideo || oxford || cambridge) && this.exampleText.getVisibility() == View.VISIBLE;
            this.exampleAdditionsLine.setVisibility(any ? View.VISIBLE : View.GONE);
            this.oxfordLayout.setVisibility(oxford ? View.VISIBLE : View.GONE);
            this.cambridgeLayout.setVisibility(cambridge ? View.VISIBLE : View.GONE);
            return;
        }

        this.youtubeLayout.setVisibility(View.GONE);
        this.exampleAdditionsLine.setVisibility(View.GONE);
        this.oxfordLayout.setVisibility(View.GONE);
        this.cambridgeLayout.setVisibility(View.GONE);
    }

    /**
     * Remembers the link's height once, preferring an explicit positive layout height over the
     * measured one. It then runs HeightAnimation code 2 on the link's layout params for 300 ms.
     * showNextWord puts the saved height back for each new word.
     */
    public final void animateExamplesShow() {
        ViewGroup.LayoutParams layoutParams = this.showExamplesText.getLayoutParams();
        this.savedHeight = this.savedHeight > 0 ? this.savedHeight : (layoutParams.height > 0 ? layoutParams.height : this.showExamplesText.getHeight());
        Animation animation = new HeightAnimation(this, layoutParams, 2);
        animation.setDuration(300L);
        this.showExamplesText.startAnimation(animation);
    }

    /**
     * Rebuilds wordList as a boxed, modifiable copy of wordIds and drops the cached word, so
     * getCurrentWord reads from the database again. wordIds must not be null.
     */
    public final void rebuildWordList() {
        Long[] boxed = new Long[this.wordIds.length];

        for (int i = 0; i < this.wordIds.length; ++i) {
            boxed[i] = this.wordIds[i];
        }

        this.wordList = new ArrayList(Arrays.asList(boxed));
        this.currentWord = null;
    }

    /**
     * Does nothing unless isStarted, which onStart sets and onDestroy clears. At index 0 of a
     * non-empty list it saves and closes with no dialog. Otherwise it shows the end ad once,
     * posting TrainRunnable2 code 1 after 5 s, and replaces any open statistics dialog with a new
     * one whose title depends on passed.
     */
    public final void showFinishDialog(boolean passed) {
        if (this.isStarted) {
            if (this.currentIndex == 0 && this.currentIndex < this.wordList.size()) {
                this.saveAndFinish();
            } else {
                if (this.adHelper != null && !this.endAdShown) {
                    this.endAdShown = true;
                    this.adHelper.show(this);
                    (new Handler()).postDelayed(new TrainRunnable2(this, 1), 5000L);
                }

                Button activeButton = new Button(this);
                activeButton.setText(R.string.continue_2);
                activeButton.setOnClickListener(new TrainClickListener4(this, 12));
                Button closeButton = new Button(this);
                closeButton.setText(R.string.close);
                closeButton.setOnClickListener(new TrainClickListener4(this, 13));
                if (this.finishDialog != null) {
                    this.finishDialog.dismiss();
                }

                this.finishDialog = null;
                String title = passed ? this.getString(R.string.train_passed) : this.getString(R.string.statistics_of_trainings);
                this.finishDialog = (new ActionMessage(16, false)).createStatisticsDialog(this, this.getAppComponent(), this.getDatabase(), title, this.getDictionaryId(), activeButton, closeButton, closeButton);
            }
        }
    }

    /**
     * Shows the word at currentIndex, or the finish dialog once the index passes the end. moveNext
     * only selects what follows the layout: TrainRunnable2 code 5 after 500 ms instead of
     * setupEditMenu at once. The refresh timer is cancelled first and started again at the end, so
     * the previous word's timer stops ticking before the next word is laid out.
     */
    public final void showNextWord(boolean moveNext) {
        this.stopRefreshTimer();
        // An empty list is rebuilt from wordIds. With fewer than two words, a message dialog whose
        // button uses listener code 0 is shown and the method returns; the dialog field and
        // activeDialog are cleared right away. Otherwise TrainRunnable2 code 0 is posted for 250
        // ms later and the word is shown now.
        if (this.wordList == null || this.wordList.isEmpty()) {
            this.rebuildWordList();
            if (this.wordList == null || this.wordList.size() < 2) {
                Button button = new Button(this);
                button.setOnClickListener(new TrainClickListener4(this, 0));
                this.tooFewWordsDialog = this.getAppComponent().getDialogs().showMessageDialog(this, R.string.too_few_words_for_the_test, button);
                this.tooFewWordsDialog.setCanceledOnTouchOutside(false);
                this.tooFewWordsDialog = null;
                this.getAppComponent().activeDialog = null;
                return;
            }

            (new Handler()).postDelayed(new TrainRunnable2(this, 0), 250L);
        }

        // Progress uses 100 units per word. Example: 20 words with sessionSize 10 give max 1000,
        // and currentIndex 3 animates to 300. The tag holds the last target, so a repeated call
        // does not restart the same animation.
        int total = Math.min(this.wordList.size(), this.sessionSize);
        this.progressBar.setMax(total * 100);
        int target = this.currentIndex;
        if (this.progressBar.getProgress() != target && (this.progressBar.getTag() == null || !this.progressBar.getTag().equals(target))) {
            this.progressBar.setTag(Integer.valueOf(target));
            ObjectAnimator animation = ObjectAnimator.ofInt(this.progressBar, "progress", new int[]{this.progressBar.getProgress(), target * 100});
            animation.setDuration(500L);
            animation.setInterpolator(new DecelerateInterpolator());
            animation.start();
        }

        // Only lists of more than 30 words get a mid-session ad: with 40 words it shows once, at
        // index 20. Shorter lists use Integer.MAX_VALUE, which the index does not reach.
        int middlePosition = this.wordList.size() > 30 ? this.wordList.size() / 2 : Integer.MAX_VALUE;
        if (this.currentIndex == middlePosition && this.adHelper != null && !this.middleAdShown) {
            this.middleAdShown = true;
            this.adHelper.show(this);
        }

        if (this.currentIndex >= this.wordList.size()) {
            this.showFinishDialog(true);
        } else {
            UserWord current = this.getCurrentWord();
            // A missing word is skipped by advancing and recursing, so each consecutive missing
            // word adds one call level until an existing word or the end is reached.
            if (current == null) {
                ++this.currentIndex;
                this.showNextWord(moveNext);
            } else {
                // Records the word's learned state for the edit menu's checkbox and tells the word
                // table the word was shown.
                this.isLearned = current.closed;
                this.getDatabase().getWordTable().markShown(current);
                this.questionText.setText((CharSequence) null);
                this.questionAddition.setText((CharSequence) null);
                this.questionText.reset();
                this.questionAddition.reset();
                this.tagsText.reset();
                ArrayList showImages = null;
                if (AppConstants.imagesFeature && this.imagesEnabled) {
                    showImages = this.getDatabase().getImageTable().findImages(current.id);
                }

                int childIndex;
                ThumbnailBase thumbnail;
                // Each thumbnail's image is cleared before the views are removed; children are
                // cast to CardItemView, the type added below.
                if (this.fewImagesLayout != null) {
                    for (childIndex = 0; childIndex < this.fewImagesLayout.getChildCount(); ++childIndex) {
                        thumbnail = (CardItemView) this.fewImagesLayout.getChildAt(childIndex);
                        if (thumbnail != null) {
                            thumbnail.clearImage();
                        }
                    }
                }

                if (this.imagesContainer != null) {
                    for (childIndex = 0; childIndex < this.imagesContainer.getChildCount(); ++childIndex) {
                        thumbnail = (CardItemView) this.imagesContainer.getChildAt(childIndex);
                        if (thumbnail != null) {
                            thumbnail.clearImage();
                        }
                    }
                }

                this.imagesContainer.removeAllViews();
                this.imagesScroll.setAlpha(0.0F);
                this.fewImagesLayout.removeAllViews();
                this.fewImagesLayout.setAlpha(0.0F);
                this.fewImagesLayout.setVisibility(View.GONE);
                this.imagesScroll.setVisibility(View.GONE);
                boolean hasImages = showImages != null && showImages.size() > 0;
                if (hasImages) {
                    // cellSize is computed once: the question area's height minus spacingLarge and
                    // the sound and property buttons with their paddings and margins. It is then
                    // clamped to at least minImageSize and at most three items. Example: a 600 px
                    // area minus 300 px of those parts leaves 300, and with itemSize 80 the result
                    // is cut to 240.
                    int imageSize = this.cellSize;
                    if (imageSize <= 0) {
                        this.cellSize = this.questionMain.getHeight() - AppConstants.spacingLarge;
                        this.cellSize -= this.soundLayout.getHeight() + this.soundLayout.getPaddingBottom() + this.soundLayout.getPaddingTop();
                        this.cellSize -= this.propertyLayout.getHeight() + this.propertyLayout.getPaddingBottom() + this.propertyLayout.getPaddingTop();
                        this.cellSize -= ((RelativeLayout.LayoutParams) this.soundLayout.getLayoutParams()).bottomMargin + ((RelativeLayout.LayoutParams) this.soundLayout.getLayoutParams()).topMargin + ((RelativeLayout.LayoutParams) this.propertyLayout.getLayoutParams()).bottomMargin + ((RelativeLayout.LayoutParams) this.propertyLayout.getLayoutParams()).topMargin;
                        this.cellSize = Math.max(this.cellSize, AppConstants.minImageSize);
                        imageSize = Math.min(this.cellSize, AppConstants.itemSize * 3);
                        this.cellSize = imageSize;
                    }

                    // In portrait, the scrolling container is used when the row would be wider
                    // than the display minus sideMargin: four 200 px images with sideMargin 20 on
                    // a 720 px display give 780 > 700. In landscape every image is itemSize, a
                    // single image goes to fewImagesLayout and more than one to the scrolling
                    // container.
                    int rowWidth = showImages.size() * imageSize - AppConstants.sideMargin;
                    if (this.isLandscape(false)) {
                        imageSize = AppConstants.itemSize;
                    }

                    ViewGroup containerToUse = this.isLandscape(false) ? (showImages.size() < 2 ? this.fewImagesLayout : this.imagesContainer) : (rowWidth > AppConstants.displayWidth - AppConstants.sideMargin ? this.imagesContainer : this.fewImagesLayout);
                    // Images are shuffled with a time-based seed, so their order changes between
                    // showings. Each card's click goes to a ClickDispatcher with code 4 and that
                    // card's image data.
                    long seed = System.nanoTime();
                    Collections.shuffle(showImages, new Random(seed));
                    Iterator iterator = showImages.iterator();

                    while (iterator.hasNext()) {
                        WordData imageData = (WordData) iterator.next();
                        View imageView = new CardItemView(this, this.getAppComponent(), imageData, imageSize);
                        containerToUse.addView(imageView, imageSize, imageSize);
                        imageView.setOnClickListener(new app.clicklistener.ClickDispatcher(4, this, imageData));
                    }

                    // Only the container that received the cards is made visible; it fades in
                    // after a 250 ms delay over 350 ms.
                    if (containerToUse == this.fewImagesLayout) {
                        this.fewImagesLayout.setVisibility(View.VISIBLE);
                        this.fewImagesLayout.clearAnimation();
                        this.fewImagesLayout.animate().alpha(1.0F).setStartDelay(250L).setDuration(350L).setListener(null);
                    } else {
                        this.imagesScroll.setVisibility(View.VISIBLE);
                        this.imagesScroll.clearAnimation();
                        this.imagesScroll.animate().alpha(1.0F).setStartDelay(250L).setDuration(350L).setListener(null);
                    }

                    // Both containers get the image size along the cross axis: width in landscape,
                    // height in portrait.
                    ViewGroup.LayoutParams scrollParams = this.imagesScroll.getLayoutParams();
                    ViewGroup.LayoutParams fewParams = this.fewImagesLayout.getLayoutParams();
                    if (this.isLandscape(false)) {
                        scrollParams.width = imageSize;
                        fewParams.width = imageSize;
                    } else {
                        scrollParams.height = imageSize;
                        fewParams.height = imageSize;
                    }

                    this.imagesScroll.setLayoutParams(scrollParams);
                    this.fewImagesLayout.setLayoutParams(fewParams);
                }

                // In landscape the images panel is itemSize plus spacingMedium wide when there are
                // images, and imagesPanelWidth otherwise.
                if (this.isLandscape(false)) {
                    ViewGroup.LayoutParams layoutParams = this.imagesLayout.getLayoutParams();
                    layoutParams.width = hasImages ? AppConstants.itemSize + AppConstants.spacingMedium : AppConstants.imagesPanelWidth;
                    this.imagesLayout.setLayoutParams(layoutParams);
                }

                // langSupported means the addition line is in use: in trainMode 3 it holds the
                // translation addition, otherwise the transcription. Weights: with neither extra
                // line the question takes all the space; with one extra line it is 0.725 against
                // 0.275; with both the question gets 0.45 and the addition and tags 0.275 each.
                boolean langSupported = this.trainMode == 3 || this.hasAdditionalText;
                int questionGravity = 17;
                int additionGravity = 17;
                float questionHeight = 1.0F;
                float additionHeight = 0.0F;
                float tagsHeight = 0.0F;
                if (!langSupported && !this.hasTranslation) {
                    questionHeight = 1.0F;
                    tagsHeight = 0.0F;
                    additionHeight = 0.0F;
                } else if (!langSupported) {
                    tagsHeight = 0.275F;
                    questionHeight = 0.725F;
                    questionGravity = 81;
                } else if (!this.hasTranslation) {
                    additionHeight = 0.275F;
                    questionHeight = 0.725F;
                    questionGravity = 81;
                    additionGravity = 49;
                } else {
                    tagsHeight = 0.275F;
                    questionHeight = 0.45F;
                    additionHeight = 0.275F;
                    additionGravity = 17;
                    questionGravity = 81;
                }

                // Gravity 17 is CENTER, 81 is BOTTOM | CENTER_HORIZONTAL and 49 is TOP |
                // CENTER_HORIZONTAL. With extra lines, the question rests on the bottom of its
                // space and the tags start at the top of theirs.
                this.questionText.setGravity(questionGravity);
                this.questionAddition.setGravity(additionGravity);
                this.tagsText.setGravity(49);
                ((LinearLayout.LayoutParams) this.questionText.getLayoutParams()).weight = questionHeight;
                ((LinearLayout.LayoutParams) this.questionAddition.getLayoutParams()).weight = additionHeight;
                ((LinearLayout.LayoutParams) this.tagsText.getLayoutParams()).weight = tagsHeight;
                // The question block is hidden here, and TrainRunnable2 code 3 is posted for 200
                // ms later.
                this.questionLayout.clearAnimation();
                this.questionLayout.setAlpha(0.0F);
                (new Handler()).postDelayed(new TrainRunnable2(this, 3), 200L);
                // Tag names are resolved through the dictionary's tag list, fetched once into
                // cachedList. When the flag is off, the tags line is cleared.
                if (this.hasTranslation) {
                    WordHelper tagHelper = this.getAppComponent().getTagHelper();
                    String[] tags = current.getTagArray();
                    List tagList = this.cachedList;
                    if (tagList == null) {
                        tagList = this.getDatabase().getTagTable().findTags(this.getDictionaryId());
                    }

                    this.cachedList = tagList;
                    String tagNames = tagHelper.joinTagNames(tags, tagList);
                    this.tagsText.setTextWithFade(tagNames, false);
                } else {
                    this.tagsText.setTextWithFade(null, false);
                }

                // The addition is cleared first, so a word with no transcription or translation
                // addition leaves it empty.
                this.questionAddition.setTextWithFade(null, false);
                // trainMode 3 asks from the translation side: the question is the translation,
                // joined by shuffleAndJoin, with the translation addition below when that feature
                // is on. Other modes show the name, and also the transcription in square brackets
                // when transcriptionFeature and hasAdditionalText are set.
                if (this.trainMode == 3) {
                    String translationText = current.translation;
                    if (translationText != null && translationText.length() > 0) {
                        translationText = this.getAppComponent().getUiUtils().shuffleAndJoin(translationText, AppConstants.shuffleTranslations);
                    }

                    String additionText = null;
                    if (AppConstants.translationAdditionFeature) {
                        additionText = current.translationAddition;
                        if (additionText != null && additionText.length() > 0) {
                            additionText = this.getAppComponent().getUiUtils().shuffleAndJoin(additionText, AppConstants.shuffleTranslations);
                        }
                    }

                    this.questionText.setTextWithFade(translationText, true);
                    this.questionAddition.setTextWithFade(additionText, true);
                } else {
                    this.questionText.setTextWithFade(current.name, true);
                    if (AppConstants.transcriptionFeature && this.hasAdditionalText) {
                        String transcription = current.transcription;
                        if (transcription != null && transcription.length() > 0) {
                            this.questionAddition.setTextWithFade("[" + current.transcription + "]", true);
                        }
                    }
                }

                this.questionShown = true;
                // Example rows come from the word's note and alias, each split on '#'. The shorter
                // list is padded with null and each row is {note, alias], so alias "a#b" with note
                // "x" gives {"x","a"} and {null,"b"}. The rows are then shuffled.
                this.answerPairs = null;
                if (AppConstants.examplesFeature) {
                    this.getAppComponent().getTextUtils().getClass();
                    String aliasText = AppSettings.trimToNull(current.alias);
                    this.getAppComponent().getTextUtils().getClass();
                    String noteText = AppSettings.trimToNull(current.note);
                    List aliasList = null;
                    if (aliasText != null) {
                        this.getAppComponent().getTextUtils().getClass();
                        aliasList = AppSettings.splitAndTrim(aliasText, "#");
                    }

                    List noteList = null;
                    if (noteText != null) {
                        this.getAppComponent().getTextUtils().getClass();
                        noteList = AppSettings.splitAndTrim(noteText, "#");
                    }

                    if ((aliasList != null && aliasList.size() > 0) || (noteList != null && noteList.size() > 0)) {
                        this.answerPairs = new ArrayList();
                        int pairCount = aliasList != null ? aliasList.size() : 0;
                        if (noteList != null) {
                            pairCount = Math.max(pairCount, noteList.size());
                        }

                        for (int i = 0; i < pairCount; ++i) {
                            String[] pair = new String[]{noteList != null && noteList.size() > i ? (String) noteList.get(i) : null, aliasList != null && aliasList.size() > i ? (String) aliasList.get(i) : null};
                            this.answerPairs.add(pair);
                        }

                        long pairSeed = System.nanoTime();
                        Collections.shuffle(this.answerPairs, new Random(pairSeed));
                    }
                }

                // The link is hidden only when no example row has text on either side and the
                // dictionary has no pronunciation video. When shown, it is underlined, tagged 0
                // and given the saved height, or wrap content (-2) if none was saved.
                boolean[] sides = this.getPairSides();
                if (!sides[0] && !sides[1] && !this.dictionaryChecker.hasPronunciationVideo(this.dictionary)) {
                    this.showExamplesText.setVisibility(View.GONE);
                } else {
                    SpannableString link1 = new SpannableString(this.getResources().getText(R.string.show_examples));
                    link1.setSpan(new UnderlineSpan(), 0, link1.length(), 0);
                    this.showExamplesText.setText(link1);
                    this.showExamplesText.setAlpha(1.0F);
                    this.showExamplesText.setVisibility(View.VISIBLE);
                    this.showExamplesText.setTag(Integer.valueOf(0));
                    if (this.savedHeight > 0) {
                        this.showExamplesText.getLayoutParams().height = this.savedHeight;
                    } else {
                        this.showExamplesText.getLayoutParams().height = -2;
                    }
                }

                // The example text and the links under it start hidden for each new word.
                this.exampleText.setVisibility(View.GONE);
                this.updateExampleLinks(false);
                // With moveNext, TrainRunnable2 code 5 is posted for 500 ms later. Otherwise the
                // edit menu is rebuilt now, so its learned checkbox and flags match this word.
                if (moveNext) {
                    (new Handler()).postDelayed(new TrainRunnable2(this, 5), 500L);
                } else {
                    this.setupEditMenu();
                }

                this.startRefreshTimer();

            }
        }
    }

    /**
     * Binds the views, creating the spacer layout and the hidden button in code instead of finding
     * them in the layout. It then initialises app state and applies the theme. The rest of the
     * setup is posted 50 ms later as a q_2 built with code 6, this activity and the saved state.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Feature 1 is Window.FEATURE_NO_TITLE, and it has to be requested before setContentView.
        this.requestWindowFeature(1);
        this.setContentView(R.layout.train_4);
        this.foneLayout = (LinearLayout) this.findViewById(R.id.t4_ll_fone);
        this.questionText = (TextViewPartShow) this.findViewById(R.id.t4_tv_question);
        this.questionAddition = (TextViewPartShow) this.findViewById(R.id.t4_tv_question_addition);
        this.tagsText = (TextViewPartShow) this.findViewById(R.id.t4_tv_tags);
        this.closeLayout = (LinearLayout) this.findViewById(R.id.t4_ll_close);
        this.soundLayout = (LinearLayout) this.findViewById(R.id.t4_ll_sound);
        this.spacerLayout = new LinearLayout(this);
        this.propertyLayout = (LinearLayout) this.findViewById(R.id.t4_ll_property);
        this.propertyIcon = (LinearLayout) this.findViewById(R.id.t4_ll_property_icon);
        this.answerLayout = (LinearLayout) this.findViewById(R.id.t4_ll_answer);
        this.answerContainer = (RelativeLayout) this.findViewById(R.id.t4_rl_answer);
        this.hiddenButton = new Button(this);
        this.helpLayout = (LinearLayout) this.findViewById(R.id.t4_btn_word_help);
        this.cleanLayout = (LinearLayout) this.findViewById(R.id.t4_ll_clean);
        this.pasteLayout = (LinearLayout) this.findViewById(R.id.t4_ll_past);
        this.answerEdit = (EditText) this.findViewById(R.id.t4_et_answer);
        this.hiddenEdit = (EditText) this.findViewById(R.id.t4_et_answer_invisible);
        this.answerAddition = (TextView) this.findViewById(R.id.t4_tv_answer_addition);
        this.progressBar = (ProgressBar) this.findViewById(R.id.t4_pb_main);
        this.wordMaskLayout = (LinearLayout) this.findViewById(R.id.t4_ll_word_mask);
        this.soundIcon = (LinearLayout) this.findViewById(R.id.t4_ll_sound_icon);
        this.showExamplesText = (TextView) this.findViewById(R.id.t4_tv_example_show);
        this.exampleText = (TextView) this.findViewById(R.id.t4_tv_example);
        this.exampleScroll = (ScrollView) this.findViewById(R.id.t4_sv_example);
        // The image containers use the vertical ids in landscape and the horizontal ids otherwise.
        this.imagesScroll = this.isLandscape(false) ? (FrameLayout) this.findViewById(R.id.t4_sv_imagesV) : (FrameLayout) this.findViewById(R.id.t4_hsv_imagesH);
        this.fewImagesLayout = (LinearLayout) this.findViewById(R.id.t4_ll_images_few);
        this.imagesContainer = this.isLandscape(false) ? (LinearLayout) this.findViewById(R.id.t4_ll_imagesV) : (LinearLayout) this.findViewById(R.id.t4_ll_imagesH);
        this.adLayout = (LinearLayout) this.findViewById(R.id.t4_ad);
        this.questionMain = (LinearLayout) this.findViewById(R.id.t4_ll_question_main);
        this.questionLayout = (LinearLayout) this.findViewById(R.id.t4_ll_question);
        this.imagesLayout = (RelativeLayout) this.findViewById(R.id.t4_rl_images);
        LinearLayout rootLayout = (LinearLayout) this.findViewById(R.id.t4_ll_backgr);
        this.audioManager = (AudioManager) this.getSystemService("audio");
        this.soundSpinner = (SpinnerMDH) this.findViewById(R.id.t4_sp_sound);
        this.editSpinner = (SpinnerMDH) this.findViewById(R.id.t4_sp_edit);
        this.cleanPastFrame = (FrameLayout) this.findViewById(R.id.t4_fl_clean_past);
        this.exampleAdditionsLine = (LinearLayout) this.findViewById(R.id.t4_ll_example_additions_line);
        this.youtubeLayout = (LinearLayout) this.findViewById(R.id.t4_ll_youtube_pronunciation_show);
        this.youtubeText = (TextView) this.findViewById(R.id.t4_tv_youtube_pronunciation_show);
        this.youtubeIcon = (LinearLayout) this.findViewById(R.id.t4_ll_youtube_pronunciation_show_image);
        this.oxfordLink = (TextView) this.findViewById(R.id.t4_tv_info_oxford_link);
        this.cambridgeLink = (TextView) this.findViewById(R.id.t4_tv_info_cambridge_link);
        this.oxfordLayout = (LinearLayout) this.findViewById(R.id.t4_ll_info_oxford_link);
        this.cambridgeLayout = (LinearLayout) this.findViewById(R.id.t4_ll_info_cambridge_link);
        this.prefs = new CompositeHandler(this);
        this.getAppComponent().getPreferences().getClass();
        AppSettings.isNightModeEnabled(this);
        this.getAppComponent().getUiUtils().initAppState(this, true, this.getDatabase());
        // applyTheme runs after every view is bound, because it styles those views and builds the
        // sound menu.
        this.applyTheme();
        (new Handler()).postDelayed(new q_2(6, this, savedInstanceState), 50L);
    }

    /**
     * Clears isStarted so a late showFinishDialog does nothing, stops the timer and dismisses the
     * finish dialog. The presenter's locale helper is released and dropped only when a dictionary
     * is set, since getPresenter would throw otherwise. getPresenter may also create the presenter
     * here if it was never built.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        this.isStarted = false;
        this.stopRefreshTimer();
        if (this.finishDialog != null) {
            this.finishDialog.dismiss();
            this.finishDialog = null;
        }

        if (this.dictionary != null) {
            LocaleManager presenter = this.getPresenter();
            if (presenter.localeHelper != null) {
                presenter.localeHelper.release();
            }

            presenter.localeHelper = null;
        }

        if (this.adManager != null) {
            this.adManager.release();
        }

    }

    /**
     * Back (4) acts as a click on the close button. Volume up (24) and down (25) move the music
     * stream (3) one step with the volume UI shown (flag 1), and they consume the key even without
     * an audio manager. Other keys get the default handling.
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case 4:
                this.closeLayout.performClick();
                return true;
            case 24:
                if (this.audioManager != null) {
                    this.audioManager.adjustStreamVolume(3, 1, 1);
                }

                return true;
            case 25:
                if (this.audioManager != null) {
                    this.audioManager.adjustStreamVolume(3, -1, 1);
                }

                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Stops the refresh timer and pauses adManager when it exists.
     */
    @Override
    public final void onPause() {
        super.onPause();
        this.stopRefreshTimer();
        if (this.adManager != null) {
            this.adManager.pause();
        }

    }

    /**
     * Posts TrainRunnable2 code 6 for 51 ms later; the refresh timer is not restarted here.
     */
    @Override
    public final void onResume() {
        super.onResume();
        (new Handler()).postDelayed(new TrainRunnable2(this, 6), 51L);
    }

    /**
     * Dismisses and drops the too-few-words dialog, then saves state. "position" is always saved,
     * "SHOW_FINISH_DIALOG" only while that dialog is showing, and "id" only for a non-empty id
     * list. The two ad flags are saved only when adHelper exists, and the typed answer goes under
     * "ED_NAME".
     */
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        if (this.tooFewWordsDialog != null) {
            this.tooFewWordsDialog.dismiss();
        }

        this.tooFewWordsDialog = null;
        outState.putInt("position", this.currentIndex);
        if (this.finishDialog != null && this.finishDialog.isShowing()) {
            outState.putBoolean("SHOW_FINISH_DIALOG", true);
        }

        if (this.wordIds != null && this.wordIds.length > 0) {
            outState.putLongArray("id", this.wordIds);
        }

        if (this.adHelper != null) {
            outState.putBoolean("AD_SHOWED", this.middleAdShown);
            outState.putBoolean("AD_SHOWED_IN_THE_END", this.endAdShown);
        }

        if (this.answerEdit.getText() != null) {
            outState.putString("ED_NAME", this.answerEdit.getText().toString());
        }

        super.onSaveInstanceState(outState);
    }

    /**
     * isStarted gates showFinishDialog; it is cleared in onDestroy, not in onStop.
     */
    @Override
    public final void onStart() {
        super.onStart();
        this.isStarted = true;
    }

    /**
     * Stops the timer and the locale helper, guarded by dictionary as in onDestroy. Unlike
     * onDestroy, it does not release or drop the helper.
     */
    @Override
    public final void onStop() {
        super.onStop();
        this.stopRefreshTimer();
        if (this.dictionary != null) {
            LocaleManager presenter = this.getPresenter();
            if (presenter.localeHelper != null) {
                presenter.localeHelper.stop();
            }
        }

    }

    // ---- State and names the listeners of this screen use

    /** Hint letters shown for the current word (a typed answer then counts as not clean). */
    public int extraCount;
    /** The answer field's input type, kept while the field is locked after an answer. */
    public int spareIndex;
    /**
     * Same value as defaultMode, which is 0.
     */
    public static final int DEFAULT_VALUE = defaultMode;

    /**
     * Alias of getAppComponent, returning the one lazily created component.
     */
    public final AppComponent getAppComponents() {
        return getAppComponent();
    }

    /**
     * Another alias of getAppComponent, returning the same component.
     */
    public final AppComponent getAppHelper() {
        return getAppComponent();
    }

    /**
     * Alias of getDatabase, sharing its cached helper.
     */
    public final DatabaseHelper getDataStore() {
        return getDatabase();
    }

    /**
     * Rebuilds the sound menu and rereads soundFlags from settings.
     */
    public final void reloadSoundSettings() {
        setupSoundMenu();
    }

    /** Moves the progress bar on to the word after the current one. */
    public final void updateProgress() {
        // Targets the next index, so the current word shows as complete: currentIndex 4 animates
        // to 500. The tag check skips the call when an animation to that target was already
        // started.
        int target = this.currentIndex + 1;
        if (this.progressBar.getTag() != null && this.progressBar.getTag().equals(target)) {
            return;
        }
        this.progressBar.setTag(target);
        ObjectAnimator animation = ObjectAnimator.ofInt(this.progressBar, "progress", this.progressBar.getProgress(), target * 100);
        animation.setDuration(500L);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.start();
    }
}
