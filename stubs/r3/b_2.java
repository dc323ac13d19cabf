// Stand-in for Play Billing's BillingClient under the short name billing.store.StoreCallback uses,
// with the acknowledge call (d) it makes. app.importer2.BillingClient is the implementation.
package r3;

import androidx.emoji2.text.q_2;

import app.importer2.AcknowledgePurchaseResponseListener;

public abstract class b_2 {
    /** Acknowledges the purchase whose token is params.c. */
    public abstract void d(q_2 params, AcknowledgePurchaseResponseListener listener);
}
