/*
 * Creates at most one component per key on request and keeps each one in a concurrent map, built
 * on the shared CompositeHandler and the caller's listener. A key found in Origins.excluded gets
 * null and nothing is stored. A non-empty key that is already mapped also gets null, while the
 * empty key skips that check and is replaced on each call. Only "fiam" (a BillingRequest) and the
 * empty key (a MultiTypeDelegate) produce a component; once it is put in the map, a new
 * AppHelper(25) is returned, and any other key gets null.
 */
package analytics.registry;

import analytics.origins.Origins;

import app.core2.AppHelper;
import app.sync2.MultiTypeDelegate;
import app.wrapper.CompositeHandler;

import billing.BillingRequest;

import com.google.android.gms.common.internal.x_2;

import coroutines.ComponentListener;

import java.util.concurrent.ConcurrentHashMap;

public final class ComponentRegistry implements ComponentFactory {
    public static volatile ComponentRegistry instance;
    public final CompositeHandler analytics;
    public final ConcurrentHashMap components;

    public ComponentRegistry(CompositeHandler compositeHandler) {
        x_2.h(compositeHandler);
        this.analytics = compositeHandler;
        this.components = new ConcurrentHashMap();
    }

    @Override // analytics.registry.ComponentFactory
    public final AppHelper createComponent(String key, ComponentListener listener) {
        Object component = null;
        // excluded keys and keys that already hold a component register nothing
        if (!Origins.excluded.contains(key)) {
            ConcurrentHashMap concurrentHashMap = this.components;
            if (!key.isEmpty()) {
                if (concurrentHashMap.containsKey(key) && concurrentHashMap.get(key) != null) {
                    return null;
                }
            }
            if ("fiam".equals(key)) {
                component = new BillingRequest(this.analytics, listener);
            } else if ("".equals(key)) {
                component = new MultiTypeDelegate(this.analytics, listener);
            }
            if (component != null) {
                concurrentHashMap.put(key, component);
                return new AppHelper(25);
            }
            return null;
        }
        return null;
    }
}
