/*
 * Runs one of several background jobs, chosen by an integer task type, with up to three untyped
 * arguments that each case casts for itself. Types 0 and 1 add view signals to impression or click
 * URIs under the "ms" query parameter, and type 2 runs a signal job. Types 3 to 7 and the default
 * case call a bound billing service to query products, owned purchases, purchase history, a
 * buy-intent bundle or a consume. They read the service reference under the client's lock and make
 * the call outside it. Batched and paged queries stop at the first error. Each billing path either
 * reports its outcome to a listener or handler passed in one of the slots and returns null, or
 * returns a bundle directly.
 */
package billing.async;

import styling.ViewStyler;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.text.TextUtils;
import android.view.View;

import app.dispatch2.ButtonHandler;
import app.dispatch3.LogTags;
import app.importer2.BillingClient;
import app.importer2.BillingResponses;
import app.importer2.BillingResult;
import app.importer2.DatabaseImporter;
import app.importer2.DebugInfo;
import app.importer2.ProductDetails;
import app.importer2.ProductDetails2;
import app.importer2.ProductDetailsResponseListener;
import app.importer2.ProductId;
import app.importer2.Purchase;
import app.importer2.PurchaseHistoryRecord;
import app.importer2.PurchasesResponseListener;
import app.importer2.PurchasesResult;
import app.wrapper.CompositeHandler;
import billing.store.StoreCallback;
import wrapping.ObjectWrapper;
import wrapping.ViewHolderRef;
import logging.AdLog;
import parsing.BundleParser;
import events.AdEvent;
import settings.AdSettings;
import signals.SignalRunner;

import com.google.android.gms.internal.ads.zzauu;
import com.google.android.gms.internal.ads.zzauv;
import com.google.android.gms.internal.ads.zzbbz;
import com.google.android.gms.internal.ads.zzbci;
import com.google.android.gms.internal.ads.zzfdg;
import com.google.android.gms.internal.play_billing.q1_2;
import com.google.android.gms.internal.play_billing.t0_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONException;

public final class BillingTask implements Callable {
    /**
     * Selects the branch in call(). Values 0 to 7 have their own cases, and any other value runs
     * the batched SKU details query in the default branch.
     */
    public final int taskType;
    /**
     * The meaning of first, second and third depends on taskType. call() casts them without
     * checking, so a slot of the wrong type fails with ClassCastException only when the task runs.
     */
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * Keeps the arguments in the order given. The other constructor instead puts the billing
     * client in third.
     */
    public BillingTask(int i, Object o, Object o1, Object o2) {
        taskType = i;
        first = o;
        second = o1;
        third = o2;
    }

    @Override
    public final Object call() throws Exception {
        switch (taskType) {
            case 0: {
                // The impression path needs the click handler, a list of Uri objects and a wrapped
                // view holder that ObjectWrapper.unwrap turns into the View the signals are read
                // from.
                AdClickHandler b = (AdClickHandler) first;
                List d1 = (List) second;
                ViewHolderRef c = (ViewHolderRef) third;
                zzauu d2 = b.signals;
                String s;
                // If the signal source yields nothing, s stays empty, and the empty check below
                // throws. No URL list is returned without a signal string.
                if (d2.zzb() != null) {
                    s = d2.zzb().zzj(b.context, (View) ObjectWrapper.unwrap(c), null);
                } else {
                    s = "";
                }
                if (TextUtils.isEmpty(s)) {
                    throw new Exception("Failed to get view signals.");
                } else {
                    ArrayList list = new ArrayList<>();
                    // Each URI adds exactly one entry and keeps its position. A URI that
                    // isGoogleUrl rejects is logged and added unchanged, and every other URI gets
                    // the signal string as its ms parameter. For example, three URIs of which one
                    // fails the host and path check give a three-element list with two tagged
                    // entries.
                    for (Uri uri : (List<Uri>) d1) {
                        if (!AdClickHandler.isGoogleUrl(uri, b.allowedHosts, b.allowedPaths)) {
                            String s1 = String.valueOf(uri);
                            int b1 = LogTags.level;
                            AdLog.log("Not a Google URL: ".concat(s1));
                            list.add(uri);
                        } else {
                            list.add(AdClickHandler.withQueryParameter(uri, "ms", s));
                        }
                    }
                    // The list can only be empty when the input list was empty, because every URI
                    // adds one entry.
                    if (!list.isEmpty()) {
                        return list;
                    } else {
                        throw new Exception("Empty impression URLs result.");
                    }
                }
            }
            case 1: {
                // The click path works on a single URI and returns it, rebuilt by a signal source,
                // when the ms parameter is present afterwards.
                AdClickHandler b = (AdClickHandler) first;
                Uri d1 = (Uri) second;
                ViewHolderRef c = (ViewHolderRef) third;
                b.getClass();
                // Signal errors of type zzauv are logged and swallowed here. The outcome is then
                // decided only by the ms check after the try block, so a URI that already carried
                // ms still succeeds.
                try {
                    zzbbz zzmN = zzbci.zzmN;
                    // The AdSettings flag chooses the click source. When the flag is on,
                    // clickSignals is used if it is set, and the general signals object is used
                    // otherwise. When the flag is off, the general signals object is always used.
                    if (((Boolean) AdSettings.instance.flags.zzd(zzmN)).booleanValue()) {
                        zzfdg e1 = b.clickSignals;
                        if (e1 != null) {
                            d1 = e1.zza(d1, b.context, (View) ObjectWrapper.unwrap(c), null);
                        } else {
                            d1 = b.signals.zzd(d1, b.context, (View) ObjectWrapper.unwrap(c), null);
                        }
                    } else {
                        d1 = b.signals.zzd(d1, b.context, (View) ObjectWrapper.unwrap(c), null);
                    }
                } catch (zzauv zzauv1) {
                    int b1 = LogTags.level;
                    AdLog.logException("", zzauv1);
                }
                // Success is judged only by whether ms is present on the final URI, whichever
                // source produced it.
                if (d1.getQueryParameter("ms") != null) {
                    return d1;
                } else {
                    throw new Exception("Failed to append spam signals to click url.");
                }
            }
            case 2: {
                SignalSpec b = (SignalSpec) first;
                final AdEvent d1 = (AdEvent) second;
                WordListAdapter c = (WordListAdapter) third;
                // Returns TRUE once SignalRunner.run returns. Any exception it throws leaves
                // call() unchanged.
                SignalRunner.run(b.context, d1, c);
                return Boolean.TRUE;
            }
            case 3:
                return queryProductDetails();
            case 4:
                return queryPurchases();
            case 5:
                return queryPurchaseHistory();
            case 6:
                return fetchBuyIntent();
            case 7:
                return consumePurchase();
            // Default case: SKU details query. The client is in first, the id list in second and a
            // StoreCallback in third, which receives the outcome through storePrices.
            default: {
                int i = 0;
                BillingClient client = (BillingClient) first;
                ArrayList d1 = (ArrayList) second;
                com.google.android.gms.internal.play_billing.f0_2 f0_;
                ArrayList list = new ArrayList<>();
                int size = d1.size();
                int i1 = 0;
                // SKUs are queried in batches of at most 20.
                loop0: while (true) {
                    // Reaching the end with every batch decoded builds the success result around
                    // the accumulated list. Each break below replaces it with a result from
                    // skuDetailsError, and the items gathered so far are not passed to that call.
                    if (i1 >= size) {
                        f0_ = new com.google.android.gms.internal.play_billing.f0_2(i, "", list, 6);
                        break;
                    }
                    // The batch end is clamped to size. With 45 ids the batches are 0 to 20, 20 to
                    // 40 and 40 to 45. An empty id list skips the loop and reports success with an
                    // empty list.
                    int i2 = i1 + 20;
                    if (i2 > size) {
                        i2 = size;
                    }
                    // Copied into a new ArrayList so that the bundle holds its own list rather
                    // than a view backed by d1.
                    ArrayList bundle1 = new ArrayList<>(d1.subList(i1, i2));
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("ITEM_ID_LIST", bundle1);
                    bundle.putString("playBillingLibraryVersion", client.version);
                    Bundle bundle2;
                    try {
                        com.google.android.gms.internal.play_billing.d_2 h;
                        // Only the read of the service reference is guarded by the lock. A
                        // reference reset by another thread shows up here as null, which ends the
                        // whole query.
                        synchronized (client.lock) {
                            h = client.service;
                        }
                        if (h == null) {
                            f0_ = client.skuDetailsError(BillingResponses.SERVICE_DISCONNECTED, 119, "Service has been reset to null.", null);
                            break;
                        }
                        // Clients flagged api10Supported use the extended call with level 10, item
                        // type "subs" and an extra bundle. Other clients use m0 with only the id
                        // bundle and the package name.
                        if (client.api10Supported) {
                            String packageName = client.context.getPackageName();
                            int k = client.apiVersion;
                            client.options.getClass();
                            if (client.api19Supported) {
                                client.options.getClass();
                            }
                            String c1 = client.version;
                            long longValue = client.sessionId;
                            Bundle bundle3 = new Bundle();
                            // The extra bundle is filled only when apiVersion is at least 9. Below
                            // that it is sent empty.
                            if (k >= 9) {
                                q1_2.b(bundle3, c1, longValue);
                            }
                            if (k >= 9) {
                                bundle3.putBoolean("enablePendingPurchases", true);
                            }
                            bundle2 = ((com.google.android.gms.internal.play_billing.b_2) h)
                                    .n0(10, packageName, "subs", bundle, bundle3);
                        } else {
                            String packageName = client.context.getPackageName();
                            bundle2 = ((com.google.android.gms.internal.play_billing.b_2) h).m0(bundle, packageName);
                        }
                    } catch (DeadObjectException e1) {
                        f0_ = client.skuDetailsError(BillingResponses.SERVICE_DISCONNECTED, 43, "querySkuDetailsAsync got a remote exception (try to reconnect).", e1);
                        break;
                    } catch (Exception e1) {
                        f0_ = client.skuDetailsError(BillingResponses.INTERNAL_ERROR, 43, "querySkuDetailsAsync got a remote exception (try to reconnect).", e1);
                        break;
                    }
                    if (bundle2 == null) {
                        f0_ = client.skuDetailsError(BillingResponses.NULL_RESPONSE, 44, "querySkuDetailsAsync got null sku details list", null);
                        break;
                    }
                    // A reply without DETAILS_LIST is an error either way. A nonzero response code
                    // is passed through with its message, while a code of 0 is rebuilt with code 6
                    // because no details came back.
                    if (!bundle2.containsKey("DETAILS_LIST")) {
                        int a = q1_2.a(bundle2, "BillingClient");
                        String s = q1_2.e(bundle2, "BillingClient");
                        if (a != 0) {
                            f0_ = client.skuDetailsError(BillingResponses.create(a, s), 23, ViewStyler.appendCode(a, "getSkuDetails() failed. Response code: "), null);
                            break;
                        } else {
                            f0_ = client.skuDetailsError(BillingResponses.create(6, s), 45, "getSkuDetails() returned a bundle with neither an error nor a detail list.", null);
                            break;
                        }
                    }
                    ArrayList<String> pdData = bundle2.getStringArrayList("DETAILS_LIST");
                    if (pdData == null) {
                        f0_ = client.skuDetailsError(BillingResponses.NULL_RESPONSE, 46, "querySkuDetailsAsync got null response list", null);
                        break;
                    }
                    // One malformed JSON entry leaves every batch through break loop0, so the
                    // callback receives only the error and none of the decoded items.
                    for (int i3 = 0; i3 < pdData.size(); ++i3) {
                        String s = pdData.get(i3);
                        try {
                            ProductDetails2 productDetails2 = new ProductDetails2(s);
                            q1_2.f("BillingClient", "Got sku details: ".concat(productDetails2.toString()));
                            list.add(productDetails2);
                            continue;
                        } catch (JSONException e1) {
                            f0_ = client.skuDetailsError(BillingResponses.create(6, "Error trying to decode SkuDetails."), 47, "Got a JSON exception trying to decode SkuDetails.", e1);
                            break loop0;
                        }
                    }
                    // Moves to the next batch start. The loop ends when this reaches size.
                    i1 = i2;
                }
                // Whether the loop finished or broke, f0_ holds the outcome. Its c and d fields
                // become the BillingResult, and its b field becomes the list handed to
                // storePrices.
                BillingResult e_ = BillingResponses.create(f0_.c, (String) f0_.d);
                List b1 = (List) f0_.b;
                ((StoreCallback) third).storePrices(e_, b1);
                return null;
            }
        }
    }

    /**
     * Batched product details query. The ids from the CompositeHandler's target list are sent 20
     * at a time and decoded into ProductDetails, and the combined list or the first error goes to
     * the ProductDetailsResponseListener in third.
     */
    private final Object queryProductDetails() {
        BillingClient client = (BillingClient) first;
        CompositeHandler compositeHandler = (CompositeHandler) second;
        ArrayList list = new ArrayList();
        // The first entry's productType is sent as the item type for every batch, so the entries
        // in the list are treated as sharing one type.
        String b1 = ((ProductId) ((com.google.android.gms.internal.play_billing.d0) compositeHandler.target).get(0)).productType;
        com.google.android.gms.internal.play_billing.d0 c5 = (com.google.android.gms.internal.play_billing.d0) compositeHandler.target;
        com.google.android.gms.internal.play_billing.f0_2 f0_;
        int i2 = c5.size();
        int i3 = 0;
        // Products are queried in batches of at most 20.
        loop0: while (true) {
            // On success, f0_ wraps the list gathered from all batches. For example, 25 products
            // give one request of 20 and one of 5, both appending to the same list.
            if (i3 >= i2) {
                f0_ = new com.google.android.gms.internal.play_billing.f0_2(0, "", list, 5);
                break;
            }
            int i4 = i3 + 20;
            if (i4 > i2) {
                i4 = i2;
            }
            ArrayList query = new ArrayList<>(c5.subList(i3, i4));
            ArrayList<String> list2 = new ArrayList<>();
            int size = query.size();
            int i5 = 0;
            // Only the productId strings go into ITEM_ID_LIST. The ProductId objects stay in query
            // for the per-product checks further down.
            while (i5 < size) {
                list2.add(((ProductId) query.get(i5)).productId);
                ++i5;
            }
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("ITEM_ID_LIST", list2);
            bundle.putString("playBillingLibraryVersion", client.version);
            Bundle bundle2;
            try {
                com.google.android.gms.internal.play_billing.d_2 h;
                synchronized (client.lock) {
                    h = client.service;
                }
                if (h == null) {
                    f0_ = client.productDetailsError(BillingResponses.SERVICE_DISCONNECTED, 119, "Service has been reset to null.", null);
                    break;
                }
                // The call uses level 20 when the client reports api20Supported and level 17
                // otherwise.
                int n = client.api20Supported ? 20 : 17;
                String packageName = client.context.getPackageName();
                if (client.api19Supported) {
                    client.options.getClass();
                }
                String c6 = client.version;
                client.checkState();
                client.checkState();
                client.checkState();
                client.checkState();
                long longValue = client.sessionId;
                Bundle bundle3 = new Bundle();
                // Unlike the SKU query, this extra bundle is always filled and always asks for the
                // PRODUCT_DETAILS response format, whatever the level.
                q1_2.b(bundle3, c6, longValue);
                bundle3.putBoolean("enablePendingPurchases", true);
                bundle3.putString("SKU_DETAILS_RESPONSE_FORMAT", "PRODUCT_DETAILS");
                ArrayList<String> list3 = new ArrayList<>();
                ArrayList<String> list4 = new ArrayList<>();
                int size2 = query.size();
                int i6 = 0;
                int i = 0;
                // Adds one null offer-token slot per product. Because each s is null, i6 stays 0,
                // and the offer-token list is not attached below.
                while (i < size2) {
                    ProductId m_ = (ProductId) query.get(i);
                    String s = null;
                    list3.add(null);
                    i6 |= TextUtils.isEmpty(s) ? 0 : 1;
                    // A product of type first_party makes this throw NullPointerException inside
                    // the try. The general catch turns it into an INTERNAL_ERROR result for the
                    // whole query.
                    if (m_.productType.equals("first_party")) {
                        throw new NullPointerException("Serialized DocId is required for constructing ExtraParams to query ProductDetails for all first party products.");
                    }
                    ++i;
                }
                if (i6 != 0) {
                    bundle3.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", list3);
                }
                // Nothing is ever added to list4, so the serialized docid list is left out of the
                // request.
                if (!list4.isEmpty()) {
                    bundle3.putStringArrayList("SKU_SERIALIZED_DOCID_LIST", list4);
                }
                bundle2 = ((com.google.android.gms.internal.play_billing.b_2) h)
                        .n0(n, packageName, b1, bundle, bundle3);
            } catch (DeadObjectException e1) {
                f0_ = client.productDetailsError(BillingResponses.SERVICE_DISCONNECTED, 43, "queryProductDetailsAsync got a remote exception (try to reconnect).", e1);
                break;
            } catch (Exception e1) {
                f0_ = client.productDetailsError(BillingResponses.INTERNAL_ERROR, 43, "queryProductDetailsAsync got a remote exception (try to reconnect).", e1);
                break;
            }
            if (bundle2 == null) {
                f0_ = client.productDetailsError(BillingResponses.NULL_RESPONSE, 44, "queryProductDetailsAsync got empty product details response.", null);
                break;
            }
            // A reply without DETAILS_LIST is an error either way. A nonzero response code is
            // reported with its message, and a code of 0 is rebuilt with code 6.
            if (!bundle2.containsKey("DETAILS_LIST")) {
                int i = q1_2.a(bundle2, "BillingClient");
                String s = q1_2.e(bundle2, "BillingClient");
                if (i != 0) {
                    f0_ = client.productDetailsError(BillingResponses.create(i, s), 23, ViewStyler.appendCode(i, "getSkuDetails() failed for queryProductDetailsAsync. Response code: "), null);
                    break;
                }
                BillingResult billingResult = BillingResponses.create(6, s);
                f0_ = client.productDetailsError(billingResult, 45, "getSkuDetails() returned a bundle with neither an error nor a product detail list for queryProductDetailsAsync.", null);
                break;
            }
            ArrayList<String> pdData = bundle2.getStringArrayList("DETAILS_LIST");
            if (pdData == null) {
                f0_ = client.productDetailsError(BillingResponses.NULL_RESPONSE, 46, "queryProductDetailsAsync got null response list", null);
                break;
            }
            // The first entry that is not valid JSON aborts all remaining batches. Entries decoded
            // before it are not sent to the listener.
            for (int i = 0; i < pdData.size(); ++i) {
                String s = pdData.get(i);
                try {
                    ProductDetails productDetails = new ProductDetails(s);
                    q1_2.f("BillingClient", "Got product details: ".concat(productDetails.toString()));
                    list.add(productDetails);
                    continue;
                } catch (JSONException e1) {
                    f0_ = client.productDetailsError(BillingResponses.create(6, "Error trying to decode SkuDetails."), 47, "Got a JSON exception trying to decode ProductDetails. \n Exception: ", e1);
                    break loop0;
                }
            }
            i3 = i4;
        }
        // The listener in third always receives exactly one callback, carrying the error or the
        // full list.
        BillingResult e_ = BillingResponses.create(f0_.c, (String) f0_.d);
        ArrayList b = (ArrayList) f0_.b;
        ((ProductDetailsResponseListener) third).onProductDetailsResponse(e_, b);
        return null;
    }

    /**
     * Pages through owned purchases of the item type given in first. Each page's parallel lists of
     * SKUs, purchase JSON and signatures become Purchase objects, and the full list or the first
     * error goes to the PurchasesResponseListener in second.
     */
    private final Object queryPurchases() {
        BillingClient c = (BillingClient) third;
        String b = (String) first;
        String tag = "BillingClient";
        q1_2.f(tag, "Querying owned items, item type: ".concat(String.valueOf(b)));
        List d = new ArrayList<>();
        boolean m = c.extraParamsSupported;
        boolean s = c.api19Supported;
        c.options.getClass();
        c.options.getClass();
        Long z = c.sessionId;
        // The extra parameters are built once and reused for every page request. Only the
        // continuation token changes between pages.
        Bundle extraParams = q1_2.c(m, s, c.version, z);
        String continuationToken = null;
        PurchasesResult r_;
        // Pages are fetched until no continuation token is returned.
        loop0: while (true) {
            ArrayList<String> originalJsons;
            ArrayList<String> subscriptionDataExps;
            boolean nextPage;
            com.google.android.gms.internal.play_billing.d_2 h;
            Bundle ownedItems;
            try {
                synchronized (c.lock) {
                    h = c.service;
                }
                if (h == null) {
                    r_ = c.purchasesError(BillingResponses.SERVICE_DISCONNECTED, 119, "Service has been reset to null", null);
                    break;
                }
                if (c.extraParamsSupported) {
                    // With extra parameters, the call uses level 19 when api19Supported is set and
                    // level 9 otherwise. Clients without extra parameters use the shorter k0 call.
                    int i = true != c.api19Supported ? 9 : 19;
                    String packageName = c.context.getPackageName();
                    ownedItems = ((com.google.android.gms.internal.play_billing.b_2) h)
                            .l0(i, packageName, b, continuationToken, extraParams);
                } else {
                    String packageName = c.context.getPackageName();
                    ownedItems = ((com.google.android.gms.internal.play_billing.b_2) h)
                            .k0(packageName, b, continuationToken);
                }
            } catch (DeadObjectException e1) {
                r_ = c.purchasesError(BillingResponses.SERVICE_DISCONNECTED, 52, "Got exception trying to get purchases try to reconnect", e1);
                break;
            } catch (Exception e1) {
                r_ = c.purchasesError(BillingResponses.INTERNAL_ERROR, 52, "Got exception trying to get purchases try to reconnect", e1);
                break;
            }
            // BundleParser checks the reply. The comparison below is by identity, so only the
            // shared OK instance counts as success. Any other result ends paging, with the
            // parser's position passed on as the error code.
            DatabaseImporter t_ = BundleParser.parse(ownedItems, "getPurchase()");
            BillingResult billingResult = (BillingResult) t_.data;
            if (billingResult != BillingResponses.OK) {
                r_ = c.purchasesError(billingResult, t_.position, "Purchase bundle invalid", null);
                break;
            }
            ArrayList<String> orderIds = ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
            originalJsons = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
            subscriptionDataExps = ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
            nextPage = false;
            // The three lists are read at the same index, and the purchase data list decides how
            // many entries there are.
            for (int i = 0; i < originalJsons.size(); ++i) {
                String originalJson = originalJsons.get(i);
                String signature = subscriptionDataExps.get(i);
                String sku = orderIds.get(i);
                q1_2.f(tag, "Sku is owned: ".concat(String.valueOf(sku)));
                try {
                    Purchase purchase = new Purchase(originalJson, signature);
                    // A purchase with an empty token is still added to the list. The only effect
                    // is that nextPage is set, which logs one INTERNAL_ERROR result after the
                    // page.
                    if (TextUtils.isEmpty(purchase.getToken())) {
                        q1_2.g(tag, "BUG: empty/null token!");
                        nextPage = true;
                    }
                    d.add(purchase);
                    continue;
                } catch (JSONException e1) {
                    r_ = c.purchasesError(BillingResponses.INTERNAL_ERROR, 51, "Got an exception trying to decode the purchase!", e1);
                    break loop0;
                }
            }
            if (nextPage) {
                c.logResult(26, 9, BillingResponses.INTERNAL_ERROR);
            }
            String string = ownedItems.getString("INAPP_CONTINUATION_TOKEN");
            q1_2.f(tag, "Continuation token: ".concat(String.valueOf(string)));
            // A non-empty continuation token requests the next page with that token. A null or
            // empty token ends paging with OK and every purchase gathered so far.
            if (!TextUtils.isEmpty(string)) {
                continuationToken = string;
                continue;
            }
            r_ = new PurchasesResult(BillingResponses.OK, d);
            break;
        }
        List a = r_.purchases;
        // Error results carry no list, and in that case the listener gets t0_2.f instead of null.
        if (a != null) {
            ((PurchasesResponseListener) second).onQueryPurchasesResponse(r_.result, a);
        } else {
            com.google.android.gms.internal.play_billing.a0_2 c3 = com.google.android.gms.internal.play_billing.d0.c;
            ((PurchasesResponseListener) second).onQueryPurchasesResponse(r_.result, t0_2.f);
        }
        return null;
    }

    /**
     * Pages through purchase history for the item type in first, turning each record into a
     * PurchaseHistoryRecord. The list or the error goes to the listener in second.
     */
    private final Object queryPurchaseHistory() {
        BillingClient c = (BillingClient) third;
        String b = (String) first;
        c.getClass();
        q1_2.f("BillingClient", "Querying purchase history, item type: ".concat(String.valueOf(b)));
        ArrayList list = new ArrayList<>();
        boolean m = c.extraParamsSupported;
        boolean s = c.api19Supported;
        c.options.getClass();
        c.options.getClass();
        Long z = c.sessionId;
        Bundle extraParams = q1_2.c(m, s, c.version, z);
        String s1 = null;
        PurchasesResult r_;
        // Pages are fetched until no continuation token is returned.
        loop0: while (true) {
            // The support flag is checked on every pass. If history is unsupported, the first pass
            // ends with NOT_SUPPORTED and a null list, without calling the service.
            if (!c.purchaseHistorySupported) {
                q1_2.g("BillingClient", "getPurchaseHistory is not supported on current device");
                r_ = new PurchasesResult(BillingResponses.NOT_SUPPORTED, null);
                break;
            }
            Bundle ownedItems;
            try {
                com.google.android.gms.internal.play_billing.d_2 h;
                synchronized (c.lock) {
                    h = c.service;
                }
                if (h == null) {
                    r_ = c.purchaseHistoryError(BillingResponses.SERVICE_DISCONNECTED, 119, "Service reset to null", null);
                    break;
                }
                String packageName = c.context.getPackageName();
                ownedItems = ((com.google.android.gms.internal.play_billing.b_2) h).j0(packageName, b, s1, extraParams);
            } catch (DeadObjectException e1) {
                r_ = c.purchaseHistoryError(BillingResponses.SERVICE_DISCONNECTED, 59, "Got exception trying to get purchase history", e1);
                break;
            } catch (Exception e1) {
                r_ = c.purchaseHistoryError(BillingResponses.INTERNAL_ERROR, 59, "Got exception trying to get purchase history", e1);
                break;
            }
            DatabaseImporter t_ = BundleParser.parse(ownedItems, "getPurchaseHistory()");
            BillingResult d = (BillingResult) t_.data;
            // A non-OK parse result is logged through logResult with the parser's position and
            // returned directly, rather than through an error helper.
            if (d != BillingResponses.OK) {
                c.logResult(t_.position, 11, d);
                r_ = new PurchasesResult(d, null);
                break;
            }
            ArrayList<String> orderIds = ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
            ArrayList<String> originalJsons = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
            ArrayList<String> subscriptionDataExps = ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
            boolean nextPage = false;
            // As with owned purchases, the data, signature and SKU lists are read at the same
            // index.
            for (int i = 0; i < originalJsons.size(); ++i) {
                String originalJson = originalJsons.get(i);
                String signature = subscriptionDataExps.get(i);
                String sku = orderIds.get(i);
                q1_2.f("BillingClient", "Purchase record found for sku : ".concat(String.valueOf(sku)));
                try {
                    PurchaseHistoryRecord historyRecord = new PurchaseHistoryRecord(originalJson, signature);
                    // Records with an empty token are kept. nextPage only triggers one logged
                    // INTERNAL_ERROR result after the page.
                    if (TextUtils.isEmpty(historyRecord.getToken())) {
                        q1_2.g("BillingClient", "BUG: empty/null token!");
                        nextPage = true;
                    }
                    list.add(historyRecord);
                    continue;
                } catch (JSONException e1) {
                    r_ = c.purchaseHistoryError(BillingResponses.INTERNAL_ERROR, 51, "Got an exception trying to decode the purchase!", e1);
                    break loop0;
                }
            }
            if (nextPage) {
                c.logResult(26, 11, BillingResponses.INTERNAL_ERROR);
            }
            String string = ownedItems.getString("INAPP_CONTINUATION_TOKEN");
            q1_2.f("BillingClient", "Continuation token: ".concat(String.valueOf(string)));
            // Paging continues while the service returns a non-empty continuation token, which is
            // passed back on the next call.
            if (!TextUtils.isEmpty(string)) {
                s1 = string;
                continue;
            }
            r_ = new PurchasesResult(BillingResponses.OK, list);
            break;
        }
        // The list is null on every error path and is passed to the listener as it stands.
        BillingResult result = r_.result;
        List list2 = r_.purchases;
        ((io.appmetrica.analytics.billingv6.impl.i_2) second).onPurchaseHistoryResponse(result, list2);
        return null;
    }

    /**
     * Requests a bundle from the service with the package name and the two strings from second and
     * third, and returns it unchanged. On failure it returns a fallback bundle made from the
     * matching result and a code, and adds exception details under ADDITIONAL_LOG_DETAILS when
     * DebugInfo.describe returns some.
     */
    private final Object fetchBuyIntent() {
        BaseBundle fallback;
        BillingClient b = (BillingClient) first;
        String d = (String) second;
        String c = (String) third;
        try {
            com.google.android.gms.internal.play_billing.d_2 h;
            synchronized (b.lock) {
                h = b.service;
            }
            // A null service returns the fallback straight away, built from SERVICE_DISCONNECTED,
            // without calling the binder.
            if (h == null) {
                return q1_2.i(BillingResponses.SERVICE_DISCONNECTED, 119);
            }
            String packageName = b.context.getPackageName();
            return ((com.google.android.gms.internal.play_billing.b_2) h).h0(packageName, d, c);
        } catch (DeadObjectException e1) {
            BillingResult billingResult = BillingResponses.SERVICE_DISCONNECTED;
            String s = DebugInfo.describe(e1);
            BaseBundle bundle = q1_2.i(billingResult, 5);
            fallback = bundle;
            // When describe returns null, the fallback bundle is returned without the details key.
            if (s != null) {
                bundle.putString("ADDITIONAL_LOG_DETAILS", s);
                fallback = bundle;
            }
        } catch (Exception e1) {
            BillingResult billingResult = BillingResponses.INTERNAL_ERROR;
            String s = DebugInfo.describe(e1);
            BaseBundle bundle = q1_2.i(billingResult, 5);
            fallback = bundle;
            if (s != null) {
                bundle.putString("ADDITIONAL_LOG_DETAILS", s);
                fallback = bundle;
            }
        }
        return fallback;
    }

    /**
     * Consumes a purchase with the package name, the token string from c.c and an extra bundle.
     * Failures go to consumeError along with the handler. A reply becomes a BillingResult built
     * from values that q1_2.a and q1_2.e read from it, and that result goes to d.onResult.
     */
    private final Object consumePurchase() {
        Object object;
        BillingClient b = (BillingClient) first;
        ButtonHandler d = (ButtonHandler) second;
        androidx.emoji2.text.q_2 c = (androidx.emoji2.text.q_2) third;
        try {
            // object first holds the lock and then the service reference read under it. After the
            // call it holds the reply, which is cast to Bundle below.
            object = b.lock;
            synchronized (object) {
                object = b.service;
            }
            // Each failure branch reports through consumeError and returns, so the handler
            // receives exactly one result on every path.
            if (object == null) {
                b.consumeError(d, BillingResponses.SERVICE_DISCONNECTED, 119, null);
                return null;
            }
            String packageName = b.context.getPackageName();
            String tokenType = c.c;
            String c2 = b.version;
            long longValue = b.sessionId;
            Bundle bundle2 = new Bundle();
            q1_2.b(bundle2, c2, longValue);
            object = ((com.google.android.gms.internal.play_billing.b_2) object).g0(packageName, tokenType, bundle2);
        } catch (DeadObjectException e1) {
            b.consumeError(d, BillingResponses.SERVICE_DISCONNECTED, 28, e1);
            return null;
        } catch (Exception e1) {
            b.consumeError(d, BillingResponses.INTERNAL_ERROR, 28, e1);
            return null;
        }
        // Any reply that comes back, including one carrying an error code, is turned into a result
        // and passed to the handler. There is no separate error branch for it.
        BillingResult a = BillingResponses.create(q1_2.a((Bundle) object, "BillingClient"), q1_2.e((Bundle) object, "BillingClient"));
        d.onResult(a);
        return null;
    }

    /**
     * Used for the purchase and history queries. The item type goes into first, the listener into
     * second and the client into third, matching the casts in queryPurchases and
     * queryPurchaseHistory.
     */
    public BillingTask(BillingClient client, String s, Object o, int i) {
        taskType = i;
        first = s;
        second = o;
        third = client;
    }

}
