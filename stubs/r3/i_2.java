// Stand-in for Play Billing's Purchase under the short name billing.store.StoreCallback uses: the
// purchase JSON (c), its token (a()) and its product ids (b()), read as Play Billing reads them.
package r3;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class i_2 {
    public final JSONObject c;

    public i_2(String json) throws JSONException {
        this.c = new JSONObject(json);
    }

    public String a() {
        return c.optString("token", c.optString("purchaseToken"));
    }

    public List<String> b() {
        ArrayList<String> products = new ArrayList<>();
        JSONArray ids = c.optJSONArray("productIds");
        if (ids != null) {
            for (int i = 0; i < ids.length(); i++) {
                products.add(ids.optString(i));
            }
        } else if (c.has("productId")) {
            products.add(c.optString("productId"));
        }
        return products;
    }
}
