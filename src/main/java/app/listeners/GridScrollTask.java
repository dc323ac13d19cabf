/*
 * Starts the polling that scrolls the word grid after a reload. On run, a timer is created that
 * fires a DelayedTask wrapping a SelectScrollHandler, first after 100 ms and then every 100 ms.
 * The handler, not this class, decides when to scroll and when to stop.
 */
package app.listeners;

import com.torrefen.AWordSelect;

import java.util.Timer;

/**
 * Posted by AWordSelect (ItemClickHandler2, row 2) after the word list is reloaded:
 * keeps the grid where the user was. Every 100 ms a SelectScrollHandler looks at the reloaded list
 * (at most 22 times) and then scrolls to the first new row, or to the top when the list is sorted
 * with mode 1.
 */
public final class GridScrollTask implements Runnable {
    public final AWordSelect host;
    /** One element: the number of words shown before the reload. */
    public final int[] knownSize;
    public final int sortMode;
    public final int kind;
    public final boolean flag;

    public GridScrollTask(AWordSelect host, int[] knownSize, int sortMode, int kind, boolean flag) {
        this.host = host;
        this.knownSize = knownSize;
        this.sortMode = sortMode;
        this.kind = kind;
        this.flag = flag;
    }

    @Override
    public final void run() {
        Timer[] timers = {new Timer()};
        // The handler receives the timer in a one-element array, along with a poll counter
        // starting at 0 and a copy of the earlier size made at run time.
        SelectScrollHandler handler = new SelectScrollHandler(this, timers, new int[]{0}, new int[]{knownSize[0]});
        timers[0].schedule(new DelayedTask(handler, 16), 100L, 100L);
    }
}
