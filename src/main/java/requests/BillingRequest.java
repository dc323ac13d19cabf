/*
 * execute only runs queryProducts, which wraps this request and the loader in a StoreCallback and
 * asks the manager's billing client for "subs" product details with BillingManager's ids. The
 * client's answer goes unchanged to storePrices, which does the saving and delivery. manager must
 * be a BillingManager, or the cast in queryProducts throws.
 */
package requests;

import java.util.Arrays;
import java.util.List;

import app.importer2.BillingClient;
import app.progress.AppComponent;

import billing.purchase.BillingManager;
import billing.purchase.PurchaseRequest;
import billing.store.StoreCallback;

import loader.FileLoader;

/**
 * One purchase flow of a BillingManager (kind 19, the only kind): asks the store for the
 * subscription products, stores their prices (StoreCallback.storePrices) and hands the products
 * to a FileLoader. request is the screen's task that runs once the subscription state is known.
 */
public final class BillingRequest {
    public final int kind;
    public final Object manager;
    /** The same BillingManager as manager (StoreCallback reads it under this name). */
    public final Object billingManager;
    public final PurchaseRequest request;

    public BillingRequest(int kind, Object manager, PurchaseRequest request) {
        this.kind = kind;
        this.manager = manager;
        // Both fields hold the same reference, so they never differ.
        this.billingManager = manager;
        this.request = request;
    }

    /** Starts the flow: the product query, whose answer goes to loader. */
    public void execute(FileLoader loader) {
        queryProducts(loader);
    }

    /**
     * Queries the subscription products (BillingManager.PRODUCT_IDS); StoreCallback.storePrices
     * saves the prices and delivers the products to loader (an empty list when the query fails).
     */
    public void queryProducts(FileLoader loader) {
        // A new AppComponent is made for every query.
        final StoreCallback callback = new StoreCallback(3, this, loader, new AppComponent());
        BillingClient billingClient = ((BillingManager) manager).billingClient;
        List<String> productIds = Arrays.asList(BillingManager.PRODUCT_IDS);
        // The lambda only forwards result and productDetails, so all handling of the answer lives
        // in storePrices.
        billingClient.queryProductDetails("subs", productIds, (result, productDetails) -> callback.storePrices(result, productDetails));
    }
}
