/*
 * Reads the shared path slot when the runnable runs rather than when it is built, and returns at
 * once if it is null. Otherwise it prepares the wrapper's holder and hands a File for that path to
 * AppHelper.openFileOnUiThread with the activity.
 */
package app.listeners;

import android.app.Activity;

import java.io.File;

import app.core2.AppHelper;
import app.util3.TaggedWrapper;

/**
 * Posted by ActionClickListener4 kind 2 half a second after a backup was written to the app's
 * Backup folder: has the media scanner register the written file (backupPath[0]) again, through
 * the wrapper's file helper. Nothing happens when no file was written there (the picker-folder
 * branch or an error leave backupPath[0] null).
 */
public final class BackupScanRunnable implements Runnable {
    public final TaggedWrapper wrapper;
    /**
     * A one-element array shared with the code that writes the backup, so a path stored after this
     * runnable was built is still seen.
     */
    public final String[] backupPath;
    public final Activity activity;

    public BackupScanRunnable(TaggedWrapper wrapper, String[] backupPath, Activity activity) {
        this.wrapper = wrapper;
        this.backupPath = backupPath;
        this.activity = activity;
    }

    @Override
    public void run() {
        String path = backupPath[0];
        if (path == null) {
            return;
        }
        wrapper.ensureHolder();
        AppHelper.openFileOnUiThread(activity, new File(path), true);
    }
}
