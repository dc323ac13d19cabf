/*
 * Removes a translation or an additional translation from the word editor in two steps. Action 0
 * or 1 creates a button and passes it with the row to showConfirm. The button's listener is a new
 * instance with action 2 or 3. When that listener fires, it removes the word from the matching
 * list and hides the row.
 */
package app.listeners;

import android.view.View;
import android.widget.Button;

import app.model2.IdValue;
import app.widget.TagChipView;

import com.torrefen.AWordEdit;

public final class WordEditClickListener2 implements View.OnClickListener {

    public final int action;
    public final AWordEdit editor;
    public final TagChipView row;
    public final IdValue word;

    public WordEditClickListener2(AWordEdit editor, IdValue word,
                                  TagChipView row, int action) {
        this.action = action;
        this.editor = editor;
        this.word = word;
        this.row = row;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0:
                Button removeButton = new Button(editor);
                removeButton.setOnClickListener(new WordEditClickListener2(editor, word, row, 2));
                editor.getThemeHelper().showConfirm(row, removeButton);
                break;
            case 1:
                Button removeAdditionButton = new Button(editor);
                removeAdditionButton.setOnClickListener(new WordEditClickListener2(editor, word, row, 3));
                editor.getThemeHelper().showConfirm(row, removeAdditionButton);
                break;
            // Removal from translationList relies on the list's remove and the word's equality.
            // The row is set to GONE but stays in the layout.
            case 2:
                editor.translationList.remove(word);
                row.setVisibility(View.GONE);
                break;
            // Covers action 3 and any other unknown value, which all remove from the
            // additional-translation list.
            default:
                editor.translationAdditionList.remove(word);
                row.setVisibility(View.GONE);
                break;
        }
    }
}
