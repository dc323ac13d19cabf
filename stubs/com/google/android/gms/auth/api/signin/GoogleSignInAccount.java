// Stand-in for Google Sign-In's GoogleSignInAccount, with the fields the app reads:
// c = id token (stored as the Google id), e = e-mail, f = display name, g = photo Uri,
// l = given name, m = family name. Parcelable, so a sign-in result can carry it in an Intent extra
// ("googleSignInAccount"). Only a test makes one; the stand-in sign-in never signs anyone in.
package com.google.android.gms.auth.api.signin;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public final class GoogleSignInAccount implements Parcelable {
    public final String c;
    public final String e;
    public final String f;
    public final Uri g;
    public final String l;
    public final String m;

    public GoogleSignInAccount(String idToken, String email, String displayName, Uri photoUrl, String givenName, String familyName) {
        this.c = idToken;
        this.e = email;
        this.f = displayName;
        this.g = photoUrl;
        this.l = givenName;
        this.m = familyName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Writes only these six fields, in the order createFromParcel reads them back; the
        // library's parcel carries more fields in another layout, so the two do not match.
        out.writeString(c);
        out.writeString(e);
        out.writeString(f);
        out.writeString(g != null ? g.toString() : null);
        out.writeString(l);
        out.writeString(m);
    }

    public static final Parcelable.Creator<GoogleSignInAccount> CREATOR = new Parcelable.Creator<GoogleSignInAccount>() {
        @Override
        public GoogleSignInAccount createFromParcel(Parcel in) {
            String idToken = in.readString();
            String email = in.readString();
            String displayName = in.readString();
            String photo = in.readString();
            String givenName = in.readString();
            String familyName = in.readString();
            return new GoogleSignInAccount(idToken, email, displayName, photo != null ? Uri.parse(photo) : null, givenName, familyName);
        }

        @Override
        public GoogleSignInAccount[] newArray(int size) {
            return new GoogleSignInAccount[size];
        }
    };
}
