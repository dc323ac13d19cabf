// Stand-in for Play Billing's standard results: serviceError is SERVICE_UNAVAILABLE (2)
// (library code of the merged app.importer2.DatabaseImporter that no app path reaches).
package app.importer2;

public final class BillingResponses {
    public static final BillingResult serviceError = new BillingResult(2);

    private BillingResponses() {
    }
}
