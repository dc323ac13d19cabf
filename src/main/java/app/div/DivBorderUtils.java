/*
 * Static helpers that forward border calls from a DivBorderSupports view to its DivBorderDrawer,
 * and do nothing when the view has no drawer.
 */
package app.div;

import app.subscriptions.ViewCleaner;

import com.yandex.div.core.view2.divs.widgets.DivBorderDrawer;
import com.yandex.div.core.view2.divs.widgets.DivBorderSupports;

public abstract class DivBorderUtils {
    public static void invalidateBorder(DivBorderSupports divBorderSupports) {
        DivBorderDrawer divBorderDrawer = divBorderSupports.getDivBorderDrawer();
        if (divBorderDrawer != null) {
            divBorderDrawer.invalidateBorder();
        }
    }

    /**
     * Both ints are passed to the drawer unchanged.
     */
    public static void onBoundsChanged(DivBorderSupports divBorderSupports, int i, int i2) {
        DivBorderDrawer divBorderDrawer = divBorderSupports.getDivBorderDrawer();
        if (divBorderDrawer != null) {
            divBorderDrawer.onBoundsChanged(i, i2);
        }
    }

    /**
     * The drawer itself goes to ViewCleaner.release, not the view that holds it.
     */
    public static void releaseBorder(DivBorderSupports divBorderSupports) {
        DivBorderDrawer divBorderDrawer = divBorderSupports.getDivBorderDrawer();
        if (divBorderDrawer != null) {
            ViewCleaner.release(divBorderDrawer);
        }
    }
}
