/*
 * Opens the list item behind the tapped row in AWordEdit, passing its id and any image URI held by
 * AWordSelect, and then closes the selection layout by clicking closeLayout.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import app.model2.BaseEntity;
import app.model2.WordBase;
import com.torrefen.AWordEdit;
import com.torrefen.AWordSelect;

/**
 * Click listener for AWordSelect list items; opens the word in AWordEdit.
 */
public final class SelectItemClickListener implements View.OnClickListener {

    public final AWordSelect activity;
    public final int position;
    public final WordSelectAdapter adapter;

    public SelectItemClickListener(AWordSelect activity, int position, WordSelectAdapter adapter) {
        this.activity = activity;
        this.position = position;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        AWordSelect a = activity;

        BaseEntity translate = null;
        // Row positions are one ahead of adapter items, so position 3 reads item 2, while position
        // 0 gives -1 and the click does nothing.
        int pos = position - 1;
        if (pos >= 0 && pos < adapter.items.size())
            translate = (WordBase) adapter.items.get(pos);
        if (translate == null)
            return;

        final Intent intent = new Intent(a, AWordEdit.class);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("id", translate.id);
        if (a.imageUri != null)
            intent.putExtra("Image", a.imageUri);
        a.startActivityForResult(intent, 0);
        a.closeLayout.performClick();
    }
}
