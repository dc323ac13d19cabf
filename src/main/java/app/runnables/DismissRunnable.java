/*
 * Hands control to the import's follow-up click listener and passes null as the view.
 */
package app.runnables;

import app.sync3.SpreadsheetImportTask;

/**
 * Posted half a second after a successful spreadsheet import, once the progress has been closed:
 * runs the import's follow-up click listener.
 */
public final class DismissRunnable implements Runnable {
    public final SpreadsheetImportTask task;
    public final int kind;

    public DismissRunnable(SpreadsheetImportTask task, int kind) {
        this.task = task;
        this.kind = kind;
    }

    @Override
    public void run() {
        // With no follow-up listener the runnable does nothing. The listener gets a null view, so
        // its onClick must not rely on that argument.
        if (task.clickListener != null) {
            task.clickListener.onClick(null);
        }
    }
}
