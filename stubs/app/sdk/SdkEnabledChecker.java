// Stand-in for the Facebook SDK's enabled check: no Facebook SDK runs here.
package app.sdk;

public final class SdkEnabledChecker {
    private SdkEnabledChecker() {
    }

    public static boolean isEnabled() {
        return false;
    }
}
