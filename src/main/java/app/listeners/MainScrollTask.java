/*
 * Starts the polling that restores AMain's grid position after a rebuild. A timer wraps an
 * AdapterPollHandler in a DelayedTask and runs it first after 100 ms and then every 100 ms; the
 * handler decides when to scroll and stop.
 */
package app.listeners;

import com.torrefen.AMain;

import java.util.Timer;

/**
 * Posted by ItemClickHandler2 (AMain's "show learned words" row) after the word list was rebuilt,
 * when the words are sorted (a positive sorting mode): keeps the grid where the user was, as
 * AWordSelect's GridScrollTask does. Every 100 ms an AdapterPollHandler looks at the rebuilt list
 * (at most 22 times) and then scrolls to the first new row, or to the top with sorting mode 1.
 */
public final class MainScrollTask implements Runnable {
    public final AMain host;
    /** One element: the number of words shown before the rebuild. */
    public final int[] knownSize;
    public final int sortMode;

    public MainScrollTask(AMain host, int[] knownSize, int sortMode) {
        this.host = host;
        this.knownSize = knownSize;
        this.sortMode = sortMode;
    }

    @Override
    public final void run() {
        Timer[] timers = {new Timer()};
        // The handler gets a poll counter starting at 0 and a copy of the earlier size, and also
        // the original knownSize array and the sorting mode.
        AdapterPollHandler handler = new AdapterPollHandler(host, timers, new int[]{0}, new int[]{knownSize[0]}, knownSize, sortMode);
        timers[0].schedule(new DelayedTask(host, handler), 100L, 100L);
    }
}
