/*
 * Handles clicks on a tag chip in the AWordPackage screen, reached through the owning
 * FlowRebuildTask. Both modes remove the tag text from the package's tags, refresh the tag
 * selection, and bind the TagChipView to a new button whose click goes to an EntryClickListener.
 * The binding goes through the screen's ButtonBinder, which is created on first use. Mode 0 also
 * copies the tag into the input field with the cursor at the end. Other modes give the
 * EntryClickListener an extra button whose ClickDispatcher is built from this listener.
 */
package app.listeners;

import android.view.View;
import android.widget.Button;

import app.loginview.ClickDispatcher;
import app.progress.ButtonBinder;
import app.widget.TagChipView;

import com.torrefen.AWordPackage;
import com.torrefen.lite.R;

public final class WordItemClickListener implements View.OnClickListener {

    public final int mode;
    public final String text;
    public final FlowRebuildTask owner;
    public final TagChipView item;

    public WordItemClickListener(FlowRebuildTask owner, String text, TagChipView item, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.text = text;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0: {
                AWordPackage wordPackage = owner.wordPackage;

                wordPackage.tagInput.setText(R.string.english_pronunciation);
                // A null tag text is written as an empty string.
                wordPackage.tagInput.setText(text != null ? text : "");
                wordPackage.tagInput.setSelection(wordPackage.tagInput.getText().toString().length());

                wordPackage.tags.remove(text);

                AWordPackage.refreshTagSelect(wordPackage);

                Button toTags = new Button(wordPackage);
                toTags.setOnClickListener(new EntryClickListener(item, null, 0));
                // The binder is created once and then reused for later clicks on this screen.
                wordPackage.mediaHelper = wordPackage.mediaHelper == null ? new ButtonBinder() : wordPackage.mediaHelper;
                wordPackage.mediaHelper.bind(item, toTags);
                return;
            }
            default: {
                AWordPackage wordPackage = owner.wordPackage;

                Button extraButton = new Button(wordPackage);
                extraButton.setOnClickListener(new ClickDispatcher(this, 14));

                wordPackage.tags.remove(text);

                AWordPackage.refreshTagSelect(wordPackage);

                Button toTags = new Button(wordPackage);
                // Unlike mode 0, the EntryClickListener here gets the extra button instead of
                // null.
                toTags.setOnClickListener(new EntryClickListener(item, extraButton, 0));
                wordPackage.mediaHelper = wordPackage.mediaHelper == null ? new ButtonBinder() : wordPackage.mediaHelper;
                wordPackage.mediaHelper.bind(item, toTags);
                return;
            }
        }
    }
}
