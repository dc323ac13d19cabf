// Stand-in for a Google measurement (app-measurement SDK) internal (its flags), named only by the library-only parts of app.dispatch3.TaskRunner, which no app path runs:
// only the members used there.
package app.measurement;

import measurement.Flags;

public class MeasurementFlags {
    // The flag type is the one the other measurement stand-in (measurement.Flags) has.
    public static final Flags.Flag sgtmBatchUpload = new Flags.Flag(Boolean.FALSE);
    public static final Flags.Flag batchUploadDelay = new Flags.Flag(5000L);
    public static final Flags.Flag triggerUriMaxAge = new Flags.Flag(0L);
    public static final Flags.Flag defaultUploadDelay = new Flags.Flag(5000L);
}
