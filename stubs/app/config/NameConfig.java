// Stand-in for a Crashlytics internal constant: the length of the name prefix (the session id)
// by which app.listeners.SortComparator mode 3 orders report files.
package app.config;

public final class NameConfig {
    public static final int prefixLength = 35;

    private NameConfig() {
    }
}
