// Stand-in for the Play Install Referrer library's client (there is no Play Store here: no referrer), named only by the library-only parts of app.wrapper.CompositeHandler, which no app path runs:
// only the members used there.
package com.android.installreferrer.api;

import android.os.RemoteException;

public class InstallReferrerClient {
    public ReferrerDetails getInstallReferrer() throws RemoteException {
        // This stub always throws, so no referrer is ever read; the real client returns the
        // details once the connection is set up.
        throw new RemoteException("No install referrer service");
    }

    public void endConnection() {
    }

    public static final class InstallReferrerResponse {
        public static final int OK = 0;
        public static final int FEATURE_NOT_SUPPORTED = 2;

        private InstallReferrerResponse() {
        }
    }
}
