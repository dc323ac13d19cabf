/*
 * Runs a word-matching training screen in which a list of word ids is split into parts sized to
 * fit the screen, and each part is shown as two grids holding the same words in separately
 * shuffled orders. startTraining computes the split, loads or restores the words of the current
 * part and binds both grids. advancePart moves on once answeredIds holds as many ids as the part
 * has words, and showFinishDialog ends the run after the last part. partSizes, currentPartIndex,
 * answeredIds and the two word arrays are the shared state; onSaveInstanceState stores them as ids
 * so startTraining can rebuild the same part after the screen is recreated. A Timer schedules a
 * task every seven seconds between startTraining and the next pause, stop or destroy.
 */
package com.torrefen;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.activity.q_2;
import androidx.lifecycle.x_2;

import com.torrefen.lite.R;

import app.listeners.AppConstants;
import app.listeners.AppSettings;
import listeners.ClickListener;
import app.listeners.DelayedResetTask;
import listeners.DelayedRunnable;
import app.listeners.DelayedTask;
import app.listeners.ReleaseFlagRunnable;
import app.listeners.SettingsItemSelectedListener;
import app.listeners.SpinnerSelectListener;
import app.listeners.TrainItemClickListener;
import app.listeners.UpdateTask;
import app.listeners.WordListAdapter;

import app.cache.DatabaseHelper;

import app.progress.AppComponent;
import app.progress.ProgressTracker;

import dialog.FullscreenDialog;

import app.dispatch.MessageHandler;

import app.loginview.ClickDispatcher;

import app.core2.AppHelper;

import app.messages.ActionMessage;

import styling.ViewStyler;

import app.widget.InterstitialManager;
import app.widget.SpinnerItemAdapter;
import app.widget.TrainingFeedbackView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Timer;

import app.model2.DictionaryEntry;
import app.model2.UserWord;

public class ATrain3 extends Activity {

  /**
   * Index of the first part; DEFAULT_VALUE reuses this value.
   */
  public static final int START_PART = 0;
  public InterstitialManager adHelper;
  public FullscreenDialog finishDialog;
  public UserWord firstSelectedWord;
  public UserWord secondSelectedWord;
  /**
   * Ids of the words to train. startTraining copies them into wordList when that list is empty,
   * and onSaveInstanceState stores them under "id".
   */
  public long[] wordIds;
  /**
   * Word ids as Long, in training order. Part bounds index into this list, and its size sets the
   * progress bar maximum.
   */
  public ArrayList wordList;
  /**
   * Words of the current part in first-grid order. When this is null or empty, startTraining loads
   * a part. Its length is the number of answers that completes the part.
   */
  public UserWord[] firstWords;
  /**
   * Saved grid ids. When this array is non-empty and firstWords is empty, startTraining rebuilds
   * the grids from these ids instead of loading a fresh part.
   */
  public long[] firstWordIds;
  public UserWord[] secondWords;
  public long[] secondWordIds;
  /**
   * When true, startTraining subtracts AppConstants.toolbarHeight from the measured height before
   * counting rows.
   */
  public boolean subtractMargin = true;
  /**
   * Stays true while advancePart waits for the speaker, so any calls made during that wait return
   * at once.
   */
  public boolean advancing = false;
  /**
   * Word count of each part, in order. When startTraining computes the split, the sizes add up to
   * the size of wordList; a restored split is used as it is.
   */
  public int[] partSizes;
  public int currentPartIndex = 0;
  /**
   * Ids answered in the current part. The list is cleared whenever a part is loaded, saved under
   * "l_word_id_selected", and compared with firstWords.length to decide whether the part is
   * finished.
   */
  public final ArrayList<Long> answeredIds = new ArrayList<>();
  /**
   * Restored id of the word selected in the first grid; 0 or below means no selection.
   * secondSelectedWordId works the same way for the second grid.
   */
  public long firstSelectedWordId;
  public long secondSelectedWordId;
  /**
   * Restored answered ids, copied into answeredIds when the grids are rebuilt from saved state.
   */
  public long[] savedSelectedIds;
  public FullscreenDialog tooFewWordsDialog;
  public boolean isStarted;
  /**
   * Counts advancePart calls made while the speaker is busy. Once it passes twelve, the speaker
   * check is skipped and the counter resets to 0.
   */
  public int waitAttempts = 0;
  /**
   * Limits the end-of-training ad to a single showing. The flag is read back in onCreate from
   * "AD_SHOWED_IN_THE_END", so it survives recreation.
   */
  public boolean adShownInEnd = false;
  public ProgressTracker adController;
  public boolean adsEnabled;
  /**
   * Non-null only between startTimer and stopTimer; startTimer checks it so that it never
   * schedules a second timer.
   */
  public Timer refreshTimer;
  public MessageHandler refreshHelper;
  public RelativeLayout menuLayout;
  public boolean transcriptionEnabled;
  public boolean answerEnabled;
  public DictionaryEntry train;
  /**
   * Passed together with the training id to the settings reads in setupMenu and setupSoundMenu.
   */
  public int trainingIndex;

  public DatabaseHelper trainHelper;

  public AppComponent appFacade;
  public LinearLayout backgroundLayout;
  public LinearLayout closeLayout;
  public Button tempButton;
  public GridView firstGrid;
  public GridView secondGrid;
  public ProgressBar progressBar;
  public RelativeLayout mainLayout;
  public LinearLayout contentLayout;
  public LinearLayout soundButton;
  public LinearLayout soundIconLayout;
  public SpinnerMDH soundSpinner;
  public SpinnerMDH editSpinner;
  public LinearLayout propertyButton;
  public LinearLayout propertyIconLayout;
  public LinearLayout adLayout;
  public AudioManager audioManager;


  /**
   * Created on first use and reused after that; getAppFacade works the same way.
   */
  public final DatabaseHelper getTrainHelper() {
    trainHelper = trainHelper != null ? trainHelper : new DatabaseHelper(this);
    return trainHelper;
  }

  public final AppComponent getAppFacade() {
    appFacade = appFacade != null ? appFacade : new AppComponent();
    return appFacade;
  }

  /**
   * Returns 0 when no training entry is set. The result keys the per-training settings and is
   * passed to the finish dialog.
   */
  public final long getTrainId() {
    return train != null ? train.id : 0;
  }


  /**
   * Returns the half-open range [start, end) of a part inside wordList by adding up the sizes
   * before it. For example, sizes 3, 3, 4 and index 2 give [6, 10]. An index outside the array, or
   * a missing split, gives null.
   */
  public final int[] getPartBounds(int partIndex) {

    if (partSizes == null || partSizes.length == 0 || partIndex < 0 || partIndex >= partSizes.length) return null;
    int start = 0;

    for (int i = 0; i < partSizes.length; ++i) {
      if (i == partIndex) {
        return new int[]{start, start + partSizes[i]};
      }

      start += partSizes[i];
    }

    return null;
  }

  @Override
  public final void attachBaseContext(Context newBase) {
    // Wraps the base context with the locale from the system settings. This has to happen here,
    // before onCreate, because the activity reads its resources through this context.
    super.attachBaseContext(getAppFacade().getSystemSettings().wrapContextLocale(newBase));
  }

  /**
   * Linear scan of the answered ids. The long argument is boxed, so Long.equals compares values
   * rather than references.
   */
  public final boolean isAnswered(long wordId) {
    for (Long id : answeredIds) {
      if (id.equals(wordId)) return true;
    }
    return false;
  }

  /**
   * Splits count words into parts no longer than maxPart. A part size is taken only if it is at least
   * minRatio of maxPart and leaves no remainder or a remainder of at least that share.
   */
  public static List splitIntoParts(int total, int count, int maxPart, List<Integer> list, float minRatio) {
    if (list == null) list = new ArrayList<>();

    // Nothing is added once the list already holds total words; the recursive call below depends
    // on this check to stop.
    if (sumSizes(list) < total) {
      if (maxPart < count) {
        HashMap<Integer, Integer> remainders = new HashMap<>();

        // Tries sizes from maxPart downward. A size is skipped when its remainder is nonzero and
        // below minRatio of maxPart. The loop stops at the first size below that share, or at the
        // first exact divisor. Example: count 10, maxPart 4 and ratio 0.5 record 4 (remainder 2),
        // skip 3, then record 2 (remainder 0) and stop.
        for (int size = maxPart; size > 1; size--) {
          int rest = count % size;

          if (rest != 0 && (float) rest / maxPart < minRatio) {
            continue;
          }

          if ((float) size / maxPart < minRatio) break;
          remainders.put(size, rest);
          if (rest == 0) break;
        }

        int bestRest = -1;
        int bestSize = -1;

        // A size with remainder 0 wins whenever it is met, and the loop above records at most one
        // such size, so map order does not affect that case. Otherwise the largest remainder wins;
        // on a tie, the size the HashMap yields first is kept.
        for (Integer size : remainders.keySet()) {
          int rest = remainders.get(size);

          if (bestRest < rest || rest == 0) {
            bestSize = size;
            if (rest == 0) break;
            else bestRest = rest;
          }
        }

        // Cuts count into parts of bestSize and shortens only the last one. For example, count 10
        // and size 4 give 4, 4, 2.
        if (bestSize > 0) {
          for (int i = 0; i < count; i += bestSize) {
            if (i + bestSize > count) bestSize = count - i;
            if (bestSize < 1) break;
            list.add(bestSize);
          }

          return list;
        } else {
          // No size qualified, so one part of maxPart - 1 (or maxPart when that would be 1 or
          // less) is taken and the rest is split again. Example: total 10, maxPart 4 and ratio 1
          // take 3, then 3 of the remaining 7, then the last 4 fit in one part, giving 3, 3, 4.
          bestSize = maxPart - 1;
          list.add(bestSize > 1 ? bestSize : maxPart);
          return splitIntoParts(total, total - sumSizes(list), maxPart, list, minRatio);
        }
      } else if (count > 0) {
        // count is at most maxPart here, so the remainder forms one part. A count of zero or below
        // adds nothing.
        list.add(count);
        return list;
      }
    }

    return list;
  }

  /**
   * Adds up the part sizes; an empty list gives 0.
   */
  public static int sumSizes(List<Integer> list) {
    if (list.size() == 0) return 0;
    int sum = 0;

    for (Integer it : list) {
      sum += it;
    }

    return sum;
  }

  /**
   * Builds the split if none exists, loads or restores the words of the current part, binds both
   * grids and starts the timer. With preStart true, a runnable is posted after 500 ms; otherwise
   * setupMenu runs at once.
   */
  public final void startTraining(boolean preStart) {
    // The timer is stopped first so that startTimer further down can schedule a new one.
    stopTimer();

    if (wordList == null || wordList.size() == 0) {
      Long[] ids = new Long[wordIds.length];

      for (int i = 0; i < wordIds.length; i++) {
        ids[i] = wordIds[i];
      }

      wordList = new ArrayList<>(Arrays.asList(ids));

      // With fewer than two words, a message dialog is shown and nothing else is set up.
      if (wordList.size() < 2) {
        Button button = new Button(this);
        button.setOnClickListener(new ClickListener(this, 5));
        tooFewWordsDialog = getAppFacade().getDialogs().showMessage(this, R.string.too_few_words_for_the_test, button);
        tooFewWordsDialog.setCanceledOnTouchOutside(false);
        getAppFacade().currentDialog = null;
        tooFewWordsDialog = null;
        return;
      }
    }

    // The split is computed only when none was restored, so a recreated screen keeps its earlier
    // split even if its height has changed.
    if (partSizes == null || partSizes.length == 0) {
      ViewGroup.LayoutParams lp = mainLayout.getLayoutParams();
      int h = lp.height > 0 ? lp.height : mainLayout.getHeight();

      if (h <= 0) {
        // the layout has no height yet, estimate it from the display
        getAppFacade().getSystemSettings().measureDisplay(this);
        // Estimated height = display height minus the navigation bar, the menu row and the default
        // padding.
        int buttonsHeight = menuLayout.getHeight();
        int contentHeight = AppConstants.displayHeight - AppConstants.navigationBarHeight;
        contentHeight -= buttonsHeight;
        h = contentHeight - AppConstants.defaultPadding;
      }

      if (subtractMargin) h -= AppConstants.toolbarHeight;
      // rowsMax is the largest part size. It is the number of rows that fit, kept between 4 and
      // 13, or 13 when no height is known. For example, a 500 px height with 40 px rows gives 12.
      int rowsMax = 13, rowH = TrainingFeedbackView.rowHeight;

      if (h > 0) {
        int rows = h / rowH;
        if (rows < 4) rows = 4;
        rowsMax = rows > 13 ? 13 : rows;
      }

      //get widget height then compute partSizes
      int wordsCount = wordList.size();
      // The HashSet keeps a single copy of splits that turn out identical for different ratios.
      HashSet<List<Integer>> allParts = new HashSet<>();

      for (float ratio = 1f; ratio >= 0.4f; ratio -= 0.1f) {
        List<Integer> list = splitIntoParts(wordsCount, wordsCount, rowsMax, null, ratio);
        if (list != null && !list.isEmpty()) allParts.add(list);
      }

      // the split with the largest last part wins
      int largestLast = -1;
      List<Integer> bestParts = null;

      // Ties keep the first list in HashSet order, which is not fixed. For 10 words and rowsMax 4,
      // ratio 1 gives 3, 3, 4 and ratio 0.5 gives 2, 2, 2, 2, 2; the first wins because its last
      // part is 4.
      for (List<Integer> list : allParts) {
        int last = list.get(list.size() - 1);

        if (last > largestLast) {
          largestLast = last;
          bestParts = list;
        }
      }

      int[] parts = null;

      if (bestParts != null && bestParts.size() != 0) {
        parts = new int[bestParts.size()];

        for (int i = 0; i < bestParts.size(); i++) {
          parts[i] = bestParts.get(i);
        }
      }

      partSizes = parts;
      Arrays.toString(partSizes);
      boolean transcriptionAvailable = AppConstants.transcriptionAvailable;
    }

    int[] parts = getPartBounds(currentPartIndex);

    if (parts != null && parts.length == 2) {
      int partStart = parts[0], partEnd = parts[1];
      int maxProgress = wordList.size();
      // The bar counts hundredths of a word, so 10 words give a maximum of 1000; animateProgress
      // multiplies its target by 100 to match this scale.
      progressBar.setMax(maxProgress * 100);
      animateProgress(partStart);

      // Words are loaded only when the grids are empty, so an existing part is not reshuffled.
      if (firstWords == null || firstWords.length == 0) {
        if (firstWordIds == null || firstWordIds.length <= 0) {
          // For a fresh part, the same words go into both grids, with the second list copied from
          // the first and each shuffled. Selections and answers from the previous part are
          // cleared.
          ArrayList subList = new ArrayList<>(wordList.subList(partStart, partEnd));
          ArrayList<UserWord> words1 = getTrainHelper().getWordTable().getWords(subList);
          ArrayList<UserWord> words2 = new ArrayList<>(words1);
          shuffleWords(words1, words2);
          firstWords = words1.toArray(new UserWord[words1.size()]);
          secondWords = words2.toArray(new UserWord[words2.size()]);
          firstSelectedWord = null;
          secondSelectedWord = null;
          answeredIds.clear();
        } else {
          //recover state
          firstWords = new UserWord[firstWordIds.length];
          ArrayList<UserWord> words1 = getTrainHelper().getWordTable().getWordsByIds(firstWordIds);
          secondWords = new UserWord[secondWordIds.length];
          ArrayList<UserWord> words2 = getTrainHelper().getWordTable().getWordsByIds(secondWordIds);
          shuffleWords(words1, words1);

          for (int i = 0; i < words1.size(); i++) {
            if (i < firstWords.length) firstWords[i] = words1.get(i);
            else break;
          }

          for (int i = 0; i < words2.size(); i++) {
            if (i < secondWords.length) secondWords[i] = words2.get(i);
            else break;
          }

          // The answered ids of the saved part replace whatever the list held.
          answeredIds.clear();

          if (savedSelectedIds != null && savedSelectedIds.length > 0) {
            for (long id : savedSelectedIds) {
              answeredIds.add(id);
            }
          }

          // The selected words are looked up again by id among the reloaded words; if an id is not
          // found, the selection becomes null.
          if (firstSelectedWordId > 0) {
            UserWord userWord = null;

            for (UserWord word : words1) {
              if (word != null && word.id == firstSelectedWordId) {
                userWord = word;
                break;
              }
            }

            firstSelectedWord = userWord;
          }

          if (secondSelectedWordId > 0) {
            UserWord userWord2 = null;

            for (UserWord word : words2) {
              if (word != null && word.id == secondSelectedWordId) {
                userWord2 = word;
                break;
              }
            }

            secondSelectedWord = userWord2;
          }
        }
      }

      // Checked at once, so a restored part that was already fully answered moves on without
      // waiting for another answer.
      advancePart();

      GridView gview = firstGrid;
      UserWord[] arr = firstWords;
      int what = 3;
      // The two grids differ only in the last adapter argument (3 or 2) and in the listener index
      // (0 or 1).
      gview.setAdapter(new WordListAdapter(this, this, arr, what));
      gview.setOnItemClickListener(new TrainItemClickListener(this, 0));
      gview = secondGrid;
      arr = secondWords;
      what = 2;
      gview.setAdapter(new WordListAdapter(this, this, arr, what));
      gview.setOnItemClickListener(new TrainItemClickListener(this, 1));
      startTimer();
      if (preStart) {
        Handler handler = new Handler();
        handler.postDelayed(new DelayedRunnable(this, 2), 500);
      } else {
        setupMenu();
      }
    }
  }

  /**
   * Shuffles both lists. The second one is shuffled again, up to five times, while it is the first one
   * reversed, has more than one word on the same place as the first one, or keeps a pair of neighbours
   * of the first one side by side.
   */
  public static void shuffleWords(ArrayList<UserWord> list1, ArrayList<UserWord> list2) {
    // Seeding from nanoTime gives a different order on each call.
    Collections.shuffle(list1, new Random(System.nanoTime()));
    new AppHelper(list1);
    new AppHelper(list2, list2.size() / 2);
    new AppHelper(list2, list2.size());
    // list2 is reshuffled up to five times, each time with a differently offset seed. If the fifth
    // attempt also fails the checks, the last shuffle is kept.
    int attempt = 0;

    attempts:
    while (attempt < 5) {
      attempt++;
      Collections.shuffle(list2, new Random(System.nanoTime() - attempt * 1000L));
      new AppHelper(list2, list2.size());
      int max = Math.min(list1.size(), list2.size());

      // If every word of list1 sits at the mirrored place in list2, this loop ends without
      // returning and list2 is shuffled again. At the first mismatch, the remaining checks run
      // once and decide the outcome.
      for (int i = 0; i < max; i++) {
        if (list1.get(i) == list2.get(max - 1 - i)) {
          continue;
        }

        // Lists of different sizes are accepted without the remaining checks.
        if (list1.size() != list2.size()) return;
        int repeats = 0;

        // The same-place count covers every position except the last. For the neighbour check,
        // only the first place where the word occurs in list2 is examined for its follower.
        for (int pos = 0; pos + 1 < list1.size(); pos++) {
          Object current = list1.get(pos);
          Object next = list1.get(pos + 1);

          if (current.equals(list2.get(pos))) repeats++;
          if (repeats > 1) continue attempts;

          for (int j = 0; j + 1 < list2.size(); j++) {
            if (!current.equals(list2.get(j))) continue;
            if (next.equals(list2.get(j + 1))) continue attempts;
            break;
          }
        }

        return;
      }
    }
  }

  /**
   * Builds the settings spinner, whose entries are an optional transcription switch, the slides
   * switch and night mode, each with an icon reflecting its current state. The entry indexes go to
   * SettingsItemSelectedListener.
   */
  public final void setupMenu() {
    AppSettings app = getAppFacade().getSettings();
    // Transcription counts as enabled only when the stored per-training flag is set and
    // transcription is available at all.
    transcriptionEnabled = app.isPostTitleFlagSet(this, getTrainId(), trainingIndex, false) && AppConstants.transcriptionAvailable;
    // A one-element array, so the item listener and the task posted at the end share a single
    // flag. It starts true, and the posted task runs only after this method has returned.
    final boolean[] flags = new boolean[1];
    flags[0] = true;
    Object slidePic = getAppFacade().getThemeSettings().getDrawableForTheme(this, R.drawable.ic_menu_checkbox_6);
    Object drawable = getAppFacade().getThemeSettings().getTintedDrawable(this, R.drawable.ic_menu_moon, AppConstants.nightMode ? R.color.white1 : R.color.image2);
    Object drawable1 = AppSettings.getNightDrawable(R.drawable.ic_menu_checkbox_5);
    slidePic = AppConstants.slidesEnabled ? slidePic : drawable1;
    ArrayList<String> showNames = new ArrayList<>();
    ArrayList<Object> showPics = new ArrayList<>();
    int positionShowTranscription = -1;
    int position = 0;
    int slidesPos;
    int id = AppSettings.getThemedColorId(transcriptionEnabled ? R.color.color_7 : R.color.color_21);
    Object transcDrawable = getAppFacade().getThemeSettings().getTintedDrawable(this, R.drawable.ic_menu_dze_1, id);

    if (AppConstants.transcriptionAvailable) {
      positionShowTranscription = 0;
      showNames.add(getString(R.string.show_transcription_in_training));
      showPics.add(transcDrawable);
      position = 1;
    }
    showNames.add(getString(R.string.display_non_fitting_text_with_slides));
    showPics.add(slidePic);
    // slidesPos takes the current index, and position then points at the night mode entry: 1 and 2
    // when the transcription entry is present, 0 and 1 when it is not.
    slidesPos = position++;
    showNames.add(getString(R.string.night_mode));
    showPics.add(drawable);
    String[] showNames1 = showNames.toArray(new String[0]);
    Object[] showPics1 = showPics.toArray(new Object[0]);
    SpinnerItemAdapter spinItemAdapt = new SpinnerItemAdapter(ATrain3.this, showNames1, showPics1, getAppFacade());
    spinItemAdapt.textColor = R.color.color_10;
    spinItemAdapt.paddingStart = AppConstants.itemPaddingStart;
    spinItemAdapt.paddingEnd = AppConstants.itemPaddingEnd;
    editSpinner.setAdapter(spinItemAdapt);
    // The spinner ignores direct touches; propertyButton gets the click listener instead.
    editSpinner.setClickable(false);
    editSpinner.setEnabled(false);
    editSpinner.itemSelectedListener = new SettingsItemSelectedListener(ATrain3.this, flags, position, slidesPos, positionShowTranscription, 0);
    propertyButton.setOnClickListener(new ClickListener(this, 1));
    editSpinner.post(new DelayedResetTask(flags, 4));
  }

  /**
   * Rebuilds the sound spinner with the answer and voice-settings entries. The answer icon, both
   * in the list and on soundIconLayout, follows the stored answerEnabled setting. applyTheme and
   * reloadSoundSettings both call this method.
   */
  public final void setupSoundMenu() {
    AppSettings app = getAppFacade().getSettings();
    answerEnabled = app.isSoundAnswerEnabled(this, getTrainId(), trainingIndex, true);
    final boolean[] flags = new boolean[1];
    flags[0] = true;
    Object answerDrawable = getAppFacade().getThemeSettings().getDrawableForTheme(this, R.drawable.ic_menu_sound);
    Object noAnswerDrawable = AppSettings.getNightDrawable(R.drawable.ic_menu_sound_1);
    Object settingsDrawable = getAppFacade().getThemeSettings().getDrawableForTheme(this, R.drawable.ic_menu_settings_3);
    String[] showNames1 = new String[2];
    showNames1[0] = getString(R.string.answer);
    showNames1[1] = getString(R.string.voice_settings);
    Object[] showPics1 = new Object[2];
    showPics1[0] = answerEnabled ? answerDrawable : noAnswerDrawable;
    showPics1[1] = settingsDrawable;

    SpinnerItemAdapter adapter = new SpinnerItemAdapter(ATrain3.this, showNames1, showPics1, getAppFacade());
    adapter.textColor = R.color.color_10;
    adapter.paddingStart = AppConstants.defaultPadding;
    adapter.paddingEnd = AppConstants.itemPaddingEnd;
    soundSpinner.setAdapter(adapter);
    soundSpinner.setClickable(false);
    soundSpinner.setEnabled(false);
    // Uses the same shared-flag pattern as setupMenu: the flag starts true and is handed to both
    // the listener and a task posted to the spinner.
    soundSpinner.itemSelectedListener = new SpinnerSelectListener(2, ATrain3.this, flags);
    soundButton.setOnClickListener(new ClickDispatcher(this, 4));
    soundSpinner.post(new ReleaseFlagRunnable(flags, 0));

    if (!answerEnabled) {
      soundIconLayout.setBackgroundResource(AppSettings.getNightDrawable(R.drawable.ic_menu_sound_1));
    } else {
      soundIconLayout.setBackgroundDrawable(getAppFacade().getThemeSettings().getDrawableForTheme(this, R.drawable.ic_menu_sound));
    }
  }

  /**
   * Colours the window bars, backgrounds, buttons, spinner popups and progress bar for the current
   * theme, then rebuilds the sound menu. Every view it touches must already be assigned.
   */
  public final void applyTheme() {
    AppSettings settings = getAppFacade().getSettings();
    settings.isNightModeEnabled(this);

    Window window = getWindow();
    if (window != null) {
      AppSettings.setSystemNavigationColor(window);
      window.setStatusBarColor(AppSettings.resolveColor(this, AppSettings.getThemedColorId(R.color.color_10)));
    }

    AppSettings.changeWhiteBackground(backgroundLayout);
    ViewStyler.applyBackgroundColor(R.color.color_10, getResources(), backgroundLayout);
    closeLayout.setBackgroundDrawable(getAppFacade().getThemeSettings().getDrawableForTheme(this, R.drawable.ic_menu_cancel_black));
    soundButton.setBackgroundResource(AppSettings.getNightDrawable(R.drawable.s_stroke_blue));
    propertyIconLayout.setBackgroundDrawable(getAppFacade().getThemeSettings().getDrawableForTheme(this, R.drawable.ic_menu_settings_1));
    propertyButton.setBackgroundResource(AppSettings.getNightDrawable(R.drawable.s_stroke_blue));

    soundSpinner.setPopupBackgroundResource(AppSettings.getThemedColorId(R.color.spinner_background));
    editSpinner.setPopupBackgroundResource(AppSettings.getThemedColorId(R.color.spinner_background));
    // SRC_IN keeps the shape of the progress drawable and replaces its colour.
    progressBar.getProgressDrawable().setColorFilter(getResources().getColor(AppSettings.getThemedColorId(R.color.color_7)), PorterDuff.Mode.SRC_IN);
    setupSoundMenu();
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.train_3);
    if (savedInstanceState != null) {
      // Restores the ad flag so a recreated screen does not show the end ad again.
      adShownInEnd = savedInstanceState.getBoolean("AD_SHOWED_IN_THE_END", false);
    }
    backgroundLayout = (LinearLayout) findViewById(R.id.t3_ll_fone);
    closeLayout = (LinearLayout) findViewById(R.id.t3_ll_close);
    tempButton = new Button(this);
    firstGrid = (GridView) findViewById(R.id.t3_gv_1);
    secondGrid = (GridView) findViewById(R.id.t3_gv_2);
    progressBar = (ProgressBar) findViewById(R.id.t3_pb_main);
    mainLayout = (RelativeLayout) findViewById(R.id.t3_rl_main);
    contentLayout = (LinearLayout) findViewById(R.id.t3_ll_main);
    menuLayout = (RelativeLayout) findViewById(R.id.t3_ll_menu);
    soundButton = (LinearLayout) findViewById(R.id.t3_ll_sound);
    soundIconLayout = (LinearLayout) findViewById(R.id.t3_ll_sound_icon);
    soundSpinner = (SpinnerMDH) findViewById(R.id.t3_sp_sound);
    editSpinner = (SpinnerMDH) findViewById(R.id.t3_sp_edit);
    propertyButton = (LinearLayout) findViewById(R.id.t3_ll_property);
    propertyIconLayout = (LinearLayout) findViewById(R.id.t3_ll_property_icon);
    adLayout = (LinearLayout) findViewById(R.id.t3_ad);
    LinearLayout backLayout = (LinearLayout) findViewById(R.id.t3_ll_backgr);

    getAppFacade().getSettings().isNightModeEnabled(this);
    getAppFacade().getSystemSettings().initAppState(this, true, getTrainHelper());
    // The views above must be looked up before this call, because applyTheme styles them and
    // builds the sound spinner.
    applyTheme();
    Handler handler = new Handler();
    // The saved state is handed to a task that runs 50 ms later, rather than being read here.
    handler.postDelayed(new q_2(5, this, savedInstanceState), 50);
    // Created last; onSaveInstanceState writes the ad flag only when this exists.
    adHelper = new InterstitialManager(this, getAppFacade());
  }


  @Override
  public final void onDestroy() {
    super.onDestroy();
    // Cleared so that a later showFinishDialog call returns without doing anything.
    isStarted = false;
    stopTimer();
    if (finishDialog != null) {
      finishDialog.dismiss();
      finishDialog = null;
    }
    getAppFacade().getSpeaker(this).release();
    if (adController != null) adController.destroy();
  }

  @Override
  public final boolean onKeyDown(int keyCode, KeyEvent event) {
    // The volume keys change the music stream and show the system volume panel. They are consumed
    // even when no AudioManager is set. Back acts like the close button.
    switch (keyCode) {
      case KeyEvent.KEYCODE_VOLUME_UP:
        if (audioManager != null)
          audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
        return true;

      case KeyEvent.KEYCODE_VOLUME_DOWN:
        if (audioManager != null)
          audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
        return true;

      case KeyEvent.KEYCODE_BACK:
        closeLayout.performClick();
        return true;
    }

    return super.onKeyDown(keyCode, event);
  }

  @Override
  public final void onPause() {
    super.onPause();
    // Stops the periodic task while the screen is paused; it is not restarted here.
    stopTimer();
    if (adController != null) adController.pause();
  }

  @Override
  public final void onRestart() {
    super.onRestart();
  }

  @Override
  public final void onResume() {
    super.onResume();
    Handler handler = new Handler();
    // Resume work is posted 51 ms later instead of being run here.
    handler.postDelayed(new x_2(this, 8), 51);
  }

  @Override
  public final void onSaveInstanceState(Bundle state) {
    if (tooFewWordsDialog != null) tooFewWordsDialog.dismiss();
    // Nothing is written until the grids have words.
    if (firstWords == null || secondWords == null) return;
    long[] saveW1 = new long[firstWords.length];

    // Word ids are saved in grid order, one per slot; an empty slot is saved as 0.
    for (int i = 0; i < firstWords.length; i++) {
      saveW1[i] = firstWords[i] != null ? firstWords[i].id : 0;
    }

    long[] saveW2 = new long[secondWords.length];

    for (int i = 0; i < secondWords.length; i++) {
      saveW2[i] = secondWords[i] != null ? secondWords[i].id : 0;
    }

    // The answered list is stored only when it has entries, and each selection only when one is
    // set, so on restore a missing key means none.
    if (answeredIds.size() > 0) {
      long[] ids = new long[answeredIds.size()];

      for (int i = 0; i < answeredIds.size(); i++) {
        ids[i] = answeredIds.get(i);
      }

      state.putLongArray("l_word_id_selected", ids);
    }
    if (firstSelectedWord != null) {
      state.putLong("w_1_selected", firstSelectedWord.id);
    }
    if (secondSelectedWord != null) {
      state.putLong("w_2_selected", secondSelectedWord.id);
    }

    // Saving the split and the index lets startTraining resume the same part without computing the
    // sizes again.
    state.putIntArray("aPartSize", partSizes);
    state.putInt("sett_part", currentPartIndex);
    state.putLongArray("a_words_1", saveW1);
    state.putLongArray("a_words_2", saveW2);
    // Records that the finish dialog was open, so it can be shown again after recreation.
    if (finishDialog != null && finishDialog.isShowing()) state.putBoolean("SHOW_FINISH_DIALOG", true);
    if (wordIds != null && wordIds.length > 0) state.putLongArray("id", wordIds);
    if (adHelper != null) state.putBoolean("AD_SHOWED_IN_THE_END", adShownInEnd);
    super.onSaveInstanceState(state);
  }

  @Override
  public final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
  }

  @Override
  public final void onStart() {
    super.onStart();
    isStarted = true;
  }

  @Override
  public final void onStop() {
    super.onStop();
    stopTimer();
    getAppFacade().getSpeaker(this).stop();
  }

  /**
   * Checks whether the current part is complete and, if so, either moves to the next part or
   * finishes the run. While the speaker is busy, the check is postponed through a runnable posted
   * after 800 ms.
   */
  public final void advancePart() {
    if (!advancing) {
      advancing = true;
      waitAttempts++;

      // wait while the speaker is busy, at most twelve times
      if (waitAttempts <= 12 && getAppFacade().getSpeaker(this).isSpeaking()) {
        Handler h = new Handler();
        h.postDelayed(new DelayedRunnable(this, 0), 800);
      } else {
        waitAttempts = 0;
        advancing = false;

        // The part is done when the answers reach its word count. Example: with parts 3, 3, 4,
        // index 1 and three answers, the index moves to 2, the bar animates to 6 (the start of [6,
        // 10]) and a runnable is posted after 700 ms.
        if (answeredIds.size() >= firstWords.length) {
          if (currentPartIndex < partSizes.length - 1) {
            int[] next = getPartBounds(++currentPartIndex);

            if (next != null && next.length == 2) {
              animateProgress(next[0]);
              new Handler().postDelayed(new DelayedRunnable(this, 1), 700);
            }
          } else {
            // After the last part, the bar is filled and the finish dialog is shown as a pass.
            animateProgress(wordList.size());
            showFinishDialog(true);
          }
        }
      }
    }
  }

  /**
   * Does nothing while a timer exists. Otherwise the task first runs after 7 s and then every 7 s,
   * on the Timer's own thread rather than the main thread.
   */
  public final void startTimer() {
    if (this.refreshTimer != null) return;
    refreshHelper = new MessageHandler(new UpdateTask(this, 2));
    refreshTimer = new Timer();
    refreshTimer.schedule(new DelayedTask(this, 6), 7000, 7000);
  }

  /**
   * Can be called repeatedly. Clearing both fields lets startTimer schedule again.
   */
  public final void stopTimer() {
    if (this.refreshTimer != null) {
      this.refreshTimer.cancel();
    }

    this.refreshTimer = null;
    this.refreshHelper = null;
  }

  /**
   * Targets are word counts and are scaled by 100 to the bar's range. The tag holds the last
   * target, so asking for the same target again does not restart the animation.
   */
  public final void animateProgress(int progressValue) {
    if (progressBar.getProgress() == progressValue) return;
    if (progressBar.getTag() != null && progressBar.getTag().equals(progressValue)) return;
    progressBar.setTag(progressValue);
    ObjectAnimator animation = ObjectAnimator.ofInt(progressBar, "progress", progressBar.getProgress(), progressValue * 100);
    animation.setDuration(500);// 0.5 second
    animation.setInterpolator(new DecelerateInterpolator());
    animation.start();
  }

  /**
   * Works only after onStart. If nothing was answered in the first part, the training is finished
   * without a dialog. Otherwise the ad is shown at most once, any earlier finish dialog is
   * dismissed, and the dialog text depends on success.
   */
  public final void showFinishDialog(boolean success) {
    if (!isStarted) return;
    if (currentPartIndex == 0 && answeredIds.isEmpty()) {
      finishTraining();
      return;
    }
    if (adHelper != null && !adShownInEnd) {
      adShownInEnd = true;
      adHelper.show(this);
      Handler handler = new Handler();
      handler.postDelayed(new DelayedRunnable(this, 3), 5000);
    }

    Button button = new Button(this);
    button.setText(R.string.continue_2);
    button.setOnClickListener(new ClickListener(this, 6));
    Button b2 = new Button(this);
    b2.setText(R.string.close);
    b2.setOnClickListener(new ClickListener(this, 0));

    if (finishDialog != null) {
      finishDialog.dismiss();
    }
    finishDialog = null;
    int statRes = success ? R.string.train_passed : R.string.statistics_of_trainings;
    String statText = getString(statRes);
    finishDialog = new ActionMessage(16, false).show(this, getAppFacade(), getTrainHelper(), statText, getTrainId(), button, b2, b2);
  }

  /**
   * Records the training as completed, then closes the screen.
   */
  public final void finishTraining() {
    getAppFacade().getTrainings().completeTraining(getTrainHelper(), train);
    finish();
  }

  /**
   * Checks only attached children; positions past them give null from getChildAt, which fails the
   * instanceof test. Matching is by word id, and the first view holding that word is returned.
   */
  public static TrainingFeedbackView findWordView(UserWord word, GridView parent) {
    if (word == null || parent == null) return null;
    for (int i = 0; i < parent.getCount(); i++) {
      View view = parent.getChildAt(i);
      if (view instanceof TrainingFeedbackView && ((TrainingFeedbackView) view).currentItem.id == word.id)
        return (TrainingFeedbackView) view;
    }
    return null;
  }

  // ---- Names the listeners of this screen use

  public static final int DEFAULT_VALUE = START_PART;

  public final AppComponent getAppComponent() {
    return getAppFacade();
  }

  public final long getDictionaryId() {
    return getTrainId();
  }

  /**
   * Reads the sound settings again and rebuilds the sound spinner and its icon.
   */
  public final void reloadSoundSettings() {
    setupSoundMenu();
  }
}
