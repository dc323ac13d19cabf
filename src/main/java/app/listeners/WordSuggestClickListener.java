/*
 * Click handler for one tag suggestion chip on an AWordAdd screen, with the flow chosen by action.
 * Codes 0 and 1 remove the tag from the tag storage and refresh the suggestions, and code 0 also
 * writes the tag into the tag field. Any other code adds the tag to the activity. Each flow ends
 * by binding a new Button with its own listener to the chip through ButtonBinder.
 */
package app.listeners;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import app.loginview.ClickDispatcher;
import app.messages.ActionMessage;
import app.progress.ButtonBinder;
import app.widget.TagChipView;
import com.torrefen.AWordAdd;

import java.util.List;

public final class WordSuggestClickListener implements View.OnClickListener {
    public final int action;
    public final AWordAdd activity;
    public final String tag;
    public final TagChipView chip;
    public final AWordAdd add;
    public final TagChipView word;

    public WordSuggestClickListener(AWordAdd activity, String tag, TagChipView chip, int action) {
        this.action = action;
        this.activity = activity;
        this.tag = tag;
        this.chip = chip;
        this.add = activity;
        this.word = chip;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                {
                    activity.tagEditText.setText(tag);
                    // The caret is moved to the end of the new text only when getText returns
                    // non-null.
                    if (activity.tagEditText.getText() != null) {
                        EditText editText = activity.tagEditText;
                        editText.setSelection(editText.getText().length());
                    }
                    ActionMessage storage = activity.getTagStorage();
                    // Removal is skipped on empty storage. The items are used as a raw List, and
                    // remove(tag) drops the first equal entry if there is one.
                    if (!storage.isEmpty()) {
                        ((List) storage.getItems()).remove(tag);
                    }
                    activity.refreshTagSuggestions();
                    Button button = new Button(activity);
                    // In case 0 the chip's button gets no follow-up task, while case 1 passes an
                    // UpdateTask built from this listener with code 8.
                    button.setOnClickListener(new ActionClickListener3(2, chip, null, false));
                    ButtonBinder.bind(chip, button);
                    return;
                }
            case 1:
                {
                    ActionMessage storage = activity.getTagStorage();
                    if (!storage.isEmpty()) {
                        ((List) storage.getItems()).remove(tag);
                    }
                    activity.refreshTagSuggestions();
                    UpdateTask next = new UpdateTask(this, 8);
                    Button button = new Button(activity);
                    button.setOnClickListener(new ActionClickListener3(2, chip, next, false));
                    ButtonBinder.bind(chip, button);
                    return;
                }
            default:
                {
                    activity.addTag(tag, false);
                    Button button = new Button(activity);
                    // Here the new button dispatches back into this listener with code 9 through
                    // ClickDispatcher.
                    button.setOnClickListener(new ClickDispatcher(this, 9));
                    ButtonBinder.bind(chip, button);
                    return;
                }
        }
    }
}
