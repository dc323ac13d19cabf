/*
 * Reads the spinner index from the clicked view's tag and maps it to a dictionary id. It writes
 * that id into the panel and schedules the recount through ChapterPanel.postUpdate. names must be
 * one longer than dictionaries, because of the leading all-dictionaries entry.
 */
package app.export;

import android.view.View;

import java.util.List;

import app.cache.DatabaseHelper;
import app.importer.ChapterPanel;
import app.model2.DictionaryEntry;
import app.progress.AppComponent;

import com.torrefen.property.AProperty;

/**
 * The export panel's dictionary choice (kind 1). The clicked button's tag is the spinner index:
 * 0 is "all dictionaries", i the (i-1)th entry of dictionaries. It records the dictionary in
 * panel.lastUpdate (0 for all), shows its name and recounts the words to export.
 */
public final class DictionaryClickListener implements View.OnClickListener {
    public final int kind;
    public final ChapterPanel panel;
    public final List dictionaries;
    public final DatabaseHelper helper;
    public final AProperty activity;
    public final AppComponent component;
    public final String[] names;

    public DictionaryClickListener(int kind, ChapterPanel panel, List dictionaries, DatabaseHelper helper,
            AProperty activity, AppComponent component, String[] names) {
        this.kind = kind;
        this.panel = panel;
        this.dictionaries = dictionaries;
        this.helper = helper;
        this.activity = activity;
        this.component = component;
        this.names = names;
    }

    @Override
    public void onClick(View v) {
        // A null view, or a tag that is not an Integer, falls back to index 0, so such a click
        // selects all dictionaries.
        int index = v != null && v.getTag() instanceof Integer ? (Integer) v.getTag() : 0;
        // Out-of-range indexes are ignored and the previous choice stays; for example, with names
        // of length 3, a tag of 3 or -1 does nothing.
        if (index < 0 || index >= names.length) {
            return;
        }
        // Tag 2 reads dictionaries.get(1). The list must hold DictionaryEntry objects, or the cast
        // throws ClassCastException.
        panel.lastUpdate = index == 0 ? 0L : ((DictionaryEntry) dictionaries.get(index - 1)).id;
        panel.firstLabel.setText(names[index]);
        ChapterPanel.postUpdate(panel, helper, component);
    }
}
