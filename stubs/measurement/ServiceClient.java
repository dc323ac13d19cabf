// Stand-in for a Google measurement (app-measurement SDK) internal (the measurement service client), named only by the library-only parts of app.task.DispatchRunnable, which no app path runs:
// only the members used there.
package measurement;

import java.util.concurrent.atomic.AtomicReference;

public class ServiceClient extends ScionComponent {
    public ServiceClient(Scion scion) {
        this.scion = scion;
    }

    public void disconnect() {
    }

    public void resetConnection() {
    }

    public void fetchAppInstanceId(AtomicReference<String> result) {
    }

    public void sendConsent(Object snapshot) {
    }
}
