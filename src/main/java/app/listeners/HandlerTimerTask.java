/*
 * Timer task that, when a Timer runs it, sends an empty message to one of two Handlers on the
 * training activity, so that handler's thread does the real work. action 0 targets autoSlideHelper
 * and any other value targets progressTask.
 */
package app.listeners;

import android.os.Message;

import com.torrefen.ATrain5_1;

import java.util.TimerTask;

public final class HandlerTimerTask
extends TimerTask {
    public final int action;
    public final ATrain5_1 train;

    public HandlerTimerTask(ATrain5_1 aTrain5_1, int n) {
        this.action = n;
        this.train = aTrain5_1;
    }

    @Override
    public final void run() {
        int n = this.action;
        ATrain5_1 activity = this.train;
        // Case 0 drops out of the switch into the autoSlideHelper block below. Default returns
        // from inside its own block.
        switch (n) {
            default: {
                try {
                    // Any exception, such as a NullPointerException from a null progressTask, is
                    // printed and swallowed so it does not end the Timer's thread.
                    Message message = activity.progressTask.obtainMessage();
                    activity.progressTask.sendMessage(message);
                    return;
                }
                catch (Exception exception) {
                    exception.printStackTrace();
                    return;
                }
            }
            case 0: 
        }
        try {
            // A null autoSlideHelper is a silent no-op.
            if (activity.autoSlideHelper == null) return;
            Message message = activity.autoSlideHelper.obtainMessage();
            activity.autoSlideHelper.sendMessage(message);
            return;
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
