/*
 * One listener serves three spinners, and kind, set by the constructor used, picks the branch in
 * onItemSelected. Kind 0 stores a chosen difficulty; kind 1 stores a dictionary's server language
 * and refreshes its server voices; kind 2 stores a device language and replaces the speech helper.
 * The Object fields hold different types for each kind and are cast back in each branch, so their
 * meaning depends on kind. onNothingSelected does nothing for any kind.
 */
package ui.settings;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import app.cache.CacheTable;
import app.cache.DatabaseHelper;
import app.cache.WordRateChangeDao;
import app.dictionary.ui.VoicePropertyPanel;
import app.importer.PropertyClickListener;
import app.listeners.AppConstants;
import app.listeners.AppSettings;
import app.model2.BaseEntity;
import app.model2.DictionaryEntry;
import app.model2.Setting;
import app.model2.VoiceSupportCache;
import app.progress.AppComponent;
import app.progress.TtsHelper;

import levels.Difficulty;

import java.util.ArrayList;
import java.util.List;

public final class SettingsItemListener implements AdapterView.OnItemSelectedListener {
    public final int kind;
    public final Object host;
    public final Object data;
    public final AppComponent store;
    public final Object context;
    public final Object items;
    public final Object callback;

    /**
     * Kind 2: data is the list of language keys, context the dictionary entry (which may be null),
     * items the Context, and callback the DatabaseHelper.
     */
    public SettingsItemListener(VoicePropertyPanel voicePropertyPanel, ArrayList languageKeys, DictionaryEntry dictionaryEntry, AppComponent appComponent, Context context, DatabaseHelper databaseHelper) {
        this.kind = 2;
        this.host = voicePropertyPanel;
        this.data = languageKeys;
        this.context = dictionaryEntry;
        this.store = appComponent;
        this.items = context;
        this.callback = databaseHelper;
    }

    private void onDifficultyBound(AdapterView adapterView) {
    }

    private void onLanguageBound(AdapterView adapterView) {
    }

    private void onWordBound(AdapterView adapterView) {
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public final void onItemSelected(AdapterView adapterView, View view, int i, long id) {
        switch (this.kind) {
            case 0:
                Difficulty[] difficulties = (Difficulty[]) this.items;
                Activity activity = (Activity) this.context;
                // Positions outside 0 to 4 are ignored, so difficulties needs at least five
                // entries.
                if (i < 0 || i >= 5) {
                    return;
                }
                AppComponent appComponent = this.store;
                appComponent.getSettings().getClass();
                // Selecting the level already stored writes nothing and rebinds nothing.
                if (AppSettings.getSdlSetting(activity) != difficulties[i].level) {
                    AppSettings settings = appComponent.getSettings();
                    int level = difficulties[i].level;
                    settings.getClass();
                    Context context = activity;
                    // Mode 0 is the private mode. The value is applied before the labels are
                    // rebound and the click listener is called with a null view.
                    SharedPreferences.Editor edit = context.getSharedPreferences("SWOOTWORDS_SETTINGS", 0).edit();
                    edit.putInt("", level);
                    edit.apply();
                    ((SettingsViews) this.host).bindLevel(activity, difficulties[i], appComponent);
                    ((PropertyClickListener) this.callback).onClick(null);
                    return;
                }
                return;
            case 1:
                VoicePropertyPanel voicePropertyPanel = (VoicePropertyPanel) this.host;
                // The chosen server language is shown in the label before anything is stored.
                String selectedItem = (String) voicePropertyPanel.serverLangKeySpinner.getSelectedItem();
                voicePropertyPanel.serverLangKeyValue.setText(selectedItem);
                DatabaseHelper databaseHelper = (DatabaseHelper) this.data;
                CacheTable cacheTable = databaseHelper.getCacheTable();
                BaseEntity entry = (DictionaryEntry) this.context;
                Setting settingByValue = cacheTable.getSettingByValue(34, entry.id, AppConstants.getSubscriptionId());
                String storedValue;
                // changed is 1 when no setting exists, the setting has no value, or its value
                // differs ignoring case; a stored "EN" against a selected "en" counts as
                // unchanged.
                int changed = (settingByValue == null || (storedValue = settingByValue.valueStr) == null || !storedValue.equalsIgnoreCase(selectedItem)) ? 1 : 0;
                if (changed != 0) {
                    if (settingByValue == null) {
                        settingByValue = new Setting();
                    }
                    settingByValue.kind = 34;
                    settingByValue.valueStr = selectedItem;
                    settingByValue.valueLong = entry.id;
                    settingByValue.srvUserId = AppConstants.getSubscriptionId();
                    // A settingId below 1 takes the insert path, and any other value takes the
                    // update path.
                    if (settingByValue.settingId < 1) {
                        databaseHelper.getCacheTable().insertSetting(settingByValue);
                    } else {
                        databaseHelper.getCacheTable().updateSetting(settingByValue);
                    }
                }
                VoiceSupportCache selectedServerVoice = voicePropertyPanel.getSelectedServerVoice();
                // Server voices are repopulated, with callback serving as the voice list, when the
                // language changed or no server voice is selected.
                if (changed != 0 || selectedServerVoice == null) {
                    voicePropertyPanel.populateServerVoices((Context) this.items, (List) this.callback, databaseHelper, this.store);
                    return;
                }
                return;
            default:
                Context itemContext = (Context) this.items;
                VoicePropertyPanel panel = (VoicePropertyPanel) this.host;
                ArrayList languageKeys = (ArrayList) this.data;
                DictionaryEntry dictionaryEntry = (DictionaryEntry) this.context;
                // Positions outside the key list are ignored.
                if (i >= 0 && i < languageKeys.size()) {
                    String languageKey = (String) languageKeys.get(i);
                    panel.deviceLangKeyValue.setText(languageKey);
                    AppComponent component = this.store;
                    // Without a dictionary entry, the key is saved as the app-wide setting "LALK"
                    // and the speech helper is left alone.
                    if (dictionaryEntry == null) {
                        component.getSettings().getClass();
                        AppSettings.saveStringSetting(itemContext, "LALK", languageKey);
                        return;
                    }
                    WordRateChangeDao dao = ((DatabaseHelper) this.callback).getWordRateChangeDao();
                    long entryId = dictionaryEntry.id;
                    // The finally block calls endWrite even when the update throws.
                    dao.beginWrite();
                    try {
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("", languageKey);
                        DatabaseHelper.db.update("Dictionary", contentValues, entryId + "", null);
                    } finally {
                        dao.endWrite();
                    }
                    // The in-memory entry's dictName takes the new key as well.
                    dictionaryEntry.dictName = languageKey;
                    TtsHelper ttsHelper = panel.ttsHelper;
                    // Any old helper is stopped, shut down and cleared before getTtsHelper is
                    // called with the context and component.
                    if (ttsHelper != null) {
                        ttsHelper.stop();
                        panel.ttsHelper.shutdown();
                        panel.ttsHelper = null;
                    }
                    panel.getTtsHelper(itemContext, component);
                }
                return;
        }
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public final void onNothingSelected(AdapterView adapterView) {
        switch (this.kind) {
            case 0:
                return;
            case 1:
                return;
            default:
                return;
        }
    }

    /**
     * Kind 1: data is the DatabaseHelper, context the dictionary entry, items the Context, and
     * callback the voice list.
     */
    public SettingsItemListener(VoicePropertyPanel voicePropertyPanel, DatabaseHelper databaseHelper, DictionaryEntry dictionaryEntry, Context context, List voiceList, AppComponent appComponent) {
        this.kind = 1;
        this.host = voicePropertyPanel;
        this.data = databaseHelper;
        this.context = dictionaryEntry;
        this.items = context;
        this.callback = voiceList;
        this.store = appComponent;
    }

    /**
     * Kind 0: context is the Activity, items the difficulty array, and callback the listener told
     * of a level change.
     */
    public SettingsItemListener(SettingsViews settingsViews, Object[] options, AppComponent appComponent, Activity activity, Difficulty[] difficulties, PropertyClickListener clickListener) {
        this.kind = 0;
        this.host = settingsViews;
        this.data = options;
        this.store = appComponent;
        this.context = activity;
        this.items = difficulties;
        this.callback = clickListener;
    }
}
