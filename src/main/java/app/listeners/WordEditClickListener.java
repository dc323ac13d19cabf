/*
 * Acts on one tag chip of the word-edit screen, using the tag word and the chip container captured
 * at construction, with the mode picking the action. Mode 0 drops the tag from the edit screen's
 * list, 1 moves it back into the tag input for editing, and any other value adds it through
 * addTag. After each change the handler creates a new Button in the edit screen and binds it into
 * the container through ButtonBinder. The new button gets a listener that fits the new state.
 */
package app.listeners;

import android.view.View;
import android.widget.Button;

import app.clicklistener.ClickDispatcher;
import app.progress.ButtonBinder;
import app.widget.TagChipView;
import com.torrefen.AWordEdit;

import java.util.HashSet;

public final class WordEditClickListener implements View.OnClickListener {
    public final int mode;
    public final AWordEdit edit;
    public final String word;
    public final TagChipView container;

    public WordEditClickListener(AWordEdit edit, String word,
                           TagChipView container, int mode) {
        this.mode = mode;
        this.edit = edit;
        this.word = word;
        this.container = container;
    }

    @Override
    public final void onClick(View view) {
        AWordEdit edit = this.edit;
        String word = this.word;
        TagChipView container = this.container;

        switch (mode) {
            case 0: {
                // remove
                edit.tagList.remove(word);
                edit.showTagSuggestions();

                // In the remove branch, the new button's ClickDispatcher carries a WordEditTask
                // with mode 0. The edit branch passes null in that place instead.
                WordEditTask task = new WordEditTask(edit, 0);
                Button button = new Button(edit);
                button.setOnClickListener(new ClickDispatcher(9, container, task));
                edit.getThemeHelper().getClass();
                ButtonBinder.bind(container, button);
                break;
            }

            case 1: {
                // edit
                edit.tagEdit.setText(word);
                // Places the cursor after the restored word. The tag is then removed from the list
                // and the suggestions refreshed, the same as in the remove branch.
                edit.tagEdit.setSelection(edit.tagEdit.getText().toString().length());
                edit.tagList.remove(word);
                edit.showTagSuggestions();

                Button button = new Button(edit);
                button.setOnClickListener(new ClickDispatcher(9, container, null));
                edit.getThemeHelper().getClass();
                ButtonBinder.bind(container, button);
                break;
            }

            default: {
                // add
                HashSet<String> set = AWordEdit.CYRILLIC_LANGUAGES;
                edit.addTag(word, false);

                Button button = new Button(edit);
                // For an added tag, the button gets an ActionClickListener3 with mode 4 rather
                // than a ClickDispatcher.
                button.setOnClickListener(new ActionClickListener3(4, edit, container));
                edit.getThemeHelper().getClass();
                ButtonBinder.bind(container, button);
                break;
            }
        }
    }
}
