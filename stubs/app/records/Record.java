// Stand-in for a Facebook SDK internal record with a timestamp (what app.listeners.SortComparator
// modes 9 and 10 order, newest first).
package app.records;

public class Record {
    public Long timestamp;
}
