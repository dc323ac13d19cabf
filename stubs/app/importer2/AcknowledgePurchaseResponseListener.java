// Stand-in for Play Billing's AcknowledgePurchaseResponseListener (told when a purchase has been
// acknowledged).
package app.importer2;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
