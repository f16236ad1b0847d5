/*
 * Extends GridLayoutManager so the RecyclerView's measured height can be limited to a set number
 * of rows. After the base class measures, setMeasuredDimension swaps in a height built from the
 * first attached child. This happens once more children are attached than the row limit can hold.
 * setMaxRow should be called before layout; until then the value is 0 and the manager acts like a
 * plain GridLayoutManager.
 */
package com.veldevia.sucang.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager

class MaxRowGridLayoutManager: GridLayoutManager {

    private var maxRow = 0
    /**
     * A value of 0 or below turns the cap off.
     */
    fun setMaxRow(maxRow: Int) { this.maxRow = maxRow }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    )

    constructor(context: Context?, spanCount: Int) : super(context, spanCount)
    constructor(
        context: Context?,
        spanCount: Int,
        orientation: Int,
        reverseLayout: Boolean
    ) : super(context, spanCount, orientation, reverseLayout)

    /**
     * Height is capped only when more children exist than spanCount × maxRow; maxRow 0 sets no cap.
     */
    override fun setMeasuredDimension(widthSize: Int, heightSize: Int) {
        if (maxRow > 0 && childCount > spanCount * maxRow) {
            //换成我们自适应的高度值
            super.setMeasuredDimension(widthSize, getMaxHeight())
        } else {
            // At or below the limit, the base height passes through unchanged.
            super.setMeasuredDimension(widthSize, heightSize)
        }
    }

    /**
     * Assumes every row has the first child's height and margins. Example: a child height of 100
     * px, margins of 8 and 8, maxRow 3 and paddings of 10 and 10 give (100 + 16) × 3 + 20 = 368
     * px. Returns 0 when no children are attached.
     */
    private fun getMaxHeight(): Int {
        var maxHeight = 0
        if (childCount != 0 && maxRow > 0) {
            getChildAt(0)?.apply {
                // RecyclerView children carry RecyclerView.LayoutParams, which extend
                // MarginLayoutParams, so this cast holds for views this manager lays out.
                val params = layoutParams as ViewGroup.MarginLayoutParams
                maxHeight = (height +
                        (params.topMargin + params.bottomMargin)) * maxRow +
                        this@MaxRowGridLayoutManager.paddingBottom + this@MaxRowGridLayoutManager.paddingTop
            }

        }
        return maxHeight

    }

    companion object {
        private const val TAG = "MaxCountLayoutManager"
    }

}
