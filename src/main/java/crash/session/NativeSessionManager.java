/*
 * Answers session queries by forwarding them to the manager held in delegateRef, falling back to
 * NO_SESSION or false while no delegate is set. The constructor registers a ButtonHandler bound to
 * this manager with the listener registry. deferOpenSession adds a request built from the session
 * id, timestamp and callback to that same registry instead of opening anything directly.
 */
package crash.session;

import android.util.Log;

import app.dispatch2.ButtonHandler;

import com.yandex.mobile.ads.impl.xu2;

import crashreport.SessionCallback;

import deferred.ListenerRegistry;

import java.util.concurrent.atomic.AtomicReference;

public final class NativeSessionManager {

  /**
   * One shared instance is returned for every session id whenever there is no delegate.
   */
  public static final NativeSession NO_SESSION =
      new NativeSession();

  // An atomic reference to the delegate, which is the manager that actually allows session
  // operations to proceed.
  public final AtomicReference<NativeSessionManager> delegateRef
      = new AtomicReference<>(null);

  public final ListenerRegistry listenerRegistry;

  public NativeSessionManager(ListenerRegistry listenerRegistry) {
    this.listenerRegistry = listenerRegistry;

    // Register a handler bound to this manager
    listenerRegistry.addListener(new ButtonHandler(this, 23));
  }

  public final NativeSession getSession(String sessionId) {
    // The reference is read once into a local so the null check and the call use the same delegate
    // even if delegateRef changes meanwhile.
    NativeSessionManager manager = delegateRef.get();
    return manager == null ? NO_SESSION : manager.getSession(sessionId);
  }

  public final boolean hasActiveSession() {
    NativeSessionManager manager = delegateRef.get();
    return manager != null && manager.hasActiveSession();
  }

  public final boolean isSessionOpen(String sessionId) {
    NativeSessionManager manager = delegateRef.get();
    return manager != null && manager.isSessionOpen(sessionId);
  }

  public final void deferOpenSession(
      String sessionId, long timestamp, SessionCallback sessionCallback) {
    String message =
        com.google.android.gms.ads.identifier.a_2.n("Deferring native open session: ", sessionId);
    if (Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE)) {
      Log.v("FirebaseCrashlytics", message, null);
    }

    xu2 openSessionRequest =
        new xu2(sessionId, timestamp, sessionCallback);
    listenerRegistry.addListener(openSessionRequest);
  }
}
