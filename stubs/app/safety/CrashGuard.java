// Stand-in for the Facebook SDK's crash shield, named only by the library-only parts of app.dispatch3.TaskRunner, which no app path runs:
// only the members used there.
package app.safety;

public class CrashGuard {
    public static boolean isObjectCrashing(Object object) {
        return false;
    }

    public static void handleThrowable(Throwable throwable, Object object) {
        // Only prints the trace; the Facebook SDK's shield also marks the object crashing, which
        // isObjectCrashing here never reports.
        throwable.printStackTrace();
    }
}
