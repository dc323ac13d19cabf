// Stand-in for Play Billing's BillingResult under the short name the store callbacks use
// (billing.store.StoreCallback reads the response code as field a). The client always hands out
// the subclass BillingResult, so both names see the same code. app.model.PageMapper (the result
// builder) fills a and b itself.
package app.importer2;

public class e_2 {
    public int a;
    /** The debug message (app.model.PageMapper builds one with code and message). */
    public String b;

    public e_2() {
    }

    public e_2(int responseCode) {
        this.a = responseCode;
    }
}
