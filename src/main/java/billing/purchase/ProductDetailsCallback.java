/*
 * Takes a list of product details and picks the first entry whose JSON productId equals the stored
 * id. It then launches a purchase flow for that entry through the owning BillingManager's client.
 * Before the launch, the entry is placed in a product list that is checked for null entries and
 * for matching types and package names, and a BillingFlowParams is filled from it. The flow starts
 * only while the owner still has a live activity and a client. When no entry matches, nothing
 * happens.
 */
package billing.purchase;

import android.text.TextUtils;

import app.listeners.AppFlags;

import app.core2.AppHelper;

import app.importer2.BillingClient;
import app.importer2.BillingFlowParams;
import app.importer2.BillingResult;
import app.importer2.ProductDetails2;


import loader.FileLoader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import factory.ProductListBuilder;

public final class ProductDetailsCallback extends FileLoader {
    public final String productId;
    public final BillingManager owner;

    public ProductDetailsCallback(AppHelper appHelper, String productId, BillingManager owner) {
        this.productId = productId;
        this.owner = owner;
    }

    @Override
    public final void onResult(List productDetails) {
        ProductDetails2 details = null;
        // The search stops at the first match, so with duplicate productIds only the earliest
        // entry is used; an empty list leaves details null.
        Iterator iterator = productDetails.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                break;
            }
            ProductDetails2 tempDetails = (ProductDetails2) iterator.next();
            if (tempDetails.json.optString("productId").equals(this.productId)) {
                details = tempDetails;
                break;
            }
        }
        if (details != null) {
            ArrayList products = new ArrayList();
            products.add(details);
            boolean isEmpty = products.isEmpty();
            if (isEmpty) {
                throw new IllegalArgumentException("Details of the products must be provided.");
            }
            if (isEmpty) {
                throw null;
            }
            // Null entries are rejected here, before the type checks below call getType on them.
            if (products.contains(null)) {
                throw new IllegalArgumentException("SKU cannot be null.");
            }
            // With more than one product, each must share the first product's type and package
            // name, but any pair involving play_pass_subs is exempt; for example, subs followed by
            // inapp throws.
            if (products.size() > 1) {
                ProductDetails2 product = (ProductDetails2) products.get(0);
                String productCategory = product.getType();
                int index;
                for (index = 0; index < products.size(); index++) {
                    ProductDetails2 otherProduct = (ProductDetails2) products.get(index);
                    if (!productCategory.equals("play_pass_subs")) {
                        if (!otherProduct.getType().equals("play_pass_subs")) {
                            if (!productCategory.equals(otherProduct.getType())) {
                                throw new IllegalArgumentException("SKUs should have the same type.");
                            }
                        }
                    }
                }
                String packageName = product.json.optString("packageName");
                for (index = 0; index < products.size(); index++) {
                    ProductDetails2 otherProduct = (ProductDetails2) products.get(index);
                    if (!productCategory.equals("play_pass_subs")) {
                        if (!otherProduct.getType().equals("play_pass_subs")) {
                            if (!packageName.equals(otherProduct.json.optString("packageName"))) {
                                throw new IllegalArgumentException("All SKUs must have the same package name.");
                            }
                        }
                    }
                }
            }
            BillingFlowParams params = new BillingFlowParams();
            // True only when the first product's JSON has a non-empty packageName; optString
            // returns an empty string when the key is missing.
            params.hasPackageName = !isEmpty && !((ProductDetails2) products.get(0)).json.optString("packageName").isEmpty();
            // Every input here is null, so hasOldPurchaseInfo is false, noExternalTransactionId is
            // true, and the exception below is not thrown.
            boolean hasOldPurchaseInfo = !TextUtils.isEmpty(null) || !TextUtils.isEmpty(null);
            boolean noExternalTransactionId = TextUtils.isEmpty(null);
            if (hasOldPurchaseInfo && !noExternalTransactionId) {
                throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
            }
            params.productListBuilder = new ProductListBuilder(10);
            // The products are copied into a new list, so later changes to the local list do not
            // reach the params.
            params.products = new ArrayList(products);
            // This is the shared immutable empty list, so adding to extras would throw
            // UnsupportedOperationException.
            params.extras = java.util.Collections.emptyList();
            // getActivity is checked here and called again for the launch; a destroyed activity
            // yields null, which skips the flow without any error.
            if (this.owner.getActivity() != null) {
                BillingClient billingClient = this.owner.billingClient;
                if (billingClient != null) {
                    BillingResult result = billingClient.launchBillingFlow(this.owner.getActivity(), params);
                    int responseCode = result.responseCode;
                }
            }
        }
    }
}
