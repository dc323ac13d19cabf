// Stand-in for a Google measurement (app-measurement SDK) internal (the DMA consent settings), named only by the library-only parts of app.task.DispatchRunnable, which no app path runs:
// only the members used there.
package measurement;

import android.os.Bundle;
import java.util.EnumMap;

public class DmaConsent {
    public final int source;
    public final EnumMap<ConsentType, ConsentStatus> statuses;

    public DmaConsent(EnumMap<ConsentType, ConsentStatus> statuses, int source, Boolean personalized, String cps) {
        this.statuses = statuses;
        this.source = source;
    }

    public DmaConsent(int source, Boolean personalized, String cps, String extra) {
        this(new EnumMap<>(ConsentType.class), source, personalized, cps);
    }

    public static DmaConsent parse(String stored) {
        return new DmaConsent(100, null, null, null);
    }

    public static DmaConsent fromBundle(int source, Bundle bundle) {
        return new DmaConsent(source, null, null, null);
    }
}
