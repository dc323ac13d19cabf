package app.util;

import java.util.Comparator;

import app.model2.BaseEntity;
import app.model2.NotificationTime;
import app.server.RateSyncRecord;
import model.list.WordShortSyn;

/**
 * Orders of the sync merge and of the word set download: 6 entities by local id, 9 and 10
 * entities (exercises, rate changes) by server id (a missing one first), 11 word rate records
 * by their last rate change (a missing one first), 28 the words of a shared set: those not yet
 * in the dictionary first, then by word, 26 the reminder times of the reminder panel by their next
 * alarm (as app.listeners.SortComparator orders NotificationTime). Ascending.
 */
public final class SortComparator implements Comparator<Object> {
    public final int mode;

    public SortComparator(int mode) {
        this.mode = mode;
    }

    private static long orZero(Long value) {
        return value != null ? value : Long.MIN_VALUE;
    }

    @Override
    public final int compare(Object lhs, Object rhs) {
        switch (mode) {
            case 6:
                return Long.compare(((BaseEntity) lhs).id, ((BaseEntity) rhs).id);
            case 28: {
                WordShortSyn a = (WordShortSyn) lhs;
                WordShortSyn b = (WordShortSyn) rhs;
                boolean aIn = a.hasInDb != null && a.hasInDb;
                boolean bIn = b.hasInDb != null && b.hasInDb;
                if (aIn != bIn) {
                    return aIn ? 1 : -1;
                }
                return String.CASE_INSENSITIVE_ORDER.compare(a.name != null ? a.name : "", b.name != null ? b.name : "");
            }
            case 26:
                return Long.compare(((NotificationTime) lhs).nextAlarmTime, ((NotificationTime) rhs).nextAlarmTime);
            case 11:
                return Long.compare(orZero(((RateSyncRecord) lhs).lastRateMod), orZero(((RateSyncRecord) rhs).lastRateMod));
            default:
                return Long.compare(orZero(((BaseEntity) lhs).srvId), orZero(((BaseEntity) rhs).srvId));
        }
    }
}
