/*
 * Holds an Android Context, its package name and the b field of a VersionInfoParcel, all captured
 * once at construction into public final fields.
 */
package ads.info;

import android.content.Context;

import com.google.android.gms.ads.internal.util.client.VersionInfoParcel;

public final class AdsContextInfo {
    public final Context context;
    public final String packageName;
    public final String versionName;

    public AdsContextInfo(Context context, VersionInfoParcel versionInfo) {
        this.context = context;
        // The package name is read once here, so the field keeps this string even if the context
        // is later asked again.
        this.packageName = context.getPackageName();
        this.versionName = versionInfo.b;
    }
}
