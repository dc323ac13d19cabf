/*
 * Runs one of many screen updates, chosen by an integer kind fixed at construction, against a
 * target object that run() casts to the type that kind expects. Several kinds refresh training
 * screens or play their animations. Kind 1 turns the sync stage and download counters into a
 * progress message on the start screen. Kind 6 saves the training-selection filters and recomputes
 * word counts. Kind 11 builds the notification settings panel. The default kind shows a
 * connection-error dialog that carries a kind-12 task wrapping this one, and that task later
 * finishes the voice-load activity with a failure result.
 */
package app.listeners;

import android.content.SharedPreferences;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;

import com.torrefen.AMain;
import com.torrefen.AStart;
import com.torrefen.ATrain3;
import com.torrefen.ATrain5_1;
import com.torrefen.ATrain8;
import com.torrefen.ATrainSelect;
import com.torrefen.AWordEdit;
import com.torrefen.lite.R;
import com.torrefen.property.AProperty;
import com.torrefen.property.voice.APropertyVoiceLoad;

import androidcompat.StringUtils;
import app.cache.DatabaseHelper;
import app.clicklistener.ClickDispatcher;
import app.dispatch2.TaskRunnable;
import app.importer.ButtonTagSelectListener;
import app.importer.SelectionListener;
import app.model2.BaseEntity;
import app.model2.DictionaryEntry;
import app.model2.Language;
import app.model2.NotificationParams;
import app.model2.Dictionary;
import app.progress.AppComponent;
import app.progress.TagCollector;
import app.reminder.ReminderPanel;
import app.reminder.SpinnerListener;
import app.reminder.ToggleClickListener;
import styling.ViewStyler;
import app.sync2.SyncManager;
import app.action.Action;
import app.widget.SelectedWordsView;
import app.widget.SpinnerAdapter2;
import app.widget.TrainingFeedbackView;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("FieldCanBeLocal")
public final class UpdateTask extends Action {

    // Selects which of the screen updates below this task performs
    public final int kind;
    /**
     * The object the chosen update acts on; its runtime type must match the cast in the matching
     * case or run() throws ClassCastException. For kind 12 it is another UpdateTask, and for kind
     * 10 a listener whose owner is the screen.
     */
    public final Object target;

    /**
     * Nothing is validated here: any kind other than 0 to 12 reaches the default branch in run(),
     * which casts the target to APropertyVoiceLoad.
     */
    public UpdateTask(final Object t, final int k) {
        this.kind = k;
        this.target = t;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                AMain main = (AMain) target;
                // A null Editable is read as the empty string on both sides, so the refresh runs
                // only when the text really changed, e.g. cached "c" and current "ca".
                if (!main.searchInputText.equals(main.searchInput.getText() == null ? "" : main.searchInput.getText().toString()))
                    main.refreshUi();

                // The cache is updated after the comparison, so the next tick compares against the
                // text seen now and does not refresh twice for one edit.
                main.searchInputText = main.searchInput.getText() == null ? "" : main.searchInput.getText().toString();
                break;
            case 1:
                AStart start = (AStart) target;
                // Entered when the start screen is not in the foreground or no sync is running. A
                // finished ad manager stops polling and drops the manager. A running sync here
                // means the screen is in the background, so polling stops. With no sync and no
                // loop timer, polling stops and the app starts. If a loop timer exists, control
                // falls through to the status update.
                if (!start.foreground[0] || !SyncManager.running) {
                    if (start.getAdManager().finished) {
                        start.stopPolling();
                        start.adManager = null;
                        return;
                    }
                    if (SyncManager.running) {
                        start.stopPolling();
                        return;
                    } else if (start.loopTimer == null) {
                        start.stopPolling();
                        start.startApp();
                    }
                }
                // Number of items already loaded for the entity being downloaded; it stays 0 for
                // every stage except 14.
                int offset = 0;
                String status = null;
                // Map the current sync stage to its progress message
                int n = SyncManager.stage;
                // Stages 6 and 13 share one message. A stage outside 1 to 14 leaves status null,
                // so the info text keeps its previous value.
                if (n == 1) {
                    status = start.getResources().getString(R.string.deleted_objects);
                } else if (n == 2 || n == 3) {
                    status = start.getResources().getString(R.string.changes_in_dictionaries);
                } else if (n == 4 || n == 5) {
                    status = start.getResources().getString(R.string.changes_in_tags);
                } else if (n == 6 || n == 13) {
                    status = start.getResources().getString(R.string.changes_in_word_statistics);
                } else if (n == 7 || n == 8) {
                    status = start.getResources().getString(R.string.changes_in_words);
                } else if (n == 9 || n == 10) {
                    status = start.getResources().getString(R.string.changes_in_pictures);
                } else if (n == 11 || n == 12) {
                    status = start.getResources().getString(R.string.statistics_of_trainings);
                } else if (n == 14) {
                    StringBuilder message = new StringBuilder(start.getResources().getString(R.string.retrieving_data_from_the_server));
                    // The entity being downloaded is read from slot 0 of a shared array. A value
                    // of 0 or less adds no second line, so only the generic server message is
                    // shown.
                    int entityIndex = start.getAdManager().currentEntity[0];
                    if (entityIndex > 0) {
                        message.append("\n");

                        if (entityIndex == 1) {
                            message.append(start.getResources().getString(R.string.dictionaries));
                            offset = start.getAdManager().loadedDictionaries[0];

                            // A negative counter is clamped to 0, which suppresses the count
                            // suffix below.
                            if (offset <= -1)
                                offset = 0;
                        } else if (entityIndex == 2) {
                            message.append(start.getResources().getString(R.string.tags));
                            offset = start.getAdManager().loadedTags[0];

                            if (offset <= -1)
                                offset = 0;
                        } else if (entityIndex == 3) {
                            message.append(start.getResources().getString(R.string.statistics_by_words));
                            offset = start.getAdManager().loadedWordStatistics[0];

                            if (offset <= -1)
                                offset = 0;
                        } else if (entityIndex == 4) {
                            message.append(start.getResources().getString(R.string.words));
                            offset = start.getAdManager().loadedWords[0];

                            if (offset <= -1)
                                offset = 0;
                        } else if (entityIndex == 5) {
                            message.append(start.getResources().getString(R.string.images));
                            offset = start.getAdManager().loadedImages[0];

                            if (offset <= -1)
                                offset = 0;
                        } else if (entityIndex == 6) {
                            message.append(start.getResources().getString(R.string.statistics_on_exercises));
                            offset = start.getAdManager().loadedExerciseStatistics[0];

                            if (offset <= -1)
                                offset = 0;
                        } else if (entityIndex == 7) {
                            message.append(start.getResources().getString(R.string.statistics_by_words));
                            offset = start.getAdManager().loadedWordProgress[0];

                            if (offset <= -1)
                                offset = 0;
                        } else if (entityIndex == 8) {
                            message.append(start.getResources().getString(R.string.sets_of_words));
                            offset = start.getAdManager().loadedWordSets[0];

                            if (offset <= -1)
                                offset = 0;
                        }
                        // The count is appended only when positive, giving a second line such as
                        // "<label>: 120".
                        if (offset > 0) {
                            message.append(": ");
                            message.append(offset);
                        }
                    }
                    status = message.toString();
                }

                // The label without the trailing item count
                String statusLabel = status;
                // Cuts at the last colon so that ticks in the same stage compare equal, e.g.
                // "<server text>\n<label>: 120" becomes "<server text>\n<label>".
                if (status != null && status.contains(":"))
                    statusLabel = status.substring(0, status.lastIndexOf(":"));

                // Throttling applies only when a previous label exists and the previous count is
                // at least 2. With the same label, a count more than one below the previous one
                // (previous 120, new 118) restarts the timer and returns without redrawing; 119 or
                // more falls through. With a different label, retryCount resets and the tick
                // returns with the stored label and count unchanged.
                if (start.label != null
                        && statusLabel != null
                        && start.pendingCount - 1 > 0) {
                    if (statusLabel.equalsIgnoreCase(start.label)) {
                        start.retryCount = offset;

                        if (start.pendingCount - 1 > offset) {
                            start.startTimer();
                            return;
                        }
                    } else {
                        start.retryCount = 0;

                        start.startTimer();
                        return;
                    }
                }

                // Label and count are stored only on ticks that redraw, and they become the
                // baseline for the comparison above on the next tick.
                start.label = statusLabel;
                start.pendingCount = offset;

                if (status != null)
                    start.infoText.setText(status);

                // The visibility check makes the skip text fade in once, on the first tick more
                // than 5000 ms after the screen's start time.
                if (start.skipText.getVisibility() != View.VISIBLE
                        && (StringUtils.now() - start.startTime > 5000)) {
                    // Alpha is set to 0 before the view becomes visible, so it starts transparent
                    // and reaches full opacity only through the 400 ms animation.
                    start.skipText.setAlpha(0);
                    start.skipText.setVisibility(View.VISIBLE);
                    Animation animation = new StartFadeAnimation(start, 1);
                    animation.setDuration(400L);

                    start.skipText.startAnimation(animation);
                }
                break;
            case 2:
                final ATrain3 train3 = (ATrain3) target;

                // No animation runs before the training has started or when animations are turned
                // off globally.
                if (!train3.isStarted || !AppConstants.animationsEnabled)
                    return;

                int d = 0;
                // The loop is bounded by the grid's item count but reads child views, so missing
                // children come back null and are skipped. The delay grows by 80 ms per non-null
                // child only, so the third shown cell starts at 160 ms whatever gaps come before
                // it.
                for (int i = 0; i < train3.firstGrid.getCount(); i++) {
                    final TrainingFeedbackView tv = (TrainingFeedbackView) train3.firstGrid.getChildAt(i);
                    if (tv != null) {
                        // new Handler() binds to the calling thread's Looper, so this case must
                        // run on a thread that has one, such as the UI thread. The last argument,
                        // 0 or 1, tells the runnable which grid the view came from.
                        new Handler().postDelayed(new TrainReadyRunnable(this, tv, 0), 80 * d);
                        d++;
                    }
                }

                // The counter is reset so the second grid's stagger starts at 0 ms, in step with
                // the first grid.
                d = 0;

                for (int i = 0; i < train3.secondGrid.getCount(); i++) {
                    final TrainingFeedbackView tv = (TrainingFeedbackView) train3.secondGrid.getChildAt(i);
                    if (tv != null) {
                        new Handler().postDelayed(new TrainReadyRunnable(this, tv, 1), 80 * d);
                        d++;
                    }
                }

                break;
            case 3:
                final ATrain5_1 train5 = (ATrain5_1) target;

                if (!train5.isStarted || !AppConstants.animationsEnabled)
                    return;

                FlashcardView v = train5.getCurrentPage();

                // Only a page that exists and reports ready is animated. Its info part animates
                // only once the exercise has loaded.
                if (v != null && v.isReady()) {
                    v.frontPart.playAnimation(train5.getAppComponent());
                    v.backPart.playAnimation(train5.getAppComponent());

                    if (train5.isLoaded)
                        v.infoPart.playAnimation(train5.getAppComponent());
                }
                break;
            case 4:
                // Hides the card title and refreshes its example rows with the flag false.
                FlashcardView fv = (FlashcardView) target;
                fv.titleText.setVisibility(View.GONE);
                fv.updateExampleRows(false);
                break;
            case 5:
                ATrain8 train8 = (ATrain8) target;

                if (!train8.started || !AppConstants.animationsEnabled)
                    return;

                // The tags view animates only while titleFlag is set, and only after the started
                // and animations checks above pass.
                if (train8.titleFlag)
                    train8.tagsView.playAnimation(train8.appComponent());
                break;
            case 6:
                // The pending timer is cancelled and cleared before the active check, so an
                // inactive screen is left with no scheduled timer and no settings written.
                ATrainSelect select = (ATrainSelect) target;
                if (select.timer != null)
                    select.timer.cancel();
                select.timer = null;

                if (!select.isActive)
                    return;

                // The spinner position is stored under a key that ends with the dictionary id, so
                // each dictionary remembers its own mode.
                SharedPreferences.Editor editor = select.getSharedPreferences("SWOOTWORDS_SETTINGS", 0).edit();
                editor.putInt("SETT_LEARNED_MODE_LAST_SELECTED_IN_TRAIN_" + select.dictionaryId,
                        select.wordsSelectedSpinner.getSelectedItemPosition());
                editor.apply();

                select.saveSorting();

                // Remember the tags selected for this dictionary
                DatabaseHelper dataManager = select.getDataManager();
                List selectedTags = select.tags;
                long tagsDictionaryId = select.dictionaryId;
                if (dataManager != null) {
                    SharedPreferences.Editor tagsEditor = select.getSharedPreferences("SWOOTWORDS_SETTINGS", 0).edit();
                    ArrayList foundTags = new ArrayList<>();
                    // TagCollector runs through the data manager's query runner and fills
                    // foundTags. If nothing is found, the saved key is removed so that no stale
                    // selection is restored.
                    dataManager.runQuery(new TagCollector(selectedTags, dataManager, tagsDictionaryId, foundTags, 0));
                    if (foundTags.size() == 0) {
                        tagsEditor.remove("SETT_TAGS_LAST_SELECTED_IN_TRAIN_" + tagsDictionaryId);
                        tagsEditor.apply();
                    } else {
                        StringBuilder ids = new StringBuilder();
                        for (int i = 0; i < foundTags.size(); i++) {
                            BaseEntity tag = (Dictionary) foundTags.get(i);
                            // A comma goes in only once the builder is non-empty, so tag ids 4 and
                            // 9 become "4,9" with no leading separator.
                            ids.append(ids.length() > 0 ? "," : "");
                            ids.append(tag.id);
                        }
                        tagsEditor.putString(com.google.android.gms.ads.identifier.a_2.m(tagsDictionaryId,
                                "SETT_TAGS_LAST_SELECTED_IN_TRAIN_"), ids.toString());
                        tagsEditor.apply();
                    }
                }

                int fromValue = select.getFromValue();
                int toValue = select.getToValue();
                SharedPreferences.Editor percentEditor = select.getSharedPreferences("SWOOTWORDS_SETTINGS", 0).edit();
                // Only the stored bounds are clamped, e.g. from -5 is saved as 0 and to 120 as
                // 100. The counting below still uses the raw getter values.
                percentEditor.putInt("SETT_TRAINING_FILTER_PERCENT_FROM", Math.max(fromValue, 0));
                percentEditor.putInt("SETT_TRAINING_FILTER_PERCENT_TO", Math.min(toValue, 100));
                percentEditor.apply();

                ArrayList tagIds = select.getTags();

                select.pendingRate = 0;
                select.selectedLimit = 0;

                // Spinner position 1 counts learned words, 0 counts words inside the percent
                // range, and any other position counts all words. Each pair of queries differs
                // only in its boolean argument; the first result goes to pendingRate and the
                // second to selectedLimit.
                int selectedItemNumber = select.wordsSelectedSpinner.getSelectedItemPosition();
                if (selectedItemNumber == 1) {
                    select.pendingRate = select.getDataManager().words().countLearned(select.dictionaryId, tagIds, false, true);
                    select.selectedLimit = select.getDataManager().words().countLearned(select.dictionaryId, tagIds, true, true);
                } else if (selectedItemNumber == 0) {
                    select.pendingRate = select.getDataManager().words().countInPercentRange(select.dictionaryId, tagIds, select.getFromValue(), select.getToValue(), false);
                    select.selectedLimit = select.getDataManager().words().countInPercentRange(select.dictionaryId, tagIds, select.getFromValue(), select.getToValue(), true);
                } else {
                    select.pendingRate = select.getDataManager().words().countAll(select.dictionaryId, tagIds, false);
                    select.selectedLimit = select.getDataManager().words().countAll(select.dictionaryId, tagIds, true);
                }

                // The labels show the uncapped counts. The values are capped afterwards for the
                // header and the grid.
                select.wordsCount.setText(select.getThemeSettings().formatInteger(select.pendingRate));
                select.wordsCountWithExample.setText(select.getThemeSettings().formatInteger(select.selectedLimit));

                int maxWordsSelected = select.getThemeManager().getSettings().getMaxTestWordCount(select);

                // With 250 matching words and a maximum test size of 100, the count label shows
                // 250 while the header and the grid cells use 100.
                select.pendingRate = select.pendingRate > maxWordsSelected ? maxWordsSelected : select.pendingRate;
                select.selectedLimit = select.selectedLimit > maxWordsSelected ? maxWordsSelected : select.selectedLimit;

                String text = select.getString(R.string.selected_words) + ": " + select.pendingRate;
                SpannableString content = new SpannableString(text);
                // The underline span covers the whole header text, from 0 to its length, with no
                // flags.
                content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
                select.headTextView.setText(content);

                // Only attached child views are updated. Children whose mode is 8 get
                // selectedLimit and all others get pendingRate.
                if (select.gridView != null && select.gridView.getAdapter() != null)
                    for (int i = 0; i < select.gridView.getChildCount(); i++) {
                        SelectedWordsView tv = (SelectedWordsView) select.gridView.getChildAt(i);

                        if (tv != null) {
                            if (tv.mode == 8)
                                tv.setSelectedCount(select, select.selectedLimit, select.themeManager);
                            else
                                tv.setSelectedCount(select, select.pendingRate, select.themeManager);
                        }
                    }

                break;
            case 7:
                // Kinds 7 and 9 differ only in the code passed to TaskRunnable, 20 or 21. Each
                // posts the runnable with this task after 500 ms on a Handler of the calling
                // thread.
                new android.os.Handler().postDelayed(
                        new TaskRunnable(this, 20), 500);
                break;
            case 8:
                ((WordSuggestClickListener) target).add.updateView();
                break;
            case 9:
                new android.os.Handler().postDelayed(
                        new TaskRunnable(this, 21), 500);
                break;
            case 10:
                ((AWordEdit) ((ActionClickListener) target).owner).showImages();
                break;
            case 11:
                final AProperty p = (AProperty) target;

                // Nothing is rebuilt unless the property screen reports that it has started.
                if (!p.startedFlag[0])
                    return;

                // Panel contents are cleared first, so repeated runs replace the notification
                // layout instead of stacking copies of it.
                p.fieldPanel.removeAllViews();
                p.fieldPanel.setVisibility(View.VISIBLE);
                p.selectedMainPanel.setVisibility(View.GONE);

                // This button is never added to a layout; it only holds a ClickDispatcher, and
                // clicks on the options row are forwarded to it further down.
                Button addDecoy = new Button(p);
                addDecoy.setOnClickListener(new ClickDispatcher(25, p, addDecoy));

                // An existing panel object is reused and kept on the screen, so its non-view state
                // survives rebuilds, while every view reference is reassigned from the new layout
                // below.
                ReminderPanel dlg = p.ratingDialog != null ? p.ratingDialog : new ReminderPanel();
                p.ratingDialog = dlg;

                DatabaseHelper dbHelper = p.getDatabaseHelper();
                final AppComponent component = p.getAppContainer();

                // Stays 0 when no dictionary is current; it is used only when default notification
                // parameters must be created.
                long dictionaryId = 0;

                if (p.currentDictionary != null)
                    dictionaryId = p.currentDictionary.id;

                View leftButton = p.leftButton;

                dlg.addButton = addDecoy;

                dlg.lastSavedTime = -1;

                // The layout is inflated without a parent and attached at the end with
                // match-parent size, so the parent's layout params are applied only there.
                View root = p.getLayoutInflater().inflate(R.layout.property_notification, null, false);

                dlg.previewTitle = root.findViewById(R.id.pn_tv_time_head);

                dlg.emptyText = root.findViewById(R.id.pn_tv_times_add);

                dlg.itemContainer = root.findViewById(R.id.pn_ll_times);

                dlg.weekdayRow = root.findViewById(R.id.pn_rl_dictionary);
                dlg.wordsContainer = root.findViewById(R.id.pn_ll_dictionary);
                dlg.wordsLabel = root.findViewById(R.id.pn_tv_dictionary_head);
                dlg.sourceSpinner = root.findViewById(R.id.pn_sp_dictionary);

                dlg.sourceLabel = root.findViewById(R.id.ps_tv_dictionary);

                dlg.hourLabel = root.findViewById(R.id.pn_tv_tags_head);

                dlg.wordsFlow = root.findViewById(R.id.pn_fl_tags);
                dlg.headerRow = root.findViewById(R.id.pn_rl_tags);

                dlg.daysContainer = root.findViewById(R.id.pn_ll_tags);

                dlg.endValueText = root.findViewById(R.id.pn_tv_learned_to);
                dlg.titleText = root.findViewById(R.id.pn_tv_learned_to_head);

                dlg.startSpinner = root.findViewById(R.id.pn_sp_learned_from);
                dlg.endSpinner = root.findViewById(R.id.pn_sp_learned_to);

                dlg.startValueText = root.findViewById(R.id.pn_tv_learned_from);
                dlg.descText = root.findViewById(R.id.pn_tv_learned_from_head);

                dlg.footerText = root.findViewById(R.id.pn_tv_learned_head);

                dlg.dayLabel = root.findViewById(R.id.pn_tv_words_count_head);
                dlg.minuteLabel = root.findViewById(R.id.pn_tv_words_count);
                dlg.repeatRow = root.findViewById(R.id.pn_rl_words);
                dlg.repeatContainer = root.findViewById(R.id.pn_ll_words);
                dlg.startLabel = root.findViewById(R.id.pn_tv_words_head);
                dlg.modeSpinner = root.findViewById(R.id.pn_sp_words_selected);
                dlg.timeLabel = root.findViewById(R.id.pn_tv_words_selected);
                dlg.soundRow = root.findViewById(R.id.pn_rl_learned);
                dlg.weekRow = root.findViewById(R.id.pn_ll_learned);

                dlg.paramsHead = root.findViewById(R.id.pn_tv_params_head);
                dlg.previewPanel = root.findViewById(R.id.pn_ll_params_main);

                dlg.optionsPanel = root.findViewById(R.id.pn_ll_times_add);
                dlg.timeRow = root.findViewById(R.id.pn_rl_times_add);

                dlg.reminder = dbHelper.notifications().getParams();

                // Drop stored settings whose dictionary no longer exists
                if (dlg.reminder != null) {
                    // Stored parameters are dropped when their dictionary lookup returns nothing
                    // or a different id, so the defaults below replace them.
                    BaseEntity ent = dbHelper.dictionaries().findById(dlg.reminder.dictionaryId);

                    if (ent == null || ent.id != dlg.reminder.dictionaryId)
                        dlg.reminder = null;
                }

                // The defaults cover the full 0 to 100 percent range with words mode 2, which is
                // the "all words" entry in the mode list built below. The row is inserted at once
                // and its database id is kept.
                if (dlg.reminder == null) {
                    dlg.reminder = new NotificationParams();

                    dlg.reminder.dictionaryId = dictionaryId;
                    dlg.reminder.percentTo = 100;
                    dlg.reminder.percentFrom = 0;
                    dlg.reminder.wordsMode = 2;

                    long id = dbHelper.notifications().insert(dlg.reminder);

                    dlg.reminder.id = id;
                }

                if (dlg.reminder == null) {
                    if (leftButton != null)
                        leftButton.performClick();
                } else {
                    // Clicks on the add-time row are forwarded to the button created above,
                    // together with the code 5.
                    dlg.optionsPanel.setOnClickListener(new ForwardClickListener(addDecoy, 5));

                    // Each dictionary's spinner title comes from its language's title resource. If
                    // none matches the stored dictionary id, index 0 is selected.
                    List<DictionaryEntry> dictionaries = dlg.loadWords(dbHelper);

                    int dictionaryNumber = 0;

                    String[] dataSpinner = new String[dictionaries.size()];

                    for (int i = 0; i < dictionaries.size(); i++) {
                        DictionaryEntry dm = dictionaries.get(i);
                        Language lang = dm.getLanguage(component);
                        dataSpinner[i] = p.getResources().getString(lang.titleResource);

                        if (dlg.reminder.dictionaryId == dm.id)
                            dictionaryNumber = i;
                    }

                    final Button addButton = new Button(p);
                    // This button is also kept out of the layout. Its tag carries the starting
                    // dictionary index, and it is handed to the spinner's selection listener along
                    // with the click action that listener can trigger.
                    addButton.setTag(dictionaryNumber);
                    addButton.setOnClickListener(new ActionClickListener(3, dlg, dbHelper, component, dataSpinner, p));

                    SpinnerAdapter2 ad = new SpinnerAdapter2(p, dataSpinner, component);
                    ad.gravity = Gravity.START | Gravity.CENTER_VERTICAL;

                    ad.setItemPadding(AppConstants.spinnerPadding, 0, AppConstants.spinnerPadding, 0);
                    ad.textSize = 16;

                    dlg.sourceSpinner.setAdapter(ad);
                    dlg.sourceSpinner.setOnItemSelectedListener(new ButtonTagSelectListener(addButton, 3));

                    dlg.wordsContainer.setOnClickListener(new ToggleClickListener(dlg, 0));

                    // The order defines the stored words mode: 0 not learned, 1 learned, 2 all.
                    // The default mode and the selection below depend on these indexes.
                    String[] wordModes = new String[]{p.getResources().getString(R.string.not_learned_words)
                            , p.getResources().getString(R.string.learned_words)
                            , p.getResources().getString(R.string.all_words)};

                    ad = new SpinnerAdapter2(p, wordModes, component);
                    ad.gravity = Gravity.START | Gravity.CENTER_VERTICAL;

                    ad.setItemPadding(AppConstants.spinnerPadding, 0, AppConstants.spinnerPadding, 0);
                    ad.textSize = 16;

                    dlg.modeSpinner.setAdapter(ad);
                    dlg.modeSpinner.setOnItemSelectedListener(new SelectionListener(dlg, wordModes, dbHelper, component, 1));

                    dlg.repeatContainer.setOnClickListener(new ToggleClickListener(dlg, 1));

                    dlg.daysContainer.setOnClickListener(new MultiClickListener(dlg, dbHelper, component, p));

                    dlg.footerText.setText(p.getResources().getString(R.string.learned2)
                            + "(%)");

                    // Removing the background and focus makes the percent spinners look and act
                    // like the link-colored labels beside them rather than as focusable fields.
                    dlg.startSpinner.setBackgroundResource(0);
                    dlg.startSpinner.setFocusable(false);
                    dlg.startSpinner.setFocusableInTouchMode(false);

                    dlg.startSpinner.setOnItemSelectedListener(new SpinnerListener(dlg, component, p, dbHelper, 0));

                    dlg.endSpinner.setBackgroundResource(0);
                    dlg.endSpinner.setFocusable(false);
                    dlg.endSpinner.setFocusableInTouchMode(false);

                    dlg.endSpinner.setOnItemSelectedListener(new SpinnerListener(dlg, component, p, dbHelper, 1));

                    // The dictionary row is hidden when fewer than two dictionaries exist, since
                    // there would be nothing to choose from. The list is loaded a second time
                    // here.
                    if (dlg.loadWords(dbHelper).size() < 2)
                        dlg.wordsContainer.setVisibility(View.GONE);

                    // Each styleText call returns the settings object passed into the next one, so
                    // the chain must keep this order and reassignment.
                    AppSettings textSettings = component.getTextSettings();
                    textSettings = ViewStyler.styleText(textSettings, dlg.previewTitle, 16, component);
                    textSettings = ViewStyler.styleText(textSettings, dlg.emptyText, 15, component);
                    textSettings = ViewStyler.styleText(textSettings, dlg.wordsLabel, 15, component);
                    textSettings = ViewStyler.styleText(textSettings, dlg.sourceLabel, 15, component);
                    textSettings = ViewStyler.styleText(textSettings, dlg.hourLabel, 15, component);
                    textSettings = ViewStyler.styleText(textSettings, dlg.footerText, 15, component);
                    textSettings = ViewStyler.styleText(textSettings, dlg.endValueText, 15, component);
                    textSettings = ViewStyler.styleText(textSettings, dlg.startValueText, 15, component);
                    textSettings = ViewStyler.styleText(textSettings, dlg.titleText, 15, component);
                    textSettings = ViewStyler.styleText(textSettings, dlg.descText, 15, component);
                    textSettings = ViewStyler.styleText(textSettings, dlg.dayLabel, 15, component);
                    textSettings = ViewStyler.styleText(textSettings, dlg.minuteLabel, 15, component);
                    textSettings = ViewStyler.styleText(textSettings, dlg.startLabel, 15, component);
                    textSettings = ViewStyler.styleText(textSettings, dlg.timeLabel, 15, component);

                    textSettings.applyTextSize(16, dlg.paramsHead);

                    // The selection is set only after the adapter and listener are attached, so
                    // the listener can receive the starting dictionary index.
                    dlg.sourceSpinner.setSelection(dictionaryNumber);

                    dlg.dayLabel.setText(p.getResources().getText(R.string.word_count) + ":");

                    // Stored modes of 3 or more have no entry in the three-item list and show as
                    // index 0, e.g. 3 selects "not learned".
                    dlg.modeSpinner.setSelection(dlg.reminder.wordsMode >= 3 ? 0 : dlg.reminder.wordsMode);
                    dlg.timeLabel.setText(null);

                    // The percent pickers start from the stored range, which is 0 to 100 for new
                    // parameters.
                    dlg.setupPickers(p, dlg.reminder.percentFrom, dlg.reminder.percentTo, dbHelper, component);
                    dlg.showReminders(p, dbHelper, component);
                    dlg.buildWordButtons(p, dbHelper, component);

                    component.getLayoutSettings().applyLayoutColors(p, dlg.repeatContainer, dlg.repeatRow);
                    component.getLayoutSettings().applyLayoutColors(p, dlg.optionsPanel, dlg.timeRow);
                    component.getLayoutSettings().applyLayoutColors(p, dlg.wordsContainer, dlg.weekdayRow);
                    component.getLayoutSettings().applyLayoutColors(p, dlg.daysContainer, dlg.headerRow);
                    component.getLayoutSettings().applyLayoutColors(p, dlg.weekRow, dlg.soundRow);

                    ViewStyler.setTextColor(R.color.color_2, p.getResources(), dlg.minuteLabel);
                    ViewStyler.setTextColor(R.color.color_2, p.getResources(), dlg.dayLabel);

                    ViewStyler.setTextColor(R.color.link, p.getResources(), dlg.endValueText);
                    ViewStyler.setTextColor(R.color.color_2, p.getResources(), dlg.titleText);
                    ViewStyler.setTextColor(R.color.link, p.getResources(), dlg.startValueText);
                    ViewStyler.setTextColor(R.color.color_2, p.getResources(), dlg.descText);
                    ViewStyler.setTextColor(R.color.color_2, p.getResources(), dlg.footerText);

                    ViewStyler.setTextColor(R.color.color_2, p.getResources(), dlg.hourLabel);

                    ViewStyler.setTextColor(R.color.link, p.getResources(), dlg.timeLabel);
                    ViewStyler.setTextColor(R.color.color_2, p.getResources(), dlg.startLabel);
                    ViewStyler.setTextColor(R.color.color_2, p.getResources(), dlg.emptyText);

                    ViewStyler.setTextColor(R.color.color_1, p.getResources(), dlg.previewTitle);

                    ViewStyler.setTextColor(R.color.color_1, p.getResources(), dlg.paramsHead);
                    ViewStyler.setTextColor(R.color.color_2, p.getResources(), dlg.wordsLabel);

                    ViewStyler.setTextColor(R.color.link, p.getResources(), dlg.sourceLabel);

                    dlg.sourceSpinner.setPopupBackgroundResource(AppSettings.getThemedColorId(R.color.spinner_background));
                    dlg.modeSpinner.setPopupBackgroundResource(AppSettings.getThemedColorId(R.color.spinner_background));
                    dlg.endSpinner.setPopupBackgroundResource(AppSettings.getThemedColorId(R.color.spinner_background));
                    dlg.startSpinner.setPopupBackgroundResource(AppSettings.getThemedColorId(R.color.spinner_background));
                }

                // The inflated layout is attached on both branches, then the screen switches to
                // panel 15 under the notifications title.
                p.fieldPanel.addView(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                p.switchPanel(15, 1, p.getString(R.string.notifications), true);
                break;
            case 12:
                // The target is the kind-12 task created in the default branch, and its own target
                // is the voice-load screen. That screen is marked as failed and then closed.
                final APropertyVoiceLoad p1 = (APropertyVoiceLoad) ((UpdateTask) target).target;

                p1.setResultSuccess(false);

                p1.finish();
                break;
            default:
                // The error dialog is shown only while the screen's active flag is set. It
                // receives a kind-12 task wrapping this one together with the OK label; when that
                // task runs, it reaches back through its target to this screen and finishes it.
                final APropertyVoiceLoad load = (APropertyVoiceLoad) target;

                if (load.activeFlag[0])
                    load.getComponent().getDialogs()
                            .showDialog(load, load.getResources().getString(R.string.error_connecting_to_server_2), null,
                                    new UpdateTask(this, 12),
                                    load.getResources().getString(R.string.ok),
                                    null, false, false, null, null);
                break;
        }
    }

}
