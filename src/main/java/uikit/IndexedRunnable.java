/*
 * Moves a flashcard training on after a delay. The index captured when the task was posted is
 * compared with the pager's current item at run time, so a user who has already swiped to another
 * card is not moved again.
 */
package uikit;

import com.torrefen.ATrain5_1;

/**
 * Posted by app.task.DispatchRunnable kind 6 after the answer of a flashcard (ATrain5_1) was shown
 * (kind 2, the only kind): when the training is still running and still shows the card at index,
 * it slides on to the next card.
 */
public final class IndexedRunnable implements Runnable {
    public final ATrain5_1 activity;
    public final int index;
    public final int kind;

    public IndexedRunnable(ATrain5_1 activity, int index, int kind) {
        this.activity = activity;
        this.index = index;
        this.kind = kind;
    }

    @Override
    public void run() {
        // isStarted stops the slide once the training has stopped, and a null pager means there is
        // nothing to move.
        if (activity.isStarted && activity.pager != null && activity.pager.getCurrentItem() == index) {
            activity.goToNextPage();
        }
    }
}
