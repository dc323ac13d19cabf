/*
 * Releases a DivHolderView: ViewCleaner runs first, while div and binding context are still set,
 * then both are cleared and the border drawer released.
 */
package app.div;

import app.subscriptions.ViewCleaner;

import com.yandex.div.core.view2.divs.widgets.DivHolderView;

public abstract class DivHolderUtils {
    public static void releaseHolder(DivHolderView divHolderView) {
        ViewCleaner.release(divHolderView);
        divHolderView.setDiv(null);
        divHolderView.setBindingContext(null);
        divHolderView.releaseBorderDrawer();
    }
}
