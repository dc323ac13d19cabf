// Stand-in for a Google Mobile Ads SDK internal (the ads client singleton), named only by the library-only parts of app.task.DispatchRunnable, which no app path runs:
// only the members used there.
package adsconfig;

public class AdsClient {
    public static final AdsClient instance = new AdsClient();

    public final JsonHelper jsonHelper = new JsonHelper();

    public static class JsonHelper {
        public Object toJson(Object value) {
            return String.valueOf(value);
        }
    }
}
