// Stand-in for Play Billing's ProductDetails under the short name the store callbacks use
// (billing.store.StoreCallback reads the product JSON as field b). Product lists always hold the
// subclass ProductDetails2.
package app.importer2;

import org.json.JSONException;
import org.json.JSONObject;

public class o_2 {
    public final JSONObject b;

    public o_2(String json) throws JSONException {
        this.b = new JSONObject(json);
    }
}
