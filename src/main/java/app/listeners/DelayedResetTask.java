/*
 * Runs one step of a short chain that ends by setting flags[0] to false. Steps 0, 1, 4 and 6, and
 * any value outside 0 to 8, post a follow-up task 500 ms later; steps 2, 3, 5, 7 and 8 clear the
 * flag at once. The array is shared by reference, so the caller sees the change.
 */
package app.listeners;

import android.os.Handler;

/**
 * Clears {@code flags[0]} after one or two delayed steps of 500 ms.
 */
public final class DelayedResetTask implements Runnable {
    public final int        step;
    public final boolean[] flags;

    public DelayedResetTask(boolean[] flags, int step) {
        this.step  = step;
        this.flags = flags;
    }

    @Override
    public final void run() {
        switch (step) {
            case 0:
                // new Handler() binds to the current thread's Looper, so scheduling steps need a
                // thread that has one.
                new Handler().postDelayed(new DelayedResetTask(flags, 2), 500L);
                return;
            case 1:
                new Handler().postDelayed(new DelayedResetTask(flags, 3), 500L);
                return;
            case 2:
                flags[0] = false;
                return;
            case 3:
                flags[0] = false;
                return;
            case 4:
                new Handler().postDelayed(new DelayedResetTask(flags, 5), 500L);
                return;
            case 5:
                flags[0] = false;
                return;
            case 6:
                new Handler().postDelayed(new DelayedResetTask(flags, 8), 500L);
                return;
            case 7:
                flags[0] = false;
                return;
            case 8:
                flags[0] = false;
                return;
            default:
                new Handler().postDelayed(new DelayedResetTask(flags, 7), 500L);
                return;
        }
    }
}
