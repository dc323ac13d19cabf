package com.torrefen.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

import app.listeners.AppSettings;

/**
 * The pager of the word package, shared package and settings screens (layout tag
 * com.torrefen.view.ViewPageZ); its pages are the layout's own child views.
 */
public class ViewPageZ extends ViewPager {

    public ViewPageZ(Context context) {
        super(context);
    }

    public ViewPageZ(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The page-change listener calls AppSettings' helper through the pager. */
    public static int mirrorDrawableForRtl(int drawableId) {
        return AppSettings.mirrorDrawableForRtl(drawableId);
    }
}
