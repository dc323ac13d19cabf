/*
 * The callback body is empty, so path and uri are ignored and the scan's result changes nothing.
 */
package shared;

import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * Listener of MediaScannerConnection.scanFile (app.task.DispatchRunnable kind 20): nothing is left
 * to do once the file is scanned.
 */
public final class ScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {

    @Override
    public void onScanCompleted(String path, Uri uri) {
    }
}
