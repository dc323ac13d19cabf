// Stand-in for the local broadcast manager (androidx.localbroadcastmanager's LocalBroadcastManager
// internals) under the name MessageHandler type 0 uses for it: the queue of pending broadcasts
// that handler delivers. Not the app's database (app.cache.CacheDatabase); no app path builds it.
package app.dispatch;

import android.content.Context;

import java.util.ArrayList;

import billing.BillingRequest;

public class CacheDatabase {
    public final Object lock = new Object();
    public final ArrayList<BillingRequest> pending = new ArrayList<>();
    public Context appContext;
}
