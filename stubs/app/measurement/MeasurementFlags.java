// Stand-in for a Google measurement (app-measurement SDK) internal (its flags), named only by the library-only parts of app.dispatch3.TaskRunner, which no app path runs:
// only the members used there.
package app.measurement;

public class MeasurementFlags {
    public static final Flag sgtmBatchUpload = new Flag(Boolean.FALSE);
    public static final Flag batchUploadDelay = new Flag(5000L);
    public static final Flag triggerUriMaxAge = new Flag(0L);
    public static final Flag defaultUploadDelay = new Flag(5000L);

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
