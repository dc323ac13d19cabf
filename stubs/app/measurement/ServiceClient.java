// Stand-in for a Google measurement (app-measurement SDK) internal (the measurement service client), named only by the library-only parts of app.dispatch3.TaskRunner, which no app path runs:
// only the members used there.
package app.measurement;

import android.content.ComponentName;

public class ServiceClient extends Component {
    public boolean hasServiceConnection() {
        return false;
    }

    public Object createAppMetadata(boolean flag) {
        return null;
    }

    public void runOnService(Runnable task) {
    }

    public void handleServiceDisconnected(ComponentName name) {
    }
}
