// Stand-in for a Google measurement (app-measurement SDK) internal (a monitoring sample record), named only by the library-only parts of app.task.DispatchRunnable, which no app path runs:
// only the members used there.
package measurement;

public class SampleRecord {
    public SampleRecord(ScionPrefs prefs, long period) {
    }
}
