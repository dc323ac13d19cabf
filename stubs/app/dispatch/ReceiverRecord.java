// Stand-in for the local broadcast manager's receiver record (a registered receiver, and whether
// it was unregistered), as MessageHandler type 0 (library code, unused by the app) reads it.
package app.dispatch;

import android.content.BroadcastReceiver;

public class ReceiverRecord {
    public BroadcastReceiver receiver;
    public boolean dead;
}
