// Stand-in for the support library's ResultReceiver (a Parcelable result callback), as the type
// MessageHandler type 1 (library media browser code, unused by the app) reads from bundles.
package android.support.v4.os;

import android.os.Parcel;
import android.os.Parcelable;

public class ResultReceiver implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeToParcel writes nothing in this stub, unlike the support library's ResultReceiver,
     * which writes a binder to its callback so the receiving process can send results back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
