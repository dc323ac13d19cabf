// Stand-in for the Play Install Referrer library's state listener, named only by the library-only parts of app.wrapper.CompositeHandler, which no app path runs:
// only the members used there.
package com.android.installreferrer.api;

public interface InstallReferrerStateListener {
    void onInstallReferrerSetupFinished(int responseCode);

    void onInstallReferrerServiceDisconnected();
}
