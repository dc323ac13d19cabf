/*
 * Clicks a ShowMoreView once, when y plus extraOffset plus AppFlags.scrollThreshold reaches the
 * height of the first ViewGroup child.
 */
package com.torrefen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ScrollView;

import app.listeners.AppFlags;
import app.listeners.ShowMoreView;

public class ScrollViewMW extends ScrollView {
    public ShowMoreView scrollEndView = null;

    public int extraOffset = 0;

    public ScrollViewMW(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollViewMW(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public final void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);

        if (scrollEndView != null) {
            ViewGroup view = null;

            for (int i = 0; i < this.getChildCount(); i++) {
                if (this.getChildAt(i) != null && this.getChildAt(i) instanceof ViewGroup) {
                    view = (ViewGroup) this.getChildAt(i);
                    break;
                }
            }

            if (view != null && y + extraOffset + AppFlags.scrollThreshold >= view.getHeight()) {

                // The field is cleared before performClick, so no later scroll event clicks again,
                // including any the click or scrollTo cause; assigning scrollEndView again re-arms
                // it.
                ShowMoreView temp = scrollEndView;

                scrollEndView = null;

                temp.performClick();

                this.scrollTo(x, y);
            }
        }
    }

}
