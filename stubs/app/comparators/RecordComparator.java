// Stand-in for a Facebook SDK internal comparator class (app.listeners.SortComparator mode 9 names
// it only as the object its crash guard checks).
package app.comparators;

public final class RecordComparator {
    private RecordComparator() {
    }
}
