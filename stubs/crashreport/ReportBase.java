// Stand-in for a Firebase Crashlytics internal report base type (app.listeners.SortComparator mode
// 16 casts to it).
package crashreport;

public class ReportBase {
}
