// Stand-in for a Google Mobile Ads SDK internal (reports an event with its name/value pairs to a sink; nothing is sent here), named only by the library-only parts of app.sync2.MultiTypeDelegate, which no app path runs:
// only the members used there.
package common;

import android.util.Pair;

public class ReportUtil {
    public static void report(Object sink, String event, Pair[] params) {
    }
}
