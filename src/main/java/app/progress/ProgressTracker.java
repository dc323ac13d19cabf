/*
 * Starts the banner load from its constructor, unless the premium state is active, and passes
 * itself as the HeightListener. The only state the banner changes is through onHeightChanged,
 * which sets enabled and forwards the height to the insets callback. pause and resume only flip
 * paused, and destroy releases the views and clears enabled.
 */
package app.progress;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.insets.InsetsCallback;
import app.layout.HeightListener;
import app.widget.BannerHolder;

/**
 * The banner slot of a training screen: loads a banner into the screen's ad layout as soon as it
 * is built (unless the premium state is active), and tells the screen's insets callback the height
 * the banner takes once one is shown. enabled is true from then on.
 */
public final class ProgressTracker implements HeightListener {
    public final BannerHolder holder = new BannerHolder();
    public final InsetsCallback callback;
    public boolean enabled;
    public boolean paused;

    public ProgressTracker(Activity activity, ViewGroup container, LinearLayout adLayout, InsetsCallback callback, AppComponent component) {
        this.callback = callback;
        // Nothing loads while the premium state is active, as with the interstitials (InterstitialManager).
        if (component.getCoreModule().isPremiumActive(activity)) return;
        // With no container the banner loads with zero padding on all four sides; otherwise the
        // container's current padding is passed on.
        int left = container != null ? container.getPaddingLeft() : 0;
        int top = container != null ? container.getPaddingTop() : 0;
        int right = container != null ? container.getPaddingRight() : 0;
        int bottom = container != null ? container.getPaddingBottom() : 0;
        holder.loadAdMobBanner(activity, container, adLayout, left, top, right, bottom, this, component);
    }

    @Override
    public void onHeightChanged(int height) {
        // Once set, enabled stays true until destroy, even if a later height is zero.
        enabled = true;
        if (callback != null) {
            callback.onInsetsChanged(height);
        }
    }

    /** Back on screen: the banner goes on. */
    public void refresh() {
        resume();
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    /** Drops the banner views; the slot shows nothing afterwards. */
    public void destroy() {
        // Each banner view is released and then nulled, so a second destroy or release finds
        // nothing left to release.
        if (holder.admobView != null) {
            holder.admobView.a();
            holder.admobView = null;
        }
        if (holder.yandexView != null) {
            holder.yandexView.destroy();
            holder.yandexView = null;
        }
        enabled = false;
    }

    public void release() {
        destroy();
    }
}
