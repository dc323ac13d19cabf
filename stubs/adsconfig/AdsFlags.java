// Stand-in for a Google Mobile Ads SDK internal (the flag store singleton; the same store as adsconfig.FlagRegistry's), named only by the library-only parts of app.sync2.MultiTypeDelegate, which no app path runs:
// only the members used there.
package adsconfig;

public class AdsFlags {
    public static final AdsFlags instance = new AdsFlags();

    public final FlagRegistry.Flags store = FlagRegistry.instance.flags;
}
