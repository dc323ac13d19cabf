/*
 * Runs the action for an ended animation, chosen by kind: one case cleans up a flash card's
 * example panel, and every other kind has the word editor rebuild its image tiles. The owner must
 * match the type its kind expects.
 */
package app.listeners;

import android.view.View;

import app.action.Action;

import com.torrefen.AWordEdit;

/**
 * Runs when an animation started by owner has ended. Kind 4: the flash card's example panel has
 * been swapped out, so its example title and rows are hidden. Kind 10: the word editor's image row
 * has opened for the images a translation lookup brought (owner is that ActionClickListener), so
 * the image tiles are built.
 */
public final class EditRunnable extends Action {
    public final Object owner;
    public final int kind;

    public EditRunnable(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 4: {
                FlashcardView card = (FlashcardView) owner;
                card.titleText.setVisibility(View.GONE);
                // Passing false has the card redraw its example rows in their hidden state.
                card.updateExampleRows(false);
                return;
            }
            // Every kind other than 4 takes this path, not only 10. If owner is not an
            // ActionClickListener wrapping an AWordEdit, the casts throw ClassCastException.
            default:
                ((AWordEdit) ((ActionClickListener) owner).owner).refreshImages();
        }
    }
}
