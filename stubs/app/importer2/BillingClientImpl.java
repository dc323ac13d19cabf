// Stand-in for Play Billing's BillingClientImpl: C the billing-override service (none here),
// A the context, J(...) logs a failed call (library code of the merged app.importer2.DatabaseImporter that no app path reaches).
package app.importer2;

import android.content.Context;

public class BillingClientImpl {
    public Object C;
    public Context A;

    public void J(int responseCode, int callKind, Object billingResult) {
    }
}
