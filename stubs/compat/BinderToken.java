// Stand-in for the library token type that app.dispatch3.NotificationHelper.getBinderOf reads
// (named compat.BinderToken in the merged library helpers): a token that wraps a Binder.
package compat;

import android.os.IBinder;

public interface BinderToken {
    IBinder getBinder();
}
