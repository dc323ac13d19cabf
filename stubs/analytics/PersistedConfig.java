// Stand-in for a library internal that only the library-only cases of app.listeners.TaskDispatcher use
// (no app path reaches them); only the members those cases name.
package analytics;

public class PersistedConfig {
    public final StoredString appInstanceId = new StoredString();

    public Consent consent() {
        return new Consent();
    }

    public static class Consent {
        public boolean isGranted(ConsentType type) {
            return false;
        }
    }

    public static class StoredString {
        public String value;

        public void store(String value) {
            this.value = value;
        }
    }
}
