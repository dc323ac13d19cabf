/*
 * Two checks used while uploading sync data. sameKey decides whether a freshly read row may be
 * overwritten by the server's copy, by comparing the row id and, for syncable records, the sync
 * time. updateLevels turns a set of word ids received as text into numbers and hands them to
 * WordHelper to recompute the related wordbooks.
 */
package account;

import java.util.ArrayList;
import java.util.Set;

import app.cache.DatabaseHelper;
import app.model2.BaseEntity;
import app.model2.SyncableEntity;
import app.progress.WordHelper;

/**
 * Checks shared by the upload steps of ListSyncTask.
 */
public final class SyncHelper {

    private SyncHelper() {
    }

    /**
     * True when the row read from the database now is still the record that was sent: the same
     * row with the same sync time, i.e. not changed again while the upload ran. Then the
     * server's copy may replace it.
     */
    public static boolean sameKey(BaseEntity sent, BaseEntity current) {
        if (sent == null || current == null || sent.id != current.id) {
            return false;
        }
        if (sent instanceof SyncableEntity && current instanceof SyncableEntity) {
            Long a = ((SyncableEntity) sent).getSyncAt();
            Long b = ((SyncableEntity) current).getSyncAt();
            // Two null sync times count as equal. For example, sent 1000 and current 1000 match,
            // but sent 1000 and current 1500 (edited during the upload) do not.
            return a == null ? b == null : a.equals(b);
        }
        // When the two records are not both syncable, the row id alone decides.
        return true;
    }

    /** Recomputes the level of knowledge of the words (local ids as text) whose exercises came in. */
    public static void updateLevels(DatabaseHelper db, Set<String> wordIds) {
        if (wordIds == null || wordIds.isEmpty()) {
            return;
        }
        ArrayList<Long> ids = new ArrayList<>();
        for (String id : wordIds) {
            try {
                // Example: " 12 " gives 12 after trim, "0" and "-3" are dropped by the test below,
                // and "abc" is dropped through the NumberFormatException catch.
                long value = Long.parseLong(id.trim());
                if (value > 0) {
                    ids.add(value);
                }
            } catch (RuntimeException ex) {
                // not a word id
            }
        }
        WordHelper.updateRelatedWordbooks(db, ids);
    }
}
