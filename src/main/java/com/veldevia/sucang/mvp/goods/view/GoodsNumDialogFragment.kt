/*
 * Shows a bottom dialog where the user picks how many units of one goods item to take, then passes
 * that number to a callback. bindGoods fills the labels and derives the upper limit from quota and
 * stock, and onCreateView inflates the views and wires the buttons. onStart docks the window and
 * sets the first count. The minus, plus and submit handlers share count and maxCount, and minus
 * and plus refresh the enabled states after each change.
 */
package com.veldevia.sucang.mvp.goods.view

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.veldevia.sucang.R
import com.veldevia.sucang.bean.GoodsDetailBean
import com.veldevia.sucang.widget.OnClickFastListener

import kotlin.math.min

class GoodsNumDialogFragment : DialogFragment() {
    companion object {
        fun newInstance(): GoodsNumDialogFragment {
            val args = Bundle()
            val fragment = GoodsNumDialogFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private var tvTitle: TextView? = null
    private var tvAuthor: TextView? = null
    private var ivLess: ImageView? = null
    private var ivAdd: ImageView? = null
    private var tvCount: TextView? = null
    private var btnSubmit: Button? = null

    private var goods: GoodsDetailBean? = null
    /**
     * Chosen quantity; stays 0 until onStart sets it to 1, and stays 0 when maxCount is 0.
     */
    private var count: Int = 0
    /**
     * Upper limit for count; 0 when there are no goods or no stock.
     */
    private var maxCount: Long = 0
    private var onGoodsNumCallback: OnGoodsNumCallback? = null
    fun setOnGoodsNumCallback(onGoodsNumCallback: OnGoodsNumCallback) { this.onGoodsNumCallback = onGoodsNumCallback }

    fun bindGoods(goods: GoodsDetailBean?) {
        this.goods = goods
        tvTitle?.text = goods?.name
        tvAuthor?.text = goods?.author
        // A positive quota caps the amount at the smaller of quota and stock
        maxCount = if (goods != null) {
            // Example: quota 3 and stock 10 give 3; a quota of 0 or null falls through to stock,
            // giving 10.
            if (goods.quota != null && goods.quota!! > 0) {
                min(goods.quota ?: 0L, goods.goodsNum ?: 0L)
            } else {
                goods.goodsNum ?: 0
            }
        } else {
            0
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.dialo_goods_num, container, false)
        tvTitle = root?.findViewById(R.id.tv_title)
        tvAuthor = root?.findViewById(R.id.tv_author)
        ivLess = root?.findViewById(R.id.iv_less)
        ivAdd = root?.findViewById(R.id.iv_add)
        tvCount = root?.findViewById(R.id.tv_count)
        btnSubmit = root?.findViewById(R.id.btn_submit)

        // Writes the labels again because bindGoods may run before inflation, while the view
        // fields are still null.
        tvTitle?.text = goods?.name
        tvAuthor?.text = goods?.author

        root?.findViewById<ImageView>(R.id.iv_cancel)?.setOnClickListener {
            dismiss()
        }

        ivLess?.setOnClickListener {
            onLessClick()
        }

        ivAdd?.setOnClickListener {
            onAddClick()
        }

        // Dismisses first, then reports count; setupButtonEnable lets submit through only while
        // count lies in 1..maxCount.
        btnSubmit?.setOnClickListener(object : OnClickFastListener() {
            override fun onFastClick(view: View) {
                this@GoodsNumDialogFragment.dismiss()
                onGoodsNumCallback?.onGoodsNumCallback(count)
            }
        })

        return root
    }

    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        val lp = window?.attributes
        setWindowLayoutParams(lp, window)
        // The count == 0 guard keeps a value already chosen when onStart runs again; with maxCount
        // 0 nothing is seeded.
        if (maxCount > 0 && count == 0) {
            count = 1
            tvCount?.text = "1"
        }

        setupButtonEnable()
    }

    /**
     * Makes the window transparent, bottom-aligned and full width; assigning attributes back
     * applies the gravity and width.
     */
    private fun setWindowLayoutParams(lp: WindowManager.LayoutParams?, window: Window?) {
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        window?.setWindowAnimations(com.lanrinex.lib_base.R.style.DYBaseBottomDialogFragment)
        lp?.gravity = Gravity.BOTTOM
        lp?.width = WindowManager.LayoutParams.MATCH_PARENT
        window?.attributes = lp
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(requireContext(), com.lanrinex.lib_base.R.style.DYPromptDialog)
    }

    private fun onLessClick() {
        // Minus never takes count below 1.
        if (count > 1) {
            count--
            tvCount?.text = "$count"
        }
        setupButtonEnable()
    }

    private fun onAddClick() {
        // Compares the Int count with the Long limit, so with maxCount 3 plus stops at 3.
        if (count < maxCount) {
            count++
            tvCount?.text = "$count"
        }
        setupButtonEnable()
    }

    private fun setupButtonEnable() {
        ivLess?.isEnabled = count > 1
        ivAdd?.isEnabled = count < maxCount && maxCount > 0
        // With maxCount 0 the range is empty, so submit stays disabled.
        btnSubmit?.isEnabled = count in 1..maxCount

    }

    interface OnGoodsNumCallback {
        fun onGoodsNumCallback(num: Int)
    }
}
