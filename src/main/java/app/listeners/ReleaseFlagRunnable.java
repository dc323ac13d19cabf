/*
 * Schedules one delayed task: each mode posts an androidx.lifecycle.x_2, built from this runnable
 * and a number for that mode (9, 12, 13 or 16), to run 500 ms later. new Handler() binds to the
 * calling thread's Looper, so run must be called on a thread that has one.
 */
package app.listeners;

import android.os.Handler;

public final class ReleaseFlagRunnable implements Runnable {
    public final int mode;
    public final boolean[] flags;

    public ReleaseFlagRunnable(boolean[] flags, int type) {
        this.mode = type;
        this.flags = flags;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0: {
                new Handler().postDelayed(new androidx.lifecycle.x_2(this, 9), 500);
                return;
            }
            case 1: {
                new Handler().postDelayed(new androidx.lifecycle.x_2(this, 12), 500);
                return;
            }
            case 2: {
                new Handler().postDelayed(new androidx.lifecycle.x_2(this, 13), 500);
                return;
            }
            default: {
                new Handler().postDelayed(new androidx.lifecycle.x_2(this, 16), 500);
                return;
            }
        }
    }
}
