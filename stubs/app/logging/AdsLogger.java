// Stand-in for a Google Mobile Ads SDK internal (its debug log), named only by the library-only parts of app.dispatch3.TaskRunner, which no app path runs:
// only the members used there.
package app.logging;

public class AdsLogger {
    public static void debug(String message) {
    }
}
