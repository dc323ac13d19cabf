// Stand-in for the Facebook SDK's crash shield under the name app.loginview.ClickDispatcher's login
// members use: the same shield as app.crashshield.CrashReporter, to which it hands over.
package app.crash;

public final class CrashReporter {
    private CrashReporter() {
    }

    public static boolean isObjectCrashing(Object o) {
        return app.crashshield.CrashReporter.isObjectCrashing(o);
    }

    public static void handleThrowable(Throwable th, Object o) {
        app.crashshield.CrashReporter.handleThrowable(th, o);
    }
}
