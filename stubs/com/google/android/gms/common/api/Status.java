// Stand-in for Google Play services' Status (a status code, 0 or below = success). Parcelable, so a
// sign-in result can carry it in an Intent extra ("googleSignInStatus").
// f = success (0), h = internal error (8), the two statics ASignIn reads.
package com.google.android.gms.common.api;

import android.os.Parcel;
import android.os.Parcelable;

public final class Status implements Parcelable {
    public static final Status f = new Status(0, null);
    public static final Status h = new Status(8, null);

    public final int b;
    public final String message;

    public Status(int statusCode, String message) {
        this.b = statusCode;
        this.message = message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Parcels only the code and the message; the library's Status also carries a PendingIntent
        // and a ConnectionResult.
        out.writeInt(b);
        out.writeString(message);
    }

    public static final Parcelable.Creator<Status> CREATOR = new Parcelable.Creator<Status>() {
        @Override
        public Status createFromParcel(Parcel in) {
            return new Status(in.readInt(), in.readString());
        }

        @Override
        public Status[] newArray(int size) {
            return new Status[size];
        }
    };
}
