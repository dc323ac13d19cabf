/*
 * Spinner selection listener whose action depends on kind, which is fixed at construction. Kind 0
 * sets a chapter panel's title and posts its update, kind 1 sets a reminder panel's time label and
 * runs an ItemCallback, and kind 2 applies a theme choice from a menu. Kind 3, or any other value,
 * refreshes a voice panel's word counts and buttons and stores the chosen voice support as a
 * setting. The generic fields are cast per kind, so the constructor used must match the kind.
 * onNothingSelected does nothing.
 */
package app.importer;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;

import app.cache.CacheTable;
import app.cache.DatabaseHelper;
import styling.ViewStyler;
import app.listeners.AppConstants;
import app.model2.BaseEntity;
import app.model2.Setting;
import app.model2.VoiceSupportCache;
import app.dictionary.ui.VoicePropertyPanel;
import app.settings.AppSettingsReader;
import app.progress.AppComponent;
import app.reminder.ItemCallback;
import app.reminder.ReminderPanel;
import app.settings.MenuItemView;
import app.theme.StringBuilderWrapper;

import com.torrefen.lite.R;

public final class SelectionListener implements AdapterView.OnItemSelectedListener {

    /**
     * kind picks the branch in onItemSelected; the first constructor takes it as given, while the
     * other two set it to 2 or 3.
     */
    public final int kind;
    /**
     * These fields are typed Object and hold different things per kind; for kind 3, items is a
     * Context and owner is the voice panel.
     */
    public final Object owner;
    public final Object items;
    public final Object callback;
    public final AppComponent controller;

    /**
     * Used for kinds 0 and 1, where items are the label texts by position and callback is the
     * database helper.
     */
    public SelectionListener(Object owner, String[] items, DatabaseHelper callback, AppComponent controller, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.items = items;
        this.callback = callback;
        this.controller = controller;
    }

    /**
     * Used for kind 2: items holds theme mode values by position, and callback holds drawable ids
     * by the same position.
     */
    public SelectionListener(MenuItemView owner, int[] items, AppComponent controller, int[] callback) {
        kind = 2;
        this.owner = owner;
        this.items = items;
        this.controller = controller;
        this.callback = callback;
    }

    /**
     * Parameter names do not match the fields. The Context goes to items, the AppComponent to
     * controller and the panel to owner, and kind 3 sends selections to the default branch.
     */
    public SelectionListener(Context items, DatabaseHelper callback, AppComponent owner, VoicePropertyPanel controller) {
        kind = 3;
        this.owner = controller;
        this.callback = callback;
        this.controller = owner;
        this.items = items;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (kind) {
        case 0:
            final ChapterPanel panel = (ChapterPanel) owner;
            panel.titleView.setText(((String[]) items)[position]);
            ChapterPanel.postUpdate(panel, (DatabaseHelper) callback, controller);
            break;
        case 1:
            ((ReminderPanel) owner).timeLabel.setText(((String[]) items)[position]);
            final DatabaseHelper helper = (DatabaseHelper) callback;
            // The listener itself and the chosen position are handed to the task that the helper
            // runs through runAsync.
            helper.runAsync(new ItemCallback(this, position));
            break;
        case 2:  
            final MenuItemView view2 = (MenuItemView) owner;
            final Context context = view2.context;
            // A position outside the mode array is ignored, leaving settings and the menu
            // untouched.
            if (position < ((int[]) items).length && position >= 0) {
                final AppComponent panelController = controller;
                panelController.getSettings().loadPreferences(context); 
                int themeMode = ((int[]) items)[position];
                // Mode 4 turns on night mode, unless the system theme is followed; then the method
                // returns before the reload, the background change and the menu callback.
                if (themeMode == 4) { 
                    if (AppConstants.useSystemTheme) {
                        return;
                    }
                    panelController.getSettings().setNightMode(context, true);
                } else {
                    // When the system theme is not followed, picking the code already active
                    // returns early with no changes; when it is followed, the code is always
                    // written.
                    if (!AppConstants.useSystemTheme) {
                        int mode = StringBuilderWrapper.toCode(themeMode);
                        if (AppConstants.themeMode == mode) {
                            return;
                        }
                    }
                    int value = StringBuilderWrapper.toCode(themeMode);
                    // apply updates the in-memory preferences at once and writes to disk later, so
                    // the reload below already sees the new code and the cleared night flag.
                    SharedPreferences.Editor editor = context.getSharedPreferences("SWOOTWORDS_SETTINGS", Context.MODE_PRIVATE).edit();
                    editor.putInt("STC", value);
                    editor.putBoolean("SETT_NIGHT_MODE", false);
                    editor.apply();
                }
                panelController.getSettings().loadPreferences(context);

                // The check container's background is the drawable id at the same position as the
                // chosen mode.
                view2.checkContainer.setBackgroundResource(((int[]) callback)[position]);

                // After the theme change, the menu's own click listener is run with a null view.
                if (view2.clickListener != null) {                                                                          
                    view2.clickListener.onClick(null);
                }
            }
            break;
        default:  
            final VoicePropertyPanel panel2 = (VoicePropertyPanel) owner;
            // The server name label is copied from whatever the name spinner currently shows.
            panel2.serverNameValue.setText((String) panel2.serverNameSpinner.getSelectedItem());
            final DatabaseHelper helper2 = (DatabaseHelper) callback;
            BaseEntity voice = VoicePropertyPanel.getSelectedVoice(panel2.serverDictSpinner, helper2);
            // Without a selected voice none of the counting, button or setting work below runs.
            if (voice != null) {
                VoiceSupportCache support = panel2.getSelectedServerVoice();        
                Context context2 = (Context) items;
                int[] stats = VoicePropertyPanel.countVoiceStats(voice.id, support, helper2);    
                int totalWords = stats[0];                                                  
                int downloadedCount = stats[1];
				// The percent rounds down, so 37 of 120 downloaded gives 3700 / 120 = 30. A voice
				// with no words counts as 100.
				int percent = (totalWords > 0) ? (int) (((double) downloadedCount * 100) / totalWords) : 100;
                String text2 = controller.getAppSettings().formatPercent(percent);       
                // Only partial downloads show the counts; for 37 of 120 the label reads "37 / 120
                // (" plus the formatted percent plus ")". Full downloads show the percent alone.
                if (downloadedCount < totalWords) {
                    String total = ViewStyler.formatCount(totalWords, controller.getAppSettings());
                    String loaded = ViewStyler.formatCount(downloadedCount, controller.getAppSettings());
                    text2 = loaded + " / " + total + " (" + text2 + ")";
                }
                panel2.serverWordCountValue.setText(text2);
                boolean hasWords = totalWords > 0;
                // The download row animates open when the voice has words and closed when it has
                // none.
                VoicePropertyPanel.animateHeight(panel2.serverDownloadRow, hasWords);
                if (hasWords) {                                                                     
                    if (totalWords > downloadedCount) {                                             
                        panel2.serverDownloadText.setText(context2.getResources().getString((downloadedCount > 0) ? R.string.download_the_rest : R.string.download)); 
                    }
                    // Buttons are hidden by both zero width and INVISIBLE, because INVISIBLE alone
                    // would still take space in the row.
                    if (totalWords > downloadedCount) {                                             
                        LayoutParams parameters = panel2.serverDownloadButton.getLayoutParams();
                        parameters.width = LayoutParams.WRAP_CONTENT;
                        panel2.serverDownloadButton.setLayoutParams(parameters);
                        panel2.serverDownloadButton.setVisibility(View.VISIBLE);
                    } else {
                        LayoutParams parameters = panel2.serverDownloadButton.getLayoutParams();
                        parameters.width = 0;
                        panel2.serverDownloadButton.setLayoutParams(parameters);
                        panel2.serverDownloadButton.setVisibility(View.INVISIBLE);
                    }
                    // The delete button is shown only once at least one word is downloaded.
                    if (downloadedCount > 0) {                                                  
                        LayoutParams parameters = panel2.serverDeleteButton.getLayoutParams();
                        parameters.width = LayoutParams.WRAP_CONTENT;
                        panel2.serverDeleteButton.setLayoutParams(parameters);
                        panel2.serverDeleteButton.setVisibility(View.VISIBLE);
                    } else {
                        LayoutParams parameters = panel2.serverDeleteButton.getLayoutParams();
                        parameters.width = 0;
                        panel2.serverDeleteButton.setLayoutParams(parameters);
                        panel2.serverDeleteButton.setVisibility(View.INVISIBLE);
                    }
                }
                CacheTable cacheTable = helper2.getCacheTable();
                // An existing kind 35 setting for this voice and subscription is reused when
                // found; otherwise a new reader is filled in.
                Setting setting = cacheTable.getSettingByValue(35, voice.id, AppConstants.getSubscriptionId());
                AppSettingsReader reader = (setting != null) ? new AppSettingsReader(setting) : null;
                if (reader == null) reader = new AppSettingsReader();
                long voiceId = voice.id;
                Integer supportType = support.type;
                Integer gender = support.ssmlGender;
                Integer nameKind = support.nameKind;
                Long subscriptionId = AppConstants.getSubscriptionId();
                reader.ssmlGender = gender;
                reader.nameKind = nameKind;
                // Stored value has the form "<gender>#<nameKind>"
                StringBuilder builder = new StringBuilder().append(gender != null ? gender.intValue() : 0).append("#")
                        .append(nameKind != null ? nameKind.intValue() : 0);
                reader.srvUserId = subscriptionId;
                reader.valueLong = voiceId;
                reader.valueStr = builder.toString();
                // The stored value is the support type, or 0 when it has none, and valueLong holds
                // the voice id.
                reader.value = supportType != null ? supportType.intValue() : 0;
                reader.kind = 35;                                        
                // A settingId below 1 is treated as not yet stored, so the reader is inserted;
                // otherwise the stored row is updated.
                if (reader.settingId < 1) {
                    helper2.getCacheTable().insertSetting(reader);
                } else {
                    helper2.getCacheTable().updateSetting(reader);
                }
                // After the setting is written, the panel saves its voice support through the same
                // helper.
                panel2.saveVoiceSupport(helper2);  
            }
            break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

}
