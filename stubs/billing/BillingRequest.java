// Stand-in for the local broadcast manager's broadcast record (the intent and its receiver
// records), under the name MessageHandler type 0 (library code, unused by the app) uses for it.
package billing;

import android.content.Intent;

import java.util.ArrayList;

public class BillingRequest {
    public Intent intent;
    public ArrayList<Object> receivers = new ArrayList<>();
}
