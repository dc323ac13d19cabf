package ui.layout;

import android.view.ViewTreeObserver;

import com.monetization.ads.nativeads.CustomizableMediaView;
import com.yandex.div.core.view2.AccessibilityListDelegate;

/**
 * Global layout listener that forwards the callback either to a media view or to an accessibility list delegate,
 * depending on its kind.
 */
public final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final int kind;
    public final Object target;

    public LayoutListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onGlobalLayout() {
        switch (kind) {
            case 0 -> CustomizableMediaView.b((CustomizableMediaView) target);
            default -> AccessibilityListDelegate.a((AccessibilityListDelegate) target);
        }
    }
}
