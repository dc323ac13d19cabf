// Stand-in for a library-internal item with a position (what app.listeners.SortComparator mode 14
// orders, highest first).
package app.sorting;

public class SortableItem {
    public Integer position;
}
