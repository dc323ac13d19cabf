// Stand-in for the Google Mobile Ads SDK's init-complete callback (obfuscated b6.q2_2) that the
// settings manager hands its client. zzb marks the manager initialised and tells each queued
// listener, once, on the main thread.
package b6;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.ArrayList;

public final class q2_2 {
    public final r2_2 a;

    public q2_2(r2_2 settings) {
        this.a = settings;
    }

    public void zzb() {
        final ArrayList<OnInitializationCompleteListener> listeners;
        synchronized (a.a) {
            a.c = false;
            a.d = true;
            listeners = new ArrayList<>(a.b);
            a.b.clear();
        }
        final InitializationStatus status = a.e();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (OnInitializationCompleteListener listener : listeners) {
                    listener.onInitializationComplete(status);
                }
            }
        });
    }
}
