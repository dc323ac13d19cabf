// Stand-in for a Google measurement (app-measurement SDK) internal (one log level), named only by the library-only parts of app.dispatch3.TaskRunner, which no app path runs:
// only the members used there.
package app.measurement;

public class LogLevel {
    public void log(String message) {
    }

    public void logValue(String message, Object value) {
    }

    public void logValues(Object first, String message, Object second) {
    }
}
