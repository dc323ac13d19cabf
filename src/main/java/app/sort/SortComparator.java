/*
 * Orders training items by date and treats a null item like an item without a date.
 */
package app.sort;

import java.util.Comparator;

import app.cache.TrainingItem;

/**
 * Sorts the rows the flash-card training saved in the Cache table (kind 8): by their time, rows
 * without one first.
 */
public final class SortComparator implements Comparator<Object> {
    public final int kind;

    public SortComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object a, Object b) {
        // Every non-null element is cast to TrainingItem; an element of another type throws
        // ClassCastException.
        Long first = a != null ? ((TrainingItem) a).date : null;
        Long second = b != null ? ((TrainingItem) b).date : null;
        // Undated rows come first and tie with each other. For example, dates null, 5, 3 sort as
        // null, 3, 5.
        if (first == null) {
            return second == null ? 0 : -1;
        }
        return second == null ? 1 : first.compareTo(second);
    }
}
