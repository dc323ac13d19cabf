/*
 * Hides a tag chip and can then pass the click on to a following button. kind is stored but plays
 * no part in the click.
 */
package app.listeners;

import android.view.View;
import android.widget.Button;

import app.widget.TagChipView;

/**
 * Follow-up of a removed tag chip on the word package screen (WordItemClickListener): the chip is
 * hidden, then the next button, when there is one, is clicked. AWordEdit does the same with
 * ClickDispatcher 9.
 */
public final class EntryClickListener implements View.OnClickListener {
    public final TagChipView chip;
    public final Button next;
    public final int kind;

    public EntryClickListener(TagChipView chip, Button next, int kind) {
        this.chip = chip;
        this.next = next;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        chip.setVisibility(View.GONE);
        // When there is no next button, the only effect is that the chip is hidden.
        if (next != null) {
            next.performClick();
        }
    }
}
