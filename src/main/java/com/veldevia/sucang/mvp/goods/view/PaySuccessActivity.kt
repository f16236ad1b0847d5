/*
 * Shows the details of a paid order. open() starts the screen with the order serial number under
 * the "orderSN" extra, and handleIntent reads it back into orderSN. onCreate inflates the layout
 * and caches the views. onStart asks the presenter for the order detail, and the presenter hands
 * the result to bindOrderDetail, which fills those cached views.
 */
package com.veldevia.sucang.mvp.goods.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import androidx.core.content.ContextCompat

import coil.load

import com.makeramen.roundedimageview.RoundedImageView
import com.veldevia.sucang.R
import com.veldevia.sucang.bean.OrderDetailBean
import com.veldevia.sucang.mvp.collect.contract.OrderDetailContract
import com.veldevia.sucang.mvp.collect.presenter.OrderDetailPresenter
import com.veldevia.sucang.util.ImageHostUtil
import com.veldevia.sucang.util.StringUtil
import com.lanrinex.lib_base.ui.BaseActivity
import com.lanrinex.lib_base.utils.NumberUtils

class PaySuccessActivity : BaseActivity<OrderDetailContract.Presenter>(), OrderDetailContract.View {


    companion object {

        /**
         * The "orderSN" key written here must match the key read in handleIntent, or the screen
         * fetches with an empty serial number.
         */
        fun open(context: Context, orderSN: String) {
            val intent = Intent(context, PaySuccessActivity::class.java)
            val bundle = Bundle().apply {
                putString("orderSN", orderSN)
            }
            intent.putExtras(bundle)
            context.startActivity(intent)
        }

    }

    /**
     * Stays null when no bundle arrives, and becomes "" when the bundle lacks the key; onStart
     * turns both cases into "".
     */
    private var orderSN: String? = null

    private var ivCover: RoundedImageView? = null
    private var tvTitle: TextView? = null
    private var tvCount: TextView? = null
    private var tvHash: TextView? = null
    private var tvAuthor: TextView? = null
    private var tvAmount: TextView? = null
    private var tvName: TextView? = null
    private var tvTime: TextView? = null
    private var tvInfo: TextView? = null

    override fun getToolbarColor(): Int {
        return ContextCompat.getColor(this, R.color.white)
    }

    override fun handleIntent(bundle: Bundle?) {
        super.handleIntent(bundle)
        // The "" default covers a bundle without the key, but a null bundle still leaves orderSN
        // null.
        orderSN = bundle?.getString("orderSN", "")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_pay_success)

        ivCover = findViewById(R.id.iv_cover)
        tvTitle = findViewById(R.id.tv_title)
        tvCount = findViewById(R.id.tv_count)
        tvHash = findViewById(R.id.tv_hash)
        tvAuthor = findViewById(R.id.tv_author)
        tvAmount = findViewById(R.id.tv_amount)
        tvName = findViewById(R.id.tv_name)
        tvTime = findViewById(R.id.tv_time)
        tvInfo = findViewById(R.id.tv_info)


    }

    override fun onStart() {
        super.onStart()
        // Because the fetch runs in onStart, it repeats each time the activity becomes visible
        // again, which refreshes a hash still being generated. With no presenter, the safe call
        // skips the fetch.
        mPresenter?.fetchOrderDetail(orderSN ?: "")
    }

    /**
     * Passing this as the view routes the presenter's result back to bindOrderDetail.
     */
    override fun getPresenter(): OrderDetailContract.Presenter? {
        return OrderDetailPresenter(this)
    }

    /**
     * A null bean falls back per field: the title and author show "--", the count shows "x0" (num
     * 3 gives "x3"), the cover loads from a URL built from "", and the time is cleared. The amount
     * is formatted by NumberUtils.formatMoney and then suffixed with 元.
     */
    override fun bindOrderDetail(detailBean: OrderDetailBean?) {
        ivCover?.let {
            it.load(ImageHostUtil.getImageURL(detailBean?.pic ?: ""))
        }
        tvTitle?.text = detailBean?.name ?: "--"
        tvCount?.text = "x${detailBean?.num ?: 0}"
        // The hash is filled in later; show a placeholder until it exists
        tvHash?.text = if (detailBean?.hash.isNullOrEmpty()) "正在生成中" else detailBean?.hash
        tvAuthor?.text = detailBean?.author ?: "--"
        tvAmount?.text = "${NumberUtils.formatMoney(detailBean?.totalAmount)}元"
        // The user name comes from StringUtil, not from the order bean.
        tvName?.text = StringUtil.getDisplayUserName()
        tvTime?.text = detailBean?.createdAt
    }

    override fun isDarkModeEnable(): Boolean {
        return true
    }

    override fun getStatusBarColor(): Int {
        return R.color.white
    }

}
