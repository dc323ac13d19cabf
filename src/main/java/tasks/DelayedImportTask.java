/*
 * Keeps all eleven arguments of DatabaseImporter.importDatabase so the same call can be repeated
 * later from a posted Runnable. count and mainDbHandler are arrays, so the repeated call reads and
 * writes the same progress and state cells as the first call, not snapshots. The call's argument
 * order differs from the constructor's: context comes first and file before uri.
 */
package tasks;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import java.io.File;

import app.cache.DatabaseHelper;
import app.events.Callback;
import app.importer2.DatabaseImporter;
import app.progress.AppComponent;
import app.util3.TaggedWrapper;

/**
 * Runs DatabaseImporter.importDatabase again with the same arguments; posted while the database
 * is still in use.
 */
public final class DelayedImportTask implements Runnable {
    public final DatabaseImporter importer;
    /**
     * This one-element flag array is shared with the importer and with the restore click
     * listeners.
     */
    public final boolean[] count;
    public final DatabaseHelper mainDbHelper;
    public final Uri uri;
    public final Context context;
    public final AppComponent appComponent;
    /**
     * These are the shared counters the restore progress polls, so a retried import keeps updating
     * the same display.
     */
    public final int[] mainDbHandler;
    public final View.OnClickListener closeListener;
    public final TaggedWrapper uiCallback;
    public final Callback callbackHolder;
    public final File file;

    public DelayedImportTask(DatabaseImporter importer, boolean[] count, DatabaseHelper mainDbHelper, Uri uri,
            Context context, AppComponent appComponent, int[] mainDbHandler, View.OnClickListener closeListener,
            TaggedWrapper uiCallback, Callback callbackHolder, File file) {
        this.importer = importer;
        this.count = count;
        this.mainDbHelper = mainDbHelper;
        this.uri = uri;
        this.context = context;
        this.appComponent = appComponent;
        this.mainDbHandler = mainDbHandler;
        this.closeListener = closeListener;
        this.uiCallback = uiCallback;
        this.callbackHolder = callbackHolder;
        this.file = file;
    }

    @Override
    public void run() {
        // Every run starts a whole import again, so posting this task twice imports twice.
        importer.importDatabase(context, mainDbHelper, appComponent, mainDbHandler, file, uri, count,
                closeListener, uiCallback, callbackHolder);
    }
}
