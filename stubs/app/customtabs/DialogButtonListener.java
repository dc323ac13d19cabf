// Stand-in for the Facebook SDK's platform service client (a bound-service connection that
// delivers the service's reply), under the name MessageHandler type 9 (library code, unused by
// the app) uses for it: the request code, the context it is bound with and deliverResult.
package app.customtabs;

import android.content.Context;
import android.content.ServiceConnection;
import android.os.Bundle;

public abstract class DialogButtonListener implements ServiceConnection {
    public int requestCode;
    public Context context;

    public abstract void deliverResult(Bundle result);
}
