/*
 * Responds to a non-empty list by querying the user's subs purchases through the billing client of
 * the request's manager. An empty list stops at once. If the client is missing, the delegate is
 * dispatched to the UI thread and no query is made. Otherwise a StoreCallback holding the request,
 * the delegate and a new AppComponent receives the query result.
 */
package billing.purchase;

import app.importer2.BillingClient;

import app.listeners.AppFlags;

import app.progress.AppComponent;

import app.sync2.MultiTypeDelegate;

import billing.store.StoreCallback;

import loader.FileLoader;

import requests.BillingRequest;

import java.util.Collections;
import java.util.List;
import java.util.Set;

public final class SubscriptionQueryListener extends FileLoader {
    public final BillingRequest request;

    public SubscriptionQueryListener(BillingRequest request) {
        this.request = request;
    }

    @Override
    public final void onResult(List purchases) {
        if (purchases.isEmpty()) {
            return;
        }
        MultiTypeDelegate delegate = new MultiTypeDelegate(this, 12);
        AppComponent component = new AppComponent();
        BillingRequest request = this.request;
        // request.manager is cast to BillingManager, so a request built with any other owner type
        // throws ClassCastException here.
        BillingClient billingClient = ((BillingManager) request.manager).billingClient;
        if (billingClient == null) {
            Set set = Collections.EMPTY_SET;
            delegate.dispatchToUiThread();
            return;
        }
        billingClient.queryPurchases("subs", new StoreCallback(2, request, delegate, component));
    }
}
