// Stand-in for a library internal that only the library-only cases of app.listeners.TaskDispatcher use
// (no app path reaches them); only the members those cases name.
package analytics;

import android.database.sqlite.SQLiteDatabase;

public class MeasurementDatabase {
    public Object runtime;
    public SQLiteDatabase database;

    public void checkOnThread() {
    }

    public void checkOpen() {
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    public QueuedBatch toQueuedBatch(String appId, long rowId, byte[] batch, String uploadUri, String uploadHeaders,
            int uploadType, int retryCount, long createdAt, long associatedRowId, long lastUploadAt) {
        QueuedBatch queued = new QueuedBatch();
        queued.destination = uploadUri;
        return queued;
    }

    public void deleteQueuedBatch(Long rowId) {
    }

    public void incrementRetryCount(Long rowId) {
    }
}
