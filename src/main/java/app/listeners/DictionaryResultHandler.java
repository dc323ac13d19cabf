/*
 * Takes a map of voice lookup results, as a BundleParser, and applies it to the word screen that
 * asked for it: the add screen or the edit screen, depending on mode. It acts only while that
 * screen is still resumed or visible. It then runs the callback before reading the map. For each
 * key with a non-null file, it records the word, the source's id and the file, registers the file
 * with the data helper and refreshes the voice controls.
 */
package app.listeners;

import android.widget.AdapterView;

import app.action.Action;
import app.model2.VoiceSupport;
import app.parser.BundleParser;

import com.torrefen.AWordAdd;
import com.torrefen.AWordEdit;

import java.util.Iterator;
import java.util.Map;

public final class DictionaryResultHandler extends BundleParser {
    public final Action callback;
    public final AdapterView.OnItemSelectedListener listener;
    public final VoiceSupport source;
    public final int mode;

    public DictionaryResultHandler(AdapterView.OnItemSelectedListener listener, Action callback, VoiceSupport source, int type) {
        super();
        this.mode = type;
        this.listener = listener;
        this.callback = callback;
        this.source = source;
    }

    // Mode 0 serves AWordAdd, any other mode serves AWordEdit.
    @Override
    public void applyResult(Map resultMap) {
        switch (mode) {
            case 0: {
                // In this mode the listener must be a WordMenuSelectListener whose activity is
                // an AWordAdd, or the casts throw ClassCastException.
                AWordAdd activity = (AWordAdd) ((WordMenuSelectListener) listener).activity;
                int resultCount = resultMap != null ? resultMap.size() : 0;
                int i = AWordAdd.DEFAULT_FLAG;
                // A paused add screen drops the result entirely, and the callback is not run
                // either.
                if (activity.resumed) {
                    callback.run();
                    // A null map still runs the callback but stores nothing.
                    if (resultMap != null) {
                        Iterator it = resultMap.keySet().iterator();
                        while (it.hasNext()) {
                            String key = (String) it.next();
                            String voiceFile = (String) resultMap.get(key);
                            // Entries are applied in key-set order, so with several non-null files
                            // the last one iterated is what stays in lastSearchWord, lastSearchId
                            // and lastVoiceFile, while each one is still registered.
                            if (voiceFile != null) {
                                activity.lastSearchWord = key;
                                activity.lastSearchId = source.id;
                                activity.lastVoiceFile = voiceFile;
                                activity.getAppHelper().getDataHelper().registerFile(voiceFile);
                                activity.refreshVoiceButtons();
                            }
                        }
                        return;
                    }
                    return;
                }
                return;
            }
            default: {
                // Same cast contract as mode 0, with an AWordEdit as the listener's activity.
                AWordEdit activity2 = (AWordEdit) ((WordMenuSelectListener) listener).activity;
                // Visibility is read from the first slot of a boolean array on the activity, not
                // from a plain field.
                if (activity2.isVisible[0]) {
                    callback.run();
                    if (resultMap != null) {
                        Iterator it2 = resultMap.keySet().iterator();
                        while (it2.hasNext()) {
                            String key = (String) it2.next();
                            String voiceFile = (String) resultMap.get(key);
                            if (voiceFile != null) {
                                activity2.lastSearchedWord = key;
                                activity2.voiceDictionaryId = source.id;
                                activity2.voiceFileName = voiceFile;
                                activity2.getAppHelper().getDataHelper().registerFile(voiceFile);
                                activity2.updateVoiceMenu();
                                // Unlike the add path, the edit path also saves the word link
                                // after every applied entry.
                                AWordEdit.saveWordLink(activity2);
                            }
                        }
                        return;
                    }
                    return;
                }
                return;
            }
        }
    }
}
