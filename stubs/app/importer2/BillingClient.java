// Stand-in for the Play Billing client (com.android.billingclient BillingClient) under the name the
// app's billing code uses. There is no store here, so it always answers UNPAID:
// - startConnection reports setup OK (on the main thread) and the client is ready until
//   endConnection;
// - purchase queries return no purchases;
// - product queries return the products asked for, each with its id and type only (the stand-in
//   store knows no titles or prices);
// - a purchase flow never buys anything: launchBillingFlow answers BILLING_UNAVAILABLE (3) and
//   tells the PurchasesUpdatedListener the same, with no purchases.
// Only a test's own call may make a query return a purchase: addTestPurchase (for tests only; the
// app never calls it). Nothing else, no key, flag or setting, changes these answers.
// launchedFlows (for tests only) lists the product ids of each purchase flow the app launched.
package app.importer2;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.emoji2.text.q_2;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class BillingClient extends r3.b_2 {
    private static final int OK = 0;
    private static final int BILLING_UNAVAILABLE = 3;
    private static final int ITEM_NOT_OWNED = 8;
    private static final int SERVICE_DISCONNECTED = -1;

    /** Purchases a test has set, by product type ("subs", "inapp"), as Play's purchase JSON. */
    private static final Map<String, List<JSONObject>> testPurchases = new HashMap<>();
    /** The product ids of each purchase flow launched (launchedFlows). */
    private static final List<List<String>> launchedFlows = new ArrayList<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private volatile boolean ready;

    /**
     * The context is unused; Play Billing's client binds to the Play Store service through it, so
     * nothing here reaches a store.
     */
    public BillingClient(Context context, PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    /**
     * For tests only: from now on, purchase queries of this product type also return this purchase
     * (JSON as Play Billing sends it: productId or productIds, purchaseToken, purchaseTime,
     * purchaseState, acknowledged).
     */
    public static void addTestPurchase(String productType, String purchaseJson) throws JSONException {
        JSONObject json = new JSONObject(purchaseJson);
        synchronized (testPurchases) {
            List<JSONObject> list = testPurchases.get(productType);
            if (list == null) {
                list = new ArrayList<>();
                testPurchases.put(productType, list);
            }
            list.add(json);
        }
    }

    /** For tests only: drops every purchase set by addTestPurchase and the launched flows' list. */
    public static void clearTestPurchases() {
        synchronized (testPurchases) {
            testPurchases.clear();
        }
        synchronized (launchedFlows) {
            launchedFlows.clear();
        }
    }

    /**
     * ready is set before the setup callback is posted, so isReady is true as soon as this
     * returns; Play Billing is ready only once its service has bound, and this stub never calls
     * onBillingServiceDisconnected.
     */
    public void startConnection(final BillingStateListener listener) {
        ready = true;
        mainHandler.post(() -> listener.onBillingSetupFinished(new BillingResult(OK)));
    }

    public boolean isReady() {
        return ready;
    }

    public void endConnection() {
        ready = false;
    }

    public void queryPurchases(String productType, final PurchasesResponseListener listener) {
        if (!ready) {
            mainHandler.post(() -> listener.onQueryPurchasesResponse(new BillingResult(SERVICE_DISCONNECTED), Collections.emptyList()));
            return;
        }
        final List<r3.i_2> purchases = new ArrayList<>();
        synchronized (testPurchases) {
            List<JSONObject> list = testPurchases.get(productType);
            if (list != null) {
                for (JSONObject json : list) {
                    try {
                        purchases.add(new r3.i_2(json.toString()));
                    } catch (JSONException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        mainHandler.post(() -> listener.onQueryPurchasesResponse(new BillingResult(OK), purchases));
    }

    /** Product query: each product asked for, as JSON with its productId and type. */
    public void queryProductDetails(String productType, List<String> productIds, final ProductDetailsResponseListener listener) {
        if (!ready) {
            mainHandler.post(() -> listener.onProductDetailsResponse(new BillingResult(SERVICE_DISCONNECTED), Collections.emptyList()));
            return;
        }
        final List<ProductDetails2> products = new ArrayList<>();
        for (String productId : productIds) {
            try {
                JSONObject json = new JSONObject();
                json.put("productId", productId);
                json.put("type", productType);
                products.add(new ProductDetails2(json.toString()));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        mainHandler.post(() -> listener.onProductDetailsResponse(new BillingResult(OK), products));
    }

    /** For tests only: the product ids of each purchase flow launched so far, oldest first. */
    public static List<List<String>> launchedFlows() {
        synchronized (launchedFlows) {
            return new ArrayList<>(launchedFlows);
        }
    }

    /**
     * The activity is ignored and no purchase screen opens, unlike Play Billing; the answer is
     * BILLING_UNAVAILABLE even when the client is not ready, where Play Billing answers
     * SERVICE_DISCONNECTED, and the flow's product ids are recorded either way.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        List<String> productIds = new ArrayList<>();
        for (Object product : params.products) {
            productIds.add(((ProductDetails2) product).json.optString("productId"));
        }
        synchronized (launchedFlows) {
            launchedFlows.add(productIds);
        }
        final BillingResult result = new BillingResult(BILLING_UNAVAILABLE);
        if (purchasesUpdatedListener != null) {
            mainHandler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(result, null));
        }
        return result;
    }

    @Override
    public void d(q_2 params, final AcknowledgePurchaseResponseListener listener) {
        int code;
        if (!ready) {
            code = SERVICE_DISCONNECTED;
        } else {
            code = ITEM_NOT_OWNED;
            synchronized (testPurchases) {
                for (List<JSONObject> list : testPurchases.values()) {
                    for (JSONObject json : list) {
                        String token = json.optString("token", json.optString("purchaseToken"));
                        if (token.equals(params.c)) {
                            try {
                                json.put("acknowledged", true);
                            } catch (JSONException e) {
                                throw new IllegalStateException(e);
                            }
                            code = OK;
                        }
                    }
                }
            }
        }
        final BillingResult result = new BillingResult(code);
        mainHandler.post(() -> listener.onAcknowledgePurchaseResponse(result));
    }
}
