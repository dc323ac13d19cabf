/*
 * Reacts to spinner selections on a VoicePropertyPanel in one of two modes chosen by kind, casting
 * the untyped view, extra and callback fields to suit each mode. Mode 0 chooses the source. It
 * shows the item text, deletes the account's kind-33 settings for position 0 or saves a kind-33
 * setting with value 1 for any other position, and then calls updateSource. Other kinds choose a
 * dictionary. They show the item text, set selectedVoiceId from the parallel entry list, tag the
 * device or server dictionary text with 1, and run the callback Action.
 */
package app.dictionary.ui;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import app.action.Action;
import app.cache.CacheTable;
import app.cache.DatabaseHelper;
import app.listeners.AppConstants;
import app.model2.DictionaryEntry;
import app.model2.Setting;
import app.progress.AppComponent;

import java.util.ArrayList;

public final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    public final String[] items;
    public final KeyEvent.Callback view;
    public final Object extra;
    public final Object callback;
    public final int kind;

    public final VoicePropertyPanel owner;

    public SpinnerSelectionListener(VoicePropertyPanel owner, String[] items, KeyEvent.Callback view, Object extra, Object callback, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.items = items;
        this.view = view;
        this.extra = extra;
        this.callback = callback;
    }


    private final void handleFirstSelection(AdapterView parent) {
    }

    private final void handleSecondSelection(AdapterView parent) {
    }

    @Override
    public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        switch (kind) {
            case 0: {
                VoicePropertyPanel panel = owner;
                TextView textView = panel.sourceText;
                int index = 0;
                // Only positions 0 and 1 show their own label. Any other position falls back to
                // items[0]; for example, position 5 shows items[0].
                if (position >= 0 && position < 2) {
                    index = position;
                }
                textView.setText(items[index]);
                Activity activity = (Activity) this.view;
                // Position 0 clears the stored setting. Every other position, including
                // out-of-range ones, stores it.
                int firstIndicator = position == 0 ? 1 : 0;
                DatabaseHelper dbHelper = (DatabaseHelper) extra;
                AppComponent component = (AppComponent) callback;
                if (firstIndicator != 0) {
                    CacheTable cacheTable = dbHelper.getCacheTable();
                    Long subscriptionId = AppConstants.getSubscriptionId();
                    // Without a subscription id the rows go through deleteSettingsByKind. With
                    // one, the kind-33 rows are deleted directly on the shared database, limited
                    // by accountCondition, inside a transaction.
                    if (subscriptionId == null) {
                        cacheTable.deleteSettingsByKind(33);
                    } else {
                        cacheTable.beginTransaction();
                        try {
                            DatabaseHelper.database.delete("Settings", "kind_id='" +
                                    33 + "' AND " + CacheTable.accountCondition(subscriptionId), null);
                        } finally {
                            cacheTable.endTransaction();
                        }
                    }
                } else {
                    CacheTable cacheTable = dbHelper.getCacheTable();
                    Long subscriptionId = AppConstants.getSubscriptionId();
                    cacheTable.beginTransaction();
                    try {
                        // Reuses the account's existing setting row when there is one and
                        // overwrites its fields. A settingId below 1 marks a new row, which must
                        // be inserted rather than updated.
                        Setting setting = cacheTable.getUserSetting(subscriptionId);
                        if (setting == null) {
                            setting = new Setting();
                        }
                        setting.kind = 33;
                        setting.valueStr = null;
                        setting.srvUserId = subscriptionId;
                        setting.value = 1;
                        if (setting.settingId < 1) {
                            cacheTable.insertSetting(setting);
                        } else {
                            cacheTable.updateSetting(setting);
                        }
                    } finally {
                        cacheTable.endTransaction();
                    }
                }
                panel.updateSource(activity, dbHelper, component);
                return;
            }
            default: {
                ArrayList<DictionaryEntry> entries = (ArrayList<DictionaryEntry>) extra;
                TextView textView = (TextView) this.view;
                // Positions outside the items array leave the text, selectedVoiceId and tag
                // unchanged, and the callback does not run.
                if (position < 0) {
                    return;
                }
                if (position >= items.length) {
                    return;
                }
                textView.setText(items[position]);
                // items may be longer than entries. A position past the entries sets
                // selectedVoiceId to -1; for example, with 3 items and 2 entries, position 2 gives
                // -1.
                if (position >= entries.size()) {
                    owner.selectedVoiceId = -1L;
                } else {
                    owner.selectedVoiceId = (entries.get(position)).id;
                }
                // Tag 1 is the value LetterFilter.updateLetterList requires on serverDictText
                // before it rebuilds the language list.
                if (textView == owner.deviceDictText || textView == owner.serverDictText) {
                    textView.setTag(Integer.valueOf(1));
                }
                Action action = (Action) callback;
                action.execute();
                return;
            }
        }
    }

    @Override
    public final void onNothingSelected(AdapterView parent) {
        int i = kind;
    }
}
