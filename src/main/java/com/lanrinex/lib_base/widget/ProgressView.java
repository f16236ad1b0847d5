/*
 * Draws a circular spinner made of an optional filled disc, a contour ring and a rim, with an arc
 * that advances while spinning and an optional centered text. Colors, sizes and timing are read
 * once from attributes. startSpinning sets a flag and invalidates. Each onDraw then advances
 * mAngle and posts the next redraw, so the animation is a self-scheduling draw loop that runs
 * until the flag is cleared on detach.
 */
package com.lanrinex.lib_base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.lanrinex.lib_base.R;

/**
 * Spinning wheel: a rim circle with a rotating bar arc (pwBarLength degrees, pwSpinSpeed degrees
 * every pwDelayMillis) and a text in the middle.
 */
public class ProgressView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private final int mBarColor, mBarLength, mCircleColor, mContourColor, mDelayMillis, mRimColor, mSpinSpeed, mTextColor;
    private final float mBarWidth, mContourSize, mRadius, mRimWidth, mTextSize;
    private String mText;
    private boolean mSpinning;
    /**
     * Start of the bar in degrees, kept between 0 and 359 by onDraw.
     */
    private int mAngle;

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ProgressView);
        mBarColor = a.getColor(R.styleable.ProgressView_pwBarColor, 0xFF27A4FF);
        mBarLength = a.getInt(R.styleable.ProgressView_pwBarLength, 90);
        mBarWidth = a.getDimension(R.styleable.ProgressView_pwBarWidth, dp(4));
        mCircleColor = a.getColor(R.styleable.ProgressView_pwCircleColor, Color.TRANSPARENT);
        mContourColor = a.getColor(R.styleable.ProgressView_pwContourColor, Color.TRANSPARENT);
        mContourSize = a.getDimension(R.styleable.ProgressView_pwContourSize, 0);
        mDelayMillis = a.getInt(R.styleable.ProgressView_pwDelayMillis, 16);
        mRadius = a.getDimension(R.styleable.ProgressView_pwRadius, 0);
        mRimColor = a.getColor(R.styleable.ProgressView_pwRimColor, 0xFFDDDDDD);
        mRimWidth = a.getDimension(R.styleable.ProgressView_pwRimWidth, dp(4));
        mSpinSpeed = a.getInt(R.styleable.ProgressView_pwSpinSpeed, 6);
        mText = a.getString(R.styleable.ProgressView_pwText);
        mTextColor = a.getColor(R.styleable.ProgressView_pwTextColor, 0xFF333333);
        mTextSize = a.getDimension(R.styleable.ProgressView_pwTextSize, dp(14));
        a.recycle();
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        mText = text;
        invalidate();
    }

    public void startSpinning() {
        mSpinning = true;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clearing the flag lets the next onDraw skip posting another redraw, which ends the loop.
        mSpinning = false;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A set radius gives a diameter plus the thicker stroke and the contour on each side. For
        // example, radius 40px, strokes of 8px and contour 0 give 96px. Without a radius the
        // default is 64dp.
        int size = (int) (mRadius > 0 ? 2 * (mRadius + Math.max(mBarWidth, mRimWidth) + mContourSize) : dp(64));
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        float stroke = Math.max(mBarWidth, mRimWidth);
        // Without a set radius the circle fits the smaller half-size, pulled in by half the stroke
        // and by the contour so neither is clipped.
        float r = mRadius > 0 ? mRadius : Math.min(cx, cy) - stroke / 2 - mContourSize;
        mOval.set(cx - r, cy - r, cx + r, cy + r);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mCircleColor);
        canvas.drawCircle(cx, cy, r, mPaint);
        mPaint.setStyle(Paint.Style.STROKE);
        if (mContourSize > 0) {
            mPaint.setColor(mContourColor);
            mPaint.setStrokeWidth(mContourSize);
            // The contour sits just outside the thicker stroke: its center radius is r plus half
            // the stroke plus half its own width.
            canvas.drawCircle(cx, cy, r + stroke / 2 + mContourSize / 2, mPaint);
        }
        mPaint.setColor(mRimColor);
        mPaint.setStrokeWidth(mRimWidth);
        canvas.drawCircle(cx, cy, r, mPaint);
        if (mSpinning) {
            mPaint.setColor(mBarColor);
            mPaint.setStrokeWidth(mBarWidth);
            // Canvas arcs start at three o'clock, so subtracting 90 starts the bar at twelve
            // o'clock.
            canvas.drawArc(mOval, mAngle - 90, mBarLength, false, mPaint);
            // For example, angle 354 plus speed 6 wraps to 0.
            mAngle = (mAngle + mSpinSpeed) % 360;
            postInvalidateDelayed(mDelayMillis);
        }
        if (mText != null) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mTextColor);
            mPaint.setTextSize(mTextSize);
            mPaint.setTextAlign(Paint.Align.CENTER);
            // Shifts the baseline by half of ascent plus descent so the text is vertically
            // centered. With ascent -20 and descent 5 the baseline moves 7.5 below cy.
            canvas.drawText(mText, cx, cy - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
        }
    }
}
