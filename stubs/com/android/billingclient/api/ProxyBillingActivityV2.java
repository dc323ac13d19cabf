// Stand-in for Play Billing's proxy activity, named only by the library-only parts of app.wrapper.CompositeHandler, which no app path runs:
// only the members used there.
package com.android.billingclient.api;

import android.app.Activity;
import android.os.ResultReceiver;

public class ProxyBillingActivityV2 extends Activity {
    public ResultReceiver f;
}
