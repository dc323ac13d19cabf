// Stand-in for the media library's MediaSessionCompat: only ensureClassLoader(Bundle), which
// MessageHandler type 1 (library media browser code, unused by the app) calls on incoming bundles.
package android.support.v4.media.session;

import android.os.Bundle;

public class MediaSessionCompat {
    /** Lets the bundle read the media library's parcelables. */
    public static void ensureClassLoader(Bundle bundle) {
        if (bundle != null) {
            bundle.setClassLoader(MediaSessionCompat.class.getClassLoader());
        }
    }
}
