/*
 * Arranges children in rows that wrap at the available width. onMeasure measures each visible
 * child, breaks the sequence into rows and stores each row's child range and height in mRows.
 * onLayout reads mRows to place children, so it depends on the latest measure pass. Spacing fields
 * hold either pixel sizes or negative markers that select automatic or aligned spacing.
 */
package com.lanrinex.lib_base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.lanrinex.lib_base.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays children out left to right and wraps them into rows (flFlow). Spacings may be "auto": child
 * spacing then spreads a row over the full width, row spacing spreads rows over the height.
 */
public class FlowLayout extends ViewGroup {
    private static final int AUTO = -65536, ALIGN = -65537, UNSET = -65538;
    private final int mGravity, mChildSpacing, mLastRowSpacing, mMaxRows, mMinChildSpacing, mRowSpacing, mRowGravity;
    private final boolean mFlow, mRtl;
    /**
     * Each entry is {index of first child, index one past the last child, tallest child height
     * with margins}. GONE children may lie inside a range and are skipped again on layout.
     */
    private final List<int[]> mRows = new ArrayList<>(); // first child, end child, height

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout);
        mGravity = a.getInt(R.styleable.FlowLayout_android_gravity, Gravity.START | Gravity.TOP);
        mChildSpacing = spacing(a, R.styleable.FlowLayout_flChildSpacing, 0);
        mLastRowSpacing = spacing(a, R.styleable.FlowLayout_flChildSpacingForLastRow, UNSET);
        mFlow = a.getBoolean(R.styleable.FlowLayout_flFlow, true);
        mMaxRows = a.getInt(R.styleable.FlowLayout_flMaxRows, Integer.MAX_VALUE);
        mMinChildSpacing = a.getDimensionPixelSize(R.styleable.FlowLayout_flMinChildSpacing, 0);
        mRowSpacing = spacing(a, R.styleable.FlowLayout_flRowSpacing, 0);
        mRowGravity = a.getInt(R.styleable.FlowLayout_flRowVerticalGravity, AUTO);
        mRtl = a.getBoolean(R.styleable.FlowLayout_flRtl, false);
        a.recycle();
    }

    /**
     * Returns def when the attribute is absent and a pixel size for a dimension value. Otherwise
     * it returns the raw integer, so an integer attribute can carry a marker such as AUTO.
     */
    private static int spacing(TypedArray a, int index, int def) {
        TypedValue value = a.peekValue(index);
        if (value == null) return def;
        return value.type == TypedValue.TYPE_DIMENSION ? a.getDimensionPixelSize(index, def) : a.getInt(index, def);
    }

    private static int width(View child) {
        MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
        return child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
    }

    private static int height(View child) {
        MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
        return child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec), widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int avail = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : widthSize - getPaddingLeft() - getPaddingRight();
        int gap = mChildSpacing == AUTO ? mMinChildSpacing : mChildSpacing;
        mRows.clear();
        int start = 0, count = 0, rowWidth = 0, rowHeight = 0, maxWidth = 0, contentHeight = 0;
        // Runs one step past the last child with child null, which closes the final row through
        // the same branch that closes a row on overflow.
        for (int i = 0; i <= getChildCount(); i++) {
            View child = i < getChildCount() ? getChildAt(i) : null;
            if (child != null && child.getVisibility() == GONE) continue;
            if (child != null) measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            // Closes the row when wrapping is on, the row is not empty and this child would
            // overflow. For example, avail 300, gap 10 and widths of 100 give 210, then 320 > 300,
            // so the third child opens row two. A child wider than avail still takes a row of its
            // own.
            if (child == null || (mFlow && count > 0 && rowWidth + gap + width(child) > avail)) {
                // Rows past mMaxRows are not stored, so their children get no place in onLayout.
                if (count > 0 && mRows.size() < mMaxRows) {
                    mRows.add(new int[]{start, i, rowHeight});
                    maxWidth = Math.max(maxWidth, rowWidth);
                    contentHeight += rowHeight;
                }
                start = i;
                count = rowWidth = rowHeight = 0;
            }
            if (child == null) break;
            rowWidth += (count++ > 0 ? gap : 0) + width(child);
            rowHeight = Math.max(rowHeight, height(child));
        }
        // Fixed row spacing is counted between rows here. Automatic row spacing adds nothing here
        // and is taken from leftover height in onLayout.
        if (mRowSpacing != AUTO && mRows.size() > 1) contentHeight += mRowSpacing * (mRows.size() - 1);
        // Automatic child spacing under AT_MOST takes the whole offered width so gaps can spread
        // across it. Otherwise a width that is not exact wraps the widest row plus padding and is
        // then capped by the AT_MOST limit.
        int w = widthMode == MeasureSpec.EXACTLY || (mChildSpacing == AUTO && widthMode == MeasureSpec.AT_MOST)
                ? widthSize : maxWidth + getPaddingLeft() + getPaddingRight();
        if (widthMode == MeasureSpec.AT_MOST) w = Math.min(w, widthSize);
        setMeasuredDimension(w, resolveSize(contentHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l, avail = width - getPaddingLeft() - getPaddingRight();
        int free = b - t - getPaddingTop() - getPaddingBottom(), rows = mRows.size();
        for (int[] row : mRows) free -= row[2];
        // Automatic row spacing splits the leftover height evenly between rows, floored at zero.
        // For example, an inner height of 500 with three rows of 100 leaves 200, so each gap is
        // 100. What remains in free after the gaps feeds the vertical gravity offset.
        int rowGap = mRowSpacing == AUTO ? (rows > 1 ? Math.max(0, free / (rows - 1)) : 0) : mRowSpacing;
        free -= rowGap * Math.max(0, rows - 1);
        int vertical = mGravity & Gravity.VERTICAL_GRAVITY_MASK;
        int horizontal = Gravity.getAbsoluteGravity(mGravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        int rowGravity = mRowGravity == AUTO ? vertical : mRowGravity & Gravity.VERTICAL_GRAVITY_MASK;
        float y = getPaddingTop() + (vertical == Gravity.BOTTOM ? free : vertical == Gravity.CENTER_VERTICAL ? free / 2 : 0);
        float prevGap = mChildSpacing == AUTO ? mMinChildSpacing : mChildSpacing;
        // Collapses every child first so children in rows dropped by mMaxRows keep no earlier
        // bounds.
        for (int k = 0; k < getChildCount(); k++) getChildAt(k).layout(0, 0, 0, 0);
        for (int k = 0; k < rows; k++) {
            int[] row = mRows.get(k);
            int n = 0, sum = 0;
            for (int i = row[0]; i < row[1]; i++) {
                if (getChildAt(i).getVisibility() != GONE) {
                    n++;
                    sum += width(getChildAt(i));
                }
            }
            int spec = k == rows - 1 && mLastRowSpacing != UNSET ? mLastRowSpacing : mChildSpacing;
            // Automatic spacing spreads the row's spare width between its children: avail 300 and
            // three children totalling 240 give gaps of 30, and a single child gets 0.
            float gap = spec == ALIGN ? prevGap : spec == AUTO ? (n > 1 ? (avail - sum) / (float) (n - 1) : 0) : spec;
            prevGap = gap;
            float rowWidth = sum + gap * (n - 1);
            // A spread row starts at the left edge because it fills avail. Other rows are offset
            // by the horizontal gravity.
            float x = spec == AUTO && n > 1 ? 0 : horizontal == Gravity.RIGHT ? avail - rowWidth
                    : horizontal == Gravity.CENTER_HORIZONTAL ? (avail - rowWidth) / 2 : 0;
            for (int i = row[0]; i < row[1]; i++) {
                View child = getChildAt(i);
                if (child.getVisibility() == GONE) continue;
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                // space is the row's spare height beside this child, used to align it at the top,
                // center or bottom of its row.
                int cw = child.getMeasuredWidth(), ch = child.getMeasuredHeight(), space = row[2] - height(child);
                int top = (int) y + lp.topMargin + (rowGravity == Gravity.BOTTOM ? space : rowGravity == Gravity.CENTER_VERTICAL ? space / 2 : 0);
                int left = (int) x + lp.leftMargin;
                // With mRtl the offset is mirrored from the right padding edge, so the first child
                // lands rightmost.
                left = mRtl ? width - getPaddingRight() - left - cw : getPaddingLeft() + left;
                child.layout(left, top, left + cw, top + ch);
                x += width(child) + gap;
            }
            y += row[2] + rowGap;
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }
}
