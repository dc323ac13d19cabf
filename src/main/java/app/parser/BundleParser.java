/*
 * Gives result handlers a two-step hook: onResult forwards to applyResult, which does nothing by
 * default. Gives sync code static helpers to order records by server id, compare a local revision
 * with a server one, and find a local item by client id or server id. None of the helpers keeps
 * state between calls.
 */
package app.parser;

import app.model2.BaseEntity;
import app.model2.SyncableEntity;
import app.server.ServerRecord;
import app.server.SyncRecordBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Base of the server-result handlers and the sync workers.
 * <p>
 * A result handler gets the map a server lookup produced (a word and its downloaded voice file)
 * through onResult; subclasses override onResult or applyResult.
 * <p>
 * The sync helpers match server records to local rows. A row's revision is its syncAt (the
 * server's modification time it was last synced with; a local change moves it past the newest
 * server time), a record's is its lastMod ("slm1"). compare gives 1 when the server copy is newer
 * (apply it), 0 when both are the same, and -1 when the local row is newer (a conflict: the local
 * row is to be sent again).
 */
public abstract class BundleParser {

    /**
     * A subclass that overrides onResult without calling super skips applyResult.
     */
    public void onResult(Map map) {
        applyResult(map);
    }

    public void applyResult(Map map) {
    }

    /** Orders sync records by server id, ascending; records without one come first. */
    public static void sort(ArrayList records) {
        // Sorts the list in place; for example, server ids [5, null, 2] become [null, 2, 5].
        Collections.sort(records, new Comparator<Object>() {
            @Override
            public int compare(Object first, Object second) {
                Long id1 = ((SyncRecordBase) first).serverId;
                Long id2 = ((SyncRecordBase) second).serverId;
                if (id1 == null || id2 == null) {
                    // Two nulls compare equal, and a null sorts before any id.
                    return id1 == null ? (id2 == null ? 0 : -1) : 1;
                }
                return id1.compareTo(id2);
            }
        });
    }

    public final int compareRecords(BaseEntity entity, SyncRecordBase record) {
        return compare(entity, record);
    }

    public static int compare(BaseEntity entity, SyncRecordBase record) {
        // Entities that are not SyncableEntity, and records that are not ServerRecord, count as
        // having no revision.
        Long local = entity instanceof SyncableEntity ? ((SyncableEntity) entity).getSyncAt() : null;
        Long remote = record instanceof ServerRecord ? ((ServerRecord) record).getLastMod() : null;
        if (remote == null) {
            // With no server revision, the result is 0 when the local row has none either;
            // otherwise it is -1, so the local row is kept and sent.
            return local == null ? 0 : -1;
        }
        // For example, syncAt 500 and lastMod 700 give 1. Both at 700 give 0. syncAt 700 and
        // lastMod 500 fall through and give -1. A local row with no syncAt always gives 1.
        if (local == null || remote > local) {
            return 1;
        }
        // equals compares the Long values themselves, not the boxed objects.
        return remote.equals(local) ? 0 : -1;
    }

    /**
     * The item of the given class whose local id is clientId: the reply to an upload of new rows
     * names each row by the client id ("i0") it was sent with. Null when none matches.
     */
    public static BaseEntity findItem(Long clientId, List items, Class type) {
        if (clientId == null || items == null) {
            return null;
        }
        for (Object item : items) {
            // The first match in list order is returned. Null items fail isInstance and are
            // skipped.
            if (type.isInstance(item) && ((BaseEntity) item).id == clientId) {
                return (BaseEntity) item;
            }
        }
        return null;
    }

    /** The item of the given class with this server id, or null. */
    public static BaseEntity locate(Long serverId, List items, Class type) {
        if (serverId == null || items == null) {
            return null;
        }
        for (Object item : items) {
            // Calling equals on the non-null serverId means an item with a null srvId simply does
            // not match.
            if (type.isInstance(item) && serverId.equals(((BaseEntity) item).srvId)) {
                return (BaseEntity) item;
            }
        }
        return null;
    }
}
