/*
 * Lists words on the word-selection screen. The constructor has a WordRunnable fill the item list
 * for the current search filter, then sorts the list by the saved sort mode. getView shows a
 * header row with the search text and then one row per word.
 */
package app.listeners;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.torrefen.AWordSelect;

import app.model2.WordBase;
import app.stream.KeyExtractor;
import styling.ViewStyler;
import app.widget.WordRowView2;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

public final class WordSelectAdapter extends BaseAdapter {

    public final AWordSelect viewContext;
    public final AWordSelect selectActivity;
    public final boolean showHeader;
    public final String title;
    public List items;
    public boolean showExtra;

    public WordSelectAdapter(AWordSelect selectActivity, AWordSelect viewContext) {
        this.selectActivity = selectActivity;
        this.showHeader = true;
        this.viewContext = viewContext;
        // The filter stays null when the search field has no text.
        String filter = null;
        if (selectActivity.searchEdit.getText() != null) {
            filter = ViewStyler.readText(selectActivity.searchEdit, selectActivity.getContainer().getSettings());
        }
        // The task fills the item list before it is sorted below
        selectActivity.getDbHelper().execute(new WordRunnable(11, this, filter));
        int sortMode = selectActivity.getContainer().getSortSettings().getSortMode(selectActivity);
        Objects.requireNonNull(selectActivity.getContainer().getSortSettings());
        KeyExtractor keyExtractor = new KeyExtractor(23);
        // Sorting works on whatever items holds after execute returns, so items must be set by
        // then.
        Collections.sort(items, new SortComparator2(sortMode, keyExtractor));
        this.title = selectActivity.getSearchText();
    }

    @Override
    public final View getView(int index, View holder, ViewGroup parent) {
        WordRowView2 bwr;
        // Position 0 is always a newly built header row carrying the title and never reuses the
        // recycled view.
        if (showHeader && index == 0) {
            bwr =
                    new WordRowView2(viewContext,
                            selectActivity.getContainer());
            bwr.bind(selectActivity.getDbHelper(), selectActivity.getContainer(), null, null, 0, title, false, false, false);
            return bwr;
        }
        WordBase word = null;
        // Other positions are shifted by one for the header. With 5 items and showExtra set,
        // getCount is 7, and position 6 maps to index 5, past the end of the list, so that row is
        // bound with a null word and mode 2 instead of 1.
        if (index - 1 >= 0 && index - 1 < items.size()) word = (WordBase) items.get(index - 1);

        if (holder == null) {
            bwr =
                    new WordRowView2(viewContext,
                            selectActivity.getContainer());
        } else {
            bwr = (WordRowView2) holder;
        }
        int k;
        if (word != null) {
            k = 1;
        } else {
            k = 2;
        }
        if (k < 0) k = 2;
        // selectedWords is passed with every word row, and the last flag is true only for active
        // words.
        bwr.bind(selectActivity.getDbHelper(), selectActivity.getContainer(), word, selectActivity.selectedWords, k, null, false, false, word != null && word.isActive());
        return bwr;
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final int getCount() {
        // One row per item, plus one for the header and one more when showExtra is set.
        return items.size() + (showExtra ? 1 : 0) + (showHeader ? 1 : 0);
    }

    @Override
    public final Object getItem(int position) {
        return null;
    }
}
