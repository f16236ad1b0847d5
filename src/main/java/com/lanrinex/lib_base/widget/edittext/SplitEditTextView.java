/*
 * An EditText that hides its own background and cursor and draws the text as fixed boxes, one
 * character or dot per box. A length filter caps the text at mNumber and selection is pinned to
 * the end. onDraw can therefore assume characters fill boxes from the left and the cursor sits in
 * the first empty box. A self-reposting runnable blinks that cursor while focused, and
 * onTextChanged notifies the listener whenever the text reaches full length.
 */
package com.lanrinex.lib_base.widget.edittext;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatEditText;

import com.lanrinex.lib_base.R;

/**
 * Code input drawn as contentNumber boxes (connectBox, singleBox or underline) with a blinking
 * cursor; the listener hears once every box is filled.
 */
public class SplitEditTextView extends AppCompatEditText {
    /**
     * PASSWORD and TEXT are compared with mShowMode, and the others with mBoxStyle. Both are read
     * as plain integers from attributes.
     */
    private static final int PASSWORD = 1, TEXT = 2, CONNECT_BOX = 1, SINGLE_BOX = 2, UNDERLINE = 3;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final int mBorderColor, mNumber, mShowMode, mCursorColor, mCursorDuration, mDivisionColor, mBoxStyle, mFocusColor, mNormalColor;
    private final float mBorderSize, mCircleRadius, mCorner, mCursorHeight, mCursorWidth, mDivisionSize, mSpace;
    private final boolean mSquare;
    private OnInputListener mListener;
    private boolean mCursorOn = true;
    /**
     * Toggles the cursor and reposts itself, so one posted instance keeps blinking until it is
     * removed on focus loss or detach.
     */
    private final Runnable mBlink = new Runnable() {
        @Override
        public void run() {
            mCursorOn = !mCursorOn;
            invalidate();
            postDelayed(this, mCursorDuration);
        }
    };

    public SplitEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float dp = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SplitEditTextView);
        mBorderColor = a.getColor(R.styleable.SplitEditTextView_borderColor, 0xFFCCCCCC);
        mBorderSize = a.getDimension(R.styleable.SplitEditTextView_borderSize, dp);
        mCircleRadius = a.getDimension(R.styleable.SplitEditTextView_circleRadius, 5 * dp);
        mNumber = a.getInt(R.styleable.SplitEditTextView_contentNumber, 6);
        mShowMode = a.getInt(R.styleable.SplitEditTextView_contentShowMode, TEXT);
        mCorner = a.getDimension(R.styleable.SplitEditTextView_corner_size, 0);
        mCursorColor = a.getColor(R.styleable.SplitEditTextView_cursorColor, getCurrentTextColor());
        mCursorDuration = a.getInt(R.styleable.SplitEditTextView_cursorDuration, 500);
        mCursorHeight = a.getDimension(R.styleable.SplitEditTextView_cursorHeight, getTextSize());
        mCursorWidth = a.getDimension(R.styleable.SplitEditTextView_cursorWidth, 2 * dp);
        mDivisionColor = a.getColor(R.styleable.SplitEditTextView_divisionLineColor, mBorderColor);
        mDivisionSize = a.getDimension(R.styleable.SplitEditTextView_divisionLineSize, mBorderSize);
        mSquare = a.getBoolean(R.styleable.SplitEditTextView_inputBoxSquare, false);
        mBoxStyle = a.getInt(R.styleable.SplitEditTextView_inputBoxStyle, CONNECT_BOX);
        mSpace = a.getDimension(R.styleable.SplitEditTextView_spaceSize, 10 * dp);
        mFocusColor = a.getColor(R.styleable.SplitEditTextView_underlineFocusColor, getCurrentTextColor());
        mNormalColor = a.getColor(R.styleable.SplitEditTextView_underlineNormalColor, mBorderColor);
        a.recycle();
        setBackground(null);
        setCursorVisible(false);
        setLongClickable(false);
        // Keeps the text length at most mNumber, which onDraw and onTextChanged rely on.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(mNumber)});
    }

    public void setOnInputListener(OnInputListener listener) {
        mListener = listener;
    }

    /**
     * Box width after spacing: width 600, six boxes and spacing 10 give (600 − 50) / 6 ≈ 91.7 for
     * separate boxes. A connected box has no spacing, so it gives 100.
     */
    private float boxWidth(int width) {
        return (width - (mBoxStyle == CONNECT_BOX ? 0 : mSpace) * (mNumber - 1)) / mNumber;
    }

    private void stroke(int color, float width) {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(color);
        mPaint.setStrokeWidth(width);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Square mode makes the height equal to one box's width.
        if (mSquare) setMeasuredDimension(getMeasuredWidth(), (int) boxWidth(getMeasuredWidth()));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = getText() == null ? "" : getText().toString();
        // half insets strokes by half their width so the borders are not clipped at the view
        // edges.
        float half = mBorderSize / 2, box = boxWidth(getWidth()), h = getHeight();
        float step = box + (mBoxStyle == CONNECT_BOX ? 0 : mSpace);
        if (mBoxStyle == CONNECT_BOX) {
            stroke(mBorderColor, mBorderSize);
            mRect.set(half, half, getWidth() - half, h - half);
            canvas.drawRoundRect(mRect, mCorner, mCorner, mPaint);
            stroke(mDivisionColor, mDivisionSize);
            // Dividers between connected boxes sit at each multiple of the box width.
            for (int i = 1; i < mNumber; i++) canvas.drawLine(i * box, half, i * box, h - half, mPaint);
        }
        for (int i = 0; i < mNumber; i++) {
            float left = i * step, cx = left + box / 2, cy = h / 2;
            if (mBoxStyle == SINGLE_BOX) {
                stroke(mBorderColor, mBorderSize);
                mRect.set(left + half, half, left + box - half, h - half);
                canvas.drawRoundRect(mRect, mCorner, mCorner, mPaint);
            } else if (mBoxStyle == UNDERLINE) {
                // Filled boxes use the focus color, and so does the next empty one while focused.
                stroke(i < text.length() || (i == text.length() && hasFocus()) ? mFocusColor : mNormalColor, mBorderSize);
                canvas.drawLine(left, h - half, left + box, h - half, mPaint);
            }
            mPaint.setStyle(Paint.Style.FILL);
            if (i < text.length()) {
                mPaint.setColor(getCurrentTextColor());
                if (mShowMode == PASSWORD) {
                    canvas.drawCircle(cx, cy, mCircleRadius, mPaint);
                } else {
                    mPaint.setTextSize(getTextSize());
                    mPaint.setTextAlign(Paint.Align.CENTER);
                    // Draws only character i, centered in its box by shifting the baseline by half
                    // of ascent plus descent.
                    canvas.drawText(text, i, i + 1, cx, cy - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
                }
            } else if (i == text.length() && mCursorOn && hasFocus()) {
                // Reached only for the first empty box. Once all mNumber boxes are filled no index
                // equals the length, so no cursor is drawn.
                mPaint.setColor(mCursorColor);
                canvas.drawRect(cx - mCursorWidth / 2, cy - mCursorHeight / 2, cx + mCursorWidth / 2, cy + mCursorHeight / 2, mPaint);
            }
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Fires on every change that leaves the text at full length, not only on the keystroke
        // that fills it.
        if (mListener != null && text.length() == mNumber) mListener.onInputFinished(text.toString());
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // Moves any selection or caret back to the end so typing and deleting happen at the end,
        // matching the box drawing. The nested call from setSelection passes this check, so it
        // goes no deeper.
        if (getText() != null && (selStart != getText().length() || selEnd != getText().length())) {
            setSelection(getText().length());
        }
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // Removing first keeps a single blink runnable queued when focus changes repeatedly.
        removeCallbacks(mBlink);
        if (focused) postDelayed(mBlink, mCursorDuration);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the blink loop so nothing is reposted after the view leaves the window.
        removeCallbacks(mBlink);
        super.onDetachedFromWindow();
    }
}
