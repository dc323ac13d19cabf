// Stand-in for a Google measurement (app-measurement SDK) internal (the consent settings), named only by the library-only parts of app.task.DispatchRunnable, which no app path runs:
// only the members used there.
package measurement;

import java.util.EnumMap;

public class Consent {
    public final int source;
    public final EnumMap<ConsentType, ConsentStatus> statuses;

    public Consent(EnumMap<ConsentType, ConsentStatus> statuses, int source) {
        this.statuses = statuses;
        this.source = source;
    }

    public Consent(int source) {
        this(new EnumMap<>(ConsentType.class), source);
    }

    public static boolean canOverride(int source, int storedSource) {
        return source <= storedSource;
    }

    public boolean isGranted(ConsentType type) {
        return statuses.get(type) != ConsentStatus.DENIED;
    }
}
