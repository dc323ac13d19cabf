// Stand-in for the Facebook SDK's profile manager that app.loginview.ClickDispatcher's logout dialog
// (library code no app path reaches) reads: no profile is ever loaded here.
package app.sdk;

public final class ProfileStore {
    public static final Provider provider = new Provider();

    private static final ProfileStore instance = new ProfileStore();

    public Object currentProfile;

    private ProfileStore() {
    }

    public static final class Provider {
        Provider() {
        }

        public ProfileStore getInstance() {
            return instance;
        }
    }
}
