/*
 * Flow layout that places children left to right and wraps to a new row when the next child would
 * pass the width. One row walk serves both passes. onMeasure runs it without placing to get the
 * total height, and onLayout runs it again to position the children, so the two passes agree only
 * if they see the same width.
 */
package com.ty.audiochatroomdemo.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/** 从左到右排列子view，一行放不下时换行 */
public class AutoNewLineLayout extends ViewGroup {

    public AutoNewLineLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Width is always the full spec size; height is the total of the rows, clamped by the spec
        // through resolveSize.
        setMeasuredDimension(width, resolveSize(layoutRows(width, false), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutRows(r - l, true);
    }

    /** @return 所有行的高度 */
    private int layoutRows(int width, boolean place) {
        int x = 0, y = 0, rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            // The x > 0 test puts a child wider than the row on a row of its own, with no empty
            // row before it. Example: width 300 and children 120 wide. The third child starts at
            // x=240 and would end at 360, so it moves to x=0, one row height lower.
            if (x > 0 && x + w > width) {
                x = 0;
                y += rowHeight;
                rowHeight = 0;
            }
            if (place) {
                child.layout(x, y, x + w, y + h);
            }
            x += w;
            rowHeight = Math.max(rowHeight, h);
        }
        // Each row is as tall as its tallest child, so the total is the sum of those heights.
        return y + rowHeight;
    }
}
