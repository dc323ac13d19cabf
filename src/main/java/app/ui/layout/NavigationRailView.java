package app.ui.layout;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import menu.MenuItemBase;
import menu.MenuItemViewBase;
import menu.MenuLayoutBase;

/**
 * Menu layout that stacks its children vertically, separated by a gap of at most
 * {@link #itemGap} pixels.
 */
public final class NavigationRailView extends MenuLayoutBase {

    /**
     * Create a new instance of designer navigation menu view.
     *
     * @param context The context the view is running in, through which it can
     *                access the current theme, resources, etc.
     */
    public NavigationRailView(final Context context) {
        super(context);

        // These params match the parent's width and wrap the content's height, with the rail kept
        // centered at the top.
        defaultParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        defaultParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;

        setLayoutParams(defaultParams);

        stacked = true;

        // Mark every existing item view as stretched.
        if (childItems != null) {
            // Only item views present at construction are marked; items added later are not
            // touched here.
            for (final MenuItemBase menuItem : childItems) {
                if (menuItem instanceof MenuItemViewBase) {
                    ((MenuItemViewBase) menuItem).stretch = true;
                }
            }
        }
    }

    // Maximum height of each item view, or -1 to use the available width instead.
    public int maxChildHeight = -1;

    @Override
    public final MenuItemViewBase createItemView(Context context) {
        // Every item this layout creates uses mode 0, the rail resources.
        return new NavigationMenuView(context, 0);
    }

    // Maximum gap between visible children.
    public int itemGap = 0;

    public final FrameLayout.LayoutParams defaultParams;

    /**
     * Returns the height of all children except view, plus the gaps. The caller adds view's own
     * height. stackedHeight is the space left, itemsToStack the number of items sharing it.
     */
    public final int measureStackedHeight(View view,
                                    int widthMeasureSpec,
                                    int stackedHeight,
                                    int itemsToStack) {

        // UNSPECIFIED passes stackedHeight only as a hint, so children may still measure taller.
        int newHeightSpec = View.MeasureSpec.makeMeasureSpec(stackedHeight, View.MeasureSpec.UNSPECIFIED);

        int childCount = getChildCount();
        int totalHeight = 0;

        // Views other than item views are measured first; their height is taken from the
        // space left for the items.
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            if (!(child instanceof MenuItemViewBase)) {
                child.measure(widthMeasureSpec, newHeightSpec);
                // GONE children are still measured but count as zero height.
                int height = (child.getVisibility() != View.GONE) ? child.getMeasuredHeight() : 0;
                stackedHeight -= height;

                totalHeight += height;
            }
        }

        // If non-item views take more than the space left, the items get a share of 0, never a
        // negative one.
        stackedHeight = Math.max(stackedHeight, 0);

        int childHeightSpec;
        if (view == null) {
            // Share the remaining height among the items, capped by maxChildHeight
            // (or by the width when it is unset).
            int childHeight = stackedHeight / Math.max(1, itemsToStack);

            // E.g. 300 left for 3 items gives 100 each, then capped by a width of 72, or by
            // maxChildHeight when it is set.
            int width = View.MeasureSpec.getSize(widthMeasureSpec);

            if (maxChildHeight != -1) {
                width = maxChildHeight;
            }

            childHeight = Math.min(width, childHeight);

            childHeightSpec = View.MeasureSpec.makeMeasureSpec(childHeight, View.MeasureSpec.UNSPECIFIED);
        } else {
            // With a stacked view, every other item gets the same height as that view.
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(view.getMeasuredHeight(), View.MeasureSpec.UNSPECIFIED);
        }

        int visibleCount = 0;

        // Now measure the menu items which tell us how much space they'll need
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);

            // Only VISIBLE children add a gap, while INVISIBLE items still add their height.
            if (child.getVisibility() ==  View.VISIBLE) {
                visibleCount++;
            }

            if (child instanceof MenuItemViewBase) {
                // The given view has already been measured by the caller
                if (child != view) {
                    child.measure(widthMeasureSpec, childHeightSpec);

                    int height = (child.getVisibility() != View.GONE) ? child.getMeasuredHeight() : 0;
                    totalHeight += height;
                }
            }
        }

        // Add the gaps between visible children
        return totalHeight + Math.max(0, visibleCount - 1) * itemGap;
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are placed top to bottom across the full width, with margins and gravity
        // ignored.
        int c = getChildCount();

        int w = r - l;

        // The first step in laying out the rail is to work out the total height

        int visibleChildren = 0;
        int childTotal = 0;

        for (int i = 0; i < c; i++) {
            final View child = this.getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                int childHeight = child.getMeasuredHeight();

                childTotal += childHeight;

                visibleChildren += 1;
            }
        }

        int space = 0;

        if (visibleChildren > 1) {
            // The leftover height is spread evenly, capped at itemGap, e.g. measured 400, children
            // 250 and 4 visible give 50, then min with an itemGap of 16 gives 16. Overflowing
            // children give 0.
            space = Math.min((getMeasuredHeight() - childTotal) / (visibleChildren - 1), itemGap);
            space = Math.max(0, space);
        }

        int offset = 0;

        // Child positions are relative to this view, so the left edge is 0 and the right edge is
        // the width.
        l = 0;

        for (int i = 0; i < c; i++) {
            final View child = this.getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }

            int childHeight = child.getMeasuredHeight();

            child.layout(l, offset, w, childHeight + offset);
            offset += childHeight + space;
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // We begin by starting with the available height, and we subtract from this
        // elements which we measure in order to work out how much overall spacing
        // is available between the children.

        int menuHeight = View.MeasureSpec.getSize(heightMeasureSpec);

        int visibleItemCount = getVisibleCount();
        int measuredHeight;

        // With more than one visible item and stacking allowed, the child at stackIndex is
        // measured alone and the rest share what is left.
        if (visibleItemCount > 1 && MenuLayoutBase.isStackable(maxStack, visibleItemCount)) {
            // Measure the child at stackIndex first and leave the rest of the height to the others
            View view = getChildAt(stackIndex);
            int stackedChildHeight;
            if (view != null) {
                // E.g. 400 high with 4 visible items gives a 100 share, capped by the width or
                // maxChildHeight.
                int childHeight = menuHeight / Math.max(1, visibleItemCount);
                int width = maxChildHeight == -1 ? View.MeasureSpec.getSize(widthMeasureSpec) : maxChildHeight;
                view.measure(widthMeasureSpec,
                        View.MeasureSpec.makeMeasureSpec(Math.min(width, childHeight), View.MeasureSpec.UNSPECIFIED));
                stackedChildHeight = view.getVisibility() != View.GONE ? view.getMeasuredHeight() : 0;
                menuHeight -= stackedChildHeight;
                // One fewer item shares the remaining height.
                visibleItemCount--;
            } else {
                stackedChildHeight = 0;
            }
            measuredHeight = measureStackedHeight(view,
                    widthMeasureSpec,
                    menuHeight,
                    visibleItemCount) + stackedChildHeight;
        } else  {
            measuredHeight = measureStackedHeight(null,
                    widthMeasureSpec,
                    menuHeight,
                    visibleItemCount);
        }

        // The width is always the spec size. The height is resolved against the spec, so AT_MOST
        // caps it and EXACTLY overrides it.
        setMeasuredDimension(View.MeasureSpec.getSize(widthMeasureSpec),
                View.resolveSizeAndState(measuredHeight, heightMeasureSpec, 0));
    }
}
