package app.dictionary.ui;

/**
 * Hides the panel's progress while the panel is expanded; action 1 does so only when
 * loadingCount is not zero and resets it.
 */
public final class RefreshRunnable implements Runnable {

    public RefreshRunnable(VoicePropertyPanel target, int actionId) {
        this.target = target;
        this.actionId = actionId;
    }

    public final VoicePropertyPanel target;
    public final int actionId;

    @Override
    public final void run() {
        switch (actionId) {
            case 0:
                // Both actions do nothing unless expandedFlags[0] is set. Action 1 zeroes
                // loadingCount first, so a repeated run is a no-op.
                if (target.expandedFlags[0]) {
                    target.hideProgress();
                }
                break;
            case 1:
            default:
                if (target.expandedFlags[0]) {
                    if (target.loadingCount != 0) {
                        target.loadingCount = 0;
                        target.hideProgress();
                    }
                }
                break;
        }
    }
}
