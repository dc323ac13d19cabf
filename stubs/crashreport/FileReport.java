// Stand-in for a Firebase Crashlytics internal file report, with the key app.listeners.SortComparator
// mode 16 orders by.
package crashreport;

public class FileReport extends ReportBase {
    public String key;
}
