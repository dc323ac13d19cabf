/*
 * Runs a timed card-training screen. onCreate inflates and styles the layout and defers the rest
 * of its setup by 50 ms. setupPager then builds a pager of cards from wordIds, which are boxed
 * from selectedIds, and onPageSelected resets both progress bars and starts a one-second progress
 * timer for each page shown. The tag of playPauseButton is the shared play state: tag 1 stops that
 * timer, and any other value lets it run. goToNextPage skips ids missing from the word repository
 * and ends in the finish path. onSaveInstanceState writes the position, timer and play state to
 * the bundle and trained ranges and selected ids to the session's cache table.
 */
package com.torrefen;

import android.app.Activity;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.activity.q_2;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.x_2;

import app.cache.CacheTable;
import app.cache.DatabaseHelper;
import app.cache.TrainingItem;
import app.messages.ActionMessage;
import app.dispatch.MessageHandler;
import app.listeners.AppConstants;
import app.listeners.AppSettings;
import app.listeners.DeferredTask;
import app.listeners.FlashcardView;
import app.listeners.HandlerTimerTask;
import app.listeners.PageAdapter;
import app.listeners.PageChangeListener;
import app.listeners.TimerHandler;
import app.listeners.TrainDialogClickListener;
import app.listeners.TrainStepTask;
import app.listeners.UpdateTask;
import app.model2.DictionaryEntry;
import app.model2.Language;
import app.model2.UserWord;
import app.progress.AppComponent;
import app.progress.LocaleManager;
import app.progress.ProgressTracker;
import app.progress.TtsHelper;
import app.progress.WordHelper;
import styling.ViewStyler;
import app.widget.InterstitialManager;
import app.widget.PageRange;
import app.widget.TrainViewFragment;
import app.wrapper.CompositeHandler;

import com.torrefen.lite.R;
import com.torrefen.view.ViewPagerMD;

import dialog.FullscreenDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;

public class ATrain5_1 extends AppCompatActivity{
    /**
     * Fallback for the "id" extra in onActivityResult; since it is 0, a missing id fails the check
     * for values below 1 and the result is ignored.
     */
    public static final int DEFAULT_VALUE = 0x000000;

    public CompositeHandler eventLogger;

    public LinearLayout closeButton;
    public RelativeLayout topLayout;
    public LinearLayout foneLayout,foneLayout2;

    public ViewPagerMD pager;
    public ProgressBar mainProgress;
    public ProgressBar stepProgress;
    public LinearLayout playPauseButton;
    public DictionaryEntry  dictionary;
    public ProgressTracker mediaHelper;
    public LinearLayout mainLayout;

    public UserWord cachedWords;
    public List currentPages;
    public ArrayList wordIds;
    public boolean [] answeredFlags;
    public LocaleManager localeManager;

    public boolean isLoaded;
    public boolean isActive;
    public boolean isStarted;
    public boolean isScrolling;
    public boolean isPaused;
    public boolean isMuted;
    public FullscreenDialog finishDialog;
    public FullscreenDialog warningDialog;
    public int testMode;
    public long [] selectedIds;
    public int currentPosition;
    /**
     * stepTotal sets both the per-page count that timerCount restarts from and the step bar's
     * maximum, 7 * 100 = 700.
     */
    public int stepTotal = 7;
    public int timerCount = stepTotal;
    public int pageCount;
    public int maxWords;
    public Language testResults;
    public Timer progressTimer;
    public Timer autoSlideTimer;

    public MessageHandler autoSlideHelper;

    public DatabaseHelper dbSession;

    public TimerHandler progressTask;
    public AudioManager audioManager;
    public AppComponent appComponent;
    public ArrayList trainedItems;
    public InterstitialManager adManager;
    public final ActionMessage dialogFactory = new ActionMessage(17);

    @Override
    public final void attachBaseContext(Context newBase) {
        // Runs before onCreate, so getAppComponent creates the component lazily here, and the
        // locale-wrapped context applies to everything inflated later.
        super.attachBaseContext(getAppComponent().getAppSettings().wrapContextLocale(newBase));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(1);
        setContentView(R.layout.train_5);

        topLayout = findViewById(R.id.t5_rl_top);
        foneLayout = findViewById(R.id.t5_ll_fone);
        foneLayout2 = findViewById(R.id.t5_ll_fone_2);
        closeButton = findViewById(R.id.t5_ll_close);
        // Created in code rather than looked up in the layout; its tag holds the play state that
        // isPlaying, resetPlayButton and setPopupState share.
        playPauseButton = new LinearLayout(this);
        mainProgress = findViewById(R.id.t5_pb_main);
        stepProgress = findViewById(R.id.t5_pb_step);
        LinearLayout backgroundLayout = findViewById(R.id.t5_ll_backgr);
        mainLayout = findViewById(R.id.t5_ll_main);
        pager = findViewById(R.id.t5_vp_main);

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        eventLogger = new CompositeHandler(this);
        getAppComponent().getThemeHolder();
        AppSettings.isNightModeEnabled(this);
        getAppComponent().getAppSettings().initAppState(this, true, getSession());

        // Must follow the findViewById calls, because applyTheme styles foneLayout, topLayout,
        // closeButton and both progress bars.
        applyTheme();

        // The rest of the setup receives savedInstanceState and runs 50 ms later on the main
        // thread.
        new Handler().postDelayed(new q_2(7, this, savedInstanceState), 50L);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Cleared first so that a late showFinishDialog call after destruction returns without
        // building a dialog.
        isStarted = false;
        stopAutoSlide();
        if (finishDialog != null) {
            finishDialog.dismiss();
            finishDialog = null;
        }
        cachedWords = null;
        if (trainedItems != null){
            trainedItems.clear();
        }
        // Clears word views on at most 10 pages on either side of the current one; with
        // currentPosition 25 and 30 pages, the range is 15 to 30 (35 capped to the count), and
        // with position 3 it starts at 0.
        int start = currentPosition;
        if (pager != null) {
            PageAdapter adapter = (PageAdapter) pager.getAdapter();
            if (adapter != null) {
                int startPosition = Math.max(start - 10, 0);
                int endPosition = start + 10;
                if (endPosition > adapter.getCount()) {
                    endPosition = adapter.getCount();
                }
                for (int i = startPosition; i < endPosition; i++) {
                    // The cast expects every adapter item to be a TrainViewFragment; a fragment
                    // without a presenter is passed over.
                    Object object = adapter.instantiateItem(pager, i);
                    TrainViewFragment viewFragment = ((TrainViewFragment) object);
                    FlashcardView currentPage = viewFragment.presenter;
                    if (currentPage != null) currentPage.clearWordViews();
                }
            }
        }
        // Sets the tag to 1 and cancels the progress timer, so no tick runs against a destroyed
        // activity.
        resetPlayButton(playPauseButton);
        // Guarded by dictionary because getProgressHelper throws IllegalStateException when it has
        // no cached manager and no dictionary.
        if (dictionary != null) {
            LocaleManager progressHelper = getProgressHelper();
            if(progressHelper.localeHelper!=null){progressHelper.localeHelper.release();}
            progressHelper.localeHelper = null;
        }
        if (mediaHelper != null) {
            mediaHelper.release();
        }
    }
    @Override
    public final boolean onKeyDown(int keycode, KeyEvent event) {
        switch (keycode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                if (audioManager != null)
                    audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,	AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (audioManager != null)
                    audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,	AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                return true;
            case KeyEvent.KEYCODE_BACK:
                FlashcardView currentPage = getCurrentPage();
                // Back first lets the current card close a visible popup; only when none was shown
                // does it act like tapping the close button.
                if (currentPage != null && currentPage.showPopupIfVisible()) {return true;}
                closeButton.performClick();
                return true;
        }
        return super.onKeyDown(keycode, event);
    }

    @Override
    public final void onPause() {
        super.onPause();
        stopAutoSlide();
        if (mediaHelper != null)
            mediaHelper.pause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Deferred 51 ms, so the step task runs after the resume pass has finished.
        new Handler().postDelayed(new TrainStepTask(this, 1), 51);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Drops everything super stored, including the view and fragment state, so only the keys
        // written below are saved.
        outState.clear();
        if (warningDialog != null) {
            warningDialog.dismiss();
            warningDialog = null;
        }
        if (pager != null) {
            currentPosition = pager.getCurrentItem();
            outState.putInt("position", currentPosition);
        }
        outState.putInt("TIMER_NUM", timerCount);
        // The play state is saved only when the tag is 1; a missing key therefore means the timer
        // was running.
        if (playPauseButton != null && playPauseButton.getTag() != null && playPauseButton.getTag().equals(1))
            outState.putInt("BTN_PLAY_PAUSE_TAG", (Integer) playPauseButton.getTag());
        if (finishDialog != null && finishDialog.isShowing())
            outState.putBoolean("SHOW_FINISH_DIALOG", true);

        CacheTable cacheTable = getSession().getCacheTable();
        DatabaseHelper session = getSession();
        // Cache keys 1 to 3 are rewritten as a whole; with no trained items they stay empty rather
        // than keeping stale rows.
        session.getCacheTable().deleteCacheByKey(1);
        getSession().getCacheTable().deleteCacheByKey(2);
        getSession().getCacheTable().deleteCacheByKey(3);
        if (trainedItems != null && trainedItems.size() > 0) {
            ArrayList starts = new ArrayList();
            ArrayList couples = new ArrayList();
            ArrayList rows = new ArrayList();
            // Each PageRange gives three rows keyed 1, 2 and 3, all holding its position; two
            // ranges insert six rows, both key-1 rows first, then key 2, then key 3.
            for (Object item : trainedItems){
                PageRange pageRange = (PageRange) item;
                starts.add(new TrainingItem(1, null, pageRange.position));
                couples.add(new TrainingItem(2, pageRange.rowWidth, pageRange.position));
                rows.add(new TrainingItem(3, pageRange.rowNumber, pageRange.position));
            }
            starts.addAll(couples);
            starts.addAll(rows);
            getSession().getCacheTable().insertAll(starts);
        }
        // Key 4 holds the selected ids, which loadSelectedIds later reads back.
        saveSelectedIds(selectedIds,cacheTable);
    }

    @Override
    public final void onStart() {
        super.onStart();
        isStarted = true;
    }

    @Override
    public final void onStop() {
        super.onStop();
        stopAutoSlide();
    }

    /**
     * Stops any running timer first so at most one runs. A new one starts only while the tag is
     * not 1 and a current card exists; it ticks first after delay ms and then every 1000 ms.
     * Returns true only when it was scheduled.
     */
    public final boolean startProgressTimer(int delay) {
        if (progressTimer != null || progressTask != null)
            stopProgressTimer();
        if (!isPlaying() && pager != null) {
            FlashcardView currentPage = getCurrentPage();
            if (currentPage == null)
                return false;

            progressTask = new TimerHandler(this, currentPage);

            progressTimer = new Timer();
            progressTimer.schedule(new HandlerTimerTask(this, 1), delay, 1000L);
            return true;
        }
        return false;
    }
    /**
     * Reads key 4 and deletes it at once, so a second call returns null until saveSelectedIds
     * writes again. Returns null when nothing is cached; entries without a wordId are skipped, so
     * if every entry lacks one the result is an empty array.
     */
    public final long[] loadSelectedIds(){
        CacheTable cacheTable = getSession().getCacheTable();
        ArrayList cachedIds = cacheTable.getCacheByKey(4);//load cache
        getSession().getCacheTable().deleteCacheByKey(4);//delete all cache

        if (cachedIds != null && cachedIds.size() > 0) {
            ArrayList ids = new ArrayList();

            for (Object obj : cachedIds) {
                TrainingItem trainingItem = (TrainingItem) obj;
                if (trainingItem != null && trainingItem.wordId != null) {
                    ids.add(trainingItem.wordId);
                }
            }

            long[] longArray = new long[ids.size()];
            for (int i = 0; i < ids.size(); i++) {
                longArray[i] = (Long) ids.get(i);
            }
            return longArray;
        }
        return null;
    }
    public final void saveSelectedIds(long[] selectedIds,CacheTable cacheTable){
        // Deletes before inserting so old ids are replaced, not merged; a null or empty array
        // leaves key 4 empty.
        getSession().getCacheTable().deleteCacheByKey(4);//delete all cache

        if (selectedIds != null && selectedIds.length > 0) {
            ArrayList cachedIds = new ArrayList();

            for (long id : selectedIds) {
                cachedIds.add(new TrainingItem(4, null, id));
            }

            getSession().getCacheTable().insertAll(cachedIds);
        }
    }
    public final void setupPager() {
        stopAutoSlide();

        // wordIds is rebuilt from selectedIds only when it is empty. With fewer than two ids a
        // warning dialog with a back button is built and setup stops, leaving the pager as it was.
        if (wordIds == null || wordIds.isEmpty()) {
            copyIdsToWords();
            if (wordIds == null || wordIds.size() < 2) {
                Button back = new Button(this);
                back.setOnClickListener(new TrainDialogClickListener(this, 2));
                warningDialog = getAppComponent().getDialogBuilder().createDialog(this, R.string.too_few_words_for_the_test, back);
                warningDialog.setCanceledOnTouchOutside(false);
                warningDialog = null;
                getAppComponent().lastDialog = null;
                return;
            }
        }

        synchronized (pager) {
            pager.removeAllViews();
            // Detaching the old adapter before setting a new one makes the pager drop its old
            // pages, so cards for a changed id list are built fresh.
            pager.setAdapter(null);
            PageAdapter pagerAdapter = new PageAdapter(this, getSupportFragmentManager());
            pager.setAdapter(pagerAdapter);
            pagerAdapter.notifyDataSetChanged();
        }
        pager.setOffscreenPageLimit(3);
        PageChangeListener listener = new PageChangeListener(this, 0);
        pager.setOnPageChangeListener(listener);

        // Clamps the position into the list; with 5 ids a saved position of 9 becomes 4, and -2
        // becomes 0.
        currentPosition = Math.max(currentPosition, 0);
        if (currentPosition >= wordIds.size()) {
            currentPosition = wordIds.size() - 1;
        }

        pager.setCurrentItem(currentPosition);
        FlashcardView currentPage = getCurrentPage();

        // Called directly because setCurrentItem does not report a page change when the item is
        // already current, and the progress bars and timer still need their reset.
        onPageSelected(currentPosition, currentPage);

        // Main bar counts whole cards in hundredths: 12 ids with maxWords 10 give a maximum of
        // 1000.
        mainProgress.setMax(Math.min(wordIds.size(), maxWords) * 100);
        stepProgress.setMax(stepTotal * 100);

        pager.post(new x_2(this, 11));
    }

    /**
     * Boxes each id to Long because goToNextPage casts list elements to Long. An empty or null
     * selection returns early and leaves the current wordIds unchanged.
     */
    public final void copyIdsToWords() {
        if (selectedIds == null || selectedIds.length < 1)
            return;
        Long[] boxedIds = new Long[selectedIds.length];
        for (int i = 0; i < selectedIds.length; i++) {
            boxedIds[i] = selectedIds[i];
        }
        wordIds = new ArrayList(Arrays.asList(boxedIds));
        cachedWords = null;
    }
    /**
     * Moves the main bar to the new position, empties the step bar and restarts the count at
     * stepTotal. A ready card has its answer placeholder, play icon and layout refreshed, and the
     * timer starts 350 ms later so the page animation can settle.
     */
    public final void onPageSelected(int position, FlashcardView currentPage) {
        currentPosition = position;
        animateProgress(mainProgress, currentPosition);
        animateProgress(stepProgress, 0);
        timerCount = stepTotal;
        if (currentPage != null) {
            new Handler().postDelayed(new DeferredTask(1, currentPage, false), 200L);

            if(currentPage.isReady()) {
                currentPage.showAnswerPlaceholder();
                currentPage.activity.updatePlayButtonIcon(currentPage.optionsRow);
                FlashcardView.setupViews(currentPage);
                currentPage.updateColumnWeights();
                currentPage.updateGravity();
                currentPage.limitAllLines();
            }
        }

        startProgressTimer(350);
    }
    /**
     * The tag keeps the last target, so a repeat call for the same value does not restart a
     * running animation. Values are in whole steps: value 3 animates from the current progress to
     * 300 over 500 ms, slowing near the end.
     */
    public static void animateProgress(ProgressBar bar, int value) {
        if (bar.getProgress() == value || ((bar.getTag() != null) && (bar.getTag().equals(value))))
            return;
        bar.setTag(value);
        ObjectAnimator animation = ObjectAnimator.ofInt(bar, "progress", new int[]{bar.getProgress(), value * 100});
        animation.setDuration(500L);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.start();
    }

    /**
     * Does nothing while a timer exists, so repeat calls do not stack slides; the first tick comes
     * after 7 s and then every 7 s.
     */
    public final void startAutoSlide() {
        if (autoSlideTimer != null) {
            return;
        }
        autoSlideHelper = new MessageHandler(new UpdateTask(this, 3));
        autoSlideTimer = new Timer();
        autoSlideTimer.schedule(new HandlerTimerTask(this, 0), 7000L, 7000L);
    }

    /**
     * Can be called when nothing runs. Both references are cleared so that startAutoSlide can
     * create a new timer.
     */
    public final void stopAutoSlide() {
        if (autoSlideTimer != null) {
            autoSlideTimer.cancel();
        }
        autoSlideTimer = null;
        autoSlideHelper = null;
    }
    public final void stopProgressTimer() {
        // Cancelling stops further ticks, and clearing both fields lets startProgressTimer build
        // fresh ones.
        try {
            if (progressTimer != null) {
                progressTimer.cancel();
                progressTimer = null;
            }
            if (progressTask != null) {
                progressTask = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void resetPlayButton(LinearLayout view) {
        if (playPauseButton == null)
            return;
        // The tag is set before the icon update so the icon shows the new state.
        playPauseButton.setTag(1);
        stopProgressTimer();
        updatePlayButtonIcon(view);
    }

    /**
     * The pause icon is shown while the tag is not 1 (timer running) and the play icon when it is
     * 1.
     */
    public final void updatePlayButtonIcon(LinearLayout view) {
        if (view == null)
            return;
        if (!isPlaying()) {
            getAppComponent().getIconHolder();
            view.setBackgroundDrawable(AppSettings.getDrawableForTheme(this, R.drawable.ic_menu_pause));
        } else {
            getAppComponent().getIconHolder();
            view.setBackgroundDrawable(AppSettings.getDrawableForTheme(this, R.drawable.ic_menu_play));
        }
    }

    public final void showFinishDialog(final boolean auto) {
        if (!isStarted) return;
        int position = currentPosition;
        // At position 0 the screen saves and closes without a dialog.
        if(position==0 && position<wordIds.size()){saveAndExit(); return;}
        if (adManager != null) {
            adManager.show(this);
            // When an ad manager exists it shows, and a step task follows 5 s later.
            new Handler().postDelayed(new TrainStepTask(this, 0), 5000);
        }
        Button continueButton = new Button(this);
        continueButton.setText(R.string.continue_2);
        continueButton.setOnClickListener(new TrainDialogClickListener(this, 0));

        // An automatic finish runs the continue action at once, so no dialog is built and
        // finishDialog keeps its previous value.
        if (auto) {
            continueButton.performClick();
            return;
        }

        Button closeButton = new Button(this);
        closeButton.setText(R.string.close);
        closeButton.setOnClickListener(new TrainDialogClickListener(this, 1));

        // Any earlier dialog is dismissed before the reference is replaced, so no window is left
        // open without a reference.
        if (finishDialog != null)
            finishDialog.dismiss();
        finishDialog = null;
        String title = getString(R.string.train_passed);
        finishDialog = new ActionMessage(16, false).build(this, getAppComponent(), getSession(), title, getDictionaryId(), continueButton, closeButton, closeButton);
    }

    /**
     * Hands the session and dictionary to WordHelper.runAsync, then closes the activity without
     * waiting for it.
     */
    public final void saveAndExit() {
        getAppComponent().getWordHelper();
        DatabaseHelper session = getSession();
        DictionaryEntry dictionary = this.dictionary;
        WordHelper.runAsync(session, dictionary);
        finish();
    }

    /**
     * Starting after the current item, moves to the first id still found in the repository. With
     * ids at 3 missing and 4 present while on 2, it scrolls smoothly to 4. When no later id is
     * found, the automatic finish runs.
     */
    public final void goToNextPage() {
        int next = pager.getCurrentItem() + 1;
        // Skip words that are no longer stored
        while (wordIds != null && next < wordIds.size()) {
            Long idVal = (Long) wordIds.get(next);
            if (getSession().getWordRepository().findWordById(idVal) != null) {
                pager.setCurrentItem(next, true);
                return;
            }
            next++;
        }
        showFinishDialog(true);
    }

    /**
     * True only when the tag equals Integer 1; setTag(1) autoboxes, so equals(1) matches.
     */
    public final boolean isPlaying() {
        return playPauseButton != null && playPauseButton.getTag() != null && playPauseButton.getTag().equals(1);
    }

    /**
     * Prefixes the event with the class name, so "open" is logged as "ATrain5_1_open" with an
     * empty second argument.
     */
    public static void logEvent(ATrain5_1 activity, String event) {
        if (activity.eventLogger == null) return;
        activity.eventLogger.logEvent(
                activity.getClass().getSimpleName() + "_" + event,
                ""
        );
    }

    public final long getDictionaryId() {
        // Returns 0 when no dictionary is set.
        return dictionary != null ? dictionary.id : 0;
    }

    public final FlashcardView getCurrentPage() {
        if (pager != null) {
            return getPageAt(pager.getCurrentItem());
        }
        return null;
    }

    /**
     * Creates the helper on first use and reuses it afterwards, so every caller shares one
     * session.
     */
    public final DatabaseHelper getSession() {
        DatabaseHelper databaseHelper = dbSession == null ? new DatabaseHelper(this) : dbSession;
        dbSession = databaseHelper;
        return databaseHelper;
    }

    /**
     * Returns null when no adapter exists or the position is outside 0 to count - 1; otherwise it
     * returns the fragment's presenter, which may itself be null.
     */
    public final FlashcardView getPageAt(final int position) {
        PageAdapter adapter = (PageAdapter) pager.getAdapter();
        if (adapter != null && adapter.getCount() > position && position >= 0) {
            Object object = adapter.instantiateItem(pager, position);
            TrainViewFragment viewFragment = ((TrainViewFragment) object);
            FlashcardView presenter = viewFragment.presenter;
            return presenter;
        }
        return null;
    }
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        int kept = 0;
        // Acts only on RESULT_OK with both extras; "name" is read as an int, and either value
        // below 1 ends handling.
        if (intent != null && resultCode == Activity.RESULT_OK) {
            if (intent.hasExtra("id") && intent.hasExtra("name")) {
                int intExtra = intent.getIntExtra("name", 0);
                long idVal = intent.getLongExtra("id", DEFAULT_VALUE);
                if (idVal < 1 || intExtra < 1) {
                    return;
                }
                // Any code other than 2 only rebuilds the cards; code 2 first removes the returned
                // id from the selection and then moves on to the next card.
                if (intExtra != 2) {
                    copyIdsToWords();
                    setupPager();
                    return;
                }
                else if (selectedIds != null && selectedIds.length >= 1) {
                    // Remove the returned id from the selection
                    long[] remaining = new long[selectedIds.length - 1];
                    boolean found = false;
                    // With {5, 7, 9} and id 7 the match undoes its own increment, giving {5, 9}.
                    // The loop stops once remaining is full, so it never visits the last element.
                    for (int index = 0; index < selectedIds.length && kept < remaining.length; index++) {
                        long id = selectedIds[index];
                        if (id == idVal) {
                            found = true;
                            kept--;
                        } else {
                            remaining[kept] = id;
                        }
                        kept++;
                    }
                    // The last-element test covers the unvisited slot: {5, 7} with id 7 becomes
                    // {5}, while {5, 7} with id 3 keeps the selection unchanged.
                    if (found || selectedIds[selectedIds.length - 1] == idVal) {
                        selectedIds = remaining;
                    }
                }
                copyIdsToWords();
                setupPager();
                goToNextPage();
            }
            return;
        }
    }
    public final void applyTheme() {
        getAppComponent().getThemeHolder();
        AppSettings.isNightModeEnabled(this);
        Window window = getWindow();
        if (window != null) {
            AppSettings.applySystemUiFlags(window);
            // Window flags are changed before the status bar color is set.
            window.clearFlags(67108864);
            window.addFlags(Integer.MIN_VALUE);
            int themedColor = AppSettings.getThemedColor(this, AppSettings.getThemedColorId(R.color.color_bckr_train_5));
            window.setStatusBarColor(themedColor);
        }
        LinearLayout linearLayout = foneLayout;
        ViewStyler.styleLinearLayout(R.color.color_bckr_train_5, getResources(), linearLayout);
        AppSettings.applyWhiteBackground(foneLayout2);
        if (getSupportActionBar() != null) {
            int colorId = AppSettings.getThemedColorId(R.color.color_bckr_train_5);
            ColorDrawable colorDrawable = new ColorDrawable(colorId);
            getSupportActionBar().setBackgroundDrawable(colorDrawable);
        }
        RelativeLayout relativeLayout = topLayout;
        ViewStyler.styleRelativeLayout(R.color.color_bckr_train_5, getResources(), relativeLayout);
        View view = closeButton;
        getAppComponent().getIconHolder();
        int cancel = R.drawable.ic_menu_cancel_black;
        Drawable themedDrawable = AppSettings.getDrawableForTheme(this, cancel);
        view.setBackgroundDrawable(themedDrawable);
        Drawable progressDrawable = mainProgress.getProgressDrawable();
        int themedColorId = AppSettings.getThemedColorId(R.color.color_7);
        int color = getResources().getColor(themedColorId);
        PorterDuff.Mode src_in = PorterDuff.Mode.SRC_IN;
        // SRC_IN tints only the drawn progress shape with the themed color, leaving transparent
        // areas untouched.
        progressDrawable.setColorFilter(color, src_in);
        Drawable drawable = stepProgress.getProgressDrawable();
        int themedColorId2 = AppSettings.getThemedColorId(R.color.color_21);
        int color2 = getResources().getColor(themedColorId2);
        drawable.setColorFilter(color2, src_in);
    }

    /**
     * Lazily creates one component and keeps it, because attachBaseContext needs it before
     * onCreate assigns anything.
     */
    public final AppComponent getAppComponent() {
        AppComponent appComponent = this.appComponent;
        if (appComponent == null) {
            appComponent = new AppComponent();
        }
        this.appComponent = appComponent;
        return appComponent;
    }

    /**
     * Returns the cached manager when present. Otherwise it needs a dictionary to build one with
     * testMode, the dictionary as its language source and a new TtsHelper, and caches it; without
     * a dictionary it throws.
     */
    public final LocaleManager getProgressHelper() {
        LocaleManager localeManager = this.localeManager;
        if (localeManager != null) {
            return localeManager;
        }
        int n = this.dictionary != null ? 1 : 0;
        if (n != 0) {
            Object object = LocaleManager.directModes;
            int testMode = this.testMode;
            DictionaryEntry dictionary2 = this.dictionary;
            LocaleManager localeManager2 = new LocaleManager();
            localeManager2.mode = testMode;
            localeManager2.languageSource = dictionary2;
            AppComponent component = new AppComponent();
            localeManager2.localeHelper = new TtsHelper(this, component, 0);
            this.localeManager = localeManager2;
            return localeManager2;
        }
        throw new IllegalStateException("dictionaryId is can't be null");
    }

    /**
     * On screens whose larger side is below five times tabletThreshold, and where portrait_only is
     * set, returns false and can lock the orientation; otherwise the is_landscape resource
     * decides. With a threshold of 120 the limit is 600, so an 800-pixel side goes to the
     * resource.
     */
    public final boolean isLandscapeMode(boolean lockPortrait) {
        if (Math.max(AppConstants.screenWidth, AppConstants.screenHeight) < AppConstants.tabletThreshold * 5 && getResources().getBoolean(R.bool.portrait_only)) {
            if (lockPortrait) {
                this.setRequestedOrientation(1);
            }
            return false;
        }
        return getResources().getBoolean(R.bool.is_landscape);
    }

    // ---- State and names the listeners of this screen use

    /** Banner ads are shown (the user is not ad-free). */
    public boolean adsEnabled;

    /**
     * Play/pause of the auto-advance: a paused training (tag 1) plays on, a playing one pauses.
     * The icon of the current card's play/pause button follows.
     */
    public final void onPlayPause(View view) {
        // Tag 0 lets the timer start again at once; otherwise resetPlayButton sets tag 1 and stops
        // it. Both paths update the current card's options row when a card exists.
        FlashcardView currentPage = getCurrentPage();
        LinearLayout row = currentPage != null ? currentPage.optionsRow : null;
        if (isPlaying()) {
            setPopupState(0);
            restoreOptionsRow(row);
        } else {
            resetPlayButton(row);
        }
    }

    /** A card's play/pause button shows the current state. */
    public final void bindPlayPause(LinearLayout row) {
        updatePlayButtonIcon(row);
    }

    /** True while the auto-advance is paused. */
    public final boolean isPopupShown() {
        return isPlaying();
    }

    /**
     * Any int may be stored, but only 1 counts as stopped in isPlaying.
     */
    public final void setPopupState(int state) {
        if (playPauseButton != null) {
            playPauseButton.setTag(state);
        }
    }

    /** After pausing ends: the timer runs again and the button shows it. */
    public final void restoreOptionsRow(LinearLayout row) {
        startProgressTimer(0);
        updatePlayButtonIcon(row);
    }

    /**
     * getAppHelper and getDialogHelper both return the shared lazily created component.
     */
    public final AppComponent getAppHelper() {
        return getAppComponent();
    }

    public final AppComponent getDialogHelper() {
        return getAppComponent();
    }

    public final long getWordSetId() {
        return getDictionaryId();
    }

    /**
     * isCompactLayout and isVertical both give the same result as isLandscapeMode, including its
     * possible orientation lock.
     */
    public final boolean isCompactLayout(boolean lockPortrait) {
        return isLandscapeMode(lockPortrait);
    }

    public final boolean isVertical(boolean lockPortrait) {
        return isLandscapeMode(lockPortrait);
    }

    public final FlashcardView getCurrentCard() {
        return getCurrentPage();
    }

    public final void rememberWord(UserWord word) {
        // The cached word is cleared again by copyIdsToWords and onDestroy.
        cachedWords = word;
    }

    /** Starts the cards again from the selected ids. */
    public final void refresh() {
        // If the selection is empty, copyIdsToWords keeps the current wordIds, so the pager is
        // rebuilt from those.
        copyIdsToWords();
        setupPager();
    }
}
