// Stand-in for androidx.media's MediaBrowserServiceCompat: the service whose request handler
// (mHandler) is app.dispatch.MessageHandler type 1. Only what that handler reads; no app path
// creates the service.
package androidx.media;

import android.app.Service;

import app.dispatch.MessageHandler;

public abstract class MediaBrowserServiceCompat extends Service {
    public final MessageHandler mHandler = new MessageHandler(this);
}
