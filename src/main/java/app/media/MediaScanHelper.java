/*
 * Starts a media scan of one file by building a DispatchRunnable and calling its run directly, so
 * the scan job runs on the caller's thread; the kind field plays no part in scanFile.
 */
package app.media;

import android.app.Activity;

import java.io.File;

import app.task.DispatchRunnable;

/**
 * Makes new files and folders known to the media scanner, so that they show up over USB and in
 * file managers. The scan itself is DispatchRunnable's media-scan job.
 */
public final class MediaScanHelper {

    public final int kind;

    public MediaScanHelper(int kind) {
        this.kind = kind;
    }

    public static void scanFile(Activity activity, File file, boolean notify) {
        new DispatchRunnable(activity, file, notify).run();
    }
}
