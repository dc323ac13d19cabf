/*
 * A static pass-through to ViewStyler under APainter's method names, where every method forwards
 * its three arguments unchanged. applyBackgroundDrawable ends in the same call as
 * applyBackgroundColor, so its argument must be a colour resource, not a drawable.
 */
package ui;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import styling.ViewStyler;

/**
 * The colour calls under the names APainter uses; styling.ViewStyler does the work (themed colour
 * ids).
 */
public final class ColorHelper {
    private ColorHelper() {
    }

    public static void applyTextColor(int colorRes, Resources res, TextView view) {
        ViewStyler.applyTextColor(colorRes, res, view);
    }

    public static void applyBackgroundColor(int colorRes, Resources res, View view) {
        ViewStyler.applyBackgroundColor(colorRes, res, view);
    }

    /** A colour id used as the view's background, like applyBackgroundColor. */
    public static void applyBackgroundDrawable(int colorRes, Resources res, View view) {
        ViewStyler.applyBackgroundColor(colorRes, res, view);
    }
}
