/*
 * Starts a sync in the background for an Activity. doInBackground builds a SyncManager whose
 * firstRun comes from enabled, which the constructor sets to true. It then calls startSync with a
 * fresh DatabaseHelper, a fresh AppComponent and null. The Boolean result goes unused, because
 * onPostExecute and onCancelled are empty.
 */
package app.sync2;

import android.app.Activity;
import android.os.AsyncTask;

import app.cache.DatabaseHelper;
import app.progress.AppComponent;

public final class InitTask extends AsyncTask {
    public final Activity activity;
    public final boolean enabled;

    public InitTask(Activity activity, boolean[] zArr) {
        this.activity = activity;
        this.enabled = true;
    }

    @Override
    public final Object doInBackground(Object[] objArr) {
        SyncManager syncManager = new SyncManager(0);
        syncManager.firstRun = this.enabled;
        Activity activity = this.activity;
        syncManager.startSync(activity, new DatabaseHelper(activity), new AppComponent(), null);
        return Boolean.TRUE;
    }

    @Override
    public final void onCancelled() {
    }

    @Override
    public final void onPostExecute(Object obj) {
    }
}
