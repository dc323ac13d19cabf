// Stand-in for Play Billing's BillingClientStateListener (told when the connection is set up).
package app.importer2;

public interface BillingStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
