/*
 * An AsyncTask whose outcome travels only through two listener fields: the background step yields
 * a code, and onPostExecute maps that code to one click on the UI thread.
 */
package database;

import android.os.AsyncTask;
import android.view.View;

import app.cache.DatabaseHelper;

/**
 * Step 1 of the database content upgrade that ProfileInstallerHelper.installByState runs at start
 * (setting kind 2 = 1; tasks.ClickDispatcher 1 runs it after step 0). This step has no work of its
 * own in this version: it ends at once and, like tasks.ActionTask, hands result 3 to
 * onPostExecute, which clicks retryListener (ClickDispatcher 0: store state 2 and go on); a null
 * result clicks cancelListener. Nothing is clicked once the task is cancelled.
 */
public final class DatabaseTask extends AsyncTask {
    public DatabaseHelper host = null;
    public View.OnClickListener retryListener = null;
    public View.OnClickListener cancelListener = null;

    @Override
    public final Object doInBackground(Object[] objArr) {
        return 3;
    }

    @Override
    public final void onPostExecute(Object obj) {
        if (isCancelled()) {
            return;
        }
        Integer result = (Integer) obj;
        // Only the value 3 picks retryListener; any other result, null included, picks
        // cancelListener.
        View.OnClickListener listener = result != null && result.equals(3) ? retryListener : cancelListener;
        // When the chosen listener field was left null, nothing is clicked.
        if (listener != null) {
            listener.onClick(null);
        }
    }
}
