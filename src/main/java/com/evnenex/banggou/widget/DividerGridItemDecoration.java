/*
 * Draws 1px grid lines in a RecyclerView: getItemOffsets reserves one pixel right of and below
 * each child, and onDraw fills exactly that gap in the colour shared with DividerItemDecoration,
 * so both must use the same SIZE.
 */
package com.evnenex.banggou.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 1px light-grey lines right of and below every grid cell.
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {

    private static final int SIZE = 1;

    private final Paint mPaint = new Paint();

    public DividerGridItemDecoration(Context context) {
        mPaint.setColor(DividerItemDecoration.DIVIDER_COLOR);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, SIZE, SIZE);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int left = child.getLeft();
            int top = child.getTop();
            int right = child.getRight();
            int bottom = child.getBottom();
            // Widened by SIZE so it also fills the corner pixel the right-hand line leaves; a cell
            // at x 0..100, y 0..50 gets strips 0..101 × 50..51 and 100..101 × 0..50.
            c.drawRect(left, bottom, right + SIZE, bottom + SIZE, mPaint);
            c.drawRect(right, top, right + SIZE, bottom, mPaint);
        }
    }
}
