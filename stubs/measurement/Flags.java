// Stand-in for a Google measurement (app-measurement SDK) internal (its flags), named only by the library-only parts of app.task.DispatchRunnable, which no app path runs:
// only the members used there.
package measurement;

public class Flags {
    public static final Flag MONITORING_SAMPLE_PERIOD = new Flag(86400000L);
    public static final Flag TRIGGER_URIS = new Flag(Boolean.FALSE);
    public static final Flag JOB_DELAY = new Flag(5000L);
    public static final Flag BOOT_DELAY_SECONDS = new Flag(30);

    public static class Flag {
        private final Object value;

        public Flag(Object value) {
            this.value = value;
        }

        public Object get(Object context) {
            return value;
        }
    }
}
