/*
 * Applies a loaded map for a UserWord to a VoicePropertyPanel, and does nothing if the panel's
 * first expanded flag is cleared. Otherwise it hides progress and, when a map arrived, adds each
 * non-null value to the panel's KeyExtractor and shows a toast with the word's name. Whether or
 * not the map was null, it then sets the listen icon, starts the refresh timer and clears playing.
 */
package app.dictionary.ui;

import android.content.Context;
import android.widget.Toast;

import java.util.Iterator;
import java.util.Map;

import app.parser.BundleParser;
import app.stream.KeyExtractor;
import app.model2.UserWord;
import app.progress.AppComponent;

public final class SettingsLoadCallback extends BundleParser {
    public final UserWord userWord;
    public final AppComponent settings;

    public final VoicePropertyPanel owner;
    public final Context context;

    public SettingsLoadCallback(VoicePropertyPanel owner, Context context, UserWord userWord, AppComponent appComponent) {
        this.owner = owner;
        this.context = context;
        this.userWord = userWord;
        this.settings = appComponent;
    }


    @Override
    public final void onResult(Map map) {
        VoicePropertyPanel voicePropertyPanel = owner;

        if (!voicePropertyPanel.expandedFlags[0]) {
            return;
        }
        voicePropertyPanel.hideProgress();
        Context context = this.context;
        // A null map skips the extractor and the toast, but the trailing icon, timer and playing
        // steps still run.
        if (map != null) {
            Iterator iterator = map.keySet().iterator();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                String value = (String) map.get(key);
                if (value == null) {
                    continue;
                }
                // The extractor is created on demand with argument 22 and stored back on the
                // panel. Later values and later results therefore add to the same instance.
                KeyExtractor keyExtractor = voicePropertyPanel.keyExtractor;
                if (keyExtractor == null) {
                    keyExtractor = new KeyExtractor(22);
                }
                voicePropertyPanel.keyExtractor = keyExtractor;
                keyExtractor.add(value);
            }
            Toast.makeText(context, userWord.name, Toast.LENGTH_SHORT).show();
        }
        AppComponent appComponent = this.settings;
        voicePropertyPanel.setServerListenIcon(context, true, appComponent);
        voicePropertyPanel.startRefreshTimer(context, appComponent);
        voicePropertyPanel.playing = false;
    }
}
