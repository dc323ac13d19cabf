// Stand-in for Play Billing's BillingResult (the response code of a billing call), under the name
// BillingManager and CompositeHandler use. It is also an e_2, the name StoreCallback uses.
// Codes as in Play Billing: 0 OK, 1 user cancelled, 3 billing unavailable, -1 service disconnected.
package app.importer2;

public final class BillingResult extends e_2 {
    public final int responseCode;

    public BillingResult(int responseCode) {
        super(responseCode);
        this.responseCode = responseCode;
    }
}
