/*
 * Lets a holder cancel the task it keeps without knowing the task's type.
 */
package app.tasks;

/**
 * A task a SessionHolder keeps while it runs (SessionHolder.pendingTask); the restore's cancel
 * button (app.listeners.ClickDispatcher kind 13) cancels it.
 */
public interface PendingTask {
    void cancel();
}
