/*
 * Reacts to page changes of a ViewPager that is used by several screens, and the integer mode
 * chooses which activity class the stored Activity is cast to and which branch runs. Scroll
 * callbacks update the header of the training selection screen. On the word edit screen they also
 * build or refresh a word statistics panel when page 1 comes into view. Selection callbacks pause
 * and reset the flashcards next to the current one, and restore titles, close icons, menus and
 * list state on the word set, settings and shared word set screens. Nothing is kept between
 * callbacks except mode and activity, and every other piece of state lives on the activities and
 * the panel they expose.
 */
package app.listeners;

import android.app.Activity;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.cache.DatabaseHelper;
import app.model2.UserWord;
import app.progress.AppComponent;
import com.torrefen.ATrain5_1;
import com.torrefen.ATrainSelect;
import com.torrefen.AWordEdit;
import com.torrefen.AWordPackage;
import com.torrefen.lite.R;
import com.torrefen.property.AProperty;
import com.torrefen.sharedPackage.AWordPackageUsers;
import androidx.viewpager.widget.ViewPager;
import styling.ViewStyler;

/**
 * Every branch reads and writes public fields and getters of the host activity directly, so those
 * fields form the contract between this listener and each screen that uses it.
 */
public final class PageChangeListener implements ViewPager.OnPageChangeListener {
    /**
     * Chooses the branch in both callbacks: 0 is flashcard training, 1 is training selection, 2 is
     * word editing, 3 is word sets, 4 is settings, and any other value is treated as the shared
     * word sets screen in onPageSelected and ignored in onPageScrolled. The activity must be of
     * the class matching the mode, or the cast inside the callback throws ClassCastException.
     */
    public final int mode;
    /**
     * Host screen, cast anew on each callback, so a type mismatch only shows when a branch that
     * needs the cast actually runs.
     */
    public final Activity activity;

    /**
     * Both values are stored without checks, so a wrong pairing of mode and activity only appears
     * later, as a ClassCastException inside a callback.
     */
    public PageChangeListener(Activity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    private void ignorePage(int position) {}

    private void ignoreOffset(int position) {}

    private void ignoreSelection(int position) {}

    private void ignoreMenu(int position) {}

    private void ignoreTab(int position) {}

    private void ignoreFlag(int position) {}

    private void ignoreScroll(float positionOffset, int position, int positionOffsetPixels) {}

    private void ignoreDrag(float positionOffset, int position, int positionOffsetPixels) {}

    private void ignoreFling(float positionOffset, int position, int positionOffsetPixels) {}

    private void ignoreSwipe(float positionOffset, int position, int positionOffsetPixels) {}

    private void ignoreCount(int position) {}

    private void ignoreState(int position) {}

    /**
     * Required by the listener interface; drag, settle and idle transitions are not acted on.
     */
    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    /**
     * ViewPager calls this repeatedly while a page moves, with position being the index of the
     * first page currently displayed, so the work here can run many times per swipe; dragging from
     * page 0 toward page 1 keeps reporting position 0 until page 1 has fully settled, then reports
     * 1.
     */
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        switch (this.mode) {
            // Mode 0 ignores scrolling, because the flashcard screen reacts in onPageSelected
            // instead.
            case 0:
                break;
            case 1: {
                // The back arrow is set first as the default for any page and page 0 then replaces
                // it with the cancel icon, so every position other than 0 keeps the arrow.
                int arrowLeft = AppSettings.mirrorDrawableForRtl(R.drawable.arrow_to_left);
                ATrainSelect ts = (ATrainSelect) activity;
                ts.closeIcon.setBackgroundDrawable(ts.getApp().getSettings().getDrawableForTheme(ts, arrowLeft));
                // Page 0 shows the training title and the filter button; page 1 shows the word
                // selection title and removes the filter button from layout with GONE. Positions
                // above 1 keep the arrow and leave the header and filter button as they were.
                if (position == 0) {
                    ts.closeIcon.setBackgroundDrawable(ts.getApp().getSettings().getDrawableForTheme(ts, R.drawable.ic_menu_cancel_black_2));
                    ts.headText.setText(R.string.training);
                    ts.filterButton.setVisibility(View.VISIBLE);
                } else if (position == 1) {
                    ts.headText.setText(R.string.selection_of_words);
                    ts.filterButton.setVisibility(View.GONE);
                }
                break;
            }
            case 2:
                // Only page 1 of the word edit screen carries the statistics panel; any other
                // reported position, including 0 while a drag toward page 1 is still under way,
                // does nothing.
                if (position == 1) {
                    AWordEdit wordEditActivity = (AWordEdit) activity;
                    UserWord userWord = wordEditActivity.wordEntry;
                    // Two paths: when the panel reports isReady() it is only rebound with the
                    // current word and learned flag, passing false as the last argument; otherwise
                    // its views are inflated, wired, sized, coloured and bound with true, then
                    // attached to the screen.
                    if (wordEditActivity.getSpeechSettings().isReady()) {
                        wordEditActivity.getSpeechSettings().bindWordProgress(wordEditActivity, userWord, wordEditActivity.isLearned(), wordEditActivity.getTranslationApi(), wordEditActivity.getAppHelper(), false);
                    } else {
                        // Init
                        WordStatsPanel speechSettings = wordEditActivity.getSpeechSettings();
                        // Values are read from the activity once, so the whole build uses the same
                        // learned flag, arrays and helpers.
                        boolean learned = wordEditActivity.isLearned();
                        int[] wordProgress = wordEditActivity.wordProgressArray;
                        boolean[] visibleFlags = wordEditActivity.isVisible;
                        DatabaseHelper translationApi = wordEditActivity.getTranslationApi();
                        AppComponent appHelper = wordEditActivity.getAppHelper();
                        // Java arrays are assigned by reference, so the panel and the activity
                        // share the same progress and visibility arrays and see each other's
                        // writes to them.
                        speechSettings.lastRateValues = wordProgress;
                        speechSettings.closedFlags = visibleFlags;
                        // Inflated with a null parent and attachToRoot false, so the root gets no
                        // layout params from a parent; its size is given explicitly by addView at
                        // the end of this branch.
                        View wordEditInfoView = wordEditActivity.getLayoutInflater().inflate(R.layout.word_edit_info, null, false);
                        // Every lookup below depends on an id existing in word_edit_info; a
                        // missing id yields null, and the later setText, applyTextSize or colour
                        // call on that view throws NullPointerException.
                        speechSettings.percentBadge = (TextView) wordEditInfoView.findViewById(R.id.wei_tv_progress);
                        speechSettings.resetPercentLink = (TextView) wordEditInfoView.findViewById(R.id.wei_tv_progress_clean);
                        speechSettings.detailsPanel = (RelativeLayout) wordEditInfoView.findViewById(R.id.wei_rl_progress_clean);
                        speechSettings.levelBadge = (TextView) wordEditInfoView.findViewById(R.id.wei_tv_level_knowledge);
                        speechSettings.levelText = (TextView) wordEditInfoView.findViewById(R.id.wei_tv_level_knowledge_head);
                        speechSettings.percentInfoText = (TextView) wordEditInfoView.findViewById(R.id.wei_tv_level_knowledge_info);
                        // Header views that only receive fixed labels, sizes and colours stay in
                        // locals; the views stored on the panel are the ones it can still reach
                        // after this callback returns.
                        TextView exerciseHeadText = (TextView) wordEditInfoView.findViewById(R.id.wei_tv_exercises_info_head);
                        TextView leveledHeadText = (TextView) wordEditInfoView.findViewById(R.id.wei_ll_exercises_info_train1_head);
                        speechSettings.correctCountText = (TextView) wordEditInfoView.findViewById(R.id.wei_ll_exercises_info_train1_correct);
                        speechSettings.incorrectCountText = (TextView) wordEditInfoView.findViewById(R.id.wei_ll_exercises_info_train1_wrong);
                        TextView pointsHeadText = (TextView) wordEditInfoView.findViewById(R.id.wei_ll_exercises_info_train2_head);
                        speechSettings.totalPointsText = (TextView) wordEditInfoView.findViewById(R.id.wei_ll_exercises_info_train2_correct);
                        speechSettings.pointsLabelText = (TextView) wordEditInfoView.findViewById(R.id.wei_ll_exercises_info_train2_wrong);
                        TextView progressHeadText = (TextView) wordEditInfoView.findViewById(R.id.wei_ll_exercises_info_train3_head);
                        speechSettings.wordCountText = (TextView) wordEditInfoView.findViewById(R.id.wei_ll_exercises_info_train3_correct);
                        speechSettings.repeatCountText = (TextView) wordEditInfoView.findViewById(R.id.wei_ll_exercises_info_train3_wrong);
                        TextView sessionHeadText = (TextView) wordEditInfoView.findViewById(R.id.wei_ll_exercises_info_train4_head);
                        speechSettings.streakText = (TextView) wordEditInfoView.findViewById(R.id.wei_ll_exercises_info_train4_correct);
                        speechSettings.reviewText = (TextView) wordEditInfoView.findViewById(R.id.wei_ll_exercises_info_train4_wrong);
                        TextView leveledHead3Text = (TextView) wordEditInfoView.findViewById(R.id.wei_ll_exercises_info_train5_head);
                        speechSettings.accuracyText = (TextView) wordEditInfoView.findViewById(R.id.wei_ll_exercises_info_train5_correct);
                        speechSettings.speedText = (TextView) wordEditInfoView.findViewById(R.id.wei_ll_exercises_info_train5_wrong);
                        TextView speedHeadText = (TextView) wordEditInfoView.findViewById(R.id.wei_ll_exercises_info_train6_head);
                        speechSettings.timeText = (TextView) wordEditInfoView.findViewById(R.id.wei_ll_exercises_info_train6_correct);
                        speechSettings.sessionText = (TextView) wordEditInfoView.findViewById(R.id.wei_ll_exercises_info_train6_wrong);
                        TextView dailyHeadText = (TextView) wordEditInfoView.findViewById(R.id.wei_ll_exercises_info_train7_head);
                        speechSettings.dayText = (TextView) wordEditInfoView.findViewById(R.id.wei_ll_exercises_info_train7_correct);
                        speechSettings.weekText = (TextView) wordEditInfoView.findViewById(R.id.wei_ll_exercises_info_train7_wrong);
                        TextView monthlyHeadText = (TextView) wordEditInfoView.findViewById(R.id.wei_ll_exercises_info_train8_head);
                        speechSettings.monthText = (TextView) wordEditInfoView.findViewById(R.id.wei_ll_exercises_info_train8_correct);
                        speechSettings.yearText = (TextView) wordEditInfoView.findViewById(R.id.wei_ll_exercises_info_train8_wrong);
                        TextView totalHeadText = (TextView) wordEditInfoView.findViewById(R.id.wei_ll_exercises_info_total_head);
                        speechSettings.sumFirstText = (TextView) wordEditInfoView.findViewById(R.id.wei_ll_exercises_info_total_correct);
                        speechSettings.sumSecondText = (TextView) wordEditInfoView.findViewById(R.id.wei_ll_exercises_info_total_wrong);
                        speechSettings.chartScroll = (HorizontalScrollView) wordEditInfoView.findViewById(R.id.wei_hsv_chart);
                        speechSettings.pointsRow = (LinearLayout) wordEditInfoView.findViewById(R.id.wei_ll_score_line);
                        speechSettings.levelContainer = (LinearLayout) wordEditInfoView.findViewById(R.id.wei_ll_score_1);
                        speechSettings.pointsContainer = (LinearLayout) wordEditInfoView.findViewById(R.id.wei_ll_score_2);
                        speechSettings.progressContainer = (LinearLayout) wordEditInfoView.findViewById(R.id.wei_ll_score_3);
                        speechSettings.reviewContainer = (LinearLayout) wordEditInfoView.findViewById(R.id.wei_ll_score_my);
                        speechSettings.titleText = (TextView) wordEditInfoView.findViewById(R.id.wei_tv_score_1);
                        speechSettings.subtitleText = (TextView) wordEditInfoView.findViewById(R.id.wei_tv_score_2);
                        speechSettings.hintText = (TextView) wordEditInfoView.findViewById(R.id.wei_tv_score_3);
                        speechSettings.footerText = (TextView) wordEditInfoView.findViewById(R.id.wei_tv_score_my);
                        speechSettings.chartContainer = (LinearLayout) wordEditInfoView.findViewById(R.id.wei_ll_score_progress);
                        speechSettings.chartButton = (TextView) wordEditInfoView.findViewById(R.id.wei_tv_delete_stats);
                        // Among the panel fields, only levelText and chartButton are given text in
                        // this callback; the other panel views get only size and colour here.
                        speechSettings.levelText.setText(wordEditActivity.getResources().getText(R.string.word_level_knowledge));
                        exerciseHeadText.setText(wordEditActivity.getResources().getText(R.string.training_amount));
                        // Each exercise header reads as "number: label", for example
                        // formatInteger(1) + ": " + the search_in_translations text, with the
                        // number formatted through the app settings rather than concatenated as a
                        // raw int.
                        leveledHeadText.setText(appHelper.getAppSettings().formatInteger(1) + ": " + wordEditActivity.getResources().getText(R.string.search_in_translations));
                        pointsHeadText.setText(appHelper.getAppSettings().formatInteger(2) + ": " + wordEditActivity.getResources().getText(R.string.search_in_words));
                        progressHeadText.setText(appHelper.getAppSettings().formatInteger(3) + ": " + wordEditActivity.getResources().getText(R.string.match_words_and_translations));
                        sessionHeadText.setText(appHelper.getAppSettings().formatInteger(4) + ": " + wordEditActivity.getResources().getText(R.string.write_word_by_translation));
                        leveledHead3Text.setText(appHelper.getAppSettings().formatInteger(5) + ": " + wordEditActivity.getResources().getText(R.string.write_translation_by_word));
                        monthlyHeadText.setText(appHelper.getAppSettings().formatInteger(6) + ": " + wordEditActivity.getResources().getText(R.string.writing_words_in_examples));
                        speedHeadText.setText(appHelper.getAppSettings().formatInteger(7) + ": " + wordEditActivity.getResources().getText(R.string.sound_word_translate));
                        dailyHeadText.setText(appHelper.getAppSettings().formatInteger(8) + ": " + wordEditActivity.getResources().getText(R.string.sound_translate_word));

                        totalHeadText.setText(wordEditActivity.getResources().getText(R.string.total));
                        // The delete-statistics text is wrapped in a SpannableString so that one
                        // UnderlineSpan can cover it from index 0 to its length, with 0 passed as
                        // the span flags.
                        SpannableString spanString = new SpannableString(wordEditActivity.getResources().getText(R.string.delete_stats_for_the_word));
                        spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), 0);
                        speechSettings.chartButton.setText(spanString);
                        // One base size of 15 is handed to every applyTextSize and styleTextSize
                        // call below, so changing it rescales all of the panel's text together.
                        int defaultNormalSize = 15;
                        appHelper.getAppSettings().applyTextSize(defaultNormalSize, speechSettings.percentBadge);
                        // Each ViewStyler.styleTextSize call sizes one view and returns a value
                        // that serves as the settings argument of the enclosing call and also
                        // offers applyTextSize. The nesting therefore sizes resetPercentLink,
                        // levelBadge and levelText innermost first, and the trailing applyTextSize
                        // sizes percentInfoText.
                        ViewStyler.styleTextSize(ViewStyler.styleTextSize(ViewStyler.styleTextSize(appHelper.getAppSettings(),
                                speechSettings.resetPercentLink, defaultNormalSize, appHelper), speechSettings.levelBadge,
                                defaultNormalSize, appHelper), speechSettings.levelText, defaultNormalSize, appHelper)
                                .applyTextSize(defaultNormalSize, speechSettings.percentInfoText);
                        // Rows are sized in pairs: the row header goes through the settings
                        // directly, then the row's two value views go through one styleTextSize
                        // plus the chained applyTextSize.
                        appHelper.getAppSettings().applyTextSize(defaultNormalSize, exerciseHeadText);
                        appHelper.getAppSettings().applyTextSize(defaultNormalSize, leveledHeadText);
                        ViewStyler.styleTextSize(appHelper.getAppSettings(), speechSettings.correctCountText, defaultNormalSize, appHelper)
                                .applyTextSize(defaultNormalSize, speechSettings.incorrectCountText);
                        appHelper.getAppSettings().applyTextSize(defaultNormalSize, pointsHeadText);
                        ViewStyler.styleTextSize(appHelper.getAppSettings(), speechSettings.totalPointsText, defaultNormalSize, appHelper)
                                .applyTextSize(defaultNormalSize, speechSettings.pointsLabelText);
                        appHelper.getAppSettings().applyTextSize(defaultNormalSize, progressHeadText);
                        ViewStyler.styleTextSize(appHelper.getAppSettings(), speechSettings.wordCountText, defaultNormalSize, appHelper)
                                .applyTextSize(defaultNormalSize, speechSettings.repeatCountText);
                        appHelper.getAppSettings().applyTextSize(defaultNormalSize, sessionHeadText);
                        ViewStyler.styleTextSize(appHelper.getAppSettings(), speechSettings.streakText, defaultNormalSize, appHelper)
                                .applyTextSize(defaultNormalSize, speechSettings.reviewText);
                        appHelper.getAppSettings().applyTextSize(defaultNormalSize, leveledHead3Text);
                        ViewStyler.styleTextSize(appHelper.getAppSettings(), speechSettings.accuracyText, defaultNormalSize, appHelper)
                                .applyTextSize(defaultNormalSize, speechSettings.speedText);
                        appHelper.getAppSettings().applyTextSize(defaultNormalSize, speedHeadText);
                        ViewStyler.styleTextSize(appHelper.getAppSettings(), speechSettings.timeText, defaultNormalSize, appHelper)
                                .applyTextSize(defaultNormalSize, speechSettings.sessionText);
                        appHelper.getAppSettings().applyTextSize(defaultNormalSize, dailyHeadText);
                        ViewStyler.styleTextSize(appHelper.getAppSettings(), speechSettings.dayText, defaultNormalSize, appHelper)
                                .applyTextSize(defaultNormalSize, speechSettings.weekText);
                        appHelper.getAppSettings().applyTextSize(defaultNormalSize, monthlyHeadText);
                        ViewStyler.styleTextSize(appHelper.getAppSettings(), speechSettings.monthText, defaultNormalSize, appHelper)
                                .applyTextSize(defaultNormalSize, speechSettings.yearText);
                        appHelper.getAppSettings().applyTextSize(defaultNormalSize, totalHeadText);
                        // Six nested styleTextSize calls size sumFirstText, sumSecondText,
                        // titleText, subtitleText, hintText and footerText in that order, and the
                        // trailing applyTextSize sizes chartButton.
                        ViewStyler.styleTextSize(ViewStyler.styleTextSize(ViewStyler.styleTextSize(ViewStyler.styleTextSize(
                                ViewStyler.styleTextSize(ViewStyler.styleTextSize(appHelper.getAppSettings(),
                                speechSettings.sumFirstText, defaultNormalSize, appHelper), speechSettings.sumSecondText,
                                defaultNormalSize, appHelper), speechSettings.titleText, defaultNormalSize, appHelper),
                                speechSettings.subtitleText, defaultNormalSize, appHelper), speechSettings.hintText,
                                defaultNormalSize, appHelper), speechSettings.footerText, defaultNormalSize, appHelper)
                                .applyTextSize(defaultNormalSize, speechSettings.chartButton);
                        // The word's statistics are loaded from the stats store before
                        // bindWordProgress is called at the end of this branch, so binding runs
                        // after the load.
                        translationApi.getStatsStore().loadWordStats(userWord, appHelper);
                        // Colours come from resource ids: color_1 for levelBadge and the exercise
                        // header, color_2 for almost every label and value, color_11 for
                        // footerText and color_9 for chartButton. Some views go through
                        // ViewStyler.applyTextColor and others through getColor on
                        // AppSettings.getThemedColorId directly.
                        ViewStyler.applyTextColor(R.color.color_1, wordEditActivity.getResources(), speechSettings.levelBadge);
                        ViewStyler.applyTextColor(R.color.color_2, wordEditActivity.getResources(), speechSettings.levelText);
                        speechSettings.percentInfoText.setTextColor(wordEditActivity.getResources().getColor(AppSettings.getThemedColorId(R.color.color_2)));
                        ViewStyler.applyTextColor(R.color.color_2, wordEditActivity.getResources(), totalHeadText);
                        ViewStyler.applyTextColor(R.color.color_2, wordEditActivity.getResources(), speechSettings.sumFirstText);
                        speechSettings.sumSecondText.setTextColor(wordEditActivity.getResources().getColor(AppSettings.getThemedColorId(R.color.color_2)));
                        ViewStyler.applyTextColor(R.color.color_2, wordEditActivity.getResources(), leveledHeadText);
                        ViewStyler.applyTextColor(R.color.color_2, wordEditActivity.getResources(), speechSettings.correctCountText);
                        speechSettings.incorrectCountText.setTextColor(wordEditActivity.getResources().getColor(AppSettings.getThemedColorId(R.color.color_2)));
                        ViewStyler.applyTextColor(R.color.color_2, wordEditActivity.getResources(), pointsHeadText);
                        ViewStyler.applyTextColor(R.color.color_2, wordEditActivity.getResources(), speechSettings.totalPointsText);
                        speechSettings.pointsLabelText.setTextColor(wordEditActivity.getResources().getColor(AppSettings.getThemedColorId(R.color.color_2)));
                        ViewStyler.applyTextColor(R.color.color_2, wordEditActivity.getResources(), progressHeadText);
                        ViewStyler.applyTextColor(R.color.color_2, wordEditActivity.getResources(), speechSettings.wordCountText);
                        speechSettings.repeatCountText.setTextColor(wordEditActivity.getResources().getColor(AppSettings.getThemedColorId(R.color.color_2)));
                        ViewStyler.applyTextColor(R.color.color_2, wordEditActivity.getResources(), sessionHeadText);
                        ViewStyler.applyTextColor(R.color.color_2, wordEditActivity.getResources(), speechSettings.streakText);
                        speechSettings.reviewText.setTextColor(wordEditActivity.getResources().getColor(AppSettings.getThemedColorId(R.color.color_2)));
                        ViewStyler.applyTextColor(R.color.color_2, wordEditActivity.getResources(), leveledHead3Text);
                        ViewStyler.applyTextColor(R.color.color_2, wordEditActivity.getResources(), speechSettings.accuracyText);
                        speechSettings.speedText.setTextColor(wordEditActivity.getResources().getColor(AppSettings.getThemedColorId(R.color.color_2)));
                        ViewStyler.applyTextColor(R.color.color_2, wordEditActivity.getResources(), speedHeadText);
                        ViewStyler.applyTextColor(R.color.color_2, wordEditActivity.getResources(), speechSettings.timeText);
                        speechSettings.sessionText.setTextColor(wordEditActivity.getResources().getColor(AppSettings.getThemedColorId(R.color.color_2)));
                        ViewStyler.applyTextColor(R.color.color_2, wordEditActivity.getResources(), dailyHeadText);
                        ViewStyler.applyTextColor(R.color.color_2, wordEditActivity.getResources(), speechSettings.dayText);
                        speechSettings.weekText.setTextColor(wordEditActivity.getResources().getColor(AppSettings.getThemedColorId(R.color.color_2)));
                        ViewStyler.applyTextColor(R.color.color_2, wordEditActivity.getResources(), monthlyHeadText);
                        ViewStyler.applyTextColor(R.color.color_2, wordEditActivity.getResources(), speechSettings.monthText);
                        ViewStyler.applyTextColor(R.color.color_2, wordEditActivity.getResources(), speechSettings.yearText);
                        ViewStyler.applyTextColor(R.color.color_2, wordEditActivity.getResources(), speechSettings.titleText);
                        ViewStyler.applyTextColor(R.color.color_2, wordEditActivity.getResources(), speechSettings.subtitleText);
                        ViewStyler.applyTextColor(R.color.color_2, wordEditActivity.getResources(), speechSettings.hintText);
                        ViewStyler.applyTextColor(R.color.color_11, wordEditActivity.getResources(), speechSettings.footerText);
                        speechSettings.chartButton.setTextColor(wordEditActivity.getResources().getColor(AppSettings.getThemedColorId(R.color.color_9)));
                        ViewStyler.applyTextColor(R.color.color_1, wordEditActivity.getResources(), exerciseHeadText);

                        // On this build path the panel is bound with true, unlike false on the
                        // ready path above, and the binding happens before the view is attached.
                        speechSettings.bindWordProgress(wordEditActivity, userWord, learned, translationApi, appHelper, true);
                        // Attached to infoMainLayout with MATCH_PARENT in both dimensions; this is
                        // where the inflated panel joins the visible hierarchy.
                        wordEditActivity.infoMainLayout.addView(wordEditInfoView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    }
                }
                break;
        }
    }

    /**
     * Runs when a new page becomes selected, with position being that page; modes 1 and 2 do their
     * work in onPageScrolled and return here without action.
     */
    @Override
    public final void onPageSelected(int position) {
        switch (this.mode) {
            case 0:
                // The training activity is told about the new page first, together with whatever
                // getCurrentPage returns, which may be null.
                ATrain5_1 train5Activity = (ATrain5_1) activity;
                FlashcardView selectedPage = train5Activity.getCurrentPage();
                train5Activity.onPageSelected(position, selectedPage);
                // When there is no current page, the adapter is refreshed only if it exists, the
                // position is in range and the item there is non-null; for example, position 5
                // with getCount() 5 fails the range check and ends the callback, which skips the
                // neighbour handling. The pager's adapter must be a PageAdapter for the cast to
                // succeed. After a refresh, control falls through to the neighbour handling below.
                if (selectedPage == null) {
                    PageAdapter pageAdapter = (PageAdapter) train5Activity.pager.getAdapter();
                    if (pageAdapter == null) {
                        break;
                    }
                    if (position >= 0 && position < pageAdapter.getCount()) {
                        if (pageAdapter.getItemAt(position) == null) break;
                        pageAdapter.notifyDataSetChanged();
                    } else {
                        break;
                    }
                }
                // Neighbours are found from pager.getCurrentItem() rather than from position; for
                // example, current item 3 pauses and resets pages 2 and 4, and the null checks
                // skip any neighbour for which getPageAt returns null.
                FlashcardView previousPage = train5Activity.getPageAt(train5Activity.pager.getCurrentItem() - 1);
                FlashcardView nextPage = train5Activity.getPageAt(train5Activity.pager.getCurrentItem() + 1);
                if (previousPage != null) {
                    // Calling pause() and then reset() on each neighbour leaves only the selected
                    // card untouched by this callback.
                    previousPage.pause();
                    previousPage.reset();
                }
                if (nextPage != null) {
                    nextPage.pause();
                    nextPage.reset();
                }
                break;
            // Training selection and word edit screens handle paging in onPageScrolled instead.
            case 1:
            case 2:
                break;
            case 3: {
                AWordPackage wordPackageActivity = (AWordPackage) activity;
                // Same icon rule as the other screens: the back arrow by default, and the cancel
                // icon only on page 0.
                int arrowLeft = AppSettings.mirrorDrawableForRtl(R.drawable.arrow_to_left);
                wordPackageActivity.closeIconLayout.setBackgroundDrawable(wordPackageActivity.getComponent().getSettings().getDrawableForTheme(wordPackageActivity, arrowLeft));
                if (position == 0) {
                    wordPackageActivity.closeIconLayout.setBackgroundDrawable(wordPackageActivity.getComponent().getSettings().getDrawableForTheme(wordPackageActivity, R.drawable.ic_menu_cancel_black_2));
                    // Returning to page 0 restores the title and tears down the word list state on
                    // the activity: the scroll view's end marker is cleared, all rows are removed
                    // from wordsLayout and extraLayout is dropped. The null checks let this run
                    // before those views have been created.
                    if (wordPackageActivity.headText != null) {
                        wordPackageActivity.headText.setText(wordPackageActivity.getString(R.string.sets_of_words));
                    }
                    if (wordPackageActivity.wordsScroll != null) {
                        wordPackageActivity.wordsScroll.scrollEndView = null;
                    }
                    if (wordPackageActivity.wordsLayout != null) {
                        wordPackageActivity.wordsLayout.removeAllViews();
                    }
                    wordPackageActivity.extraLayout = null;
                }
                break;
            }
            case 4: {
                AProperty propertyActivity = (AProperty) activity;
                // Both header icons are reset and the folder area is hidden on every selection;
                // only page 1 in mode 7 shows it again.
                int arrowLeft = AppSettings.mirrorDrawableForRtl(R.drawable.arrow_to_left);
                int folderIcon = AppSettings.mirrorDrawableForRtl(R.drawable.folder);
                propertyActivity.closeIconLayout.setBackgroundDrawable(propertyActivity.getAppComponent().getSettings().getDrawableForTheme(propertyActivity, arrowLeft));
                propertyActivity.folderIconLayout.setBackgroundDrawable(propertyActivity.getAppComponent().getSettings().getDrawableForTheme(propertyActivity, folderIcon));
                propertyActivity.folderLayout.setVisibility(View.GONE);
                if (position == 0) {
                    propertyActivity.titleView.setText(propertyActivity.getString(R.string.settings));
                    propertyActivity.closeIconLayout.setBackgroundDrawable(propertyActivity.getAppComponent().getSettings().getDrawableForTheme(propertyActivity, R.drawable.ic_menu_cancel_black_2));
                } else if (position == 1) {
                    // On page 1, modes 20 and 21 both get the user databases title and currentMode
                    // is normalised to 20. Otherwise the current title is compared with resource
                    // strings: an import or export title becomes the export-and-import title, and
                    // the notification title becomes the notifications title. The mode 7 check
                    // runs only when none of those matched.
                    if (propertyActivity.currentMode == 21 || propertyActivity.currentMode == 20) {
                        propertyActivity.titleView.setText(propertyActivity.getString(R.string.user_databases));
                        propertyActivity.currentMode = 20;
                    } else if (propertyActivity.titleView.getText().equals(propertyActivity.getResources().getString(R.string.import_from_xls_file)) || propertyActivity.titleView.getText().equals(propertyActivity.getResources().getString(R.string.export_to_xls_file))) {
                        propertyActivity.titleView.setText(propertyActivity.getString(R.string.export_and_import_of_the_words));
                    } else if (propertyActivity.titleView.getText().equals(propertyActivity.getResources().getString(R.string.notification))) {
                        propertyActivity.titleView.setText(propertyActivity.getString(R.string.notifications));
                    } else if (propertyActivity.currentMode == 7) {
                        propertyActivity.folderLayout.setVisibility(View.VISIBLE);
                    }
                } else if (position == 2) {
                    // On page 2 only the select-a-file title is changed, to the import title; any
                    // other title stays as it is.
                    if (propertyActivity.titleView.getText().equals(propertyActivity.getResources().getString(R.string.select_a_file))) {
                        propertyActivity.titleView.setText(propertyActivity.getString(R.string.import_from_xls_file));
                    }
                }
                break;
            }
            // Any mode other than 0 to 4 is taken to be the shared word sets screen, so the cast
            // throws for any other activity class.
            default:
                AWordPackageUsers usersActivity = (AWordPackageUsers) activity;
                int arrowLeft = AppSettings.mirrorDrawableForRtl(R.drawable.arrow_to_left);
                usersActivity.closeIconLayout.setBackgroundDrawable(usersActivity.getAppServices().getSettings().getDrawableForTheme(usersActivity, arrowLeft));
                if (position == 0) {
                    // Page 0 hides the activity's menu through setMenuVisible(false) and shows the
                    // cancel icon; other pages keep the arrow and leave menu visibility as it was.
                    usersActivity.setMenuVisible(false);
                    usersActivity.closeIconLayout.setBackgroundDrawable(usersActivity.getAppServices().getSettings().getDrawableForTheme(usersActivity, R.drawable.ic_menu_cancel_black_2));
                    if (usersActivity.headText != null) {
                        usersActivity.headText.setText(usersActivity.getString(R.string.users_word_sets));
                    }
                }
                break;
        }
    }
}
