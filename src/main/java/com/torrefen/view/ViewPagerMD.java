package com.torrefen.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The flash-card pager of ATrain5_1 (layout train_5, tag com.torrefen.view.ViewPagerMD).
 */
public class ViewPagerMD extends ViewPager {

    public ViewPagerMD(Context context) {
        super(context);
    }

    public ViewPagerMD(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
