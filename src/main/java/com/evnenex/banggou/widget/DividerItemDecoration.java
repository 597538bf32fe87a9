/*
 * Draws a 1px divider after each item of a linear RecyclerView, below rows when the orientation is
 * LinearLayoutManager.VERTICAL and to the right otherwise. getItemOffsets reserves the pixel on
 * that side and onDraw paints into it, both branching on the same mOrientation fixed at
 * construction.
 */
package com.evnenex.banggou.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 1px light-grey line after every item of a linear list; orientation is
 * LinearLayoutManager.VERTICAL (1, a line below each row) or HORIZONTAL (0, a line right of it).
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Package-visible so DividerGridItemDecoration paints with the same colour.
     */
    static final int DIVIDER_COLOR = 0xFFE5E5E5;
    private static final int SIZE = 1;

    private final Paint mPaint = new Paint();
    private final int mOrientation;

    public DividerItemDecoration(Context context, int orientation) {
        mOrientation = orientation;
        mPaint.setColor(DIVIDER_COLOR);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Any value other than VERTICAL, not only HORIZONTAL, takes the right-hand branch here and
        // in onDraw.
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, SIZE);
        } else {
            outRect.set(0, 0, SIZE, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (mOrientation == LinearLayoutManager.VERTICAL) {
                int top = child.getBottom();
                // The line spans the parent's width less its horizontal padding rather than the
                // child's own width, and starts at the child's bottom, inside the pixel
                // getItemOffsets reserved.
                c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + SIZE, mPaint);
            } else {
                int left = child.getRight();
                c.drawRect(left, parent.getPaddingTop(), left + SIZE, parent.getHeight() - parent.getPaddingBottom(), mPaint);
            }
        }
    }
}
