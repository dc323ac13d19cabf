// Stand-in for the Facebook SDK's user settings (the codeless setting) named by the merged app.sync.DispatchTask (library code no app path reaches): only the members used there.
// No Facebook SDK runs here: the codeless setting is off.
package app.sdk;

public final class FacebookSdkSettings {
    public static final Setting codelessSetting = new Setting();

    private FacebookSdkSettings() {
    }

    public static void initializeIfNeeded() {
    }

    public static final class Setting {
        public boolean isEnabled() {
            return false;
        }
    }
}
