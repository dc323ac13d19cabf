// Stand-in for the Google Mobile Ads SDK's settings-manager singleton (obfuscated b6.r2_2), whose
// MobileAds.initialize steps AStart.onCreate runs itself. Fields: a = lock for b..d, b = queued
// init listeners, c = initializing, d = initialised, e = lock for the setup, f = the settings
// client (made by b(Context)). There is no network: c() finishes the setup at once and the client
// reports completion through the q2_2 callback it was given.
package b6;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.internal.ads.zzbot;

import java.util.ArrayList;

public final class r2_2 {
    private static r2_2 instance;

    public final Object a = new Object();
    public final ArrayList<OnInitializationCompleteListener> b = new ArrayList<>();
    public boolean c;
    public boolean d;
    public final Object e = new Object();
    public Client f;

    public static synchronized r2_2 d() {
        if (instance == null) {
            instance = new r2_2();
        }
        return instance;
    }

    public InitializationStatus e() {
        return new InitializationStatus();
    }

    public void b(Context context) {
        if (f == null) {
            f = new Client();
        }
    }

    public void c() {
        q2_2 callback;
        synchronized (e) {
            callback = f.callback;
        }
        if (callback != null) {
            callback.zzb();
        }
    }

    /** The settings client; it only keeps the completion callback it is given. */
    public static final class Client {
        private q2_2 callback;

        public void zzp(q2_2 callback) throws android.os.RemoteException {
            this.callback = callback;
        }

        public void zzo(zzbot adapterCreator) throws android.os.RemoteException {
        }
    }
}
