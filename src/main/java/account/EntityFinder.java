/*
 * Looks a record up by its server id in a list that may hold objects of any type. Entries that are
 * not BaseEntity are skipped, and a null id, a null list or no match all give null.
 */
package account;

import java.util.List;

import app.model2.BaseEntity;

/**
 * Finds the record of a server id among the records a sync step sent.
 */
public final class EntityFinder {

    private EntityFinder() {
    }

    /** The first entity of the list whose server id is serverId, or null. */
    public static BaseEntity findById(Long serverId, List items) {
        if (serverId == null || items == null) {
            return null;
        }
        for (Object item : items) {
            // equals on the boxed Long compares numbers, so a different Long object holding the
            // same value still matches. An entity whose srvId is null never matches.
            if (item instanceof BaseEntity && serverId.equals(((BaseEntity) item).srvId)) {
                return (BaseEntity) item;
            }
        }
        return null;
    }
}
