// Stand-in for the media library's MediaBrowserCompat (android.support.v4.media), only as the
// class whose class loader MessageHandler type 1 (the media browser service handler merged into
// app.dispatch.MessageHandler; no app path builds it) puts on outgoing bundles.
package android.support.v4.media;

public class MediaBrowserCompat {
}
