// Stand-in for Play Billing's BillingResult under the short name the store callbacks use
// (billing.store.StoreCallback reads the response code as field a). The client always hands out
// the subclass BillingResult, so both names see the same code.
package app.importer2;

public class e_2 {
    public final int a;

    public e_2(int responseCode) {
        this.a = responseCode;
    }
}
