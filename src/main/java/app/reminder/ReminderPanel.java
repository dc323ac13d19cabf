/*
 * Drives the reminder settings screen. It fills itemContainer with one card per stored reminder
 * time and fades the preview panel in or out depending on whether any cards exist. It also manages
 * the start/end range spinners and the tag chips of the current reminder. Database work goes
 * through dbHelper.runAsync with task objects (WordTask, CacheEntry, TagCollector, NotifyTask)
 * that receive this panel, so reminder, selectedWords and cachedWords are state shared with them.
 * setupPickers clamps the range, rebuilds both spinners, saves the range when a reminder is
 * loaded, then reloads. saveWords and parseWords convert between tag lists and the comma-joined
 * tags string.
 */
package app.reminder;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import app.listeners.ActionClickListener3;
import app.listeners.AppConstants;
import app.listeners.ClickHandler;
import app.listeners.ColorSpinnerAdapter;
import app.listeners.WordTask;

import app.cache.DatabaseHelper;
import app.dictionary.ui.FadeAnimation;
import app.dispatch3.TaskRunner;
import app.model2.BaseEntity;
import app.model2.Dictionary;
import app.model2.NotificationParams;
import app.model2.NotificationTime;
import app.notify.NotifyTask;
import app.progress.AppComponent;
import app.progress.ButtonBinder;
import app.progress.TagCollector;
import styling.ViewStyler;
import app.util.SortComparator;
import app.widget.TagChipView;

import com.torrefen.lite.R;
import com.torrefen.view.FlowLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ReminderPanel {
  public TextView previewTitle;
  public TextView previewText;
  public LinearLayout previewPanel;
  public LinearLayout optionsPanel;
  public Button addButton;
  public LinearLayout itemContainer;

  public RelativeLayout headerRow;
  public RelativeLayout timeRow;
  public RelativeLayout repeatRow;
  public RelativeLayout soundRow;
  public LinearLayout weekRow;
  public RelativeLayout weekdayRow;
  public LinearLayout daysContainer;
  public LinearLayout repeatContainer;

  public TextView titleText;
  public TextView timeLabel;
  public TextView dayLabel;

  public TextView hourLabel, minuteLabel;
  public TextView startLabel;
  public TextView wordsLabel;
  public LinearLayout wordsContainer;
  public FlowLayout wordsFlow;

  public TextView sourceLabel;
  public Spinner sourceSpinner;
  public Spinner modeSpinner;

  public TextView emptyText;
  public TextView footerText;
  /** The heading of the reminder parameters (pn_tv_params_head). */
  public TextView paramsHead;

  public TextView startValueText, endValueText;
  public Spinner startSpinner, endSpinner;
  /**
   * Index i of a spinner maps to the value stored here; setupPickers fills startOptions with 0..99
   * and endOptions with 1..100, and the getters read through these arrays.
   */
  public Integer[] startOptions = {}, endOptions = {};
  public TextView descText;

  public List cachedWords;
  /**
   * Starts true and is set to false on entry to setupPickers.
   */
  public boolean pendingUpdate = true;
  public ArrayList<String> selectedWords; // теги напоминания, разобранные из строки тегов

  /**
   * One-element arrays handed to the range adapters as bounds; because the same array objects are
   * stored, a later write to element 0 is seen by any adapter holding them without rebuilding it.
   */
  public final int[] startHolder = new int[] { 0 };
  public final int[] endHolder = new int[] { 100 };

  /**
   * Fades previewPanel to the requested state over 200 ms, and does nothing if the panel is
   * missing or already there: showing with alpha above 0, or hiding with alpha 0.
   */
  public void setPanelVisible(boolean show) {
    if(previewPanel == null) return;
    LinearLayout.LayoutParams p = previewPanel == null ? null : (LinearLayout.LayoutParams) previewPanel.getLayoutParams();
    if(previewPanel != null && show && previewPanel.getAlpha()>0)
    {
    }
    else if(previewPanel != null && !show && previewPanel.getAlpha()==0)
    {
    }
    else
    {
      if(show)
      {
        // Showing starts from fully transparent and makes the view visible first, so the fade has
        // something to draw; hiding starts from fully opaque.
        previewPanel.setAlpha(0);
        previewPanel.setVisibility(View.VISIBLE);
        previewPanel.setLayoutParams(p);
      }
      else {
        previewPanel.setAlpha(1);
      }

      Animation a = new FadeAnimation(previewPanel, show);
      a.setDuration(200);
      previewPanel.startAnimation(a);
    }
  }

  public NotificationParams reminder;
  public ButtonBinder pendingTask;
  public long lastSavedTime;

  /**
   * Only the first successful lookup hits the database; after that the cached list is returned
   * even if dictionaries change, and a null result leaves the cache empty so the next call queries
   * again.
   */
  public List loadWords(DatabaseHelper dbHelper)
  {
    List list;

    if(cachedWords != null)
      list = cachedWords;
    else
      list = dbHelper.getDictionaryTable().getAllDictionaries();

    cachedWords = list;

    return list;
  }

  /**
   * Falls back to 0 when the spinner has no selection (position -1) or the position is beyond
   * startOptions, e.g. before setupPickers has filled it.
   */
  public int getSelectedStart()
  {
    int selected = startSpinner.getSelectedItemPosition();

    if(selected >= 0 && selected < startOptions.length)
      return startOptions[selected];

    return 0;
  }

  /**
   * Same as getSelectedStart, but the fallback is 100, the top of the end range.
   */
  public int getSelectedEnd()
  {
    int selected = endSpinner.getSelectedItemPosition();

    if(selected >= 0 && selected < endOptions.length)
      return endOptions[selected];

    return 100;
  }

  /**
   * Rebuilds the list from scratch: old cards are removed first, so repeated calls never stack
   * duplicates. A null or empty result hides the preview panel.
   */
  public void showReminders(Context c, DatabaseHelper dbHelper, AppComponent component) {
    itemContainer.removeAllViews();

    List items = dbHelper.getCacheTable().getNotificationTimes();

    if(items != null && items.size() > 0)
    {
      Collections.sort(items, new SortComparator(26));

      for(Object item : items)
      {
        NotificationTime nt = (NotificationTime) item;

        AnimatedView cardView = new AnimatedView(this, c, dbHelper, component, nt);

        cardView.setOnClickListener(new ActionClickListener3(13, this, nt));

        // Cards fill the width and take AppConstants.itemMargin as their height.
        itemContainer.addView(cardView, LinearLayout.LayoutParams.MATCH_PARENT, AppConstants.itemMargin);
      }

      setPanelVisible(true);
    }
    else {
      setPanelVisible(false);
    }
  }

  /** The name AProperty uses for showReminders. */
  public void bindViews(Context c, DatabaseHelper dbHelper, AppComponent component) {
    showReminders(c, dbHelper, component);
  }

  /** The name DelayedTask uses for showReminders, after a reminder time was deleted. */
  public void reload(Context c, DatabaseHelper dbHelper, AppComponent component) {
    showReminders(c, dbHelper, component);
  }

  /** The name AProperty uses for reloadAsync. */
  public void loadData(DatabaseHelper dbHelper, AppComponent component) {
    reloadAsync(dbHelper, component);
  }

  /** The name AProperty uses for saveWords. */
  public void applyTags(ArrayList values, DatabaseHelper dbHelper, AppComponent component) {
    saveWords(values, dbHelper, component);
  }

  public void reloadAsync(DatabaseHelper dbHelper, AppComponent component)
  {
    dbHelper.runAsync(new WordTask(13, this, dbHelper, component));
  }

  /**
   * Negative valStart or valEnd means "keep the current spinner choice". The range is then forced
   * into 0..99 for start and at least 1 for end, with start below end. Example: start 60 and end
   * 40 gives start 0, end 40; end 0 becomes 100.
   */
  public void setupPickers(Context c, int valStart, int valEnd, DatabaseHelper dbHelper, AppComponent component) {
    pendingUpdate = false;

    if(valStart < 0)
      valStart = getSelectedStart();

    if(valEnd < 0)
      valEnd = getSelectedEnd();

    if(valEnd < 1)
      valEnd = 100;

    if(valStart > 99)
      valStart = 0;

    if(valStart >= valEnd)
      valStart = 0;

    // от
    startOptions = new Integer[100];

    for(int i = 0; i < startOptions.length; ++i)
    {
      startOptions[i] = i;
    }

    // End values are one higher than their index, so the start adapter's upper bound is stored as
    // valEnd-1; e.g. valEnd 50 gives endHolder[0] = 49.
    endHolder[0] = valEnd-1;
    startHolder[0] = valStart;

    ColorSpinnerAdapter startAdapter = new ColorSpinnerAdapter(c, startOptions, component);
    startAdapter.startBounds = null;
    startAdapter.endBounds = endHolder;

    startSpinner.setAdapter(startAdapter);

    // до ======================
    endOptions = new Integer[100];

    for(int i = 0, val = 1; i < endOptions.length; ++i, ++val)
    {
      endOptions[i] = val;
    }

    ColorSpinnerAdapter endAdapter = new ColorSpinnerAdapter(c, endOptions, component);
    endAdapter.startBounds = startHolder;
    endAdapter.endBounds = null;

    endSpinner.setAdapter(endAdapter);

    // Since startOptions[i] == i, selStart ends up equal to valStart. Since endOptions[i] == i+1,
    // selEnd is valEnd-1, e.g. 100 selects index 99. A valEnd above 100 finds no match and keeps
    // the last index.
    int selStart = 0;
    int selEnd = endOptions.length - 1;

    for(int i = 0; i < startOptions.length; ++i) {
      if(startOptions[i].equals(valStart)) {
        selStart = i;
        break;
      }
    }

    for(int i = 0; i < endOptions.length; ++i) {
      if(endOptions[i].equals(valEnd)) {
        selEnd = i;
        break;
      }
    }

    startSpinner.setSelection(selStart);
    endSpinner.setSelection(selEnd);

    ViewStyler.setNumberText(valStart, component.getSettings(), startValueText);
    ViewStyler.setNumberText(valEnd, component.getSettings(), endValueText);

    // Persists the clamped range together with the reminder's current dictionary, mode and tags,
    // then reloads the data.
    if(reminder != null)
      requestSave(reminder.dictionaryId, reminder.wordsMode, reminder.tags, valStart, valEnd, dbHelper, component);

    reloadAsync(dbHelper, component);

    // new Handler() binds to the calling thread's Looper, so this must run on a thread that has
    // one, normally the UI thread.
    new Handler().postDelayed(new TaskRunner(this, 27), 500);
  }

  /**
   * Does nothing unless both wordsFlow and reminder are set. It clears the chips, re-parses
   * reminder.tags into selectedWords, and adds one green chip per distinct tag.
   */
  public void buildWordButtons(Context c, DatabaseHelper dbHelper, AppComponent component)
  {
    if(wordsFlow != null && reminder != null)
    {
      wordsFlow.removeAllViews();
    }
    else
      return;

    parseWords(reminder.tags, dbHelper, component);

    if(selectedWords != null)
      for(int k = 0; k < selectedWords.size(); ++k)
      {
        final String word = selectedWords.get(k);

        boolean b = false;

        // повторяющиеся теги показываются один раз
        for(int n = k+1; n < selectedWords.size(); ++n)
        {
          if(selectedWords.get(n).equals(word))
          {
            b = true;
            break;
          }
        }

        if(b)
          continue;

        // The Button is never added to the layout; it is passed into the chip, and its click
        // listener receives the chip so the handler can act on it.
        final Button dummy = new Button(c);

        View chip = new TagChipView(c, word, false, null, dummy, component);

        chip.setBackgroundResource(R.drawable.s_green);

        wordsFlow.addView(chip, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        dummy.setOnClickListener(new ClickHandler(5, this, c, word, dbHelper, component, chip));

        {
          // The cast to FlowLayout.LayoutParams depends on the chip already being inside
          // wordsFlow, so this must stay after addView.
          component.getSettings().applyMargins(
                  (FlowLayout.LayoutParams) chip.getLayoutParams(), 0, 0, AppConstants.chipMargin, AppConstants. chipMargin);
        }
      }
  }

  /**
   * Ignored when no reminder is loaded; otherwise all fields are handed to a CacheEntry run on
   * dbHelper.runAsync.
   */
  public void requestSave(long dicId, int mode, String wordList, int valStart, int valEnd, DatabaseHelper dbHelper, AppComponent component) {
    if(reminder == null)
      return;

    dbHelper.runAsync(new CacheEntry(this, wordList, dicId, mode, valStart, valEnd, dbHelper, component));
  }

  /**
   * Keeps the reminder's dictionary, mode and percent range and replaces only the tags. If values
   * is null or empty, dbHelper is null or nothing is found, null is passed as the word list.
   */
  public void saveWords(ArrayList values, DatabaseHelper dbHelper, AppComponent component) {
    if(reminder == null)
      return;

    long dicId = reminder.dictionaryId;

    String v = null;

    if(values != null && values.size() != 0 && dbHelper != null)
    {
      ArrayList found = new ArrayList<>();

      dbHelper.runAsync(new TagCollector(values, dbHelper, dicId, found, 1));

      // теги через запятую
      StringBuilder sb = new StringBuilder();

      for(Object item : found)
      {
        BaseEntity tag = (Dictionary) item;

        // Joins dictionary names with commas and no spaces, e.g. names A and B give "A,B".
        sb.append(sb.length() > 0 ? "," : "");
        sb.append(((Dictionary) tag).dictName);
      }

      if(sb.length() != 0)
        v = sb.toString();
    }

    requestSave(reminder.dictionaryId, reminder.wordsMode, v, reminder.percentFrom, reminder.percentTo, dbHelper, component);
  }

  /**
   * selectedWords is replaced by a new empty list before anything else, so after this call it is
   * never null. It stays empty when the text is blank or has no comma-separated entries.
   */
  public void parseWords(String text, DatabaseHelper dbHelper, AppComponent component)
  {
    selectedWords = new ArrayList<>();

    text = component.getFlags().trimToNull(text);

    ArrayList<String> tags = component.getFlags().splitAndTrim(text, ",");

    if(tags == null || tags.size() == 0)
      return;

    dbHelper.runAsync(new NotifyTask(this, tags, component, dbHelper));
  }
}
