// Stand-in for Google Play services' SafeParcelReader.ParseException (obfuscated name), thrown by
// the library-only parcel readers of app.common.support.CompatUtils.
package x6;

import android.os.Parcel;

public final class a_2 extends RuntimeException {
    public a_2(String message, Parcel parcel) {
        super(message + " Parcel: pos=" + parcel.dataPosition() + " size=" + parcel.dataSize());
    }
}
