// Stand-in for Play Billing's ProductDetailsResponseListener (the answer to a product query; the
// list holds ProductDetails2). StoreCallback.storePrices has this shape.
package app.importer2;

import java.util.List;

public interface ProductDetailsResponseListener {
    void onProductDetailsResponse(e_2 billingResult, List productDetails);
}
