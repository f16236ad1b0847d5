/*
 * Shows one topic: its cover, title, creator and issuer cards with foldable descriptions, and a
 * two-column grid of its goods. `open` puts the topic id into the intent extras, `handleIntent`
 * reads it back, and `onCreate` binds the views, sets up the status-bar spacer, the toolbar fade
 * and the grid, starts a one-second ticker, and then asks the presenter to fetch the detail.
 * `bindTopicDetail` is the contract callback that fills the header and hands the goods list to the
 * shared `adapter`. From then on each tick stamps the current time into every in-stock item that
 * has a start time and rebinds it, so its countdown or on-sale label stays current. `onDestroy`
 * clears the ticker.
 */
package com.veldevia.sucang.mvp.topic.view

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.makeramen.roundedimageview.RoundedImageView
import com.veldevia.sucang.R
import com.veldevia.sucang.bean.GoodsItemBean
import com.veldevia.sucang.bean.TopicDetailBean
import com.veldevia.sucang.mvp.goods.view.GoodsDetailActivity
import com.veldevia.sucang.mvp.topic.contract.TopicDetailContract
import com.veldevia.sucang.mvp.topic.presenter.TopicDetailPresenter
import com.veldevia.sucang.util.ImageHostUtil
import com.veldevia.sucang.util.SystemTimeManager
import com.veldevia.sucang.widget.OnClickFastListener
import com.lanrinex.lib_base.ui.BaseActivity
import com.lanrinex.lib_base.ui.adapter.SimpleAdapter
import com.lanrinex.lib_base.utils.DateTimeUtils
import com.lanrinex.lib_base.utils.DimensionUtils
import com.lanrinex.lib_base.utils.NumberUtils

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

/***
 * 专题详情
 */
class TopicDetailActivity : BaseActivity<TopicDetailContract.Presenter>(), TopicDetailContract.View {
    //只有view存在状态下执行
    private val compositeDisposable by lazy {
        // Holds only the ticker subscription, so clearing it in `onDestroy` stops further ticks
        // from touching views that are gone.
        CompositeDisposable()
    }
    /**
     * A single lazy instance shared by the span lookup, the item decoration, the ticker and
     * `bindTopicDetail`, so all of them read the same data list.
     */
    private val adapter by lazy {
        GoodsAdapter()
    }

    companion object {
        /**
         * The extra key "topicID" must match the key `handleIntent` reads. No task flag is added,
         * so the context given should be an Activity.
         */
        fun open(context: Context, topicID: String) {
            val intent = Intent(context, TopicDetailActivity::class.java)
            val bundle = Bundle()
            bundle.putString("topicID", topicID)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }

        private const val TAG = "TopicDetailActivity"
    }

    override fun handleIntent(bundle: Bundle?) {
        super.handleIntent(bundle)
        // A null bundle leaves `topicID` null, and a missing key yields an empty string.
        // `onCreate` sends an empty string in both cases, so this must run before the fetch in
        // `onCreate`.
        topicID = bundle?.getString("topicID", "")
    }

    private var ivCover: ImageView? = null //专题封面
    private var tvTitle: TextView? = null //专题标题
    private var ivAuthor: RoundedImageView? = null //专题作者
    private var tvAuthor: TextView? = null //专题作者
    private var tvAuthorInfo: TextView? = null //专题作者描述
    private var ivAuthorArrow: ImageView? = null //专题作者展开

    private var ivIssued: RoundedImageView? = null //发行方头像
    private var tvIssued: TextView? = null //发行方名称
    private var tvIssuedInfo: TextView? = null //发行方描述
    private var ivIssuedArrow: ImageView? = null //发行方描述展开

    private var tvCountTitle: TextView? = null //系列藏品
    private var recyclerView: RecyclerView? = null //系列藏品数据
    private var scrollView: NestedScrollView? = null //嵌套滚动
    private var topicID: String? = null //专题id
    private var statusBar: View? = null //状态栏
    /**
     * One drawable is kept and set once as the toolbar background; the scroll listener then only
     * changes its alpha, and the drawable invalidates itself so the bar repaints.
     */
    private val toolBarBg by lazy {
        ColorDrawable(ContextCompat.getColor(this, R.color.white))
    } //标题栏背景
    private var toolbarContainer: LinearLayout? = null //标题栏
    private var tvRightDesc: TextView? = null
    private var tvSaleDesc: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Every `findViewById` below depends on this layout being set first.
        setContentView(R.layout.activity_topic_detail)
        ivCover = findViewById(R.id.iv_cover)
        tvTitle = findViewById(R.id.tv_title)
        ivAuthor = findViewById(R.id.iv_author)
        tvAuthor = findViewById(R.id.tv_author)
        tvAuthorInfo = findViewById(R.id.tv_author_info)
        ivAuthorArrow = findViewById(R.id.iv_author_arrow)
        ivIssued = findViewById(R.id.iv_issued)
        tvIssued = findViewById(R.id.tv_issued)
        tvIssuedInfo = findViewById(R.id.tv_issued_info)
        ivIssuedArrow = findViewById(R.id.iv_issued_arrow)
        tvCountTitle = findViewById(R.id.tv_count_title)
        recyclerView = findViewById(R.id.goods_list)
        statusBar = findViewById(R.id.status_bar)
        scrollView = findViewById(R.id.scroll_view)
        toolbarContainer = findViewById(R.id.toolbar_container)
        tvRightDesc = findViewById(R.id.tv_right_desc)
        tvSaleDesc = findViewById(R.id.tv_sale_desc)
        // `setupStatusBar` also installs the scroll listener. The grid gets its adapter before the
        // ticker and the fetch start, so data arriving later lands in an attached list.
        setupStatusBar()
        setupRecyclerView()
        // Ticks do nothing while the adapter has no data, so starting the ticker before the fetch
        // returns is harmless.
        startCountDown()
        mPresenter?.fetchTopicDetail(topicID ?: "")
        ivAuthorArrow?.setOnClickListener(object : OnClickFastListener() {
            override fun onFastClick(v: View?) {
                tvAuthorInfo?.let {
                    // The text counts as folded only when maxLines is exactly 5, the value `fold`
                    // sets. Any other value, including whatever the layout starts with, makes the
                    // next click fold it.
                    if (it.maxLines == 5) {
                        expand(tvAuthorInfo, ivAuthorArrow)
                    } else {
                        fold(tvAuthorInfo, ivAuthorArrow)
                    }
                }

            }

        })
        ivIssuedArrow?.setOnClickListener(object : OnClickFastListener() {
            override fun onFastClick(v: View?) {
                tvIssuedInfo?.let {
                    if (it.maxLines == 5) {
                        expand(tvIssuedInfo, ivIssuedArrow)
                    } else {
                        fold(tvIssuedInfo, ivIssuedArrow)
                    }
                }
            }

        })
    }


    /**
     * Sizes the status_bar spacer to the system status-bar height; if the spacer has no layout
     * params yet, it is left unsized.
     */
    private fun setupStatusBar() {
        val statusHeight = DimensionUtils.getStatusBarHeight(this)
        val layoutParams = statusBar?.layoutParams
        if (layoutParams != null) {
            layoutParams.height = statusHeight
            statusBar?.layoutParams = layoutParams
        }


        // The toolbar starts fully transparent over the cover and only becomes opaque through
        // scrolling.
        toolBarBg.alpha = 0
        toolbarContainer?.background = toolBarBg
        setupScrollView()
    }

    private fun setupRecyclerView() {
        recyclerView?.layoutManager = getLayoutManager()
        recyclerView?.addItemDecoration(getItemDecoration())
        recyclerView?.adapter = adapter
    }

    /**
     * Fades the toolbar in across the distance "cover height minus toolbar height". With a 600 px
     * cover and a 150 px toolbar the range is 450: scrollY 225 gives 0.5, so an alpha of 127, and
     * any scrollY of 450 or more gives 255. If the cover is no taller than the toolbar, that range
     * is empty, so the division is never reached and any positive scroll jumps straight to 255.
     */
    private fun setupScrollView() {
        scrollView?.setOnScrollChangeListener { _, _, scrollY, _, _ ->
            ivCover?.let { cover ->
                val height = cover.height
                val containerHeight = toolbarContainer?.height ?: 0
                when {
                    scrollY in 1 until (height - containerHeight) -> {
                        val alpha = ((1.0f * scrollY) / (height - containerHeight))
                        toolBarBg.alpha = (255 * alpha).toInt()
                    }
                    scrollY <= 0 -> {
                        toolBarBg.alpha = 0
                    }
                    else -> {
                        toolBarBg.alpha = 255
                    }
                }
            }
        }
    }

    /**
     * Lifting maxLines shows the whole text. The arrow turns 0 to 180 degrees about its centre in
     * 200 ms, and fillAfter keeps it drawn turned, because a view animation does not change the
     * view's real rotation.
     */
    private fun expand(textView: TextView?, arrowView: ImageView?) {
        textView?.maxLines = Int.MAX_VALUE
        val rotateAnimation = RotateAnimation(
            0f,
            180f,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        )
        rotateAnimation.duration = 200
        rotateAnimation.fillAfter = true
        arrowView?.startAnimation(rotateAnimation)
    }

    /**
     * Mirror of `expand`: restores the 5-line limit that the click handlers test for, and turns
     * the arrow back from 180 to 0 degrees.
     */
    private fun fold(textView: TextView?, arrowView: ImageView?) {
        textView?.maxLines = 5
        val rotateAnimation = RotateAnimation(
            180f,
            0f,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        )
        rotateAnimation.fillAfter = true
        rotateAnimation.duration = 200
        arrowView?.startAnimation(rotateAnimation)
    }

    /**
     * Two columns. While the adapter has no data, every position spans both columns so anything
     * the adapter shows fills the width; once data exists, each item takes one column.
     */
    private fun getLayoutManager(): RecyclerView.LayoutManager {
        val layoutManager = GridLayoutManager(this, 2)
        //列表为空时占满整行
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val data = adapter.data
                return if (data.isNullOrEmpty() || data.size == 0) {
                    2
                } else 1
            }
        }
        return layoutManager
    }

    /**
     * Margins are converted from dp to px once. Even positions (left column) get a 16 dp outer
     * left and half of 10 dp inside, and odd positions get the reverse, so the gutter totals 10
     * dp. At a density of 3, for example, that is 48 px outside and 15 px inside. An empty list
     * gets no offsets.
     */
    private fun getItemDecoration(): RecyclerView.ItemDecoration {
        val leftMargin = DimensionUtils.dp2px(this, 16)
        val bottomMargin = DimensionUtils.dp2px(this, 10)
        return object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                val data = adapter.data
                if (data.isNullOrEmpty() || data.size <= 0) {
                } else {
                    val position = parent.getChildAdapterPosition(view)
                    if (position % 2 == 0) {
                        outRect.left = leftMargin
                        outRect.right = bottomMargin / 2
                    } else {
                        outRect.right = leftMargin
                        outRect.left = bottomMargin / 2
                    }
                    outRect.bottom = bottomMargin
                }
            }

        }
    }

    /**
     * Supplies the presenter instance that `onCreate` uses as `mPresenter` for the fetch.
     */
    override fun getPresenter(): TopicDetailContract.Presenter {
        return TopicDetailPresenter(this)
    }

    override fun getRootView(): Int {
        return R.layout.activity_topic_detail_root
    }

    /**
     * Together with `isFitWindow` returning false and a toolbar colour of 0, this leaves the bar
     * area to this class's own status_bar spacer and alpha-faded toolbar background.
     */
    override fun getStatusBarColor(): Int {
        return com.lanrinex.lib_base.R.color.dy_base_color_transparent
    }

    override fun isFitWindow(): Boolean {
        return false
    }

    override fun getToolbarColor(): Int {
        return 0
    }


    /**
     * An inner class so it can pass the activity to Glide and to `GoodsDetailActivity.open`.
     */
    inner class GoodsAdapter : SimpleAdapter<GoodsItemBean>(R.layout.item_topic_detail, 0) {
        override fun convert(
            viewHolder: SimpleViewHolder?,
            position: Int,
            itemData: GoodsItemBean?
        ) {
            val coverView = viewHolder?.getView<RoundedImageView>(R.id.iv_cover)
            if (null != coverView) {
                Glide.with(this@TopicDetailActivity)
                    .load(ImageHostUtil.getImageURL(itemData?.pic))
                    .into(coverView)
            }
            viewHolder?.setText(R.id.tv_title, itemData?.name ?: "")
            // The count field is always blanked, so a recycled row never keeps old text.
            viewHolder?.setText(R.id.tv_count, "")
            viewHolder?.setText(
                R.id.tv_price,
                NumberUtils.formatMoney(itemData?.price)
            )
            // The sale-state views are all set on every bind, because rows are recycled and may
            // still carry a previous item's state.
            bindGoodsStatus(itemData, viewHolder)
        }

        override fun bindHeader(viewHolder: SimpleViewHolder?) {

        }

        /**
         * Items without an id are not clickable in effect: nothing opens.
         */
        override fun onItemClick(data: GoodsItemBean?, position: Int) {
            data?.id?.let { GoodsDetailActivity.open(this@TopicDetailActivity, it) }
        }

        /**
         * Picks one of three states. With goodsNum 0 or null the item is sold out: the sold-out
         * text, image and cover mask show. Otherwise, if the start time is later than the
         * reference time, a countdown shows; for example, a start 65,000 ms ahead passes 65
         * seconds to `formatCountDownTime`. If the start has passed, or there is no start time,
         * the label shows "抢购中". The reference time is the item's `serverTimestamp`, which the
         * ticker overwrites, falling back to `SystemTimeManager` when it is null.
         */
        private fun bindGoodsStatus(
            goods: GoodsItemBean?,
            viewHolder: SimpleViewHolder?
        ) {
            //先判断是否售罄
            val startTimestamp = goods?.startTimestamp
            val serverTimestamp = goods?.serverTimestamp
            val currentTimestamp = serverTimestamp ?: SystemTimeManager.getSystemTime()
            val goodsNum = goods?.goodsNum ?: 0L
            val soldOut = viewHolder?.getView<TextView>(R.id.tv_status_sold_out)
            val countDown = viewHolder?.getView<TextView>(R.id.tv_status_count_down)
            val sale = viewHolder?.getView<TextView>(R.id.tv_status_sale)
            val saleOut = viewHolder?.getView<ImageView>(R.id.iv_sale_out)
            val coverMask = viewHolder?.getView<View>(R.id.cover_cover)
            if (goodsNum > 0) {
                // Hiding the image and the mask here undoes a sold-out state left on a recycled
                // row.
                saleOut?.visibility = View.GONE
                coverMask?.visibility = View.GONE
                if (null != startTimestamp) {
                    //有开售时间
                    if (startTimestamp > currentTimestamp) {
                        //未开售
                        countDown?.text =
                            "即将开售 ${DateTimeUtils.formatCountDownTime((startTimestamp - currentTimestamp) / 1000)}"
                        soldOut?.visibility = View.GONE
                        countDown?.visibility = View.VISIBLE
                        sale?.visibility = View.GONE

                    } else {
                        //已开售
                        goods?.supply?.toLong()
                        soldOut?.visibility = View.GONE
                        countDown?.visibility = View.GONE
                        sale?.visibility = View.VISIBLE
                        sale?.text = "抢购中"
                    }
                } else {
                    //无开售时间
                    goods?.supply?.toLong()
                    soldOut?.visibility = View.GONE
                    countDown?.visibility = View.GONE
                    sale?.visibility = View.VISIBLE
                    sale?.text = "抢购中"
                }
            } else {
                //售罄
                soldOut?.visibility = View.VISIBLE
                countDown?.visibility = View.GONE
                sale?.visibility = View.GONE
                saleOut?.visibility = View.VISIBLE
                coverMask?.visibility = View.VISIBLE
            }

        }
    }

    /**
     * A null detail or null fields fall back to "--" for names and descriptions and to an empty
     * string for the sale and rights texts. The count title uses the list size, or 0 when the list
     * is null, and the same list becomes the adapter data.
     */
    override fun bindTopicDetail(topicDetail: TopicDetailBean?) {
        //封面
        ivCover?.let {
            Glide.with(this)
                .load(ImageHostUtil.getImageURL(topicDetail?.goodsTopic?.pic ?: ""))
                .into(it)
        }
        //标题
        tvTitle?.text = topicDetail?.goodsTopic?.title ?: "--"
        //作者头像
        ivAuthor?.let {
            Glide.with(this)
                .load(ImageHostUtil.getImageURL(topicDetail?.goodsTopic?.creatorAvatar ?: ""))
                .into(it)
        }
        //作者名称
        tvAuthor?.text = topicDetail?.goodsTopic?.creatorName ?: "--"
        //作者介绍
        tvAuthorInfo?.text = topicDetail?.goodsTopic?.creatorDesc ?: "--"
        // These two texts fall back to empty rather than "--", so a missing value shows nothing.
        tvSaleDesc?.text = topicDetail?.goodsTopic?.saleDesc ?: ""
        tvRightDesc?.text = topicDetail?.goodsTopic?.rightDesc ?: ""
        ivIssued?.let {
            Glide.with(this)
                .load(ImageHostUtil.getImageURL(topicDetail?.goodsTopic?.authorAvatar ?: ""))
                .into(it)
        }
        //上链方名称
        tvIssued?.text = topicDetail?.goodsTopic?.authorName ?: "--"
        //上链方介绍
        tvIssuedInfo?.text = topicDetail?.goodsTopic?.authorDesc ?: "--"
        //藏品数量
        tvCountTitle?.text = "本系列共${topicDetail?.goodsList?.size ?: 0}种藏品"
        //商品列表
        adapter.setData(topicDetail?.goodsList)
    }

    /**
     * 开启倒计时
     */
    private fun startCountDown() {
        //设置定时器每秒间隔
        compositeDisposable.add(
            Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Runs on the main thread every second, starting immediately, because the
                    // interval emits on an io thread and the emissions are observed on the main
                    // thread. Adapter data is therefore read and notified only on the UI thread.
                    val data = adapter.data
                    if (!data.isNullOrEmpty()) {
                        for (goods in data) {
                            // Items without a start time or a stock count are never refreshed by
                            // the ticker; they keep the state of their last bind.
                            if (null == goods || null == goods.startTimestamp || null == goods.goodsNum) {
                                continue
                            }
                            //有货
                            if ((goods.goodsNum ?: 0) > 0) {
                                // Only items with goodsNum above 0 are refreshed, so sold-out rows
                                // stay as bound.
                                val startTimestamp = goods.startTimestamp
                                val currentTimestamp = SystemTimeManager.getSystemTime()
                                // Overwrites the bean's time so that `bindGoodsStatus`, which
                                // prefers `serverTimestamp`, measures the countdown against the
                                // current time on this rebind.
                                goods.serverTimestamp = SystemTimeManager.getSystemTime()
                                // Both branches post the same change, so every in-stock item with
                                // a start time is rebound each second, and a row switches from
                                // countdown to on-sale on the first tick after its start passes.
                                if (startTimestamp!! > currentTimestamp) {
                                    adapter.notifyItemChanged(
                                        data.indexOf(goods),
                                        R.id.tv_status_count_down
                                    )
                                } else {
                                    //否则开售后的倒计时
                                    adapter.notifyItemChanged(
                                        data.indexOf(goods),
                                        R.id.tv_status_count_down
                                    )
                                }
                            }
                        }
                    }
                }
        )
    }

    override fun onDestroy() {
        // Disposes the ticker before the base teardown, so no tick can notify the adapter after
        // destruction begins.
        compositeDisposable.clear()
        super.onDestroy()
    }
}
