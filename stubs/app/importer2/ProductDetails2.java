// Stand-in for Play Billing's ProductDetails (one product as JSON), under the name
// billing.purchase.ProductDetailsCallback uses. It is also an o_2, the name StoreCallback uses.
package app.importer2;

import org.json.JSONException;
import org.json.JSONObject;

public final class ProductDetails2 extends o_2 {
    public final JSONObject json;

    public ProductDetails2(String json) throws JSONException {
        super(json);
        this.json = this.b;
    }

    public String getType() {
        return json.optString("type");
    }
}
