// Stand-in for Play Billing's billing-override callback binder (library code of the merged app.importer2.DatabaseImporter that no app path reaches).
package app.importer2;

import android.os.Binder;

import com.google.android.gms.internal.play_billing.u5_2;

public class BillingCallbackStub extends Binder {
    public final u5_2 completer;

    public BillingCallbackStub(u5_2 completer) {
        this.completer = completer;
    }
}
