/*
 * Shows a statistics screen of word and answer counts, with an optional dictionary filter and a
 * chart that can be expanded or collapsed. onCreate binds every view, sets labels and text sizes,
 * and builds the dictionary spinner only when the user has two or more dictionaries. onResume
 * applies theme colors to the same views each time the screen returns, then schedules a delayed
 * task. The AppComponent and DatabaseHelper are created lazily by their getters and shared by all
 * methods, so code reaches them through the getters rather than the fields. hideProgress and
 * animateChart change the progress mask and the chart height on request.
 */
package com.torrefen;

import styling.ViewStyler;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.lifecycle.x_2;

import app.loginview.ClickDispatcher;
import app.progress.AppComponent;
import app.listeners.ActionTask;
import app.listeners.AppConstants;
import app.listeners.AppSettings;
import app.listeners.HeightAnimation;
import app.listeners.SpinnerSelectListener;
import app.listeners.StatisticsClickListener;
import app.listeners.StatisticsTask;
import app.cache.DatabaseHelper;
import app.cache.DictionaryDao;
import app.dispatch2.ButtonHandler;
import app.model2.DictionaryEntry;
import app.util.MultiTypeHolder;
import app.widget.SpinnerAdapter2;

import com.torrefen.lite.R;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.WeakHashMap;

import viewsupport.ViewListeners;
import viewsupport.ViewRegistry;

public class AStatistics extends Activity {

    /**
     * Spinner position used when nothing was saved; position 0 is the "all words" entry that
     * onCreate puts before the dictionaries.
     */
    public static final int DEFAULT_INDEX = 0;
    /**
     * Loaded in onCreate only while still null, so a list set beforehand is kept; its order fixes
     * spinner positions, shifted by one.
     */
    public List<DictionaryEntry> dictionaryList;//список словарей
    public SimpleDateFormat dateFormat;
    public RelativeLayout rootLayout;
    public LinearLayout closeIconLayout;
    public LinearLayout maskLayout;
    public LinearLayout backgroundLayout;
    public LinearLayout countWordsLayout;
    public LinearLayout learnedWordsLayout;
    public LinearLayout notLearnedWordsLayout;
    public LinearLayout answersLayout;
    public LinearLayout correctAnswersLayout;
    public LinearLayout averagePerDayLayout;
    public RelativeLayout countWordsRow;
    public RelativeLayout learnedWordsRow;
    public RelativeLayout notLearnedWordsRow;
    public RelativeLayout answersRow;
    public RelativeLayout correctAnswersRow;
    public RelativeLayout averagePerDayRow;
    public RelativeLayout dictionaryLayout;
    public TextView dictionaryLabel;
    public Spinner dictionarySpinner;
    public TextView headTitle;
    public TextView deleteStats;
    public TextView countWords;
    public TextView countLearnedWords;
    public TextView countNotLearnedWords;
    public TextView countAnswers;
    public TextView countCorrectAnswers;
    public TextView averagePerDay;
    public TextView countWordsHead;
    public TextView learnedWordsHead;
    public TextView notLearnedWordsHead;
    public TextView answersHead;
    public TextView correctAnswersHead;
    public TextView averagePerDayHead;
    public HorizontalScrollView chartScroll;
    public ImageView progressImage;
    public MultiTypeHolder helper;
    /**
     * Created on first use by getAppComponent, which attachBaseContext already calls before
     * onCreate runs, so the field may be null until then.
     */
    public AppComponent appComponent;
    /**
     * Created on first use by getStatsPresenter; it supplies the dictionary DAO and the post call
     * used by hideProgress.
     */
    public DatabaseHelper statsPresenter;

    /**
     * Returns the same instance on every call after the first, whichever lifecycle method makes
     * that first call.
     */
    public final AppComponent getAppComponent() {
        if (appComponent == null) {
            appComponent = new AppComponent();
        }
        return appComponent;
    }

    /**
     * Same lazy pattern as getAppComponent, with this activity passed in as the helper's context.
     */
    public final DatabaseHelper getStatsPresenter() {
        if (statsPresenter == null) {
            statsPresenter = new DatabaseHelper(this);
        }
        return statsPresenter;
    }

    /**
     * Posts ActionTask first, then hides the mask only when it is visible, stopping the rotating
     * image's animation so it does not keep running on a view that is gone; the null check allows
     * calls before onCreate has bound maskLayout.
     */
    public final void hideProgress() {
        getStatsPresenter().post(new ActionTask(this, 0));
        if (maskLayout != null && maskLayout.getVisibility() == View.VISIBLE) {
            progressImage.clearAnimation();
            maskLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public final void attachBaseContext(Context base) {
        // The base context is wrapped by the settings before the activity uses it, so strings and
        // layouts resolved later come from the wrapped context.
        super.attachBaseContext(getAppComponent().getSettings().wrapContext(base));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Theme work happens before setContentView so the layout inflates with it; phones then
        // override with AppTheme, while tablets keep what applyTheme set.
        getAppComponent().getThemeSettings().applyTheme(this);
        boolean tabletSize = getResources().getBoolean(R.bool.isTablet);
        if (!tabletSize) {
            super.setTheme(R.style.AppTheme);
        }

        setContentView(R.layout.statistics);

        // Taps outside the window do not finish the activity.
        setFinishOnTouchOutside(false);

        getAppComponent().getSettings().initActivity(this, true, getStatsPresenter());

        // Restores the spinner position saved under this key; without saved state or the key,
        // position 0 is used.
        int indexSelectedDictionary = DEFAULT_INDEX;
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("TAG_DICTIONARY_SELECTED")) {
                indexSelectedDictionary = savedInstanceState.getInt("TAG_DICTIONARY_SELECTED");
            }
        }

        headTitle = findViewById(R.id.s_tv_head);
        LinearLayout closeLayout = findViewById(R.id.s_ll_close);
        closeIconLayout = findViewById(R.id.s_ll_close_icon);

        countWords = findViewById(R.id.s_tv_count_words);
        countLearnedWords = findViewById(R.id.s_tv_count_learned_words);
        countNotLearnedWords = findViewById(R.id.s_tv_count_not_learned_words);
        countAnswers = findViewById(R.id.s_tv_count_number_of_answers);
        countCorrectAnswers = findViewById(R.id.s_tv_count_of_correct_answers);
        averagePerDay = findViewById(R.id.s_tv_average_count_of_answers_per_day);
        countWordsRow = findViewById(R.id.s_rl_count_words);
        countWordsLayout = findViewById(R.id.s_ll_count_words);
        learnedWordsRow = findViewById(R.id.s_rl_count_learned_words);
        learnedWordsLayout = findViewById(R.id.s_ll_count_learned_words);
        notLearnedWordsRow = findViewById(R.id.s_rl_count_not_learned_words);
        notLearnedWordsLayout = findViewById(R.id.s_ll_count_not_learned_words);
        answersRow = findViewById(R.id.s_rl_count_number_of_answers);
        answersLayout = findViewById(R.id.s_ll_count_number_of_answers);
        correctAnswersRow = findViewById(R.id.s_rl_count_of_correct_answers);
        correctAnswersLayout = findViewById(R.id.s_ll_count_of_correct_answers);
        averagePerDayRow = findViewById(R.id.s_rl_average_count_of_answers_per_day);
        averagePerDayLayout = findViewById(R.id.s_ll_average_count_of_answers_per_day);

        countWordsHead = findViewById(R.id.s_tv_count_words_head);
        learnedWordsHead = findViewById(R.id.s_tv_count_learned_words_head);
        notLearnedWordsHead = findViewById(R.id.s_tv_count_not_learned_words_head);
        answersHead = findViewById(R.id.s_tv_count_number_of_answers_head);
        correctAnswersHead = findViewById(R.id.s_tv_count_of_correct_answers_head);
        averagePerDayHead = findViewById(R.id.s_tv_average_count_of_answers_per_day_head);

        dictionaryLayout = findViewById(R.id.s_rl_dictionary);
        dictionarySpinner = findViewById(R.id.s_sp_dictionary);
        dictionaryLabel = findViewById(R.id.s_tv_dictionary);

        progressImage = findViewById(R.id.s_iv_progress_rotate);
        maskLayout = findViewById(R.id.s_ll_mask);

        chartScroll = findViewById(R.id.s_hsv_chart);

        backgroundLayout = findViewById(R.id.s_ll_fone);
        deleteStats = findViewById(R.id.s_tv_delete_stats);
        rootLayout = findViewById(R.id.s_rl_backgr);


        // Tablets get a wrap_content window resized to DP_SIZE times 5 by DP_SIZE times 6 plus
        // BUTTON_HEIGHT, while phones drop the background padding so content reaches the edges.
        if (tabletSize) {
            getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            getAppComponent().getSettings().setWindowSize(this.getWindow(), AppConstants.DP_SIZE * 5, AppConstants.DP_SIZE * 6 + AppConstants.BUTTON_HEIGHT, null, null, 0, 0);
        } else {
            backgroundLayout.setPaddingRelative(0, 0, 0, 0);
        }

        // The root gets ButtonHandler with mode 4, and StatisticsTask is posted so it runs on the
        // main thread after onCreate returns, when the views are attached.
        ButtonHandler rootHandler = new ButtonHandler(this, 4);
        WeakHashMap views = ViewRegistry.views;
        ViewListeners.setListener(rootLayout, rootHandler);
        rootLayout.post(new StatisticsTask(this, 0));

        // StatisticsClickListener is shared by two views and picks its action by the integer: 0
        // here for the delete link, 1 for the close button below.
        deleteStats.setOnClickListener(new StatisticsClickListener(this, 0));

        countWordsHead.setText(R.string.english_translation);
        countWordsHead.setText(R.string.all_words);

        learnedWordsHead.setText(R.string.english_images);
        learnedWordsHead.setText(R.string.learned_words);

        notLearnedWordsHead.setText(R.string.english_addition_translation);
        notLearnedWordsHead.setText(R.string.not_learned_words);

        answersHead.setText(R.string.english_tags);
        answersHead.setText(R.string.total_number_of_answers);

        correctAnswersHead.setText(R.string.english_set_of_words);
        correctAnswersHead.setText(R.string.number_of_correct_answers);

        averagePerDayHead.setText(R.string.english_export);
        averagePerDayHead.setText(R.string.the_average_number_of_answers_per_day);

        headTitle.setText(R.string.english_import);
        headTitle.setText(R.string.statistics);


        // The underline spans the whole text, from 0 to its length, so the delete text reads as a
        // link.
        SpannableString content = new SpannableString(getResources().getText(R.string.delete_stats_and_reset_rate));
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        deleteStats.setText(content);

        closeLayout.setOnClickListener(new StatisticsClickListener(this, 1));

        // Queries the DAO only when no list is present, so a later onCreate with a list already
        // set skips the database.
        if (dictionaryList == null) {
            DictionaryDao dictionaryDao = getStatsPresenter().getDictionaryDao();
            getAppComponent();
            dictionaryList = dictionaryDao.getAllForUser();
        }

        // With fewer than two dictionaries, or none loaded, the filter row is hidden below.
        if (dictionaryList != null && dictionaryList.size() >= 2) {//только если более 1 словаря

            // One extra slot for "all words"; for example, three dictionaries give four entries,
            // and position 2 stands for dictionary index 1.
            String[] listData = new String[dictionaryList.size() + 1];

            listData[0] = getResources().getString(R.string.all_words);
            for (int i = 0; i < dictionaryList.size(); i++) {
                // Each entry shows the title resource of its dictionary's language, not a
                // dictionary name.
                listData[i + 1] = getResources().getString(dictionaryList.get(i).getLanguage(getAppComponent()).titleRes);
            }

            SpinnerAdapter2 dictionarySpinnerAdapter = new SpinnerAdapter2(this, listData, getAppComponent());
            // Item padding uses BUTTON_HEIGHT on both sides; the gravity keeps text vertically
            // centered and aligned to the start edge.
            dictionarySpinnerAdapter.setItemPadding(AppConstants.BUTTON_HEIGHT, 0, AppConstants.BUTTON_HEIGHT, 0);
            dictionarySpinnerAdapter.gravity = Gravity.CENTER_VERTICAL | Gravity.START;
            dictionarySpinner.setAdapter(dictionarySpinnerAdapter);
            // The listener gets the same listData array, so its positions match the adapter's.
            dictionarySpinner.setOnItemSelectedListener(new SpinnerSelectListener(0, this, listData));
            // The whole row is clickable through ClickDispatcher with mode 3, not only the spinner
            // itself.
            dictionaryLayout.setOnClickListener(new ClickDispatcher(this, 3));

            // The selection is set after the listener is attached, so the listener sees the
            // restored position.
            dictionarySpinner.setSelection(indexSelectedDictionary);
        } else {
            dictionaryLayout.setVisibility(View.GONE);
        }

        // Title and dictionary label use size 18; every count and its header use 15.
        getAppComponent().getSettings().setTextSize(18, headTitle);
        getAppComponent().getSettings().setTextSize(15, countWords);
        getAppComponent().getSettings().setTextSize(15, countLearnedWords);
        getAppComponent().getSettings().setTextSize(15, countNotLearnedWords);
        getAppComponent().getSettings().setTextSize(15, countAnswers);
        getAppComponent().getSettings().setTextSize(15, countCorrectAnswers);
        getAppComponent().getSettings().setTextSize(15, averagePerDay);

        getAppComponent().getSettings().setTextSize(15, countWordsHead);
        getAppComponent().getSettings().setTextSize(15, learnedWordsHead);
        getAppComponent().getSettings().setTextSize(15, notLearnedWordsHead);
        getAppComponent().getSettings().setTextSize(15, answersHead);
        getAppComponent().getSettings().setTextSize(15, correctAnswersHead);
        getAppComponent().getSettings().setTextSize(15, averagePerDayHead);

        getAppComponent().getSettings().setTextSize(18, dictionaryLabel);
        getAppComponent().getSettings().setTextSize(15, deleteStats);
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Colors are reapplied on every resume, not only in onCreate, so a theme changed while
        // this screen was paused shows when it returns.
        getAppComponent().getThemeSettings().applyTheme(this);

        Window window = this.getWindow();
        if (window != null) {
            AppSettings.styleWindow(window);

            // themeResource maps the color id for the current theme, and resolveColor turns that
            // id into a color value for the status bar.
            int statusBarColor = AppSettings.themeResource(R.color.white1);
            statusBarColor = AppSettings.resolveColor(this, statusBarColor);
            window.setStatusBarColor(statusBarColor);
        }

        AppSettings.styleBackground(backgroundLayout);

        // The popup background comes from the same theme mapping as the status bar color.
        int spinnerBackground = AppSettings.themeResource(R.color.spinner_background);

        dictionarySpinner.setPopupBackgroundResource(spinnerBackground);

        // Values use color_7 and their headers color_2 across all six rows, so the numbers stand
        // out from their labels.
        ViewStyler.setTextColor(R.color.color_2, this.getResources(), this.dictionaryLabel);

        ViewStyler.setTextColor(R.color.color_7, this.getResources(), this.countWords);
        ViewStyler.setTextColor(R.color.color_2, this.getResources(), this.countWordsHead);

        ViewStyler.setBackgroundColor(R.color.white1, this.getResources(), this.rootLayout);

        ViewStyler.setLayoutBackground(R.color.color_22, this.getResources(), this.maskLayout);

        closeIconLayout.setBackgroundDrawable(getAppComponent().getStyleSettings().themedDrawable(this, R.drawable.ic_menu_cancel_black_3));

        ViewStyler.setTextColor(R.color.color_7, this.getResources(), this.headTitle);
        ViewStyler.setTextColor(R.color.color_9, this.getResources(), this.deleteStats);

        ViewStyler.setTextColor(R.color.color_7, this.getResources(), this.countLearnedWords);
        ViewStyler.setTextColor(R.color.color_2, this.getResources(), this.learnedWordsHead);

        ViewStyler.setTextColor(R.color.color_7, this.getResources(), this.countNotLearnedWords);
        ViewStyler.setTextColor(R.color.color_2, this.getResources(), this.notLearnedWordsHead);

        ViewStyler.setTextColor(R.color.color_7, this.getResources(), this.countAnswers);
        ViewStyler.setTextColor(R.color.color_2, this.getResources(), this.answersHead);

        ViewStyler.setTextColor(R.color.color_7, this.getResources(), this.countCorrectAnswers);
        ViewStyler.setTextColor(R.color.color_2, this.getResources(), this.correctAnswersHead);

        ViewStyler.setTextColor(R.color.color_7, this.getResources(), this.averagePerDay);
        // Same theme lookup and color_2 as the other headers, but set directly instead of through
        // ViewStyler.
        averagePerDayHead.setTextColor(getResources().getColor(AppSettings.themeResource(R.color.color_2)));

        // Each call pairs a row's inner layout with its outer row, in the same order as the
        // bindings in onCreate.
        getAppComponent().getStyleSettings().styleRow(this, this.countWordsLayout, this.countWordsRow);

        getAppComponent().getStyleSettings().styleRow(this, this.learnedWordsLayout, this.learnedWordsRow);

        getAppComponent().getStyleSettings().styleRow(this, this.notLearnedWordsLayout, this.notLearnedWordsRow);

        getAppComponent().getStyleSettings().styleRow(this, this.answersLayout, this.answersRow);

        getAppComponent().getStyleSettings().styleRow(this, this.correctAnswersLayout, this.correctAnswersRow);

        getAppComponent().getStyleSettings().styleRow(this, this.averagePerDayLayout, this.averagePerDayRow);

        // Handler is created on the main thread here, so x_2 runs on the main thread about 250 ms
        // after styling finishes.
        new Handler().postDelayed(new x_2(this, 7), 250);
    }

    /**
     * These overrides only call super; the class is final in each case, and setup lives in
     * onCreate and onResume.
     */
    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    /**
     * Returns at once when the chart already matches the request; for example, asking to show it
     * while it is VISIBLE does nothing.
     */
    public final void animateChart(boolean visibility) {
        if (visibility && chartScroll.getVisibility() == View.VISIBLE || !visibility && chartScroll.getVisibility() != View.VISIBLE) {
            return;
        }

        LinearLayout.LayoutParams layoutParams;
        // The cast assumes chartScroll sits in a LinearLayout; any other parent would make this
        // throw a ClassCastException.
        layoutParams = (LinearLayout.LayoutParams) chartScroll.getLayoutParams();

        // Hiding happens at once, with no animation: the height is set to 0 first so a later show
        // starts from a collapsed chart.
        if (!visibility) {
            layoutParams.height = 0;
            chartScroll.setLayoutParams(layoutParams);
            chartScroll.setVisibility(View.GONE);
            return;
        }

        // The chart must be visible before the animation starts, or the growing height would not
        // be drawn.
        chartScroll.setVisibility(View.VISIBLE);

        // Set the animation
        final HeightAnimation heightAnimation = new HeightAnimation(this, layoutParams, 0);

        // Showing takes 300 ms, with HeightAnimation changing the same layout params the hide
        // branch set to zero.
        heightAnimation.setDuration(300);
        chartScroll.startAnimation(heightAnimation);
    }

}
