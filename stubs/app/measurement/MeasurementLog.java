// Stand-in for a Google measurement (app-measurement SDK) internal (its log), named only by the library-only parts of app.dispatch3.TaskRunner, which no app path runs:
// only the members used there.
package app.measurement;

public class MeasurementLog {
    public final LogLevel infoLog = new LogLevel();
    public final LogLevel debugLog = new LogLevel();
    public final LogLevel verboseLog = new LogLevel();
    public final LogLevel errorLog = new LogLevel();
    public final LogLevel warningLog = new LogLevel();
}
