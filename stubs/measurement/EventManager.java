// Stand-in for a Google measurement (app-measurement SDK) internal (the event manager), named only by the library-only parts of app.task.DispatchRunnable, which no app path runs:
// only the members used there.
package measurement;

import java.util.concurrent.atomic.AtomicReference;

public class EventManager extends shared.ScionComponent {
    public boolean registering;
    public int retryCount;
    public TcfChangeListener tcfListener;
    public ScionTask tcfTask;
    public ScionTask triggerTask;
    public ConsentState consentState = new ConsentState();
    public final AtomicReference<String> appInstanceId = new AtomicReference<>();

    public void registerNextTrigger() {
    }

    public void setConsent(Consent consent, boolean fromManifest) {
    }

    public void applyConsent(Consent consent) {
    }

    public void setDmaConsent(DmaConsent consent, boolean fromManifest) {
    }

    public void updateTcf() {
    }

    public void enableCollection() {
    }
}
