package app.widget;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Told when the AdMob start-up in AStart completes. It reports the success to the holder, as
 * AStart does itself when the SDK was already initialised.
 */
public final class DismissListener implements OnInitializationCompleteListener {
    public final BannerHolder holder;

    public DismissListener(BannerHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onInitializationComplete(InitializationStatus status) {
        holder.logAdMob("initialize", "success");
    }
}
