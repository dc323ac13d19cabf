/*
 * Lays out children left to right in rows, starting a new row whenever the next child, margins
 * included, would pass the available width. onMeasure walks the children once to sum row heights
 * and find the widest row, then reports that size unless the parent fixed it. onLayout repeats the
 * same wrapping, stores each row's views, height and start offset in three parallel lists, and
 * then positions every child. The gravity field shifts rows horizontally and the block of rows
 * vertically, while each child's LayoutParams.gravity moves it within its row.
 * AppFlags.verticalOffset is added below the top padding in both passes.
 */
package com.torrefen.view;

import styling.ViewStyler;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import app.listeners.AppFlags;

import java.util.ArrayList;
import java.util.List;

public class FlowLayout extends ViewGroup {

    public final int gravity;
    /**
     * Rebuilt on every onLayout; entry i of lines, lineHeights and lineOffsets describes one row:
     * its views, its tallest child height with margins, and the x of its first child.
     */
    public final ArrayList lines;
    public final ArrayList lineHeights;
    public final ArrayList lineOffsets;

    public static class LayoutParams extends ViewGroup.MarginLayoutParams {

        /**
         * Only the exact values 16, 17, 48 and 80 are acted on in onLayout; -1, 0 or anything else
         * leaves the child at the row top.
         */
        public int gravity;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            this.gravity = -1;
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.gravity = 8388659;
        this.lines = new ArrayList();
        this.lineHeights = new ArrayList();
        this.lineOffsets = new ArrayList();
    }

    @Override
    public final boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Requiring this class makes ViewGroup convert other params through generateLayoutParams,
        // which matters because both passes cast every child's params to it.
        return super.checkLayoutParams(p) && (p instanceof LayoutParams);
    }

    @Override
    public final ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // Both dimensions -1 (MATCH_PARENT): onMeasure gives such a child the content width minus
        // its margins, and onLayout re-measures it to its row height.
        LayoutParams lp = new LayoutParams(-1, -1);
        lp.gravity = -1;
        return lp;
    }

    @Override
    public final ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    public final ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        LayoutParams lp = new LayoutParams(p);
        lp.gravity = -1;
        return lp;
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        this.lines.clear();
        this.lineHeights.clear();
        this.lineOffsets.clear();
        int width = getWidth();
        int height = getHeight();
        //begin position
        int userTop = getPaddingTop() + AppFlags.verticalOffset;
        //缓存，每行的View
        List buffer = new ArrayList();
        int offsetUnit = 0;
        int lineHeight = 0;
        float layoutFac;
        // Factor applied to each row's spare width: case 1 gives 0.5, centering the row, and every
        // other value packs it at the start. Example: width 300 and a row 240 wide give an offset
        // of (300 - 240) * 0.5 = 30 past the start padding.
        switch (this.gravity & 7) {
            case 1:
                layoutFac = 0.5f;
                break;
            case 2:
            case 4:
            case 5:
            case 6:
            default:
                layoutFac = 0f;
                break;
            case 3:
                layoutFac = 0f;
                break;
            case 8388613:
                layoutFac = 1f;
                break;
        }
        for (int childCount = 0; childCount < getChildCount(); childCount++) {
            View child = getChildAt(childCount);
            if (child.getVisibility() != View.GONE) {
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                int childWidthUnIt =
                        lp.getMarginStart() + child.getMeasuredWidth() + lp.getMarginEnd();
                int childHeightUnit = lp.topMargin + child.getMeasuredHeight() + lp.bottomMargin;
                //如果累计的宽大于当前控件的宽，就应该换行重新布局，至于重布总体高度算法也是，当前行累计的高加到总体高度中。
                if (childWidthUnIt + offsetUnit > width) {
                    this.lineHeights.add(lineHeight);
                    this.lines.add(buffer);
                    this.lineOffsets.add(getPaddingStart() + ((int) (((float) (width - offsetUnit)) *
                            layoutFac)));
                    userTop += lineHeight;
                    buffer = new ArrayList();
                    lineHeight = 0;
                    offsetUnit = 0;
                }
                offsetUnit += childWidthUnIt;
                lineHeight = Math.max(lineHeight, childHeightUnit);
                buffer.add(child);
            }
        }
        //重新布局结束后还需要添加到不满行High
        this.lineHeights.add(lineHeight);
        this.lines.add(buffer);
        this.lineOffsets.add(getPaddingStart() + ((int) (((float) (width - offsetUnit)) *
                layoutFac)));
        int childWidthUnIt = userTop + lineHeight;
        int lineTopSpace;
        // The value compared here is the bottom of the last row. Case 16 splits the free height
        // evenly, case 80 pushes the rows to the bottom, and anything else keeps them at the top.
        // Example: height 500 and rows ending at 300 give (500 - 300) / 2 = 100 for case 16.
        switch (this.gravity & 112) {
            case 16:
                lineTopSpace = (height - childWidthUnIt) / 2;
                break;
            case 80:
                lineTopSpace = height - childWidthUnIt;
                break;
            default:
                lineTopSpace = 0;
                break;
        }
        int lineUint = this.lines.size();
        // The second pass must start from the same top as the first, then advance by each stored
        // row height.
        int uintPosition = getPaddingTop() + AppFlags.verticalOffset;
        for (int userUint = 0; userUint < lineUint; userUint++) {
            int userUintD = ((Integer) this.lineHeights.get(userUint)).intValue();
            List buffChild = (List) this.lines.get(userUint);
            int huseableUint = ((Integer) this.lineOffsets.get(userUint)).intValue();
            int childUint = buffChild.size();
            for (int childUintHeight = 0; childUintHeight < childUint; childUintHeight++) {
                View child2 = (View) buffChild.get(childUintHeight);
                if (child2.getVisibility() != View.GONE) {
                    LayoutParams lp2 = (LayoutParams) child2.getLayoutParams();
                    int childUintD = lp2.height;
                    int childGravity = lp2.gravity;
                    // MATCH_PARENT-height children are re-measured to fill the row height minus
                    // their vertical margins. The width comes from the child's own measured width
                    // or lp.width.
                    if (childUintD == -1) {
                        childUintD = child2.getMeasuredWidth();
                        int specMode = MeasureSpec.EXACTLY;
                        if (lp2.width == -1) {
                            childUintD = child2.getMeasuredWidth();
                        } else if (lp2.width >= 0) {
                            childUintD = lp2.width;
                        } else {
                            specMode = Integer.MIN_VALUE;
                        }
                        child2.measure(
                                MeasureSpec.makeMeasureSpec(childUintD, specMode),
                                MeasureSpec.makeMeasureSpec(
                                        (userUintD - lp2.topMargin) - lp2.bottomMargin,
                                        MeasureSpec.EXACTLY));
                    }
                    childUintD = child2.getMeasuredWidth();
                    int childUintBu = child2.getMeasuredHeight();
                    int childGravityU = 0;
                    // childGravityU is the child's drop inside its row after its vertical margins
                    // are removed: half the leftover for 16 or 17, all of it for 80. Example: a
                    // row of 60 and a child 30 tall without margins give 15 or 30.
                    if (Gravity.isVertical(childGravity)) {
                        switch (childGravity) {
                            case 16:
                            case 17:
                                childGravityU =
                                        (((userUintD - childUintBu) - lp2.topMargin) -
                                                lp2.bottomMargin) / 2;
                                break;
                            case 48:
                                break;
                            case 80:
                                childGravityU = (userUintD - childUintBu) - lp2.topMargin -
                                        lp2.bottomMargin;
                                break;
                            default:
                                break;
                        }
                    }
                    // Top and bottom both go through ViewStyler.align with the same margin, in-row
                    // drop and block offset; the bottom starts from the row top plus the measured
                    // height.
                    child2.layout(
                            lp2.getMarginStart() + huseableUint,
                            ViewStyler.align(
                                    uintPosition,
                                    lp2.topMargin,
                                    childGravityU,
                                    lineTopSpace),
                            lp2.getMarginStart() + (huseableUint + childUintD),
                            ViewStyler.align(
                                    uintPosition + childUintBu,
                                    lp2.topMargin,
                                    childGravityU,
                                    lineTopSpace));
                    huseableUint += lp2.getMarginStart() + childUintD + lp2.getMarginEnd();
                }
            }
            uintPosition += userUintD;
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Content width that rows wrap against: the spec size minus start and end padding.
        int selfWidth =
                (MeasureSpec.getSize(widthMeasureSpec) - getPaddingStart()) - getPaddingEnd();
        int selfHeight = MeasureSpec.getSize(heightMeasureSpec);
        int selfWidthMeasureMode = MeasureSpec.getMode(widthMeasureSpec);
        int selfHeightMeasureMode = MeasureSpec.getMode(heightMeasureSpec);
        int usedHeight = getPaddingTop() + getPaddingBottom() + AppFlags.verticalOffset;
        int pC = getChildCount();
        //当前行已用的宽
        int lineWidth = 0;
        //所有行中最大的宽
        int usedWidth = 0;
        //当前行的高
        int lineHeight = 0;
        for (int i = 0; i < pC; i++) {
            View child = getChildAt(i);
            boolean isLast = i == pC - 1;
            if (child.getVisibility() == View.GONE) {
                if (!isLast) {
                    continue;
                }
                usedWidth = Math.max(usedWidth, lineWidth);
            } else {
                int childWidthMeasureSpec;
                int childHeightMeasureSpec;
                // The size from measureChildWithMargins is replaced by the child.measure call
                // below, whose specs come from the child's own params.
                measureChildWithMargins(
                        child,
                        widthMeasureSpec,
                        lineWidth,
                        heightMeasureSpec,
                        usedHeight);
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                // A -1 width fills the content width minus margins, and a fixed width is exact.
                // Anything else is capped at the content width with Integer.MIN_VALUE, which is
                // MeasureSpec.AT_MOST.
                if (lp.width == -1) {
                    childWidthMeasureSpec =
                            MeasureSpec.makeMeasureSpec(
                                    selfWidth - (lp.getMarginStart() + lp.getMarginEnd()),
                                    MeasureSpec.EXACTLY);
                } else if (lp.width >= 0) {
                    childWidthMeasureSpec =
                            MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY);
                } else {
                    childWidthMeasureSpec =
                            MeasureSpec.makeMeasureSpec(selfWidth, Integer.MIN_VALUE);
                }
                // Fixed heights are exact; otherwise the parent's mode 0 (UNSPECIFIED) is passed
                // on, and any other mode caps the child at the parent's height.
                if (lp.height >= 0) {
                    childHeightMeasureSpec =
                            MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
                } else if (selfHeightMeasureMode == 0) {
                    childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(0, 0);
                } else {
                    childHeightMeasureSpec =
                            MeasureSpec.makeMeasureSpec(selfHeight, Integer.MIN_VALUE);
                }
                child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
                int childWidthUnit =
                        lp.getMarginStart() + child.getMeasuredWidth() + lp.getMarginEnd();
                int childHeightUnit =
                        child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
                int newLineWidth = lineWidth + childWidthUnit;
                //超出宽度时换行
                if (newLineWidth > selfWidth) {
                    usedWidth = Math.max(usedWidth, lineWidth);
                    usedHeight += lineHeight;
                    lineHeight = childHeightUnit;
                    lineWidth = childWidthUnit;
                } else {
                    lineHeight = Math.max(lineHeight, childHeightUnit);
                    lineWidth = newLineWidth;
                }
                // Only the last child, visible or GONE, closes the final row: it updates usedWidth
                // and adds the last row's height once. With no children the height is just
                // paddings plus offset and the width stays 0.
                if (!isLast) {
                    continue;
                }
                usedWidth = Math.max(usedWidth, lineWidth);
            }
            usedHeight += lineHeight;
        }
        int measuredWidth = getPaddingStart() + getPaddingEnd() + usedWidth;
        // An EXACTLY spec keeps the parent's size; in any other mode the computed width and height
        // are reported even if they exceed an AT_MOST limit.
        setMeasuredDimension(
                selfWidthMeasureMode != MeasureSpec.EXACTLY
                        ? measuredWidth
                        : MeasureSpec.getSize(widthMeasureSpec),
                selfHeightMeasureMode != MeasureSpec.EXACTLY ? usedHeight : selfHeight);
    }
}
