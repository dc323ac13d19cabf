// Stand-in for a Google Mobile Ads SDK internal (the ads shared-preference manager), named only by the library-only parts of app.task.DispatchRunnable, which no app path runs:
// only the members used there.
package adsutil;

import android.content.SharedPreferences;
import com.google.android.gms.internal.ads.zzbyq;
import java.util.Set;
import org.json.JSONObject;

public class AdPreferences {
    public final Object lock = new Object();
    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;
    public boolean useHttps;
    public boolean contentUrlOptedOut;
    public String contentUrlHashes;
    public boolean gadIdless;
    public boolean contentVerticalOptedOut;
    public String contentVerticalHashes;
    public int versionCode;
    public zzbyq appSettings = new zzbyq("", 0L);
    public long appLastBackgroundTimeMs;
    public int requestInSessionCount;
    public long firstAdReqTimeMs;
    public Set<String> neverPoolSlots;
    public String displayCutout;
    public int appMeasurementNpa;
    public int sdAppMeasureNpa;
    public long storedTimestamp;
    public String inspectorInfo;
    public boolean linkedDevice;
    public String linkedAdUnit;
    public String inspectorUiStorage;
    public String storedString;
    public int hasConsentForCookies;
    public JSONObject nativeAdvancedSettings;

    public void notifyListeners() {
    }
}
