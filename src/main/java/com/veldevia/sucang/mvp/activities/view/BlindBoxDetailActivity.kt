/*
 * Shows one blind box with its cover, author, supply, price and a grid of the goods it contains,
 * and lets the user order it. handleIntent stores the box id, and onCreate binds the views, builds
 * the goods grid, then asks the presenter for the detail. bindBlindBoxDetail fills the screen and
 * keeps the box in boxBean. The submit button uses boxBean to open a pay dialog; when payment
 * starts, the presenter submits the order, and onSubmitBlindBoxSuccess opens
 * BlindBoxSuccessActivity with the stored title and pic.
 */
package com.veldevia.sucang.mvp.activities.view

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import coil.Coil
import coil.request.ImageRequest
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.veldevia.sucang.R
import com.veldevia.sucang.bean.BlindBoxBean
import com.veldevia.sucang.bean.BlindBoxGoodsBean
import com.veldevia.sucang.bean.BlindBoxResult
import com.veldevia.sucang.bean.BlindDetailBean
import com.veldevia.sucang.mvp.BasePayActivity
import com.veldevia.sucang.mvp.activities.contract.BlindBoxDetailContract
import com.veldevia.sucang.mvp.activities.presenter.BlindBoxDetailPresenter
import com.veldevia.sucang.mvp.goods.view.PayDialogFragment
import com.veldevia.sucang.util.ImageHostUtil
import com.veldevia.sucang.util.um.UMUtil
import com.veldevia.sucang.widget.OnClickFastListener
import com.lanrinex.lib_base.ui.adapter.SimpleAdapter
import com.lanrinex.lib_base.utils.DimensionUtils
import com.lanrinex.lib_base.utils.NumberUtils

class BlindBoxDetailActivity : BasePayActivity<BlindBoxDetailContract.Presenter>(),
    BlindBoxDetailContract.View {

    /**
     * onCreate passes this to the presenter, using "" when it is null. handleIntent sets it to ""
     * when the key is absent and leaves it null only when there is no bundle.
     */
    private var blindBoxID: String? = null

    private var ivCover: ImageView? = null
    private var tvTitle: TextView? = null
    private var tvTotalCount: TextView? = null
    private var ivAuthor: ImageView? = null
    private var tvAuthor: TextView? = null
    private var recyclerView: RecyclerView? = null
    private var tvTips: TextView? = null
    private var tvAmount: TextView? = null
    private var tvCount: TextView? = null

    private var goodsAdapter: GoodsAdapter? = null

    /**
     * Set only by bindBlindBoxDetail and read by the pay flow. While it is null, tapping submit
     * opens no dialog.
     */
    private var boxBean: BlindBoxBean? = null

    companion object {
        /**
         * The "blindBoxID" key must match the one read in handleIntent.
         */
        fun open(context: Context, blindBoxID: String) {
            val intent = Intent(context, BlindBoxDetailActivity::class.java)
            val bundle = Bundle()
            bundle.putString("blindBoxID", blindBoxID)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }

    /**
     * The fetch in onCreate reads blindBoxID, so this must have run by then.
     */
    override fun handleIntent(bundle: Bundle?) {
        super.handleIntent(bundle)
        blindBoxID = bundle?.getString("blindBoxID", "")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle("盲盒")
        setContentView(R.layout.activity_blind_box_detail)

        ivCover = findViewById(R.id.iv_cover)
        tvTitle = findViewById(R.id.tv_title)
        tvTotalCount = findViewById(R.id.tv_total)
        ivAuthor = findViewById(R.id.iv_author)
        tvAuthor = findViewById(R.id.tv_author)
        recyclerView = findViewById(R.id.recycler_view)
        tvTips = findViewById(R.id.tv_tips)
        tvAmount = findViewById(R.id.tv_amount)
        tvCount = findViewById(R.id.tv_count)
        // Each click logs an analytics event with an empty parameter map, then opens the pay
        // picker.
        findViewById<ViewGroup>(R.id.ll_submit)?.setOnClickListener(object : OnClickFastListener() {
            override fun onFastClick(v: View) {
                val paramMap = HashMap<String, Any>()
                UMUtil.onEventObject(this@BlindBoxDetailActivity, "UM_EVENT_ID_BLIND_BOX_SUBMIT", paramMap)

                showPayTypePicker()
            }

        })

        // The adapter is created before the detail request so that bindBlindBoxDetail finds
        // goodsAdapter.
        setupRecyclerView()

        mPresenter?.fetchBlindBoxDetail(blindBoxID ?: "")
    }

    private fun setupRecyclerView() {
        goodsAdapter = GoodsAdapter()
        recyclerView?.let {
            it.layoutManager = getLayoutManager()
            it.addItemDecoration(getItemDecoration())
            it.adapter = goodsAdapter
        }
    }

    override fun getPresenter(): BlindBoxDetailContract.Presenter {
        return BlindBoxDetailPresenter(this)
    }

    override fun bindBlindBoxDetail(data: BlindDetailBean?) {
        boxBean = data?.blindBox
        ivAuthor?.let {
            Glide.with(this)
                .load(ImageHostUtil.getImageURL(data?.blindBox?.authorAvatar ?: ""))
                .into(it)
        }
        tvTitle?.text = data?.blindBox?.title ?: "--"
        // For example, supply 12 gives "12份", and a missing supply gives "0份".
        tvTotalCount?.text = "${data?.blindBox?.supply ?: 0}份"
        tvAuthor?.text = data?.blindBox?.authorName ?: "--"

        goodsAdapter?.setData(data?.goodsList)

        tvAmount?.text = NumberUtils.formatMoney(data?.blindBox?.price)

        // Sums num over the non-null goods and skips null counts; for example, nums 2, null and 3
        // give 5.
        var count = 0
        data?.goodsList?.let {
            if (it.isNotEmpty()) {
                it.forEach { item ->
                    item?.let {
                        it.num?.let { num ->
                            count += num
                        }
                    }
                }
            }
        }
        tvCount?.text = ""

        // The cover goes through loadCover so that the image view can be sized to the bitmap
        // first.
        loadCover(data?.blindBox?.pic ?: "")
    }

    /**
     * Glide decodes the bitmap. The view height is then set to screen width × bitmap height /
     * bitmap width; for example, a 600×400 bitmap on a 1080 px screen gives 400/600 × 1080 = 720.
     * A zero width gives height 0 instead of dividing. Coil then draws the already decoded bitmap
     * into the view.
     */
    private fun loadCover(imgUrl: String) {
        Glide.with(this)
            .asBitmap()
            .load(ImageHostUtil.getImageURL(imgUrl))
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    val layoutParams = ivCover?.layoutParams
                    val bitmapW = resource.width
                    val bitmapH = resource.height
                    layoutParams?.apply {
                        height = if (bitmapW == 0) 0 else (bitmapH.toFloat()
                            .div(bitmapW) * DimensionUtils.getScreenWidth(this@BlindBoxDetailActivity)).toInt()
                    }
                    ivCover?.let {
                        Coil.imageLoader(it.context)
                            .enqueue(
                                ImageRequest.Builder(it.context)
                                    .data(resource)
                                    .target(it)
                                    .build()
                            )
                    }
                }

                // No placeholder is set when the load is cleared.
                override fun onLoadCleared(placeholder: Drawable?) {
                }
            })
    }

    /**
     * Uses two columns. Each row spans one column while the adapter has data; otherwise a row
     * spans both, which is the full width.
     */
    private fun getLayoutManager(): RecyclerView.LayoutManager {
        return GridLayoutManager(this, 2).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return if (goodsAdapter?.data.isNullOrEmpty().not() && goodsAdapter!!.data.size != 0) {
                        1
                    } else {
                        2
                    }
                }
            }
        }
    }

    private fun getItemDecoration(): RecyclerView.ItemDecoration {
        val dp10 = DimensionUtils.dp2px(this, 10)
        return object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // With no data, no offsets are added.
                if (goodsAdapter?.data.isNullOrEmpty() || goodsAdapter!!.data.size <= 0) return

                // Even positions are the left column and get half of 10 dp on their right. Odd
                // positions get half on their left, so the two columns are 10 dp apart; for
                // example, position 0 is left and position 1 is right.
                if (parent.getChildAdapterPosition(view) % 2 == 0) {
                    outRect.left = 0
                    outRect.right = dp10 / 2
                } else {
                    outRect.right = 0
                    outRect.left = dp10 / 2
                }
            }
        }
    }

    /**
     * Grid rows use item_blind_box. bindHeader and onItemClick are empty, so rows react to no
     * taps.
     */
    inner class GoodsAdapter : SimpleAdapter<BlindBoxGoodsBean>(R.layout.item_blind_box, 0) {

        override fun bindHeader(viewHolder: SimpleViewHolder?) {

        }

        override fun convert(
            viewHolder: SimpleViewHolder?,
            position: Int,
            itemData: BlindBoxGoodsBean?
        ) {
            viewHolder?.getView<ImageView?>(R.id.iv_cover)?.let {
                Glide.with(this@BlindBoxDetailActivity)
                    .load(ImageHostUtil.getImageURL((itemData?.pic ?: "")))
                    .into(it)
            }

            viewHolder?.setText(R.id.tv_title, itemData?.goodsName ?: "--")
            // A missing num is shown as "--".
            viewHolder?.setText(R.id.tv_count, "包含数量 ${itemData?.num ?: "--"}份")
        }

        override fun onItemClick(data: BlindBoxGoodsBean?, position: Int) {

        }
    }

    private fun showPayTypePicker() {
        boxBean?.let {
            // A box without an id returns before any dialog is shown.
            val id = it.id ?: return

            val dialog = PayDialogFragment.newInstance().apply {
                // The quantity is always 1.
                bindGoodsInfo(
                    boxBean?.title,
                    boxBean?.price,
                    1
                )
                // WeChat is the only payment option shown.
                initPayType(
                    isShowIntegralPay = false, isShowWechatPay = true, isShowAlipay = false,
                    isShowUnionPay = false
                )
                setOnStartPayCallback(object : PayDialogFragment.OnStartPayCallback {
                    override fun onStartPayCallback(payType: String) {
                        // The chosen payType is not used; the order is submitted with the id
                        // captured when the dialog was built.
                        mPresenter?.submitBlindBoxOrder(id)
                    }
                })
            }
            dialog.show(supportFragmentManager, "PayDialogFragment")
        }
    }

    override fun onSubmitBlindBoxSuccess(data: BlindBoxResult?) {
        // The title and pic come from the last bound detail, and data may be null.
        BlindBoxSuccessActivity.open(this, boxBean?.title, boxBean?.pic, data)
    }
}
