// Stand-in for Play Billing's BillingClient.Builder under the name billing.purchase.BillingManager
// uses: new f_2(context), field c = the PurchasesUpdatedListener, field a = the pending-purchase
// parameters, a() = build().
package androidx.emoji2.text;

import android.content.Context;

import app.importer2.BillingClient;
import app.importer2.PurchasesUpdatedListener;

import factory.ListenerFactory;

public final class f_2 {
    private final Context context;
    public PurchasesUpdatedListener c;
    public ListenerFactory a;

    public f_2(Context context) {
        this.context = context;
    }

    public BillingClient a() {
        // Skips Play Billing's checks; its build() throws IllegalArgumentException without a
        // listener.
        return new BillingClient(context, c);
    }
}
