// Stand-in for a Google measurement (app-measurement SDK) internal (the upload state), named only by the library-only parts of app.dispatch3.TaskRunner, which no app path runs:
// only the members used there.
package app.measurement;

import java.util.concurrent.atomic.AtomicLong;

public class UploadState extends Component {
    public final AtomicLong firstRunTime = new AtomicLong();

    public UploadState(UploadController controller) {
    }
}
