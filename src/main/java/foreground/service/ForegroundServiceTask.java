/*
 * A Runnable that carries one of two deferred calls, chosen by the constructor that built it. The
 * service constructor sets state 0 and stores a service, a notification id, a notification and a
 * service type; run then starts the service in the foreground. The host constructor sets state 1
 * and stores a host, an id, a state and an options bundle in the same fields; run passes these to
 * the host's resize listener.
 */
package foreground.service;

import android.app.Notification;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.work.impl.foreground.SystemForegroundService;

import resize.ActivityHost;
import resize.ActivityResizeListener;

public final class ForegroundServiceTask implements Runnable {
    // 0 starts the service in the foreground, 1 forwards an activity resize
    public final int state;
    public final Object target;
    public final int notificationId;
    public final Parcelable payload;
    public final int foregroundServiceType;

    public ForegroundServiceTask(SystemForegroundService service, int notificationId, Notification notification, int type) {
        this.state = 0;
        this.target = service;
        this.notificationId = notificationId;
        this.payload = notification;
        this.foregroundServiceType = type;
    }

    public ForegroundServiceTask(ActivityHost host, int id, int state, Bundle options) {
        this.state = 1;
        this.target = host;
        this.notificationId = id;
        // The resize state goes into foregroundServiceType and the id into notificationId, and run
        // reads them back from these fields in that order.
        this.foregroundServiceType = state;
        this.payload = options;
    }

    @Override
    public final void run() {
        switch (this.state) {
            case 0: {
                Notification notification;
                SystemForegroundService systemForeground;
                notification = (Notification) this.payload;
                systemForeground = (SystemForegroundService) this.target;
                // The startForeground overload that takes a service type exists only from API 29;
                // older versions call the two-argument form and the type is not passed.
                if (Build.VERSION.SDK_INT >= 29) {
                    systemForeground.startForeground(this.notificationId, notification, this.foregroundServiceType);
                    return;
                }
                systemForeground.startForeground(this.notificationId, notification);
                return;
            }
            // Any state other than 0 is treated as a resize, and the target is cast to
            // ActivityHost, so a mismatched target throws ClassCastException.
            default: {
                ActivityHost host = (ActivityHost) this.target;
                ActivityResizeListener listener = host.listener;
                Bundle options = (Bundle) this.payload;
                listener.onActivityResized(this.notificationId, this.foregroundServiceType, options);
                return;
            }
        }
    }
}
