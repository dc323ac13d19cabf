package async;

import android.os.AsyncTask;
import android.view.View;

import app.cache.DatabaseHelper;
import app.listeners.ActionTask;

/**
 * A step of the database preparation at the first start (the step after the words were gone
 * through, tasks.ClickDispatcher mode 1): recomputes the progress of every dictionary of the
 * user (app.listeners.ActionTask 6) on host. Afterwards, unless cancelled, retryListener is
 * clicked (the next step); cancelListener is clicked when no result came.
 */
public final class AdClickHandler extends AsyncTask {
    public DatabaseHelper host = null;
    public View.OnClickListener retryListener = null;
    public View.OnClickListener cancelListener = null;

    public AdClickHandler() {
    }

    @Override
    public final Object doInBackground(Object[] params) {
        host.postTask(new ActionTask(host, 6));
        return 3;
    }

    @Override
    public final void onPostExecute(Object result) {
        if (isCancelled()) {
            return;
        }
        if (result != null && result.equals(3)) {
            if (retryListener != null) {
                retryListener.onClick(null);
            }
        } else if (cancelListener != null) {
            cancelListener.onClick(null);
        }
    }
}
