// Stand-in for an AndroidX core internal (the API 33 receiver registration), named only by the library-only parts of app.task.DispatchRunnable, which no app path runs:
// only the members used there.
package receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;

public class ReceiverApi33 {
    public static void register(Context context, BroadcastReceiver receiver, IntentFilter filter, String permission, Handler handler, int flags) {
        context.registerReceiver(receiver, filter, permission, handler, flags);
    }
}
