/*
 * Runs short chains of delayed checks that share one boolean array. Kind 1 posts a kind-3 task
 * after 200 ms, and kind 2 posts a kind-0 task after 500 ms. Kinds 0 and 3 clear flags[0] if the
 * owner's activity is started.
 */
package app.listeners;

import android.os.Handler;

public final class DelayedCheckTask implements Runnable {
    /**
     * Each task in a chain holds the same array, so a later task's write to flags[0] is seen by
     * whoever created the first task.
     */
    public final boolean[] flags;
    public final FlashcardView owner;
    public final int kind;

    public DelayedCheckTask(FlashcardView owner, boolean[] flags, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.flags = flags;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                if (owner.activity.isStarted) {
                    flags[0] = false;
                }
                break;
            case 1:
                // new Handler() binds to the calling thread's Looper, so the follow-up task runs
                // on that same thread.
                new Handler().postDelayed(new DelayedCheckTask(owner, flags, 3), 200);
                break;
            case 2:
                owner.getClass();
                new Handler().postDelayed(new DelayedCheckTask(owner, flags, 0), 500);
                break;
            default:
                if (owner.activity.isStarted) {
                    flags[0] = false;
                }
        }
    }
}
