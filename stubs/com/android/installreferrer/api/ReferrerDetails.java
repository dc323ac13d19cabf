// Stand-in for the Play Install Referrer library's referrer details, named only by the library-only parts of app.wrapper.CompositeHandler, which no app path runs:
// only the members used there.
package com.android.installreferrer.api;

public class ReferrerDetails {
    public String getInstallReferrer() {
        // This stub always gives null; the real call returns the referrer string.
        return null;
    }
}
