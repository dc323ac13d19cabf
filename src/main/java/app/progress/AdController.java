/*
 * Manages the banner's lifetime. init loads it unless premium is active, pause and resume toggle
 * the active flag, and destroy releases the loaded views and drops the holder. A holder exists
 * only between a non-premium init and destroy.
 */
package app.progress;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.layout.HeightListener;
import app.widget.BannerHolder;

/**
 * The banner at the bottom of AMain: one BannerHolder loads the banner into the ad layout and,
 * once it shows, grows the container's bottom padding by the banner height. Nothing loads while
 * the premium state is active, as with the interstitials (InterstitialManager).
 */
public final class AdController {
    /** True while the banner is loaded for a screen that is in front. */
    public boolean active;
    public BannerHolder holder;

    /**
     * The four paddings are the container's own; the bottom one is the base that the banner
     * height is added to.
     */
    public final void init(Activity activity, ViewGroup container, LinearLayout adLayout, int paddingLeft, int paddingTop,
                           int paddingRight, int paddingBottom, HeightListener heightListener, AppComponent component) {
        // Under premium no holder is made, so a later resume leaves active false.
        if (component.getCoreModule().isPremiumActive(activity)) return;
        holder = new BannerHolder();
        holder.loadAdMobBanner(activity, container, adLayout, paddingLeft, paddingTop, paddingRight, paddingBottom,
                heightListener, component);
        // Set as soon as loading is requested, not when the banner actually appears.
        active = true;
    }

    public final void pause() {
        active = false;
    }

    public final void resume() {
        // After destroy, or after a premium init, the holder is null and the controller stays
        // inactive.
        active = holder != null;
    }

    public final void destroy() {
        active = false;
        if (holder == null) return;
        if (holder.admobView != null) holder.admobView.a();
        if (holder.yandexView != null) holder.yandexView.destroy();
        // Dropping the holder ends the cycle; another init is needed to show a banner again.
        holder = null;
    }
}
