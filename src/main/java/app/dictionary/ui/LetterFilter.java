/*
 * Rebuilds a VoicePropertyPanel's server language-key spinner from a list of cached server voice
 * entries. updateLetterList first shows the server source layout. It returns unless a dictionary
 * is selected and its text is tagged 1, and then uses that dictionary's language code as a
 * lowercase prefix. Entries whose code starts with the prefix become the spinner items, and how
 * many there are decides which server rows expand or collapse and whether the warning fades in. A
 * saved setting picks the starting item, locally stored voices mark which items are highlighted,
 * and a SettingsItemListener is attached before the selection is set.
 */
package app.dictionary.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import app.base.BaseComponent;
import app.cache.CacheTable;
import app.cache.DatabaseHelper;
import app.listeners.AppConstants;
import app.model2.DictionaryEntry;
import app.model2.Setting;
import app.model2.VoiceSupport;
import app.model2.VoiceSupportCache;
import app.progress.AppComponent;
import app.widget.SpinnerAdapter2;
import ui.settings.SettingsItemListener;

import com.torrefen.lite.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class LetterFilter extends BaseComponent {
    public final Context context;
    public final DatabaseHelper dbHelper;
    public final AppComponent settings;

    public final VoicePropertyPanel owner;

    public LetterFilter(Context context, DatabaseHelper databaseHelper, AppComponent appComponent, VoicePropertyPanel owner) {
        this.owner = owner;
        this.context = context;
        this.dbHelper = databaseHelper;
        this.settings = appComponent;
    }


    /** The name FetchVoicesTask uses for updateLetterList. */
    public final void setVoices(List<VoiceSupportCache> voiceSupportCaches) {
        updateLetterList(voiceSupportCaches);
    }

    public final void updateLetterList(List<VoiceSupportCache> voiceSupportCaches) {
        VoicePropertyPanel voicePropertyPanel = owner;

        voicePropertyPanel.serverSourceLayout.setVisibility(View.VISIBLE);

        // The tag must equal Integer 1, which SpinnerSelectionListener sets on serverDictText once
        // a dictionary row is picked. Until then only the source layout is shown.
        if (voicePropertyPanel.serverDictSpinner.getSelectedItem() == null
                || voicePropertyPanel.serverDictText.getText() == null
                || voicePropertyPanel.serverDictText.getTag() == null || !voicePropertyPanel.serverDictText.getTag().equals(1)) {
            return;
        }

        // The selected spinner row is resolved to a dictionary through dbHelper. A null result
        // stops here with the rows left as they were.
        DictionaryEntry selectedDictionary = VoicePropertyPanel.getSelectedVoice(voicePropertyPanel.serverDictSpinner
                , dbHelper);

        if (selectedDictionary == null) {
            return;
        }

        String langCode = selectedDictionary.getLanguage(settings).code;
        // The code is trimmed and lowercased before it is used as a prefix. For example, " EN "
        // becomes "en".
        String langKey = langCode == null ? null : langCode.trim().toLowerCase();

        // Without a language code, every server detail row collapses and only the warning fades
        // in. The subscribe text is faded out only while no server is selected.
        if (langKey == null || langKey.isEmpty()) {
            VoicePropertyPanel.animateHeight(voicePropertyPanel.serverLangKeyLayout, false);
            VoicePropertyPanel.animateHeight(voicePropertyPanel.serverInfoTopLayout, false);
            VoicePropertyPanel.animateHeight(voicePropertyPanel.serverNameLayout, false);
            VoicePropertyPanel.animateHeight(voicePropertyPanel.serverListenLayout, false);
            VoicePropertyPanel.animateHeight(voicePropertyPanel.serverWordCountLayout, false);
            VoicePropertyPanel.animateHeight(voicePropertyPanel.serverDownloadRow, false);
            VoicePropertyPanel.animateFade(voicePropertyPanel.serverInfoText, false);
            if (!voicePropertyPanel.isServerSelected()) {
                VoicePropertyPanel.animateFade(voicePropertyPanel.serverSubscribeText, false);
            }
            VoicePropertyPanel.animateFade(voicePropertyPanel.serverWarnText, true);
            return;
        }

        // Server language keys that belong to the dictionary's language
        Set<String> keys = new HashSet<>();
        // The HashSet drops duplicate codes. Null entries and codes that do not start with the
        // prefix are skipped. Kept codes keep their original case, so with prefix "en", "en-US"
        // and "EN-gb" both match and are stored as written.
        for (VoiceSupportCache voiceSupportCache : voiceSupportCaches) {
            if (voiceSupportCache == null) {
                continue;
            }
            if (voiceSupportCache.langCode == null || !voiceSupportCache.langCode.toLowerCase().startsWith(langKey)) {
                continue;
            }
            keys.add(voiceSupportCache.langCode);
        }

        // Each detail row is expanded exactly when at least one key matched, and collapsed when
        // none did.
        boolean hasLangKeyLayout = keys.size() > 0;
        VoicePropertyPanel.animateHeight(voicePropertyPanel.serverLangKeyLayout, hasLangKeyLayout);

        boolean hasInfoLayout = keys.size() > 0;
        VoicePropertyPanel.animateHeight(voicePropertyPanel.serverInfoTopLayout, hasInfoLayout);

        boolean hasNameLayout = keys.size() > 0;
        VoicePropertyPanel.animateHeight(voicePropertyPanel.serverNameLayout, hasNameLayout);

        boolean hasListenLayout = keys.size() > 0;
        VoicePropertyPanel.animateHeight(voicePropertyPanel.serverListenLayout, hasListenLayout);

        boolean hasWordCountLayout = keys.size() > 0;
        VoicePropertyPanel.animateHeight(voicePropertyPanel.serverWordCountLayout, hasWordCountLayout);
        // The download row is only collapsed here. When keys exist, this method leaves the row in
        // whatever state it already had.
        if (keys.size() < 1) {
            VoicePropertyPanel.animateHeight(voicePropertyPanel.serverDownloadRow, false);
        }

        boolean showInfo = keys.size() > 0;
        VoicePropertyPanel.animateFade(voicePropertyPanel.serverInfoText, showInfo);

        if (!voicePropertyPanel.isServerSelected()) {
            boolean showSubscribe = keys.size() > 0;
            VoicePropertyPanel.animateFade(voicePropertyPanel.serverSubscribeText, showSubscribe);
        }

        // The warning is the inverse of the info text: it fades in only when no key matched.
        boolean showWarn = keys.size() == 0;
        VoicePropertyPanel.animateFade(voicePropertyPanel.serverWarnText, showWarn);

        CacheTable cacheTable = dbHelper.getCacheTable();
        // Fetches the saved setting of kind 34 for this dictionary and the current subscription.
        // Its string value is compared with the keys to choose the starting row.
        Setting setting = cacheTable.getSettingByValue(34,
                selectedDictionary.id, AppConstants.getSubscriptionId());
        List<VoiceSupport> voicePropertyDetails = voicePropertyPanel.loadServerVoices(selectedDictionary.id,
                dbHelper);

        // Positions follow the HashSet's iteration order, not a sorted one, and highlight[n] runs
        // in parallel with arrayList. The index stays 0 when nothing matches the saved value. For
        // example, keys {en-US, en-GB}, a saved "EN-GB" and a loaded voice "en-us" give index =
        // en-GB's position and highlight the en-US position.
        boolean[] highlight = new boolean[keys.size()];
        ArrayList<String> arrayList = new ArrayList<>(keys);
        int index = 0;
        for (int n = 0; n < arrayList.size(); n++) {
            if (setting != null && setting.valueStr != null && arrayList.get(n).equalsIgnoreCase(setting.valueStr)) {
                index = n;
            }
            if (voicePropertyDetails != null) {
                for (VoiceSupport voiceDetail : voicePropertyDetails) {
                    if (voiceDetail.langCode == null || !voiceDetail.langCode.equalsIgnoreCase(arrayList.get(n))) {
                        continue;
                    }
                    highlight[n] = true;
                }
            }
        }

        // The adapter receives the keys in the same order as the highlight array, so each flag
        // lines up with its item.
        SpinnerAdapter2 spinnerAdapter = new SpinnerAdapter2(context, arrayList.toArray(), settings);
        spinnerAdapter.setItemPadding(AppConstants.itemPadding, 0, AppConstants.itemPadding, 0);

        spinnerAdapter.textSize = 16;
        spinnerAdapter.gravity = Gravity.START | Gravity.CENTER_VERTICAL;

        spinnerAdapter.highlighted = highlight;
        spinnerAdapter.highlightColor = R.color.color_7;

        voicePropertyPanel.serverLangKeySpinner.setAdapter(spinnerAdapter);
        // The listener is built with the same dictionary, dbHelper and full voice list used here.
        // It is attached before setSelection applies the chosen index.
        voicePropertyPanel.serverLangKeySpinner.setOnItemSelectedListener(
                new SettingsItemListener(voicePropertyPanel, dbHelper, selectedDictionary, context, voiceSupportCaches, settings));
        voicePropertyPanel.serverLangKeySpinner.setSelection(index);
    }

}
