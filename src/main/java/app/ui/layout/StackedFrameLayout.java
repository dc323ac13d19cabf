package app.ui.layout;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Lays its children out one below another, starting topOffset pixels down, instead of overlapping
 * them. At least one child is required, since the first child is used without a null check.
 */
public final class StackedFrameLayout extends FrameLayout {

    /**
     * Offset from the top of the layout that is left empty above the first child.
     */
    public int topOffset;

    /**
     * When set, the second child is measured with the incoming height spec instead of being
     * limited to the height left below the first child.
     */
    public boolean constrainHeight;

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The frame measures first, so every child has a size and getMeasuredWidth() is ready for
        // the final setMeasuredDimension.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int topLocation = 0;
        int cardHeight;
        int childCount = getChildCount();

        View backgroundLayout = getChildAt(0);

        int height = View.MeasureSpec.getSize(heightMeasureSpec);

        if (childCount > 1) {
            // The second child is placed below the first one.
            backgroundLayout = getChildAt(0);
            measureChild(backgroundLayout, widthMeasureSpec, heightMeasureSpec);
            LayoutParams lp = (FrameLayout.LayoutParams)backgroundLayout.getLayoutParams();
            int backgroundHeight = backgroundLayout.getMeasuredHeight()
                    + lp.bottomMargin;

            // Both margins of the first child are counted, e.g. height 100, top margin 8 and
            // bottom margin 4 give 112.
            topLocation = backgroundHeight + lp.topMargin;

            // Height left for the second child below the first one
            cardHeight = Math.max(0, height - topLocation - topOffset);

            backgroundLayout = getChildAt(1);

            heightMeasureSpec = constrainHeight
                    || View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.UNSPECIFIED
                    ? heightMeasureSpec
                    : View.MeasureSpec.makeMeasureSpec(cardHeight,
                            View.MeasureSpec.AT_MOST);
        }

        // In the case where the top bar is displayed, topLocation is now set where the cards
        // should start.
        // The default case is straightforward: layout starts at zero
        LayoutParams lparams = (FrameLayout.LayoutParams)backgroundLayout.getLayoutParams();

        measureChild(backgroundLayout, widthMeasureSpec, heightMeasureSpec);
        // From here backgroundLayout is the second child when there are two, otherwise the only
        // one.
        cardHeight = backgroundLayout.getMeasuredHeight() + lparams.bottomMargin + lparams.topMargin;

        // Set our size to be at minimum the entire available height
        height = Math.max(height, topOffset + cardHeight + topLocation);

        // The height only grows past the spec size, e.g. size 500, topOffset 20, topLocation 112
        // and card 400 give 532.
        setMeasuredDimension(getMeasuredWidth(), height);
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The frame places the children first; the loop keeps each child's left, right and its top
        // when already lower, and only pushes it down.
        super.onLayout(changed, left, top, right, bottom);

        int count = getChildCount();

        int currentBottom = topOffset;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);

            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) child.getLayoutParams();

            // Move down to below the previous element
            int childTop = Math.max(currentBottom, child.getTop());

            // The top margin is added after the max, on top of whichever position won.
            childTop += lp.topMargin;

            child.layout(child.getLeft(), childTop,
                    child.getRight(),
                    childTop + child.getMeasuredHeight());

            // The next child may not start above this child's bottom margin.
            currentBottom = childTop + child.getMeasuredHeight() + lp.bottomMargin;
        }
    }

    public StackedFrameLayout(Context context) {
        super(context);
    }
}
