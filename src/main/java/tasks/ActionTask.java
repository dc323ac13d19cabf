/*
 * Runs one of three background jobs against host, chosen by mode. On completion it forwards the
 * result to retryListener or cancelListener by calling its onClick with a null view.
 * doInBackground dereferences host directly, so callers must set host before execute, and should
 * set the listener fields before completion. Mode 0 loads words for the current subscription and
 * hands them, with a progress pair, to host.postTask. Mode 1 and any other mode post an
 * app.listeners.ActionTask built with this task and 7 or 8.
 */
package tasks;

import android.os.AsyncTask;
import android.view.View;

import app.cache.DatabaseHelper;
import app.listeners.AppConstants;
import app.listeners.DispatchClickListener2;
import app.listeners.TaskRunner;
import app.progress.AppComponent;

import java.util.ArrayList;

public final class ActionTask extends AsyncTask {
    public final int mode;
    public AppComponent settings;
    public DatabaseHelper host = null;
    /**
     * doInBackground sets index 0 to 0 and index 1 to the size of the loaded list.
     */
    public int[] progress = null;
    /**
     * onPostExecute casts both listener fields to ClickDispatcher in modes 0 and 1 and to
     * DispatchClickListener2 otherwise. Any other type throws ClassCastException.
     */
    public View.OnClickListener retryListener = null;
    public View.OnClickListener cancelListener = null;

    public ActionTask(int mode) {
        this.mode = mode;
    }

    private final void prepareLayout() {
    }

    private final void releaseViews() {
    }

    private final void resetViews() {
    }

    @Override // android.os.AsyncTask
    public final Object doInBackground(Object[] objArr) {
        switch (this.mode) {
            case 0: {
                String[] params = (String[]) objArr;
                DatabaseHelper databaseHelper = this.host;
                // A null or empty list posts nothing and leaves progress untouched.
                ArrayList list = databaseHelper.getWordDao().listAll(AppConstants.getSubscriptionId());
                if (list != null && list.size() != 0) {
                    int[] progress = this.progress;
                    // An existing array of length 2 or more is reused; otherwise a new one is
                    // made. Example: a null progress and a 5-item list give {0, 5}.
                    if (progress == null || progress.length < 2) {
                        progress = new int[2];
                    }
                    this.progress = progress;
                    progress[0] = 0;
                    progress[1] = list.size();
                    databaseHelper.postTask(new TaskRunner(16, this, list));
                }
                // Each branch of doInBackground returns 3, which onPostExecute routes to
                // retryListener.
                return 3;
            }
            case 1: {
                String[] params = (String[]) objArr;
                this.host.postTask(new app.listeners.ActionTask(this, 7));
                return 3;
            }
            default: {
                String[] params = (String[]) objArr;
                this.host.postTask(new app.listeners.ActionTask(this, 8));
                return 3;
            }
        }
    }

    @Override // android.os.AsyncTask
    public final void onCancelled() {
        // Cancellation does nothing in any mode. The isCancelled checks in onPostExecute also keep
        // both listeners silent for a cancelled task.
        switch (this.mode) {
            case 0:
            case 1:
            default:
                return;
        }
    }

    @Override // android.os.AsyncTask
    public final void onPostExecute(Object obj) {
        switch (this.mode) {
            case 0: {
                Integer result = (Integer) obj;
                ClickDispatcher cancel = (ClickDispatcher) this.cancelListener;
                if (!isCancelled()) {
                    // Mode 0 sends a null result or 2 to cancelListener and 3 to retryListener.
                    // Any other value also goes to cancelListener, and a missing listener is
                    // skipped.
                    if (result == null || result.equals(2)) {
                        if (cancel != null) {
                            cancel.onClick(null);
                        }
                    } else if (result.equals(3)) {
                        ClickDispatcher retry = (ClickDispatcher) this.retryListener;
                        if (retry != null) {
                            retry.onClick(null);
                        }
                    } else if (cancel != null) {
                        cancel.onClick(null);
                    }
                }
                break;
            }
            case 1: {
                Integer result = (Integer) obj;
                ClickDispatcher cancel = (ClickDispatcher) this.cancelListener;
                if (!isCancelled()) {
                    // Routing is the same as mode 0 except that 2 has no case of its own; it
                    // reaches cancelListener through the final branch.
                    if (result == null) {
                        if (cancel != null) {
                            cancel.onClick(null);
                        }
                    } else if (result.equals(3)) {
                        ClickDispatcher retry = (ClickDispatcher) this.retryListener;
                        if (retry != null) {
                            retry.onClick(null);
                        }
                    } else if (cancel != null) {
                        cancel.onClick(null);
                    }
                }
                break;
            }
            default: {
                Integer result = (Integer) obj;
                DispatchClickListener2 cancel = (DispatchClickListener2) this.cancelListener;
                if (!isCancelled()) {
                    if (result == null) {
                        if (cancel != null) {
                            cancel.onClick(null);
                        }
                    } else if (result.equals(3)) {
                        DispatchClickListener2 retry = (DispatchClickListener2) this.retryListener;
                        if (retry != null) {
                            retry.onClick(null);
                        }
                    } else if (cancel != null) {
                        cancel.onClick(null);
                    }
                }
                break;
            }
        }
    }
}
