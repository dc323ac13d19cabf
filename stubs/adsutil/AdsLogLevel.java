// Stand-in for a Google Mobile Ads SDK internal (the current log level), named only by the library-only parts of app.sync2.MultiTypeDelegate, which no app path runs:
// only the members used there.
package adsutil;

public class AdsLogLevel {
    public static int current;
}
