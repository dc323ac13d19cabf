/*
 * Builds and drives one flashcard page: bindCard fills the question side from a UserWord,
 * revealAnswer fills the answer side and stores an answer record, and showInterstitialThen either
 * waits, runs a background task with the shown answer, or calls the next-step listener straight
 * away. What is shown depends on activity state read at each call: testMode (4 puts the word name
 * first, 5 puts the translation first and swaps note/alias pairs), isMuted, isLoaded, isPaused and
 * the compact-layout check. setupViews fills activity.answeredFlags, and showInterstitialThen
 * later reads its second entry, so setupViews has to run first. The child views are public fields
 * that must be assigned before binding; the layout helpers only set weights, widths and gravity on
 * them.
 */
package app.listeners;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.accountui.BackgroundTask;
import com.torrefen.ATrain5_1;
import com.torrefen.SpinnerMDH;
import com.torrefen.lite.R;
import com.torrefen.view.TextViewPartShow;
import app.progress.AppComponent;
import app.progress.WordHelper;
import app.dispatch2.TaskRunnable;
import app.clicklistener.ClickDispatcher;
import model.AnswerRecord;
import app.model2.Language;
import app.model2.Setting;
import app.model2.UserWord;
import app.model2.WordData;
import thumbnails.CardItemView;
import app.widget.PageRange;
import app.widget.SpinnerItemAdapter;
import util.Clock;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

public final class FlashcardView extends FrameLayout {

    public static final int NO_FLAGS = 0x0;
    public final ATrain5_1 activity;

    public ScrollView scrollView;

    public RelativeLayout leftColumn;
    public RelativeLayout sideColumn;
    public LinearLayout headerRow;
    public LinearLayout contentRow;

    public LinearLayout meaningOneRow, meaningTwoRow;
    public TextView meaningOneLink, meaningTwoLink;

    /**
     * The word currently bound; bindCard replaces it, and populateWordList, revealAnswer and
     * showInterstitialThen read its id.
     */
    public UserWord wordCard;

    /**
     * frontPart holds the question line, backPart the second line (transcription in mode 4,
     * translation addition in mode 5), and infoPart the tag names; updateGravity shares the
     * column's vertical weight among the three.
     */
    public TextViewPartShow frontPart, backPart, infoPart;

    /**
     * Set by populateWordList when the word has image items, and passed on to updateSideColumn by
     * updateColumnWeights.
     */
    public boolean hasWords;
    public LinearLayout settingsButton;
    public TextView answerView, hintView;
    public LinearLayout skipButton;

    public LinearLayout revealRow, soundRow;
    public SpinnerMDH answerSpinner, questionSpinner;

    public LinearLayout pronunciationRow, translationRow;
    public TextView pronunciationLink;
    public LinearLayout actionRow, optionsRow;

    /**
     * Holds String[2] entries of {note part, alias part} built by bindCard and shuffled; it is
     * null when the word has neither an alias nor a note.
     */
    public ArrayList shuffledPairs;
    public int cardState;
    /**
     * Counts how many times showInterstitialThen has postponed itself while the progress helper
     * was busy; reset to 0 once it goes ahead and in pause().
     */
    public int retryCount;
    public FrameLayout wordListFrame;
    public LinearLayout primaryWordList, secondaryWordList;

    public LinearLayout videoRow;
    public TextView titleText;
    public TextView showExamplesLink, showTranslationLink, hideExamplesLink;

    /**
     * Answer text last put in answerView by revealAnswer; showInterstitialThen reads it from the
     * current page, and reset() clears it.
     */
    public String shownAnswer;
    /** Full height of the example-translation link, kept while it is collapsed. */
    public int pendingCount;

    /**
     * Only stores the owner activity and the initial card; the view fields are assigned from
     * outside before setupViews or bindCard are called.
     */
    public FlashcardView(ATrain5_1 activity, Context context, UserWord card) {
        super(context);
        this.activity = activity;
        wordCard = card;
    }

    /**
     * Does nothing unless questionSpinner exists. It reads the question and answer sound settings
     * for the current dictionary and test mode and stores them as activity.answeredFlags
     * {question, answer}; showInterstitialThen later treats index 1 as the switch for its
     * background step.
     */
    public static void setupViews(FlashcardView flashcard) {
        final ATrain5_1 ai = flashcard.activity;

        if (flashcard.questionSpinner != null) {
            boolean questionSound = ai.getAppComponent().getPrimarySettings().isSoundQuestionEnabled(ai, ai.getDictionaryId(), ai.testMode, true);
            boolean answerSound = ai.getAppComponent().getPrimarySettings().isSoundAnswerEnabled(ai, ai.getDictionaryId(), ai.testMode, true);

            ai.answeredFlags = new boolean[] {questionSound, answerSound};
            // A one-element array, so the spinner listener and the posted DelayedCheckTask below
            // share the same mutable flag.
            boolean[] firstSelection = new boolean[] { true };
            Drawable drawable1 = ai.getAppComponent().getColorSettings().getDrawableForTheme(flashcard.getContext(), R.drawable.ic_menu_sound);
            int soundOffRes = AppSettings.getNightDrawable(R.drawable.ic_menu_sound_1);

            Drawable drawable3 = ai.appComponent.getColorSettings().getDrawableForTheme(flashcard.getContext(), R.drawable.ic_menu_settings_3);
            String[] titles = { ai.getString(R.string.question), ai.getString(R.string.answer), ai.getString(R.string.voice_settings) };

            // An enabled entry gets the themed sound drawable and a disabled one gets the resource
            // id of the night-aware sound-off icon, so the adapter receives a mix of Drawable and
            // Integer values.
            Object[] icons = { (ai.answeredFlags[0] ? drawable1 : Integer.valueOf(soundOffRes)), (!ai.answeredFlags[1] ? Integer.valueOf(soundOffRes) : drawable1), drawable3 };

            SpinnerItemAdapter adapter = new SpinnerItemAdapter(ai, titles, icons, ai.getAppComponent());
            adapter.textColor = R.color.color_10;
            adapter.paddingStart = AppFlags.PADDING_START;
            adapter.paddingEnd = AppFlags.PADDING_END;

            flashcard.questionSpinner.setAdapter(adapter);
            // The spinner cannot be opened by touching it directly; taps on revealRow go to
            // TrainClickListener with code 0.
            flashcard.questionSpinner.setClickable(false);
            flashcard.questionSpinner.setEnabled(false);
            flashcard.questionSpinner.itemSelectedListener = new SpinnerSelectListener(4, flashcard, firstSelection);
            flashcard.revealRow.setOnClickListener(new TrainClickListener(0, flashcard));
            flashcard.questionSpinner.post(new DelayedCheckTask(flashcard, firstSelection, 2));
            // Picks one of four sound-row backgrounds from the two flags: both off gives icon _1,
            // only the question off gives _3, only the answer off gives _2, and both on gives the
            // themed default.
            if (!ai.answeredFlags[0] && !ai.answeredFlags[1]) {
                flashcard.soundRow.setBackgroundResource(AppSettings.getNightDrawable(R.drawable.ic_menu_sound_1));
            } else if (!ai.answeredFlags[0]) {
                flashcard.soundRow.setBackgroundResource(AppSettings.getNightDrawable(R.drawable.ic_menu_sound_3));
            } else if (!ai.answeredFlags[1]) {
                flashcard.soundRow.setBackgroundResource(AppSettings.getNightDrawable(R.drawable.ic_menu_sound_2));
            } else {
                flashcard.soundRow.setBackgroundDrawable(ai.getAppComponent().getColorSettings().getDrawableForTheme(flashcard.getContext(), R.drawable.ic_menu_sound));
            }
            // Fades the row in over 200 ms only when it is fully transparent, so a second call on
            // a visible row does not restart the animation.
            if (flashcard.soundRow.getAlpha() == 0.0F)
                flashcard.soundRow.animate().alpha(1.0F).setDuration(200L).start();
        }
    }

    /**
     * Caps a TextView's line count to what fits in its height. Example: height 200, padding 10 top
     * and 10 bottom, line height 45 gives 180 / 45 = 4 lines.
     */
    public static void limitLines(TextView view) {
        if (view == null)
            return;

        int i = ((view.getHeight() > 0) ? (0 + view.getHeight()) : 0);
        // Before layout the measured height is 0, so the height declared in the layout params is
        // used instead; a negative params height such as MATCH_PARENT or WRAP_CONTENT fails the
        // next check and leaves the view untouched.
        if (i < 1)
            i = view.getLayoutParams().height;
        if (i > 0 && view.getLineHeight() > 0) {
            if (view.getPaddingTop() > 0)
                i -= view.getPaddingTop();
            if (view.getPaddingBottom() > 0)
                i -= view.getPaddingBottom();
            int j = i / view.getLineHeight();
            // If not even one line fits, the existing max-lines setting is kept.
            if (j > 0)
                view.setMaxLines(j);
        }
    }

    /**
     * Joins the meaning pairs into one line per pair, as "first - second" when withSecond is set
     * and the second part is not blank. Example: pairs {x, a} and {null, b} give "x - a\nb". It
     * returns "" when there are no pairs, but null when the pairs produced no text at all.
     */
    public final String joinPairs(boolean withSecond) {
        if (shuffledPairs == null || shuffledPairs.size() == 0) {
            return "";
        }

        // In mode 5 the question shows the translation, so each pair is read the other way round:
        // the alias part comes first and the note part second.
        boolean swap = (activity.testMode == 5) ? true : false;
        StringBuilder stringBuilder = new StringBuilder();
        Iterator<Object> iterator = shuffledPairs.iterator();
        while (iterator.hasNext() ) {
            String[] pair = (String[])iterator.next();
            String str1 = (pair != null && pair.length > 0 &&
                            pair[0] != null ) ?
                            pair[0].trim() : "";
            String str2 = (pair != null && pair.length > 1 &&
                            pair[1] != null ) ?
                            pair[1].trim() : "";

            if (swap) {
                String str = str1;
                str1 = str2;
                str2 = str;
            }
            // A newline is added only once something is in the builder, so empty leading entries
            // add no blank lines.
            if (stringBuilder.length() > 0)
                stringBuilder.append("\n");
            stringBuilder.append(str1);
            if (withSecond && str2.length() > 0) {
                if (str1.length() > 0)
                    stringBuilder.append(" - ");
                stringBuilder.append(str2);
            }
        }
        String str = (stringBuilder.length() > 0) ? stringBuilder.toString() : null;
        return str;
    }

    /**
     * Returns {any first part non-blank, any second part non-blank} after the same mode-5 swap
     * that joinPairs uses; both are false when there are no pairs.
     */
    public final boolean[] hasPairContent() {
        if ( shuffledPairs == null ) {
            return new boolean[] {false, false} ;

        }
        else if (shuffledPairs.size() == 0) {
            return new boolean[] {false, false} ;
        }

        boolean swap = (activity.testMode == 5) ? true : false;
        boolean[] found = { false, false };
        Iterator<Object> iterator = shuffledPairs.iterator();
        while (iterator.hasNext()) {
            String[] pair = (String[])iterator.next();
            // Entries that are null or have no elements count toward neither flag.
            if (pair == null || pair.length == 0)
                continue;
            String str1 = (pair[0] != null) ? pair[0].trim() : null;
            String str2 = (pair.length > 1 && pair[1] != null) ? pair[1].trim() : null;
            if (swap) {
                String str = str1;
                str1 = str2;
                str2 = str;
            }
            if (str1 != null && str1.length() > 0)
                found[0] = true;
            if (str2 != null && str2.length() > 0)
                found[1] = true;
            // Stops scanning once both flags are set, because further pairs cannot change the
            // result.
            if (found[0] && found[1])
                break;
        }
        return found;
    }

    /**
     * Shows a popup anchored to scrollView and actionRow only while the examples title or the
     * translation row is visible. It returns true so the caller knows the page handled the event,
     * and false otherwise.
     */
    public final boolean showPopupIfVisible() {
        if ((titleText != null && titleText.getVisibility() == View.VISIBLE) ||
                (translationRow != null && translationRow.getVisibility() == View.VISIBLE))
        {
            activity.getAppComponent().getBackgroundRunner().showPopup(
                    scrollView,
                    actionRow,
                    new EditRunnable(this, 4),
                    true
            );
            return true;
        }
        return false;
    }

    public final boolean isReady() {
        // Binding needs at least the question view, the left column and a card; the other views
        // are only checked where they are used.
        return (frontPart != null && leftColumn != null && wordCard != null);
    }

    public final void limitAllLines() {
        // limitLines returns early on null, so a view missing from this layout is skipped.
        limitLines(frontPart);
        limitLines(backPart);
        limitLines(infoPart);
        limitLines(answerView);
        limitLines(hintView);

    }

    /**
     * Frees the image in each CardItemView before removing it from both word lists, then calls
     * removeAllViews to drop whatever is left.
     */
    public final void clearWordViews() {

        if (primaryWordList != null) {
            // walk backwards so removing a child does not skip the next one
            for (int i = primaryWordList.getChildCount() - 1; i >= 0; i--) {
                // Every child of the lists is expected to be a CardItemView, since
                // populateWordList adds only those.
                CardItemView cardItemView = (CardItemView)primaryWordList.getChildAt(i);
                if (cardItemView != null) {
                    cardItemView.clearImage();
                    primaryWordList.removeView(cardItemView);
                }
            }
            primaryWordList.removeAllViews();
        }

        if (secondaryWordList != null) {
            for (int i = secondaryWordList.getChildCount() - 1; i >= 0; i--) {
                CardItemView cardItemView = (CardItemView)secondaryWordList.getChildAt(i);
                if (cardItemView != null) {
                    cardItemView.clearImage();
                    secondaryWordList.removeView(cardItemView);
                }
            }
            secondaryWordList.removeAllViews();
        }
    }

    /**
     * Puts a new word on the page and shows only the question. It resets the three text parts,
     * re-applies weights, gravity and line limits, rebuilds the shuffled meaning pairs, hides the
     * answer rows and starts auto-slide. A null card leaves the page unchanged.
     */
    public final void bindCard(UserWord card) {

        if (card == null)
            return;

        wordCard = card;
        activity.isScrolling = card.closed;
        // Every call records the word as shown, including repeated binds of the same card.
        activity.getSession().getHistoryDao().onWordShown(card);

        // The link views are set up together, so once showExamplesLink exists the other link and
        // meaning views are expected to exist as well.
        if (showExamplesLink != null) {

            SpannableString spannableString1 = new SpannableString(getResources().getText(R.string.show_examples));
            // The UnderlineSpan covers the whole label, so each link reads as underlined text.
            spannableString1.setSpan(new UnderlineSpan(), 0, spannableString1.length(), 0);
            showExamplesLink.setText(spannableString1);
            showExamplesLink.setOnClickListener(new TrainClickListener(9, this));

            SpannableString spannableString2 = new SpannableString(getResources().getText(R.string.show_translation_of_examples));
            spannableString2.setSpan(new UnderlineSpan(), 0, spannableString2.length(), 0);
            showTranslationLink.setText(spannableString2);
            showTranslationLink
                    .setOnClickListener(new TrainClickListener(10, this));

            SpannableString spannableString3 = new SpannableString(getResources().getText(R.string.hide_examples));
            spannableString3.setSpan(new UnderlineSpan(), 0, spannableString3.length(), 0);
            hideExamplesLink.setText(spannableString3);
            hideExamplesLink.setOnClickListener(new TrainClickListener(1, this));

            SpannableString spannableString4 = new SpannableString(getResources().getText(R.string.show_pronunciation_examples));
            spannableString4.setSpan(new UnderlineSpan(), 0, spannableString4.length(), 0);
            pronunciationLink.setText(spannableString4);
            // Each MeaningClickListener gets the card bound here, so a later rebind must set new
            // listeners and not reuse the old ones.
            pronunciationRow.setOnClickListener(new MeaningClickListener(this, card, 0));

            SpannableString spannableString5 = new SpannableString(getResources().getText(R.string.the_meaning_of_the_word_1));
            spannableString5.setSpan(new UnderlineSpan(), 0, spannableString5.length(), 0);
            meaningOneLink.setText(spannableString5);
            meaningOneLink.setOnClickListener(new MeaningClickListener(this, card, 1));

            SpannableString spannableString6 = new SpannableString(getResources().getText(R.string.the_meaning_of_the_word_2));
            spannableString6.setSpan(new UnderlineSpan(), 0, spannableString6.length(), 0);
            meaningTwoLink.setText(spannableString6);
            meaningTwoLink.setOnClickListener(new MeaningClickListener(this, card, 2));

        }

        infoPart.reset();
        frontPart.reset();
        backPart.reset();
        updateColumnWeights();
        updateGravity();
        limitAllLines();
        contentRow.clearAnimation();
        // The content row is made fully transparent here, and TaskRunnable code 16 is posted 200
        // ms later on a new Handler for this thread.
        contentRow.setAlpha(0.0F);

        Handler handler = new Handler();
        Runnable task =  new TaskRunnable(this, 16);
        handler.postDelayed(task, 200L);
        // With isLoaded set, the info line lists the word's tag names. The tag list is loaded from
        // the tag DAO once per dictionary and cached in activity.currentPages for later cards.
        if (activity.isLoaded) {
            WordHelper wordHelper = activity.getAppComponent().getWordHelper();
            String[] tagArray = card.getTagArray();
            List pages = activity.currentPages;
            if (pages == null)
                pages = activity.getSession().getTagDao().getTags(activity.getDictionaryId() );
            activity.currentPages = pages;
            String tags = wordHelper.joinTagNames(tagArray, activity.currentPages);
            infoPart.setTextWithFade(tags, false);
        }
        else
            infoPart.setTextWithFade(null, false);

        // Mode 4 asks with the word name; the bracketed transcription shows on the second line
        // only when SHOW_PRONUNCIATION and activity.isMuted are both set, and the line stays
        // INVISIBLE otherwise so the layout does not shift.
        if (activity.testMode == 4) {
            frontPart.setTextWithFade(card.name, false);
            String str = null;

            if (AppFlags.SHOW_PRONUNCIATION && activity.isMuted) {
                String trim = activity.getAppComponent().getTextSettings().trimToNull(card.transcription);
                if (trim != null)
                    str = "[" + trim + "]";
            }
            backPart.setVisibility((str != null) ? View.VISIBLE : View.INVISIBLE);
            backPart.setTextWithFade(str, false);
        }
        else if (activity.testMode == 5) {

            // Mode 5 asks with the translation, shuffled and rejoined by the layout settings, and
            // shows the translation addition below it when enabled. Other modes leave both parts
            // as reset() left them.
            String str1 = card.translation;
            if (str1 != null && str1.length() > 0)
                str1 = activity.getAppComponent().getLayoutSettings().shuffleAndJoin(str1, AppFlags.SHUFFLE_TAGS);
            String str2 = null;
            if (AppFlags.SHOW_TRANSLATION_ADDITION)
            {
                str2 = card.translationAddition;
                if (str2 != null && str2.length() > 0)
                    str2 = activity.getAppComponent().getLayoutSettings().shuffleAndJoin(str2, AppFlags.SHUFFLE_TAGS);
            }
            frontPart.setTextWithFade(str1, false);
            backPart.setVisibility(View.VISIBLE);
            backPart.setTextWithFade(str2, false);
        }
        // Cleared on every bind so that pairs from the previous word never survive when the new
        // word has none.
        shuffledPairs = null;

        if ( AppFlags.SHOW_MEANINGS ) {
            String str1 = activity.getAppComponent().getTextSettings().trimToNull(card.alias);
            String str2 = activity.getAppComponent().getTextSettings().trimToNull(card.note);
            // Alias and note are each split on "#". Example: alias "a#b" and note "x" give pairs
            // {x, a} and {null, b}, with the shorter list padded by null.
            List<String> aliasParts = (str1 != null) ? activity.getAppComponent().getTextSettings().splitAndTrim(str1, "#") : null;
            List<String> noteParts = (str2 != null) ? activity.getAppComponent().getTextSettings().splitAndTrim(str2, "#") : null;
            if ((aliasParts != null && aliasParts.size() > 0) || (noteParts != null && noteParts.size() > 0)) {
                shuffledPairs = new ArrayList();
                int i = (aliasParts != null) ? aliasParts.size() : 0;
                if (noteParts != null)
                    i = Math.max(i, noteParts.size());
                for (int i1 = 0; i1 < i; i1++) {
                    String[] pair = { (noteParts != null && noteParts.size() > i1) ? noteParts.get(i1) : null, (aliasParts != null && aliasParts.size() > i1) ? aliasParts.get(i1) : null };

                    shuffledPairs.add(pair);
                }
                // The order is shuffled with a nanoTime seed, so each bind can list the meanings
                // in a different order.
                Collections.shuffle(shuffledPairs, new Random(System.nanoTime()));
            }

        }

        boolean[] pairContent = hasPairContent();
        if (this.scrollView != null || this.showExamplesLink != null) {
            if (this.scrollView != null)
                this.scrollView.setVisibility(View.INVISIBLE);

            // The action row appears when there is any pair text or the dictionary supports
            // pronunciation; it is INVISIBLE rather than GONE, so its space stays reserved.
            this.actionRow.setVisibility((pairContent[0] || pairContent[1] ||
                    activity.dialogFactory.supportsPronunciation(activity.dictionary)) ?
                    View.VISIBLE : View.INVISIBLE);

            this.showTranslationLink.setVisibility(View.GONE);

            titleText.setVisibility(View.GONE);
            // Hides the pronunciation, translation and meaning rows until the examples are opened
            // again.
            updateExampleRows(false);
        }
        hintView.setVisibility(View.INVISIBLE);
        skipButton.setOnClickListener(new TrainClickListener(2, this));
        activity.startAutoSlide();
    }

    /**
     * Fills the side list with square image cards for the current word. It runs only when both
     * lists exist, SHOW_SIDE_COLUMN is on, a card is bound and activity.isPaused is set, and it
     * stops early if the list now visible already has children. This keeps it from reloading on
     * every call.
     */
    public final void populateWordList() {
        if (primaryWordList == null || secondaryWordList == null || !AppFlags.SHOW_SIDE_COLUMN || wordCard == null)
            return;
        if (!activity.isPaused)
            return;
        LinearLayout visibleList = (primaryWordList.getVisibility() == View.VISIBLE) ? primaryWordList : secondaryWordList;
        if (visibleList == null || visibleList.getChildCount() > 0)
            return;
        ArrayList arrayList = activity.getSession().getImageDao().listByWord(wordCard.id);
        // hasWords is kept up to date even when the result is empty, so a later
        // updateColumnWeights hides the side column.
        hasWords = (arrayList != null && arrayList.size() > 0);
        updateSideColumn(hasWords);
        if (secondaryWordList != null) {
            clearWordViews();
            secondaryWordList.removeAllViews();
            primaryWordList.removeAllViews();
            primaryWordList.setVisibility(View.GONE);
            wordListFrame.setVisibility(View.GONE);
            if (arrayList == null || arrayList.size() <= 0) {
                // With no items in the compact layout, the start padding of the content row goes
                // to 0 so the text can use the space freed by the side column.
                if (activity.isCompactLayout(false)) {
                    View view = contentRow;
                    view.setPaddingRelative(0, contentRow.getPaddingTop(), contentRow.getPaddingRight(), contentRow.getPaddingBottom());
                }
                return;
            }

            int cardWidth=0;
            // Wide layout with linear params: the card width is header weight × side weight ×
            // usable content width minus the column gap, with the highlight width taken off when
            // ads and the media helper are both on. Example: weights 1.0 and 0.35 with width 1000
            // and gap 20 give 330, then clamped to between MIN_COLUMN_WIDTH and 3 ×
            // MAX_COLUMN_UNIT.
            if (!activity.isCompactLayout(false) && !( sideColumn.getLayoutParams() instanceof RelativeLayout.LayoutParams )) {
                float f1 = ( (LinearLayout.LayoutParams)headerRow.getLayoutParams()).weight;
                float f2 = ( (LinearLayout.LayoutParams)sideColumn.getLayoutParams()).weight;


                float f3 = AppFlags.CONTENT_WIDTH -
                        ((activity.adsEnabled && activity.mediaHelper != null && activity.mediaHelper.enabled) ? AppFlags.HIGHLIGHT_WIDTH
                                : 0);
                float f4 = f1 * f2 * f3 - AppFlags.COLUMN_GAP;
                if (f4 <= AppFlags.MIN_COLUMN_WIDTH)
                    f4 = AppFlags.MIN_COLUMN_WIDTH;

                if (f4 >= AppFlags.MAX_COLUMN_UNIT * 3)
                    f4 = AppFlags.MAX_COLUMN_UNIT * 3;
                cardWidth = (int)f4;
            } else if (sideColumn == null) {
                cardWidth = 0;
            } else {
                // The side column's width is fixed to its current measured width when none is set,
                // and cards take a fifth of the screen width minus SIDE_PADDING. Example: 1080 / 5
                // = 216, minus the padding.
                int i = sideColumn.getLayoutParams().width;
                if (i < 1 )
                    i = sideColumn.getWidth();
                sideColumn.getLayoutParams().width = i;
                cardWidth = (int)(AppFlags.SCREEN_WIDTH / 5.0D) - AppFlags.SIDE_PADDING;
            }
            // The total row length decides the target list. In the compact layout a single item
            // goes in the primary list and two or more in the secondary one; otherwise the
            // secondary list is used only when the row is wider than the screen minus ROW_MARGIN.
            int j = arrayList.size() * cardWidth - AppFlags.ROW_MARGIN;
            LinearLayout linearLayout =
                    (activity.isCompactLayout(false)) ? (
                            (arrayList.size() < 2) ? primaryWordList : secondaryWordList
                            )
                            : ( ( j > AppFlags.SCREEN_WIDTH - AppFlags.ROW_MARGIN)
                            ? secondaryWordList
                            : primaryWordList
                    );
            Collections.shuffle(arrayList, new Random(System.nanoTime()));
            Iterator<Object> iterator = arrayList.iterator();
            while (iterator.hasNext()) {
                final WordData wordData = (WordData)iterator.next();
                CardItemView cardItemView = new CardItemView(activity, activity.getAppComponent(), wordData, cardWidth);
                // Each card is added as a cardWidth × cardWidth square, and its tap is routed
                // through ClickDispatcher code 5 with its own WordData.
                linearLayout.addView(cardItemView, cardWidth, cardWidth); // вывод слов
                View.OnClickListener listener = new ClickDispatcher(5, this, wordData);
                cardItemView.setOnClickListener(listener);
            }
            if (linearLayout == primaryWordList) {
                primaryWordList.setVisibility(View.VISIBLE);
            } else {
                // The secondary list is shown through wordListFrame rather than directly, and the
                // loaded list is emptied once its views exist.
                wordListFrame.setVisibility(View.VISIBLE);
                arrayList.clear();
            }
            return;
        }
    }

    /**
     * Only the compact layout is affected. The side column gets a fifth of the screen width when
     * the activity is paused, the side column is enabled and there are items; otherwise it is made
     * INVISIBLE at MIN_SIDE_WIDTH. Example: screen 1080 gives 216 unless that is below
     * MIN_SIDE_WIDTH.
     */
    public final void updateSideColumn(boolean hasItems) {
        int visibility = View.VISIBLE;
        if (!activity.isCompactLayout(false))
            return;

        int i = (int)(AppFlags.SCREEN_WIDTH / 5.0D);
        if (!activity.isPaused || !AppFlags.SHOW_SIDE_COLUMN || !hasItems) {
            i = AppFlags.MIN_SIDE_WIDTH;
            visibility = View.INVISIBLE;
        }
        int j = Math.max(i, AppFlags.MIN_SIDE_WIDTH);
        this.sideColumn.setVisibility(visibility);
        this.sideColumn.getLayoutParams().width = j;
    }

    /**
     * In the wide layout with linear params, the left and side columns split the width 1.0 / 0
     * normally and 0.65 / 0.35 while paused. Every other layout falls through to updateSideColumn
     * using the stored hasWords.
     */
    public final void updateColumnWeights() {
        float f1 = 1.0F;
        if (this.leftColumn == null || this.sideColumn == null)
            return;
        if (!activity.isCompactLayout(false) && !(this.sideColumn.getLayoutParams() instanceof RelativeLayout.LayoutParams)) {
            f1 = 0.0F;
            float f = 1.0F;
            if (activity.isPaused) {
                f = 0.65F;
                f1 = 0.35F;
            }
            ((LinearLayout.LayoutParams)this.leftColumn.getLayoutParams()).weight = f;
            ( (LinearLayout.LayoutParams)this.sideColumn.getLayoutParams()).weight = f1;
            return;
        }
        updateSideColumn(this.hasWords);
    }

    /**
     * Splits the column height among question, second line and info line; the weights sum to 1 in
     * every case. Without a second line (neither mode 5 nor muted) and without tags, the question
     * takes 1.0. With tags only it is 0.725/0/0.275, with both 0.45/0.275/0.275, and with a second
     * line but no tags 0.725/0.275/0.
     */
    public final void updateGravity() {
        if (this.frontPart == null || this.backPart == null || this.infoPart == null)
            return;
        boolean hasSecondLine = ((activity.testMode == 5 || activity.isMuted) ? true : false);
        float f1 = 1.0F;
        float f2 = 0.0F;
        float f3 = 0.0F;
        int j = 17;
        int k = 17;
        // The gravity values start at 17 and change only in the branches below; the info line
        // always gets 49.
        if (hasSecondLine || activity.isLoaded) {
            f2 = 0.275F;
            k = 81;
            if (!hasSecondLine) {
                f1 = 0.725F;
            } else if (activity.isLoaded) {
                f1 = 0.45F;
                f3 = 0.275F;
            } else {
                f1 = 0.725F;
                f2 = 0.0F;
                f3 = 0.275F;
                j = 49;
            }
        }
        this.frontPart.setGravity(k);
        this.backPart.setGravity(j);
        this.infoPart.setGravity(49);
        ( (LinearLayout.LayoutParams)this.frontPart.getLayoutParams()).weight = f1;
        ( (LinearLayout.LayoutParams)this.backPart.getLayoutParams()).weight = f3;
        ( (LinearLayout.LayoutParams)this.infoPart.getLayoutParams()).weight = f2;

    }

    /**
     * Re-applies theme colours and backgrounds to every styled view; it returns early when
     * scrollView is absent. Beyond that one check it expects all the other views to exist.
     */
    public final void applyColors() {
        if (this.scrollView == null)
            return;
        this.scrollView.setBackgroundColor(AppSettings.getThemedColorValue(getContext(), R.color.color_10));
        LinearLayout linearLayout1 = this.settingsButton;
        linearLayout1.setBackgroundDrawable(activity.getAppComponent().getColorSettings().getDrawableForTheme(getContext(), R.drawable.ic_menu_settings_1));
        this.headerRow.setBackgroundResource(AppSettings.getNightDrawable(R.drawable.s_white_1_tab));

        this.videoRow.setBackgroundResource(AppSettings.getNightDrawable(R.drawable.youtube));

        this.translationRow.setBackgroundColor(AppSettings.getThemedColorValue(getContext(), R.color.color_3));

        this.answerSpinner.setPopupBackgroundResource(AppSettings.getThemedColorId(R.color.spinner_background));
        this.questionSpinner.setPopupBackgroundResource(AppSettings.getThemedColorId(R.color.spinner_background));

        showExamplesLink.setTextColor(AppSettings.getThemedColorValue(getContext(), R.color.link));

        showTranslationLink.setTextColor(AppSettings.getThemedColorValue(getContext(), R.color.link));

        titleText.setTextColor(AppSettings.getThemedColorValue(getContext(), R.color.color_1));
        hideExamplesLink.setTextColor(AppSettings.getThemedColorValue(getContext(), R.color.color_2));

        frontPart.setTextColor(AppSettings.getThemedColorValue(getContext(), R.color.color_1));
        backPart.setTextColor(AppSettings.getThemedColorValue(getContext(), R.color.color_2));
        infoPart.setTextColor(AppSettings.getThemedColorValue(getContext(), R.color.color_26));

        hintView.setTextColor(AppSettings.getThemedColorValue(getContext(), R.color.color_2));

        pronunciationLink.setTextColor(AppSettings.getThemedColorValue(getContext(), R.color.link));
        meaningOneLink.setTextColor(AppSettings.getThemedColorValue(getContext(), R.color.link));
        meaningTwoLink.setTextColor(AppSettings.getThemedColorValue(getContext(), R.color.link));

        AppSettings appSettings2 = activity.getAppComponent().getLayoutSettings();
        TextView textView1 = this.pronunciationLink;
        // The pronunciation link gets its 15 size through the layout settings, while the two
        // meaning links use setTextSize directly.
        appSettings2.applyTextSize(Integer.valueOf(15), textView1);
        meaningOneLink.setTextSize(15.0F);
        meaningTwoLink.setTextSize(15.0F);
    }

    /**
     * true gives the placeholder style (colour_21, size 18) used by showAnswerPlaceholder; false
     * gives the answer style (colour_1, size 22) used by revealAnswer.
     */
    public final void applyAnswerStyle(boolean arg) {
        if (answerView == null)
            return;
        answerView.setTextColor(AppSettings.getThemedColorValue(getContext(), arg ? R.color.color_21 : R.color.color_1));

        AppSettings appSettings = activity.getAppComponent().getLayoutSettings();
        TextView textView = answerView;
        appSettings.applyTextSize(Integer.valueOf(arg ? 18 : 22), textView);
    }

    /**
     * Puts the "click to show the answer" prompt back in the answer view and hides the hint, so
     * the page looks unanswered again.
     */
    public final void showAnswerPlaceholder() {

        if (answerView != null) {
            applyAnswerStyle(true);
            answerView.setText(activity.getString(R.string.click_to_show_the_answer));
        }
        if (hintView != null)
            hintView.setVisibility(View.INVISIBLE);
    }

    /**
     * With show false, all four example rows are hidden. With show true, the pronunciation row
     * follows dictionary support. Each meaning row appears when its language setting (key 3 or 4,
     * looked up by lower-case language key) is missing or equal to 1 and the language is in the
     * matching set. The translation row appears if any of the three is shown.
     */
    public final void updateExampleRows( boolean show) {
        if (!show) {
            pronunciationRow.setVisibility(View.GONE);
            translationRow.setVisibility(View.GONE);
            meaningOneRow.setVisibility(View.GONE);
            meaningTwoRow.setVisibility(View.GONE);
            return;

        }
        boolean canPronounce = activity.dialogFactory.supportsPronunciation(activity.dictionary);
        pronunciationRow.setVisibility((canPronounce)?View.VISIBLE:View.GONE);
        Language language = activity.dictionary.getLanguage(activity.getAppComponent() );
        Map map = activity.getSession().getLanguageSettingsDao().getSettings(
                (language.langKey).toLowerCase(),
                List.of(3, 4));
        Setting setting1 = (Setting)map.get( 3 );
        Setting setting2 = (Setting)map.get( 4 );
        // A missing setting counts as switched on, so a language with no stored settings shows
        // every meaning row it supports.
        boolean meaningOne = ((setting1 == null || setting1.value == 1) && LanguageSets.supportedLanguages.contains(language));
        boolean meaningTwo = ((setting2 == null || setting2.value == 1) && LanguageSets.defaultLanguages.contains(language));
        boolean anyRow = (canPronounce || meaningOne || meaningTwo) ? true : false;
        this.translationRow.setVisibility(anyRow ? View.VISIBLE : View.GONE);
        this.meaningOneRow.setVisibility(meaningOne ? View.VISIBLE : View.GONE);
        this.meaningTwoRow.setVisibility(meaningTwo ? View.VISIBLE : View.GONE);


    }

    /**
     * Shows the answer for the bound word: it stops the progress timer, fills answerView and
     * hintView by mode, fades them in and saves one answer record per word. It then hands control
     * to showInterstitialThen. Without a bound card nothing happens.
     */
    public final void revealAnswer() {
        if (wordCard == null)
            return;

        activity.stopProgressTimer();
        activity.timerCount = 0;
        ATrain5_1.animateProgress(activity.stepProgress, activity.stepTotal);
        String str2 = null;
        this.shownAnswer = null;
        applyAnswerStyle(false);
        // Both views start transparent and fade in over 150 ms further down; that fade runs only
        // when both views exist.
        View view1 = this.answerView;
        if (view1 != null)
            view1.setAlpha(0.0F);
        View view2 = this.hintView;
        if (view2 != null)
            view2.setAlpha(0.0F);

        if (activity.testMode == 4) {
            String str = this.wordCard.translation;
            if (str != null && str.length() > 0)
                str = activity.getAppComponent().getLayoutSettings().shuffleAndJoin(str, AppFlags.SHUFFLE_TAGS);
            if (AppFlags.SHOW_TRANSLATION_ADDITION) {
                str2 = this.wordCard.translationAddition;
                if (str2 != null && str2.length() > 0)
                    str2 = activity.getAppComponent().getLayoutSettings().shuffleAndJoin(str2, AppFlags.SHUFFLE_TAGS);
            }
            // After this swap str1 is the shuffled translation shown as the answer, and str holds
            // the translation addition for the hint line.
            String str1 = str;
            str = str2;
            str2 = str1;
            this.shownAnswer = str1;
            if (this.answerView != null)
                this.answerView.setText(str1);
            // The hint is made visible only when there is an addition, and it keeps the visibility
            // it had before otherwise; its text is set either way.
            if (str != null && str.length() > 0) {
                int i = View.VISIBLE;
                if (this.hintView != null)
                    this.hintView.setVisibility(i);
            }
            if (this.hintView != null)
                this.hintView.setText(str);
        }
        else if (activity.testMode == 5) {
            // In mode 5 the answer is the word name, and the hint is the bracketed transcription,
            // INVISIBLE when the transcription is blank.
            str2 = this.wordCard.name;
            this.shownAnswer = str2;
            if (this.answerView != null)
                this.answerView.setText(str2);
            AppSettings appSettings = activity.getAppComponent().getTextSettings();
            String str = this.wordCard.transcription;
            str = appSettings.trimToNull(str);
            String str1 = null;
            if (str != null)
                str1 = "[" + str + "]";
            if (this.hintView != null)
                this.hintView.setText(str1);
            View view = this.hintView;
            int i = (str != null) ? View.VISIBLE : View.INVISIBLE;
            if (view != null)
                this.hintView.setVisibility(i);
        }
        if (this.answerView != null && this.hintView != null) {
            this.answerView.animate().alpha(1.0F).setDuration(150L).start();
            this.hintView.animate().alpha(1.0F).setDuration(150L).start();
        }
        limitAllLines();

        AppComponent component = activity.getAppComponent();
        // Creates the shared settings object on first use and keeps the existing one afterwards.
        component.sharedSettings = (component.sharedSettings == null) ? new AppSettings(component) : component.sharedSettings;

        // record the answer only once per word
        long wordId = wordCard.id;
        boolean alreadyRecorded = false;
        // A record is skipped when trainedItems already holds an entry whose position equals this
        // word id, so revealing the same word twice stores one record.
        ArrayList answered = activity.trainedItems;
        if (answered != null) {
            for (Object item : answered) {
                PageRange answeredWord = (PageRange) item;
                if (answeredWord != null && answeredWord.position == wordId) {
                    alreadyRecorded = true;
                    break;
                }
            }
        }
        if (!alreadyRecorded) {
            AnswerRecord record = new AnswerRecord();
            record.time = Clock.now();
            record.dictionaryId = activity.getDictionaryId();
            record.answered = true;
            record.mode = activity.testMode;
            record.wordId = wordCard.id;
            // The record is written by EntryActionTask code 6 through the session's background
            // runner, not on this thread.
            activity.getSession().runInBackground(new EntryActionTask( 6, this, record));
        }

        // force is false here, so the background step runs only when the answer-sound flag is set.
        showInterstitialThen( false,
                new TrainingClickListener2(0, this));
    }

    /**
     * When neither the answer-sound flag nor force is set, the listener runs at once with a null
     * view. Otherwise, if this card is still the current page, the method waits while the progress
     * helper is busy. Any non-blank shownAnswer is then passed to a BackgroundTask together with
     * the listener. Cards that are no longer current call the listener directly.
     */
    public final void showInterstitialThen(boolean force, View.OnClickListener listener) {
        if (!activity.answeredFlags[1] && !force) {
            if (listener != null)
                listener.onClick((View) null);
            return;
        }

        FlashcardView cardView = activity.getCurrentPage();
        if (cardView != null && cardView.wordCard != null &&
                cardView.wordCard.id == wordCard.id) {
            // retryCount values 0 to 4 pass, so there are at most five reposts one second apart
            // before the method goes on anyway; force skips the wait.
            if (retryCount++ < 5 &&
                    activity.getProgressHelper().isBusy() &&
                    !force) {
                Handler handler = new Handler();
                Runnable task = new DelayedTextTask(this, force, listener);
                handler.postDelayed(task, 1000L);
                return;
            }
            retryCount = 0;
            String str = null;

            if (cardView.shownAnswer != null) {
                AppSettings appSettings = activity.getAppComponent().getTextSettings();
                String str1 = cardView.shownAnswer;
                str = appSettings.trimToNull(str1);
            }
            if (str != null && str.length() != 0) {
                // The listener is wrapped in DelegatingClickListener and given to the task, so it
                // is not called here on this path.
                new BackgroundTask(
                        new ActionClickListener3( 1, this, str),
                        new DelegatingClickListener(
                                listener,
                                0)
                ).execute(new String[0]);
                return;
            }
            if (listener != null)
                listener.onClick((View)null);
            return;
        }

        if (listener != null)
            listener.onClick((View)null);
    }

    /** A card that is no longer the current page stops waiting to go on. */
    public final void pause() {
        // Resetting the counter gives the next showInterstitialThen on this card its full five
        // waits again.
        retryCount = 0;
        if (contentRow != null) {
            contentRow.clearAnimation();
        }
    }

    /** A card that is no longer the current page hides its answer and examples again. */
    public final void reset() {
        shownAnswer = null;
        showAnswerPlaceholder();
        if (titleText != null) {
            // The title and the example rows are hidden together, and only when the title view
            // exists.
            titleText.setVisibility(View.GONE);
            updateExampleRows(false);
        }
    }

    @Override
    public final String toString() {
        // Produces text such as "(42, name: house)" from the bound card's id and name.
        return "(" + wordCard.id + ", name: " + wordCard.name + ")";
    }

}
