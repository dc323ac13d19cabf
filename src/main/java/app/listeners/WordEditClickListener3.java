/*
 * Handles three kinds of clicks in the word editor, chosen by action: returning the pager to its
 * first page, opening the tag picker for the current dictionary, and expanding the example section
 * for editing.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.torrefen.AWordEdit;
import com.torrefen.tag.ATags;

public final class WordEditClickListener3 implements View.OnClickListener {

    public final int action;
    public final AWordEdit editor;

    public WordEditClickListener3(AWordEdit editor, int action) {
        this.action = action;
        this.editor = editor;
    }

    @SuppressWarnings("DataFlowIssue")
    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                editor.viewPager.setCurrentItem(0);
                break;
            case 1:
                // searchBlocked is set before launching, so further clicks do not start the tag
                // screen again while the flag stays set.
                if (!editor.searchBlocked) {
                    // A tag still left in the input is added first so that it goes into the "tags"
                    // extra, which is sent as a String array only when tagList exists.
                    editor.addTagFromInput();
                    String[] list = editor.tagList != null
                            ? (String[]) editor.tagList.toArray(new String[editor.tagList.size()])
                            : null;
                    editor.searchBlocked = true;
                    Intent pay = new Intent(editor, ATags.class);
                    pay.putExtra("dictionary_id", editor.currentDictionary.id);
                    if (list != null) {
                        pay.putExtra("tags", list);
                    }
                    // The result comes back with request code 0.
                    pay.putExtra("id", 1);
                    editor.startActivityForResult(pay, 0);
                }
                break;
            default:
                // Expands only while the example preview is showing. The cancel button made here
                // carries ActionClickListener2 with action 2.
                if (editor.exampleShow.getVisibility() == View.VISIBLE) {
                    editor.showKeyboard(editor.exampleEdit);
                    Button cancelExampleButton = new Button(editor);
                    cancelExampleButton.setOnClickListener(
                            new ActionClickListener2(2));
                    editor.animateSectionFull(true, editor.exampleMainFrame,
                            editor.exampleShow, editor.exampleEditFrame,
                            cancelExampleButton, editor.exampleLayout,
                            editor.exampleTranslationLayout, editor.exampleRelative,
                            editor.exampleTranslationRelative, editor.exampleEditPast,
                            editor.exampleTranslationPast);
                }
                break;
        }
    }

}
