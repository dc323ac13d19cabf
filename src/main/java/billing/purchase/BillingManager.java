/*
 * Connects to the billing service at construction and runs subscription flows through
 * BillingRequest objects. The constructor registers this object on the builder, builds the client
 * and starts its connection with a CompositeHandler carrying the initial request. startFlow,
 * enqueue and show each create a BillingRequest, store it as the current flow and execute it with
 * a SubscriptionQueryListener. Purchase updates execute the current flow again, and disconnect
 * ends the connection only while the client reports ready.
 */
package billing.purchase;

import android.app.Activity;

import androidx.emoji2.text.f_2;

import app.listeners.AppFlags;

import app.importer2.BillingClient;
import app.importer2.BillingResult;
import app.importer2.PurchasesUpdatedListener;

import app.wrapper.CompositeHandler;

import requests.BillingRequest;

import factory.ListenerFactory;

import java.util.List;

public final class BillingManager implements PurchasesUpdatedListener {
    /**
     * imageNames and durationMonths are paired by index, so both must keep the same length and
     * order; for example, index 2 pairs sych_image_for_6m with 6 months.
     */
    public static final String[] imageNames = {"sych_image_for_1m_2", "sych_image_for_3m", "sych_image_for_6m", "sych_image_for_1y"};
    public static final int[] durationMonths = {1, 3, 6, 12};
    /** The store's product ids of the subscriptions, in the order of durationMonths. */
    public static final String[] PRODUCT_IDS = imageNames;
    /** The period (months) of each product, by the same index (matched with SubscriptionInfo). */
    public static final int[] SUBSCRIPTION_TYPES = durationMonths;
    /**
     * SUBSCRIPTION_TYPES and SUBSCRIPTION_PERIODS refer to the same array object as
     * durationMonths, so writing an element through any one of them changes all three.
     */
    public static final int[] SUBSCRIPTION_PERIODS = durationMonths;
    public BillingRequest purchaseFlow;
    public final Activity activity;
    public final BillingClient billingClient;

    public BillingManager(Activity activity, PurchaseRequest request) {
        this.activity = activity;
        f_2 builder = new f_2(activity);
        builder.c = this;
        ListenerFactory factory = new ListenerFactory(11);
        builder.a = factory;
        this.billingClient = builder.a();
        this.billingClient.startConnection(new CompositeHandler(5, this, request));
    }

    /**
     * Returns null when there is no activity or it has been destroyed, so callers can skip
     * launching UI for a screen that is gone.
     */
    public final Activity getActivity() {
        Activity activity = this.activity;
        if (activity == null || activity.isDestroyed()) {
            return null;
        }
        return activity;
    }

    public final BillingRequest startFlow(PurchaseRequest request) {
        BillingRequest billingRequest = new BillingRequest(19, this, request);
        // Stored before execute, so an onPurchasesUpdated call that arrives while this request
        // runs reuses it instead of creating another.
        this.purchaseFlow = billingRequest;
        billingRequest.execute(new SubscriptionQueryListener(billingRequest));
        return this.purchaseFlow;
    }

    /** Same as startFlow (the screens' billing-ready tasks call it under these names). */
    public final BillingRequest enqueue(PurchaseRequest request) {
        return startFlow(request);
    }

    public final BillingRequest show(PurchaseRequest request) {
        return startFlow(request);
    }

    public final void disconnect() {
        BillingClient billingClient = this.billingClient;
        // Returns early when the client is absent or not ready, so calling disconnect twice, or
        // before the connection completes, makes no endConnection call.
        if (billingClient == null || !billingClient.isReady()) {
            return;
        }
        billingClient.endConnection();
    }

    @Override
    public final void onPurchasesUpdated(BillingResult billingResult, List purchases) {
        int responseCode = billingResult.responseCode;
        BillingRequest request = this.purchaseFlow;
        // When no flow has been started yet, a new one is made with a null request; startFlow
        // already executes it once, and the call below executes it again.
        if (request == null) {
            request = startFlow(null);
        }
        this.purchaseFlow = request;
        // A new SubscriptionQueryListener is built on every update, whatever the response code, so
        // purchases are queried again after each change.
        request.execute(new SubscriptionQueryListener(request));
    }
}
