package app.ui.layout;

import android.content.Context;
import android.view.View;

import res.DimenRes;
import res.LayoutRes;

import menu.MenuItemViewBase;

/**
 * Mode 0 uses the navigation rail resources and measuring; any other value uses the bottom
 * navigation ones.
 */
public final class NavigationMenuView extends MenuItemViewBase {

    /**
     * Create a new instance of designer navigation menu view.
     *
     * @param context The context the view is running in, through which it can
     *                access the current theme, resources, etc.
     */
    public NavigationMenuView(final Context context, int mode) {
        // The mode is set before the super constructor runs
        this.mode = mode;
        super(context);
    }

    public final int mode;

    @Override
    public final int getItemMarginRes() {
        // Default falls through to case 1, so every mode except 0 behaves like 1.
        switch (mode) {
            case 0:
                return DimenRes.mtrl_navigation_rail_icon_margin;
            default:
            case 1:
                return DimenRes.design_bottom_navigation_margin;
        }
    }

    @Override
    public final int getItemLayoutRes() {
        switch (mode) {
            case 0:
                return LayoutRes.mtrl_navigation_rail_item;
            default:
            case 1:
                return LayoutRes.design_bottom_navigation_item;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        switch (mode) {
            case 0:
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);

                // Only mode 0 adjusts the height. NavigationRailView passes its share through an
                // UNSPECIFIED spec, so that share becomes a minimum, e.g. measured 40 with spec
                // size 56 gives 56.
                int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
                // With an unspecified height, take at least the size given in the spec
                if (heightMode == View.MeasureSpec.UNSPECIFIED) {
                    int maxHeight = View.MeasureSpec.getSize(heightMeasureSpec);
                    int measuredHeight = getMeasuredHeight();
                    int height = Math.max(measuredHeight, maxHeight);
                    // The width keeps its state bits; the height is set without them.
                    setMeasuredDimension(getMeasuredWidthAndState(), height);
                }
                break;
            default:
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);

                break;

        }
    }
}
