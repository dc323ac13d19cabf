/*
 * Handles clicks on the AProperty screen, with the constructor's kind choosing one action. The
 * actions include returning the chosen dictionary id as the activity result, building the export
 * or the import panel, cancelling a task and dismissing its dialog, paging back or finishing,
 * showing non-cancelable progress before a delayed PropertyActionTask, and starting storage or
 * folder requests. The export branch (1) and the default import branch inflate a layout and bind
 * its views into a panel object cached on the owner. They then attach adapters and listeners,
 * style text and colors, and place the view in userInfoContainer before calling switchPanel.
 * Listeners created here chain back into this class: the import panel's hidden storage button runs
 * kind 9, and kind 9 hands over a button that runs kind 5.
 */
package app.importer;

import android.view.Gravity;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.cache.DatabaseHelper;
import app.dispatch2.ButtonHandler;
import app.export.DictionaryClickListener;
import app.listeners.AppConstants;
import app.listeners.AppSettings;
import app.listeners.ClickDispatcher;
import app.listeners.DelayedTask;
import app.listeners.DispatchClickListener2;
import app.listeners.MultiClickListener;
import app.listeners.SpinnerSelectListener;
import app.model2.DictionaryEntry;
import app.model2.Language;
import app.progress.AppComponent;
import app.reminder.ReminderPanel;
import app.stream.KeyExtractor;
import styling.ViewStyler;
import app.tasks.ErrorTaskHolder;
import app.util.MultiTypeHolder;
import app.util3.TaggedWrapper;
import app.widget.SpinnerAdapter2;

import com.torrefen.lite.R;
import com.torrefen.property.AProperty;
import com.torrefen.view.FlowLayout;

import java.util.List;

public final class PropertyClickListener implements View.OnClickListener {
    /**
     * Fixed per instance. Values 0 to 15 have their own branch, and any other value, negatives
     * included, builds the import panel.
     */
    public final int kind;
    public final AProperty property;

    public PropertyClickListener(AProperty property, int kind) {
        this.kind = kind;
        this.property = property;
    }

    @Override
    public final void onClick(View view) {
        // The arrow-form switch never falls through, so each click runs exactly one branch.
        switch (kind) {
            case 0 -> {
                int defaultIndex = AProperty.DEFAULT_INDEX;
                Intent q = new Intent();
                // The help button's tag carries the selected dictionary id and must be a Long,
                // otherwise the cast throws. A null tag sends 0L. The activity only gets its
                // result here and is not finished.
                q.putExtra("ChangeDictionarySelected", property.helpButton.getTag() != null ? ((Long) property.helpButton.getTag()).longValue() : 0L);
                property.setResult(Activity.RESULT_OK, q);
            }
            case 1 -> {
                AProperty owner = property;
                // The container is cleared first, so the export view added below is the only
                // child.
                owner.userInfoContainer.removeAllViews();
                owner.userInfoContainer.setVisibility(View.VISIBLE);
                ChapterPanel existing = owner.wordExportPanel;
                // The same ChapterPanel is kept on the owner across clicks. Each build overwrites
                // its view fields with the freshly inflated views.
                ChapterPanel panel = existing == null ? new ChapterPanel() : existing;
                owner.wordExportPanel = panel;
                List list = owner.getDictionaries();
                Button leftButton = owner.leftButton;
                DatabaseHelper databaseHelper = owner.getDatabaseHelper();
                AppComponent component = owner.getAppContainer();
                View contentView = null;
                Integer textSize = 15;
                // Without an app component nothing is built, contentView stays null, and the
                // delayed-task path below runs.
                if (component != null) {
                    Object instance = TaggedWrapper.instance;
                    ButtonHandler handler = new ButtonHandler(leftButton, 12);
                    panel.provider = new TaggedWrapper(handler, 27);
                    // lastUpdate is reset to -1 on every build of the panel.
                    panel.lastUpdate = -1L;
                    // Inflated without a parent. The size comes later from addView.
                    View exportView = owner.getLayoutInflater().inflate(R.layout.property_export, null, false);
                    panel.thirdRow = (RelativeLayout) exportView.findViewById(R.id.pe_rl_words);
                    panel.thirdContent = (LinearLayout) exportView.findViewById(R.id.pe_ll_words_fone);
                    panel.secondRow = (RelativeLayout) exportView.findViewById(R.id.pe_rl_dictionary);
                    panel.secondContent = (LinearLayout) exportView.findViewById(R.id.pe_ll_dictionary_fone);
                    panel.sixthLabel = (TextView) exportView.findViewById(R.id.pe_tv_dictionary_head);
                    panel.seventhLabel = (TextView) exportView.findViewById(R.id.pe_tv_words_head);
                    panel.titleView = (TextView) exportView.findViewById(R.id.pe_tv_words_selected);
                    panel.firstSpinner = (Spinner) exportView.findViewById(R.id.pe_sp_words_selected);
                    panel.sizeView = (TextView) exportView.findViewById(R.id.pe_tv_sort_head);
                    panel.subtitleView = (TextView) exportView.findViewById(R.id.pe_tv_sort_selected);
                    panel.secondSpinner = (Spinner) exportView.findViewById(R.id.pe_sp_sort_selected);
                    panel.fifthLabel = (TextView) exportView.findViewById(R.id.pe_tv_tags_head);
                    panel.tagLayout = (FlowLayout) exportView.findViewById(R.id.pe_fl_tags);
                    panel.firstRow = (RelativeLayout) exportView.findViewById(R.id.pe_rl_tags);
                    panel.firstContent = (LinearLayout) exportView.findViewById(R.id.pe_ll_tags_fone);
                    panel.firstLabel = (TextView) exportView.findViewById(R.id.pe_tv_dictionary);
                    panel.thirdSpinner = (Spinner) exportView.findViewById(R.id.pe_sp_dictionary);
                    panel.thirdLabel = (TextView) exportView.findViewById(R.id.pe_tv_dictionaries_count);
                    panel.fourthLabel = (TextView) exportView.findViewById(R.id.pe_tv_words_count);
                    panel.eighthLabel = (TextView) exportView.findViewById(R.id.pe_tv_dictionaries_count_head);
                    panel.ninthLabel = (TextView) exportView.findViewById(R.id.pe_tv_words_count_head);
                    panel.actionButton = (Button) exportView.findViewById(R.id.pe_btn_export);
                    RelativeLayout dictionariesRow = (RelativeLayout) exportView.findViewById(R.id.pe_rl_dictionaries);
                    panel.fourthRow = (RelativeLayout) exportView.findViewById(R.id.pe_rl_sort);
                    panel.fourthContent = (LinearLayout) exportView.findViewById(R.id.pe_ll_sort_fone);
                    // Positions are 0 for not learned, 1 for learned and 2 for all words. The
                    // spinner is later set to 2, so all words is the starting filter.
                    String[] wordFilters = new String[3];
                    wordFilters[2] = owner.getResources().getString(R.string.all_words);
                    wordFilters[1] = owner.getResources().getString(R.string.learned_words);
                    wordFilters[0] = owner.getResources().getString(R.string.not_learned_words);
                    SpinnerAdapter2 wordsAdapter = new SpinnerAdapter2(owner, wordFilters, component);
                    int wordsPadding = AppConstants.ITEM_PADDING;
                    wordsAdapter.setItemPadding(wordsPadding, 0, wordsPadding, 0);
                    wordsAdapter.textSize = 15;
                    wordsAdapter.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
                    panel.firstSpinner.setAdapter(wordsAdapter);
                    panel.firstSpinner.setOnItemSelectedListener(new SelectionListener(panel, wordFilters, databaseHelper, component, 0));
                    panel.thirdContent.setOnClickListener(new ClickDelegateListener(panel, 0));
                    panel.sizeView.setText(R.string.sorting);
                    // Entry i of sortNames shows sorting mode panel.sizes[i]. The modes are not in
                    // numeric order, so a position must always be mapped through panel.sizes.
                    String[] sortNames = new String[]{KeyExtractor.getSortingName(owner, 0), KeyExtractor.getSortingName(owner, 1), KeyExtractor.getSortingName(owner, 6), KeyExtractor.getSortingName(owner, 7), KeyExtractor.getSortingName(owner, 2), KeyExtractor.getSortingName(owner, 3), KeyExtractor.getSortingName(owner, 4), KeyExtractor.getSortingName(owner, 5)};
                    // sorting mode ids in the order of the spinner entries
                    panel.sizes = new int[]{0, 1, 6, 7, 2, 3, 4, 5};
                    Context sortContext = exportView.getContext();
                    SpinnerAdapter2 sortAdapter = new SpinnerAdapter2(sortContext, sortNames, component);
                    sortAdapter.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
                    int sortPadding = AppConstants.ITEM_PADDING;
                    sortAdapter.setItemPadding(sortPadding, 0, sortPadding, 0);
                    sortAdapter.textSize = 15;
                    panel.secondSpinner.setAdapter(sortAdapter);
                    panel.secondSpinner.setOnItemSelectedListener(new SpinnerSelectListener(7, panel, sortNames));
                    Context modeContext = exportView.getContext();
                    int sortingMode = AppSettings.getSortingMode(modeContext);
                    // Linear search for the spinner position of the stored sorting mode. For
                    // example, stored mode 2 matches sizes[4], so position 4 is selected and
                    // sortNames[4] becomes the subtitle. With no match the spinner keeps its
                    // default position and the subtitle is left unset.
                    int index = 0;

                    while(true) {
                        int[] sizes = panel.sizes;
                        if (index >= sizes.length) {
                            break;
                        }

                        if (sizes[index] == sortingMode) {
                            panel.secondSpinner.setSelection(index);
                            panel.subtitleView.setText(sortNames[index]);
                            break;
                        }

                        ++index;
                    }

                    panel.fourthContent.setOnClickListener(new ClickDelegateListener(panel, 1));
                    StringBuilder builder;
                    // At least one dictionary is needed to build the panel. Otherwise a message is
                    // shown and contentView stays null.
                    if (list != null && list.size() != 0) {
                        // With exactly one dictionary the dictionary selector row is hidden, since
                        // "all" and that dictionary coincide.
                        if (list.size() < 2) {
                            panel.secondContent.setVisibility(View.GONE);
                        }

                        // Slot 0 is "all dictionaries" and entry i goes to slot i + 1. For
                        // example, two dictionaries give a length-3 array.
                        String[] dictionaryNames = new String[list.size() + 1];
                        dictionaryNames[0] = owner.getResources().getString(R.string.all_dictionaries);

                        int position = 0;
                        while (position < list.size()) {
                            DictionaryEntry entry = (DictionaryEntry) list.get(position);
                            // Incrementing before the store produces the +1 offset into
                            // dictionaryNames.
                            ++position;
                            Language language = entry.getLanguage(component);
                            // Each dictionary is labeled by its language's title resource, not by
                            // a name of its own.
                            dictionaryNames[position] = owner.getResources().getString(language.titleRes);
                        }

                        // This button is never added to a layout. Its tag starts at 0 and it
                        // carries DictionaryClickListener. The dictionary spinner's listener is
                        // given this button.
                        Button dictionaryButton = new Button(owner);
                        dictionaryButton.setTag(Integer.valueOf(0));
                        dictionaryButton.setOnClickListener(new DictionaryClickListener(1, panel, list, databaseHelper, owner, component, dictionaryNames));
                        SpinnerAdapter2 dictionaryAdapter = new SpinnerAdapter2(owner, dictionaryNames, component);
                        int dictionaryPadding = AppConstants.ITEM_PADDING;
                        dictionaryAdapter.setItemPadding(dictionaryPadding, 0, dictionaryPadding, 0);
                        dictionaryAdapter.textSize = 15;
                        dictionaryAdapter.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
                        panel.thirdSpinner.setAdapter(dictionaryAdapter);
                        panel.thirdSpinner.setOnItemSelectedListener(new ButtonTagSelectListener(dictionaryButton, 1));
                        panel.secondContent.setOnClickListener(new app.loginview.ClickDispatcher(panel, 27));
                        panel.firstContent.setOnClickListener(new MultiClickListener(10, panel, list, owner));
                        panel.actionButton.setOnClickListener(new DispatchClickListener2(13, panel, component, owner));
                        // Selecting position 0 and clicking the hidden button runs
                        // DictionaryClickListener once, at once, with the tag still 0.
                        panel.thirdSpinner.setSelection(0);
                        dictionaryButton.performClick();
                        // Position 2 is "all words" in wordFilters.
                        panel.firstSpinner.setSelection(2);
                        panel.titleView.setText((CharSequence)null);
                        panel.seventhLabel.setText(owner.getResources().getText(R.string.words));
                        panel.fifthLabel.setText(owner.getResources().getText(R.string.tags));
                        // A fresh builder per label gives each its resource text followed by a
                        // colon.
                        builder = new StringBuilder();
                        builder.append(owner.getResources().getText(R.string.words_count));
                        builder.append(":");
                        panel.ninthLabel.setText(builder.toString());
                        builder = new StringBuilder();
                        builder.append(owner.getResources().getText(R.string.dictionaries_count));
                        builder.append(":");
                        panel.eighthLabel.setText(builder.toString());
                        // Each styleText call returns the settings passed to the next one, so the
                        // calls are chained in order over the ten labels.
                        AppSettings textSettings = component.getTextSettings();
                        textSettings = ViewStyler.styleText(textSettings, panel.seventhLabel, textSize, component);
                        textSettings = ViewStyler.styleText(textSettings, panel.fifthLabel, textSize, component);
                        textSettings = ViewStyler.styleText(textSettings, panel.titleView, textSize, component);
                        textSettings = ViewStyler.styleText(textSettings, panel.subtitleView, textSize, component);
                        textSettings = ViewStyler.styleText(textSettings, panel.firstLabel, textSize, component);
                        textSettings = ViewStyler.styleText(textSettings, panel.thirdLabel, textSize, component);
                        textSettings = ViewStyler.styleText(textSettings, panel.fourthLabel, textSize, component);
                        textSettings = ViewStyler.styleText(textSettings, panel.ninthLabel, textSize, component);
                        textSettings = ViewStyler.styleText(textSettings, panel.eighthLabel, textSize, component);
                        textSettings = ViewStyler.styleText(textSettings, panel.sixthLabel, textSize, component);
                        // The export button gets only the size, not the styleText treatment.
                        AppSettings.applyTextSize(textSize, panel.actionButton);
                        AppSettings.applyLayoutColors(owner, panel.thirdContent, panel.thirdRow);
                        AppSettings.applyLayoutColors(owner, panel.secondContent, panel.secondRow);
                        AppSettings.applyLayoutColors(owner, panel.firstContent, panel.firstRow);
                        AppSettings.applyLayoutColors(owner, panel.fourthContent, panel.fourthRow);
                        ViewStyler.applyColor(R.color.color_1, owner.getResources(), panel.sixthLabel);
                        ViewStyler.applyColor(R.color.link, owner.getResources(), panel.firstLabel);
                        ViewStyler.applyColor(R.color.color_1, owner.getResources(), panel.seventhLabel);
                        ViewStyler.applyColor(R.color.link, owner.getResources(), panel.titleView);
                        ViewStyler.applyColor(R.color.color_1, owner.getResources(), panel.fifthLabel);
                        ViewStyler.applyColor(R.color.color_1, owner.getResources(), panel.sizeView);
                        ViewStyler.applyColor(R.color.link, owner.getResources(), panel.subtitleView);
                        ViewStyler.applyColor(R.color.color_1, owner.getResources(), panel.eighthLabel);
                        ViewStyler.applyColor(R.color.color_2, owner.getResources(), panel.thirdLabel);
                        ViewStyler.applyColor(R.color.color_1, owner.getResources(), panel.ninthLabel);
                        ViewStyler.applyColor(R.color.color_2, owner.getResources(), panel.fourthLabel);
                        panel.actionButton.setTextColor(owner.getResources().getColor(AppSettings.getThemedColorId(R.color.white1)));
                        panel.thirdSpinner.setPopupBackgroundResource(AppSettings.getThemedColorId(R.color.spinner_background));
                        panel.firstSpinner.setPopupBackgroundResource(AppSettings.getThemedColorId(R.color.spinner_background));
                        panel.secondSpinner.setPopupBackgroundResource(AppSettings.getThemedColorId(R.color.spinner_background));

                        contentView = exportView;
                    } else {
                        component.getNotifier().showMessage(owner, R.string.please_add_at_least_one_dictionary, null);
                    }
                }

                // -1 is MATCH_PARENT for both width and height. When no panel was built, a
                // DelayedTask (kind 23) is posted 500 ms later on the calling thread's looper.
                if (contentView != null) {
                    owner.userInfoContainer.addView(contentView, -1, -1);
                } else {
                    (new Handler()).postDelayed(new DelayedTask(owner, 23), 500L);
                }

                // Runs in both paths, so the export title is shown even when the panel could not
                // be built.
                owner.switchPanel(11, 2, owner.getString(R.string.export_to_xls_file), true);
            }
            case 2 -> {
                // Cancels the lifecycle task and dismisses the banner loader's dialog; each step
                // is skipped when its object is null.
                ErrorTaskHolder task = property.lifecycleTask;
                if (task != null) {
                    task.cancel();
                }

                MultiTypeHolder loader = property.bannerLoader;
                if (loader != null) {
                    loader.dismissDialog();
                }
            }
            case 3 -> {
                // Steps the pager back one page with animation. On the first page the activity is
                // finished instead.
                if (property.pager.getCurrentItem() > 0) {
                    ViewPager pager = property.pager;
                    pager.setCurrentItem(pager.getCurrentItem() - 1, true);
                } else {
                    property.finish();
                }
            }
            case 4 -> {
                int defaultIndex = AProperty.DEFAULT_INDEX;
                // The progress holder is created lazily and kept on the property, so kinds 4 and 6
                // share one instance.
                if (property.bannerLoader == null) {
                    property.bannerLoader = new MultiTypeHolder(3);
                }

                // Progress is shown as four progress units and made non-cancelable, then
                // PropertyActionTask kind 0 is posted 25 ms later.
                property.bannerLoader.showProgress(AppConstants.PROGRESS_UNIT * 4, property, false);
                property.bannerLoader.makeNonCancelable();
                (new Handler()).postDelayed(new PropertyActionTask(property, 0), 25L);
            }
            case 5 -> {
                int defaultIndex = AProperty.DEFAULT_INDEX;
                // Folder preparation gets request code 9465 and a RestoreBackupTask (kind 5)
                // wrapped in a TaggedWrapper as its callback.
                AppSettings storageSettings = property.appContainer.getStorageSettings();
                Object instance = TaggedWrapper.instance;
                RestoreBackupTask callback = new RestoreBackupTask(property, 5);
                storageSettings.prepareExportFolders(property, 9465, new TaggedWrapper(callback, 27));
            }
            case 6 -> {
                int defaultIndex = AProperty.DEFAULT_INDEX;
                if (property.bannerLoader == null) {
                    property.bannerLoader = new MultiTypeHolder(3);
                }

                // Same progress setup as kind 4, but PropertyActionTask kind 1 is posted after 50
                // ms.
                property.bannerLoader.showProgress(AppConstants.PROGRESS_UNIT * 4, property, false);
                property.bannerLoader.makeNonCancelable();
                (new Handler()).postDelayed(new PropertyActionTask(property, 1), 50L);
            }
            case 7 -> {
                int defaultIndex = AProperty.DEFAULT_INDEX;
                // Rebuilds the main menu and sets the title to the difficulty level text.
                property.populateMainMenu();
                property.titleView.setText(property.getString(R.string.difficulty_level));
            }
            // Closing is delegated to the close layout's own click handler.
            case 8 -> property.closeLayout.performClick();
            case 9 -> {
                int defaultIndex = AProperty.DEFAULT_INDEX;
                AProperty owner = property;
                // The button stays off-screen and carries a kind 5 listener. It is handed to
                // requestStorageAccess with request code 1004, and clicking it runs this class's
                // folder preparation branch.
                Button exportButton = new Button(owner);
                exportButton.setOnClickListener(new PropertyClickListener(owner, 5));
                owner.getAppContainer().getStorageSettings().requestStorageAccess(owner, 1004, exportButton);
            }
            case 10 -> {
                int defaultIndex = AProperty.DEFAULT_INDEX;
                // Fills the selected list with argument 20, then triggers the left button's
                // handler if the button exists.
                property.populateSelectedList(20);
                View leftButton = property.leftButton;
                if (leftButton != null) {
                    leftButton.performClick();
                }
            }
            case 11 -> {
                // Any open layout is closed first. The ReminderPanel is reused from ratingDialog,
                // or created and stored there, before its reminders are shown.
                View closeLayout = property.closeLayout;
                if (closeLayout != null) {
                    closeLayout.performClick();
                }

                ReminderPanel reminderPanel = property.ratingDialog;
                if (reminderPanel == null) {
                    reminderPanel = new ReminderPanel();
                }

                property.ratingDialog = reminderPanel;
                reminderPanel.showReminders(property, property.getDatabaseHelper(), property.getAppContainer());
            }
            case 12 -> {
                int defaultIndex = AProperty.DEFAULT_INDEX;
                property.finish();
            }
            case 13 -> {
                int defaultIndex = AProperty.DEFAULT_INDEX;
                // Unlike kind 7, only the main menu is rebuilt and the title is left unchanged.
                property.populateMainMenu();
            }
            // Opens the menu helper on the property.
            case 14 -> property.menuHelper.show(property);
            case 15 -> {
                // Acts only when currentMode is 7; in any other mode the click is ignored. The
                // request code here is 82648 and the callback is a RestoreBackupTask of kind 0.
                if (property.currentMode == 7) {
                    AppSettings storageSettings = property.appContainer.getStorageSettings();
                    Object instance = TaggedWrapper.instance;
                    RestoreBackupTask callback = new RestoreBackupTask(property, 0);
                    storageSettings.prepareExportFolders(property, 82648, new TaggedWrapper(callback, 27));
                }
            }
            // Builds the import panel. The inflate, bind, wire, style and add sequence mirrors the
            // export branch, but no precondition is checked.
            default -> {
                AProperty owner = property;
                owner.userInfoContainer.removeAllViews();
                owner.userInfoContainer.setVisibility(View.VISIBLE);
                // This button is never shown. A click on the file row is forwarded to it through
                // ClickDispatcher, and it runs kind 9, the storage access request.
                View storageButton = new Button(owner);
                storageButton.setOnClickListener(new PropertyClickListener(owner, 9));
                ImportPanel existing = owner.filePicker;
                // The ImportPanel is cached on the owner like the export panel, and its view
                // fields are rebound on each build.
                ImportPanel importPanel = existing == null ? new ImportPanel() : existing;
                owner.filePicker = importPanel;
                Button rightButton = owner.rightButton;
                Button helpButton = owner.helpButton;
                PropertyClickListener backClickListener = owner.backClickListener;
                DatabaseHelper databaseHelper = owner.getDatabaseHelper();
                AppComponent component = owner.getAppContainer();
                Integer textSize = 15;
                Integer unchecked = 0;
                // Clearing fileUri discards any file chosen in an earlier showing of the panel.
                importPanel.fileUri = null;
                importPanel.pendingButton = helpButton;
                View importView = owner.getLayoutInflater().inflate(R.layout.property_import, null, false);
                importPanel.fileRow = (RelativeLayout) importView.findViewById(R.id.pi_rl_file);
                importPanel.fileContent = (LinearLayout) importView.findViewById(R.id.pi_ll_file_fone);
                importPanel.fileHeadView = (TextView) importView.findViewById(R.id.pi_tv_file_head);
                importPanel.fileView = (TextView) importView.findViewById(R.id.pi_tv_file);
                importPanel.removeBaseRow = (RelativeLayout) importView.findViewById(R.id.pi_rl_removebase);
                importPanel.removeBaseContent = (LinearLayout) importView.findViewById(R.id.pi_ll_removebase_fone);
                importPanel.removeBaseView = (TextView) importView.findViewById(R.id.pi_tv_removebase);
                importPanel.removeBaseToggle = (LinearLayout) importView.findViewById(R.id.pi_ll_removebase);
                LinearLayout removeBaseIcon = (LinearLayout) importView.findViewById(R.id.pi_ll_removebase_icon);
                importPanel.findCopyRow = (RelativeLayout) importView.findViewById(R.id.pi_rl_iffindcopy);
                importPanel.panel = (LinearLayout) importView.findViewById(R.id.pi_ll_iffindcopy_fone);
                importPanel.findCopyHeadView = (TextView) importView.findViewById(R.id.pi_tv_iffindcopy_head);
                importPanel.findCopyView = (TextView) importView.findViewById(R.id.pi_tv_iffindcopy);
                importPanel.findCopySpinner = (Spinner) importView.findViewById(R.id.pi_sp_iffindcopy);
                importPanel.makeBackupRow = (RelativeLayout) importView.findViewById(R.id.pi_rl_makebakup);
                importPanel.makeBackupContent = (LinearLayout) importView.findViewById(R.id.pi_ll_makebakup_fone);
                importPanel.makeBackupView = (TextView) importView.findViewById(R.id.pi_tv_makebakup);
                importPanel.checkIcon = (LinearLayout) importView.findViewById(R.id.pi_ll_makebakup);
                LinearLayout makeBackupIcon = (LinearLayout) importView.findViewById(R.id.pi_ll_makebakup_icon);
                importPanel.importButton = (Button) importView.findViewById(R.id.pi_btn_import);
                importPanel.menuLayout = (LinearLayout) importView.findViewById(R.id.pi_ll_menu);
                importPanel.infoView = (TextView) importView.findViewById(R.id.pi_tv_info);
                View fileArrow = (LinearLayout) importView.findViewById(R.id.pi_ll_file_arrow);
                // A new holder is created on every build, replacing the previous one.
                importPanel.holder = new MultiTypeHolder(23);
                ((LinearLayout) importPanel.fileContent).setOnClickListener(new ClickDispatcher(storageButton, 14));
                ((LinearLayout) importPanel.removeBaseToggle).setTag(unchecked);
                // The remove-base toggle starts unchecked: its tag is 0 and it shows the plain
                // checkbox drawable.
                removeBaseIcon.setBackgroundResource(R.drawable.ic_menu_checkbox);
                ((LinearLayout) importPanel.removeBaseToggle).setOnClickListener(new ToggleClickListener2(importPanel, removeBaseIcon, component, 0));
                ((LinearLayout) importPanel.removeBaseContent).setOnClickListener(new ForwardClickListener(importPanel, 0));
                // Positions are 0 for replace, 1 for don't change and 2 for merge. The spinner is
                // later set to 2, so merge is the starting mode.
                String[] copyModes = new String[]{owner.getResources().getString(R.string.replace), owner.getResources().getString(R.string.dont_change), owner.getResources().getString(R.string.merge)};
                // The hidden button's tag holds the copy mode index, starting at 0. The spinner's
                // selection listener is given this button.
                Button copyModeButton = new Button(owner);
                copyModeButton.setTag(unchecked);
                copyModeButton.setOnClickListener(new app.clicklistener.ClickDispatcher(27, importPanel, copyModes));
                SpinnerAdapter2 copyModeAdapter = new SpinnerAdapter2(owner, copyModes, component);
                int padding = AppConstants.ITEM_PADDING;
                copyModeAdapter.setItemPadding(padding, 0, padding, 0);
                copyModeAdapter.textSize = 15;
                ((Spinner) importPanel.findCopySpinner).setAdapter(copyModeAdapter);
                ((Spinner) importPanel.findCopySpinner).setOnItemSelectedListener(new ButtonTagSelectListener(copyModeButton, 2));
                ((LinearLayout) importPanel.panel).setOnClickListener(new ForwardClickListener(importPanel, 1));
                // Runs the copy mode ClickDispatcher at once, while the tag is still 0.
                copyModeButton.performClick();
                ((LinearLayout) importPanel.checkIcon).setTag(Integer.valueOf(1));
                // The backup toggle starts checked, its tag set to 1, and shows the themed checked
                // checkbox drawable.
                makeBackupIcon.setBackgroundResource(AppSettings.getThemedDrawableId(R.drawable.ic_menu_checkbox_1));
                ((LinearLayout) importPanel.checkIcon).setOnClickListener(new ToggleClickListener2(importPanel, makeBackupIcon, component, 1));
                ((LinearLayout) importPanel.makeBackupContent).setOnClickListener(new ForwardClickListener(importPanel, 2));
                ((Button) importPanel.importButton).setOnClickListener(new PickerClickListener(importPanel, owner, rightButton, backClickListener, databaseHelper, component, 0));
                String howTo = owner.getString(R.string.how_to_make_document);
                SpannableString underlined = new SpannableString(howTo);
                // The underline spans the whole string, from 0 to its length, with no span flags.
                underlined.setSpan(new UnderlineSpan(), 0, underlined.length(), 0);
                ((TextView) importPanel.infoView).setText(underlined);
                ((TextView) importPanel.infoView).setOnClickListener(new app.clicklistener.ClickDispatcher(28, component, owner));
                ((Spinner) importPanel.findCopySpinner).setSelection(2);
                // Same chained styling as in the export branch, applied to five labels.
                AppSettings textSettings = component.getTextSettings();
                textSettings = ViewStyler.styleText(textSettings, (TextView) importPanel.fileView, textSize, component);
                textSettings = ViewStyler.styleText(textSettings, (TextView) importPanel.fileHeadView, textSize, component);
                textSettings = ViewStyler.styleText(textSettings, (TextView) importPanel.findCopyView, textSize, component);
                textSettings = ViewStyler.styleText(textSettings, (TextView) importPanel.findCopyHeadView, textSize, component);
                textSettings = ViewStyler.styleText(textSettings, (TextView) importPanel.makeBackupView, textSize, component);
                // The remove-base label gets only the size here.
                AppSettings.applyTextSize(textSize, (TextView) importPanel.removeBaseView);
                // The arrow drawable id is passed through mirrorDrawableForRtl before it is set.
                fileArrow.setBackgroundResource(AppSettings.mirrorDrawableForRtl(R.drawable.arrow_to_right));
                AppSettings.applyLayoutColors(owner, (LinearLayout) importPanel.fileContent, (RelativeLayout) importPanel.fileRow);
                AppSettings.applyLayoutColors(owner, (LinearLayout) importPanel.removeBaseContent, (RelativeLayout) importPanel.removeBaseRow);
                AppSettings.applyLayoutColors(owner, (LinearLayout) importPanel.panel, (RelativeLayout) importPanel.findCopyRow);
                AppSettings.applyLayoutColors(owner, (LinearLayout) importPanel.makeBackupContent, (RelativeLayout) importPanel.makeBackupRow);
                ViewStyler.applyColor(R.color.color_1, owner.getResources(), (TextView) importPanel.makeBackupView);
                ViewStyler.applyColor(R.color.color_1, owner.getResources(), (TextView) importPanel.fileHeadView);
                ViewStyler.applyColor(R.color.link, owner.getResources(), (TextView) importPanel.fileView);
                ViewStyler.applyColor(R.color.color_1, owner.getResources(), (TextView) importPanel.removeBaseView);
                ViewStyler.applyColor(R.color.color_1, owner.getResources(), (TextView) importPanel.findCopyHeadView);
                ViewStyler.applyColor(R.color.link, owner.getResources(), (TextView) importPanel.findCopyView);
                ViewStyler.applyColor(R.color.link, owner.getResources(), (TextView) importPanel.infoView);
                ((Button) importPanel.importButton).setTextColor(owner.getResources().getColor(AppSettings.getThemedColorId(R.color.white1)));
                ((Spinner) importPanel.findCopySpinner).setPopupBackgroundResource(AppSettings.getThemedColorId(R.color.spinner_background));
                // Added full-size, as MATCH_PARENT in both directions, to the container cleared at
                // the start of this branch.
                owner.userInfoContainer.addView(importView, -1, -1);
                // Switches the screen to the import panel with the import title.
                owner.switchPanel(12, 2, owner.getString(R.string.import_from_xls_file), true);
            }
        }
    }
}
