// Stand-in for a WorkManager internal (a failed result), named only by the library-only parts of app.dispatch3.TaskRunner, which no app path runs:
// only the members used there.
package app.work;

public class FailureResult {
}
