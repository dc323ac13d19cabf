// Stand-in for a Facebook SDK internal (its settings: the Graph API version), named only by the library-only parts of app.sync2.MultiTypeDelegate, which no app path runs:
// only the members used there.
package sdk;

public class SdkSettings {
    public static String apiVersion() {
        return "v16.0";
    }
}
