package app.dictionary.ui;

import android.os.Message;

import java.util.TimerTask;

/**Timer task that posts an empty message to one of the panel's handlers*/
public final class HandlerTimerTask extends TimerTask {

    public HandlerTimerTask(VoicePropertyPanel target, int actionId) {
        this.actionId = actionId;
        this.target = target;
    }

    public final VoicePropertyPanel target;
    public final int actionId;

    /**
     * Sends a message to the progress handler (action 0) or to the refresh handler, if set.
     */
    @Override
    public final void run() {
        // Runs on the Timer's thread; the message is handled on the handler's thread. Exceptions
        // are caught because an uncaught one would end the Timer.
        switch (actionId) {
            case 0:
                try {
                    Message message = target.progressListener.obtainMessage();
                    target.progressListener.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1:
            default:
                try {
                    // Without a refresh handler the tick does nothing.
                    if (target.refreshTask != null) {
                        Message message = target.refreshTask.obtainMessage();
                        target.refreshTask.sendMessage(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
