// Stand-in for Play Billing's subscription-update parameters of a purchase flow (what
// ProductDetailsCallback puts in BillingFlowParams as new ProductListBuilder(10)); the stand-in
// client does not read them.
package factory;

public final class ProductListBuilder {
    public ProductListBuilder(int kind) {
    }
}
