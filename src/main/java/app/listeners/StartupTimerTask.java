/*
 * TimerTask whose mode selects a startup step. Mode 0 records the start time and posts
 * TaskRunnable job 13 after 20 ms. Mode 1 either forwards a message to the start screen's callback
 * or stops the timer. Any other mode posts job 14 after 20 ms.
 */
package app.listeners;

import android.os.Handler;
import android.os.Message;

import app.dispatch2.TaskRunnable;

import androidcompat.StringUtils;

import com.torrefen.AStart;

import java.util.TimerTask;

public final class StartupTimerTask extends TimerTask {
    public final int mode;
    public final AStart start;

    public StartupTimerTask(AStart start, int mode) {
        this.mode = mode;
        this.start = start;
    }

    @Override
    public final void run() {
        switch(this.mode) {
            case 0:
                start.startTime = StringUtils.now();
                new Handler().postDelayed(new TaskRunnable((Object) this, 13), 20);
                return;
            case 1:
                AStart startInstance = start;
                try {
                    // When foreground[0] is false, the timer is cancelled and both timer and
                    // callback are cleared, so no later tick sends a message.
                    if(!startInstance.foreground[0]) {
                        if(startInstance.timer != null) {
                            startInstance.timer.cancel();
                        }
                        startInstance.timer = null;
                        startInstance.callback = null;
                    } else {
                        // Each tick while in the foreground sends one empty message obtained from
                        // the callback handler.
                        Message msg = startInstance.callback.obtainMessage();
                        startInstance.callback.sendMessage(msg);
                    }
                } catch(Exception e) {
                    e.printStackTrace();
                }
                return;
            default:
                new Handler().postDelayed(new TaskRunnable((Object) this, 14), 20);
        }
    }
}
