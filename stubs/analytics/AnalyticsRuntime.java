// Stand-in for a library internal that only the library-only cases of app.listeners.TaskDispatcher use
// (no app path reaches them); only the members those cases name.
package analytics;

public class AnalyticsRuntime {
    public PersistedConfig persistedConfig;
    public Logger logger;
    public EventManager eventManager;
    public MeasurementUtils utils;
    public timing.DefaultClock clock;

    public static void checkInitialized(Object component) {
        if (component == null) {
            throw new IllegalStateException("Component not created");
        }
    }

    public static void checkReady(Object component) {
        checkInitialized(component);
    }

    public static void checkActive(Object component) {
        checkInitialized(component);
    }
}
