/*
 * Main word-list adapter that does its setup in the constructor. It normalizes the search box
 * text, stores it under setting MTS, starts a background search task, sets three header flags on
 * the activity and sorts items. getCount and getView read those flags back from the activity. Each
 * set flag adds one header row before the words, in the order pendingSearch, searchFocused,
 * wasRestored. Any position past the words is drawn as a placeholder row. getItem and getItemId
 * carry no data, so rows are built only in getView.
 */
package app.listeners;

import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.model2.Language;
import app.model2.WordBase;
import app.stream.KeyExtractor;
import app.widget.WordRowView2;

import com.torrefen.AMain;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

public final class MainListAdapter extends BaseAdapter {
    public final AMain context;
    public final AMain main;
    public final String filter;
    public List<WordBase> items;
    public boolean hasExtraRow;

    public MainListAdapter(AMain aMain, AMain aMain2) {
        this.main = aMain;
        this.context = aMain2;
        boolean focused = false;
        String string = aMain.getAppComponent().getTextHelper().normalizeQuery(aMain.searchInput.getText() != null ? aMain.searchInput.getText().toString() : null);
        // forget the previously saved search text
        SharedPreferences.Editor editor = aMain.getSharedPreferences("SWOOTWORDS_SETTINGS", 0).edit();
        editor.remove("MTS");
        editor.apply();
        // Only a non-empty query is saved, so an empty box leaves MTS removed.
        if (string != null && string.length() > 0) {
            aMain.getAppComponent().getSettings().saveStringSetting(aMain, "MTS", string);
        }
        // TaskRunner kind 1 gets this adapter and the query. execute is handed the task and the
        // constructor goes on without its result.
        aMain.getDataProvider().execute(new TaskRunner(1, this, string));
        aMain.pendingSearch = false;
        Language language = aMain.getAppComponent().getSettings().getUserLanguage(aMain);
        if (string == null && aMain.getCurrentDictionary() != null) {
            // pendingSearch is true only with no query, a dictionary present, dictionary language
            // id 2 and user language id 1.
            aMain.pendingSearch = !aMain.hasNoDictionary() && language != null && aMain.getCurrentDictionary().langId == 2 && language.id == 1;
        }
        // wasRestored is true when there is no query and the dictionary's language id differs from
        // the user's.
        aMain.wasRestored = string == null && aMain.getCurrentDictionary() != null && language != null && aMain.getCurrentDictionary().langId != language.id;
        int n = aMain.getAppComponent().getSettings().getSortingMode(aMain);
        Objects.requireNonNull(aMain.getAppComponent().getSettings());
        KeyExtractor keyExtractor = new KeyExtractor(23);
        Collections.sort(this.items, new SortComparator2(n, keyExtractor));
        this.filter = aMain.getSearchQuery();
        // searchFocused ends true only when the activity reports a non-empty search query.
        aMain.searchFocused = this.filter != null && this.filter.length() > 0 ? true : focused;
    }

    @Override
    public final int getCount() {
        // With no dictionary the list is empty, headers included.
        if (this.main.hasNoDictionary()) {
            return 0;
        }
        // Example: 10 words with hasExtraRow and searchFocused set and the other flags clear gives
        // 10 + 1 + 0 + 1 + 0 = 12 rows.
        int n = this.items.size() + (this.hasExtraRow ? 1 : 0) + (this.main.pendingSearch ? 1 : 0);
        int n2 = this.main.searchFocused ? 1 : 0;
        int n3 = this.main.wasRestored ? 1 : 0;
        return n + n2 + n3;
    }

    @Override
    public final Object getItem(int n) {
        return null;
    }

    @Override
    public final long getItemId(int n) {
        return 0L;
    }

    @Override
    public final View getView(int n, View view, ViewGroup viewGroup) {
        WordRowView2 headerView;
        // optional header rows come before the words
        if (this.main.pendingSearch) {
            if (n == 0) {
                headerView = new WordRowView2(this.context, this.main.getAppComponent());
                headerView.bind(this.main.getDataProvider(), this.main.getAppComponent(), null, null, 3, null, false, false, false);
                return headerView;
            }
            // Each header before this point shifts n down by one so the word index stays aligned.
            // For example, with pendingSearch and searchFocused both set, position 2 becomes word
            // 0.
            --n;
        }
        if (this.main.searchFocused) {
            if (n == 0) {
                headerView = new WordRowView2(this.context, this.main.getAppComponent());
                headerView.bind(this.main.getDataProvider(), this.main.getAppComponent(), null, null, 0, this.filter, false, false, false);
                return headerView;
            }
            --n;
        }
        if (this.main.wasRestored) {
            if (n == 0) {
                headerView = new WordRowView2(this.context, this.main.getAppComponent());
                headerView.bind(this.main.getDataProvider(), this.main.getAppComponent(), null, null, 4, null, false, false, false);
                return headerView;
            }
            --n;
        }
        // Negative or past-the-end indexes, such as the extra row, give null and so the
        // placeholder row type 2.
        WordBase wordBase = n >= 0 ? n < this.items.size() ? (WordBase) this.items.get(n) : null : null;
        // Header and placeholder rows are always built new, while word rows reuse convertView.
        // This works because every row this adapter returns is a WordRowView2.
        WordRowView2 rowView = view != null ? (WordRowView2) view : new WordRowView2(this.context, this.main.getAppComponent());
        int rowType = wordBase != null ? 1 : -1;
        if (rowType < 0) {
            rowType = 2;
        }
        if (rowType == 2) {
            WordRowView2 emptyView = new WordRowView2(this.context, this.main.getAppComponent());
            emptyView.bind(this.main.getDataProvider(), this.main.getAppComponent(), null, null, 2, null, false, false, false);
            return emptyView;
        }
        // Word rows get type 1, the dictionary tags, the global multi-select flag, and their own
        // selected and marked states.
        rowView.bind(this.main.getDataProvider(), this.main.getAppComponent(), wordBase, this.main.dictionaryTags, rowType, null, AMain.multiSelectMode, this.main.isSelected(wordBase.id), wordBase.isMarked());
        return rowView;
    }
}
