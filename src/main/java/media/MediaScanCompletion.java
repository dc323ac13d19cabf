/*
 * Acts as the scanner client: once the connection reports it is connected, the stored file is
 * scanned by absolute path, and when that scan completes the same connection is disconnected. Both
 * callbacks find the connection the same way, and a connection set directly wins over the owner's
 * data.
 */
package media;

import android.media.MediaScannerConnection;
import android.net.Uri;

import java.io.File;

import app.importer2.DatabaseImporter;

/**
 * Scans one file once the media scanner connection is up, then disconnects. The connection is
 * either set on this object or held in the importer's data.
 */
public final class MediaScanCompletion implements MediaScannerConnection.MediaScannerConnectionClient {
    public File file;
    public MediaScannerConnection connection;
    public int kind;
    public DatabaseImporter owner;

    public MediaScanCompletion() {
    }

    public MediaScanCompletion(int kind, String path, DatabaseImporter owner) {
        this.kind = kind;
        // A null path leaves file null, and onMediaScannerConnected then scans nothing.
        this.file = path != null ? new File(path) : null;
        this.owner = owner;
    }

    private MediaScannerConnection connection() {
        if (connection != null) {
            return connection;
        }
        // owner.data is used only when it really is a MediaScannerConnection; otherwise the result
        // is null and both callbacks do nothing.
        return owner != null && owner.data instanceof MediaScannerConnection ? (MediaScannerConnection) owner.data : null;
    }

    @Override
    public void onMediaScannerConnected() {
        MediaScannerConnection conn = connection();
        if (conn != null && file != null) {
            conn.scanFile(file.getAbsolutePath(), null);
        }
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        MediaScannerConnection conn = connection();
        if (conn != null) {
            conn.disconnect();
        }
    }
}
