/*
 * Item decoration for vertical lists: getItemOffsets reserves mSize pixels above each row except
 * adapter position 0, and onDraw fills that reserved strip with the paint colour, following each
 * row's translation during animations.
 */
package com.lanrinex.lib_base.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A gap of size px between rows of a vertical list (none before the first or after the last),
 * painted in color.
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {
    private final Paint mPaint = new Paint();
    private final int mSize;

    public DividerDecoration(int color, int size) {
        mPaint.setColor(color);
        mSize = size;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Rows with NO_POSITION (-1), such as rows being removed, also get no gap because the
        // check is > 0.
        if (parent.getChildAdapterPosition(view) > 0) outRect.top = mSize;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Nothing is drawn when there is no gap or the colour is fully transparent.
        if (mSize <= 0 || mPaint.getAlpha() == 0) return;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(child) <= 0) continue;
            float bottom = child.getTop() + child.getTranslationY();
            c.drawRect(parent.getPaddingLeft(), bottom - mSize, parent.getWidth() - parent.getPaddingRight(), bottom, mPaint);
        }
    }
}
