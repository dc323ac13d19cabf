// Stand-in for Play Billing's PurchasesResponseListener (the answer to a purchase query; the list
// holds r3.i_2 purchases).
package app.importer2;

import java.util.List;

public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(e_2 billingResult, List purchases);
}
