// Stand-in for Play Billing's BillingFlowParams (the products of one purchase flow), with the
// fields billing.purchase.ProductDetailsCallback fills in.
package app.importer2;

import java.util.ArrayList;
import java.util.List;

import factory.ProductListBuilder;

public final class BillingFlowParams {
    public boolean hasPackageName;
    public ProductListBuilder productListBuilder;
    public ArrayList products;
    public List extras;

    public BillingFlowParams() {
    }
}
