// Stand-in for a Facebook SDK internal (its server settings: the dialog host), named only by the library-only parts of app.sync2.MultiTypeDelegate, which no app path runs:
// only the members used there.
package app.customtabs;

public class ServerConfig {
    public static String dialogAuthority() {
        // Fixed here; the SDK's is configurable.
        return "m.facebook.com";
    }
}
