/*
 * run only calls setSelection with the saved position; being posted, it runs after the grid has
 * taken its new adapter.
 */
package scrolling;

import com.torrefen.tag.ATags;

/**
 * Posted on ATags' tag grid after the grid got a new adapter: scrolls it back to the row that was
 * first visible before (kind 2, the only one used).
 */
public final class ScrollRunnable implements Runnable {
    public final ATags activity;
    public final int position;
    public final int kind;

    public ScrollRunnable(ATags activity, int position, int kind) {
        this.activity = activity;
        this.position = position;
        this.kind = kind;
    }

    @Override
    public void run() {
        // tagGrid must already be set on the activity when this runs.
        activity.tagGrid.setSelection(position);
    }
}
