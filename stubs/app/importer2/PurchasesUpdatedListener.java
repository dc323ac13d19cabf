// Stand-in for Play Billing's PurchasesUpdatedListener (told how a purchase flow ended).
package app.importer2;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List purchases);
}
