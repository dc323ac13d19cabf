/*
 * Starts a restore in two steps on one click. It first runs closeListener with a null view to show
 * the progress, then calls importDatabase. Both file and uri are passed, together with the same
 * shared arrays and callbacks that DelayedImportTask copies when the call must be repeated.
 */
package tasks;

import android.app.Activity;
import android.net.Uri;
import android.view.View;

import java.io.File;

import app.cache.DatabaseHelper;
import app.events.Callback;
import app.importer2.DatabaseImporter;
import app.progress.AppComponent;
import app.util3.TaggedWrapper;

/**
 * The confirm button of the restore question: shows the restore progress (closeListener, which
 * polls mainDbHandler's counts) and replaces the database with the backup file, or with the picked
 * document when uri is set. listener, which closes that progress, is what the cancel button runs.
 */
public final class ImportClickListener implements View.OnClickListener {
    public final DatabaseImporter importer;
    public final DatabaseHelper mainDbHelper;
    public final View.OnClickListener closeListener;
    public final boolean[] count;
    public final Activity activity;
    public final AppComponent appComponent;
    public final int[] mainDbHandler;
    public final File file;
    public final Uri uri;
    public final View.OnClickListener listener;
    public final TaggedWrapper uiCallback;
    public final Callback callbackHolder;

    public ImportClickListener(DatabaseImporter importer, DatabaseHelper mainDbHelper, View.OnClickListener closeListener,
            boolean[] count, Activity activity, AppComponent appComponent, int[] mainDbHandler, File file, Uri uri,
            View.OnClickListener listener, TaggedWrapper uiCallback, Callback callbackHolder) {
        this.importer = importer;
        this.mainDbHelper = mainDbHelper;
        this.closeListener = closeListener;
        this.count = count;
        this.activity = activity;
        this.appComponent = appComponent;
        this.mainDbHandler = mainDbHandler;
        this.file = file;
        this.uri = uri;
        this.listener = listener;
        this.uiCallback = uiCallback;
        this.callbackHolder = callbackHolder;
    }

    @Override
    public void onClick(View view) {
        // closeListener receives a null view, so its onClick must not read the view. It runs
        // before the import so the progress is on screen while the import works.
        if (closeListener != null) {
            closeListener.onClick(null);
        }
        // The activity is passed where DelayedImportTask passes its Context. The same
        // closeListener goes on to the importer.
        importer.importDatabase(activity, mainDbHelper, appComponent, mainDbHandler, file, uri, count,
                closeListener, uiCallback, callbackHolder);
    }
}
