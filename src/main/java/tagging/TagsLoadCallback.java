/*
 * Builds the chips in one pass over selectedTags, skipping names that occur again later, and asks
 * the tags DAO once per name whether the dictionary has it. Each chip has two buttons. The delete
 * button is handed to the chip, and its click binds the chip to a second remove button through
 * ButtonBinder. That remove button's click edits selectedTags and hides the chip. selectedTags is
 * the same list TagSelectClick sends to the picker, so removals here change what the picker starts
 * from.
 */
package tagging;

import android.view.View;
import android.widget.Button;

import app.listeners.AppFlags;
import app.progress.ButtonBinder;
import app.widget.TagChipView;

import com.torrefen.lite.R;
import com.torrefen.tag.ATagsSelect;
import com.torrefen.view.FlowLayout;

/**
 * Fills ATagsSelect's tag flow with one chip per chosen tag name (a name chosen twice gets one
 * chip), green when the dictionary has the tag and blue when it is new (ActionTask kind 5 creates
 * it). A chip's delete area fades the chip out (the screen's ButtonBinder) and takes the name off
 * the choice.
 */
public final class TagsLoadCallback implements Runnable {
    public final ATagsSelect activity;

    public TagsLoadCallback(ATagsSelect activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // With no choice, no chips are added and tagsFlow is left as it was.
        if (activity.selectedTags == null) {
            return;
        }
        for (int i = 0; i < activity.selectedTags.size(); i++) {
            final String name = (String) activity.selectedTags.get(i);
            // Only the last occurrence of a repeated name gets a chip.
            if (activity.selectedTags.subList(i + 1, activity.selectedTags.size()).contains(name)) {
                continue;
            }
            // One DAO lookup is made per distinct name while the chips are built.
            boolean inDictionary = activity.getDbManager().tags().isTagInDictionary(activity.getDictionaryId(), name);

            final Button deleteButton = new Button(activity);
            // Only the delete button goes into the chip. The remove button made below is not added
            // to any layout in this method and is reached through ButtonBinder.bind.
            final TagChipView chip = new TagChipView(activity, name, false, null, deleteButton, activity.getAppContainer());
            chip.setBackgroundResource(inDictionary ? R.drawable.s_green : R.drawable.s_blue);
            activity.tagsFlow.addView(chip, FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT);
            // The FlowLayout params exist only after addView.
            activity.getAppContainer().getSettings().applyMargins((FlowLayout.LayoutParams) chip.getLayoutParams(), 0, 0, AppFlags.tagMargin, AppFlags.tagMargin);

            final Button removeButton = new Button(activity);
            removeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // List.remove(Object) drops one occurrence per call and returns false once
                    // none is left, so the loop clears all duplicates. The null check ends it if
                    // the list has been dropped.
                    while (activity.selectedTags != null && activity.selectedTags.remove(name)) {
                        // every occurrence of the name goes
                    }
                    // GONE keeps the chip as a child of tagsFlow but lets it take no space in the
                    // flow.
                    chip.setVisibility(View.GONE);
                }
            });
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Created on first use, as the other screens do with theirs.
                    if (activity.selectionHelper == null) {
                        activity.selectionHelper = new ButtonBinder();
                    }
                    ButtonBinder.bind(chip, removeButton);
                }
            });
        }
    }
}
