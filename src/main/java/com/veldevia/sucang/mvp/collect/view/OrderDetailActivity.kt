/*
 * Shows the detail of one purchase order, identified by the order number passed through open.
 * handleIntent stores the number. onCreate binds the views, sets the fixed issuer and network
 * texts and asks the presenter for the order. bindOrderDetail then fills in the goods, amount,
 * date, status, joined item numbers and cover, with most text fields falling back to empty strings
 * on null values. The cover is decoded with Glide, the image view's height is scaled to the screen
 * width, and Coil draws the bitmap.
 */
package com.veldevia.sucang.mvp.collect.view

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import coil.Coil
import coil.request.ImageRequest
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.veldevia.sucang.R
import com.veldevia.sucang.bean.HashBean
import com.veldevia.sucang.bean.OrderDetailBean
import com.veldevia.sucang.config.OrderStatus
import com.veldevia.sucang.mvp.collect.contract.OrderDetailContract
import com.veldevia.sucang.mvp.collect.presenter.OrderDetailPresenter
import com.veldevia.sucang.util.ImageHostUtil
import com.lanrinex.lib_base.ui.BaseActivity
import com.lanrinex.lib_base.utils.DimensionUtils
import com.lanrinex.lib_base.utils.NumberUtils

class OrderDetailActivity : BaseActivity<OrderDetailContract.Presenter>(),
    OrderDetailContract.View {

    /**
     * Returns a new presenter bound to this view on each call.
     */
    override fun getPresenter(): OrderDetailContract.Presenter {
        return OrderDetailPresenter(this)
    }

    private var orderSN: String? = null
    private var ivCover: ImageView? = null
    private var tvTitle: TextView? = null
    private var tvAuthor: TextView? = null
    private var tvIssuer: TextView? = null
    private var tvAddress: TextView? = null
    private var tvNetwork: TextView? = null
    private var tvNo: TextView? = null
    private var tvOrderStatus: TextView? = null
    private var tvOrderSN: TextView? = null
    private var tvOrderAmount: TextView? = null
    private var tvOrderDate: TextView? = null


    /**
     * A missing extra leaves orderSN null; onCreate then sends an empty string to the presenter.
     */
    override fun handleIntent(bundle: Bundle?) {
        super.handleIntent(bundle)
        orderSN = bundle?.getString(PARAM_ORDER_ID, "")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_detail)
        setTitle("购买记录详情")

        ivCover = findViewById(R.id.iv_cover)
        tvTitle = findViewById(R.id.tv_title)
        tvAuthor = findViewById(R.id.tv_author)
        tvIssuer = findViewById(R.id.tv_issuer)
        tvAddress = findViewById(R.id.tv_address)
        tvNetwork = findViewById(R.id.tv_network)
        tvNo = findViewById(R.id.tv_no)

        tvOrderStatus = findViewById(R.id.tv_order_status)
        tvOrderSN = findViewById(R.id.tv_order_sn)
        tvOrderAmount = findViewById(R.id.tv_order_amount)
        tvOrderDate = findViewById(R.id.tv_order_date)

        tvIssuer?.text = getString(R.string.app_name)
        tvNetwork?.text = "蚂蚁链"
        // A fetch is issued on every onCreate, so a recreated activity loads the order again.
        mPresenter?.fetchOrderDetail(orderSN ?: "")
    }

    override fun bindOrderDetail(detailBean: OrderDetailBean?) {
        tvTitle?.text = detailBean?.goods?.name ?: ""
        tvAuthor?.text = detailBean?.goods?.author ?: ""
        tvOrderSN?.text = detailBean?.orderSn ?: ""
        // The amount always carries the ¥ prefix; the number itself is formatted by NumberUtils.
        tvOrderAmount?.text = "¥" + NumberUtils.formatMoney(detailBean?.totalAmount)
        tvOrderDate?.text = detailBean?.createdAt ?: ""

        bindCode(detailBean?.items)

        // A null status becomes "", which falls to the else branch and clears the status text.
        bindOrderStatus(detailBean?.orderStatus ?: "")
        loadCover(detailBean?.goods?.pic ?: "")
    }

    private fun bindOrderStatus(orderStatus: String) {
        // Statuses are matched as exact strings against OrderStatus; pending and paid share
        // color_161616, cancelled uses color_7f7f7f.
        when (orderStatus) {
            OrderStatus.ORDER_STATUS_PENDING -> {
                tvOrderStatus?.text = "待付款"
                tvOrderStatus?.setTextColor(ContextCompat.getColor(this, R.color.color_161616))
            }
            OrderStatus.ORDER_STATUS_PAY -> {
                tvOrderStatus?.text = "已支付"
                tvOrderStatus?.setTextColor(ContextCompat.getColor(this, R.color.color_161616))
            }
            OrderStatus.ORDER_STATUS_CANCEL -> {
                tvOrderStatus?.text = "已取消"
                tvOrderStatus?.setTextColor(ContextCompat.getColor(this, R.color.color_7f7f7f))
            }
            else -> {
                // Unknown statuses clear the text but keep whatever text color was set before.
                tvOrderStatus?.text = ""
            }
        }
    }

    /**
     * Joins the non-empty sn values with ";" in list order; for example, the sn values "A1", "",
     * null, "B2" give "A1;B2", and a null or empty list gives empty text.
     */
    private fun bindCode(hashData: List<HashBean>?) {
        val builder = StringBuilder()
        hashData?.also {
            it.forEach { hashBean ->
                hashBean?.sn?.also {
                    if (it.isNotEmpty()) {
                        if (builder.isNotEmpty()) {
                            builder.append(";")
                        }
                        builder.append(it)
                    }
                }
            }
        }
        tvNo?.text = builder.toString()
    }

    private fun loadCover(imgUrl: String) {
        // A CustomTarget built without a size requests the image at its original size, so the
        // ratio below comes from the full image dimensions.
        Glide
            .with(this)
            .asBitmap()
            .load(ImageHostUtil.getImageURL(imgUrl))
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    ivCover?.let {
                        it.layoutParams?.also { layoutParams ->
                            val width = resource.width
                            val height = resource.height
                            // Height is the image's height-to-width ratio times the screen width;
                            // for example, an 800x600 bitmap on a screen 1080 px wide gives 600 /
                            // 800 * 1080 = 810. A zero width yields 0 instead of dividing by zero.
                            layoutParams.height =
                                if (width == 0) {
                                    0
                                } else {
                                    (height / width.toFloat() *
                                            DimensionUtils
                                                .getScreenWidth(this@OrderDetailActivity)).toInt()
                                }
                        }
                        // Coil then shows the already decoded bitmap in the view whose height was
                        // just set.
                        val imageLoader = Coil.imageLoader(it.context)
                        val request = ImageRequest.Builder(it.context)
                            .data(resource)
                            .target(it)
                            .build()
                        imageLoader.enqueue(request)
                    }
                }

                // No reference to the bitmap is kept here; it is only handed on to Coil.
                override fun onLoadCleared(placeholder: Drawable?) {
                }
            })
    }

    companion object {
        private const val PARAM_ORDER_ID = "PARAM_ORDER_ID"

        /**
         * Puts the order number under the same key that handleIntent reads.
         */
        fun open(context: Context, orderSN: String) {
            val intent = Intent(context, OrderDetailActivity::class.java)
            val bundle = Bundle()
            bundle.putString(PARAM_ORDER_ID, orderSN)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }
}
