/*
 * Shows the home screen: a status-bar spacer, an image banner, a scrolling announcement ticker,
 * eight shortcut menu entries and a three-tab list of goods, topics or featured articles. Each
 * refresh asks the presenter for the banner and announcements, plus the data set picked by the
 * current tab. The presenter answers through the bind* callbacks, which turn the results into
 * HomeItemBean rows tagged with a view type. A one-second ticker started in initView keeps the
 * countdown text on goods rows current. The ticker stays alive until onDestroy clears its
 * disposable.
 */
package com.veldevia.sucang.mvp.home.view

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.makeramen.roundedimageview.RoundedImageView
import com.veldevia.sucang.R
import com.veldevia.sucang.bean.AnnouncementBean
import com.veldevia.sucang.bean.BannerBean
import com.veldevia.sucang.bean.FeaturedContentItemBean
import com.veldevia.sucang.bean.GoodsItemBean
import com.veldevia.sucang.bean.HomeItemBean
import com.veldevia.sucang.bean.TabEntity
import com.veldevia.sucang.bean.TopicItemBean
import com.veldevia.sucang.mvp.goods.view.GoodsDetailActivity
import com.veldevia.sucang.mvp.home.contract.HomeNewContract
import com.veldevia.sucang.mvp.home.presenter.HomeNewPresenter
import com.veldevia.sucang.mvp.topic.view.TopicDetailActivity
import com.veldevia.sucang.mvp.user.view.InviteActivity
import com.veldevia.sucang.util.ImageHostUtil
import com.veldevia.sucang.util.SystemTimeManager
import com.veldevia.sucang.widget.OnClickFastListener
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.sunfusheng.marqueeview.MarqueeView
import com.lanrinex.lib_base.ui.BaseMultiListFragment
import com.lanrinex.lib_base.ui.adapter.MultiAdapter.SimpleViewHolder
import com.lanrinex.lib_base.utils.DateTimeUtils
import com.lanrinex.lib_base.utils.DimensionUtils
import com.lanrinex.lib_base.utils.NumberUtils
import com.lanrinex.lib_base.widget.DividerDecoration
import com.lanrinex.lib_base.widget.FlowLayout
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * The list fragment backs one RecyclerView with three row kinds, chosen by HomeItemBean.viewType.
 * convert, getItemLayout and onItemClick all switch on that same value, so they must be changed
 * together.
 */
class HomeFragmentNew : BaseMultiListFragment<HomeItemBean, HomeNewContract.Presenter?>(), HomeNewContract.View {
    override fun getPresenter(): HomeNewContract.Presenter {
        return HomeNewPresenter(this)
    }

    private var statusBar: View? = null
    private var tabLayout: CommonTabLayout? = null
    private var banner: Banner<BannerBean, BannerImageAdapter>? = null
    private var marqueeView: MarqueeView? = null
    /**
     * Holds the announcements in the same order as the titles given to the marquee, so a click
     * position from the marquee indexes straight into this list.
     */
    private val announcementData by lazy { ArrayList<AnnouncementBean>() }
    private val dp2px8: Int by lazy {
        DimensionUtils.dp2px(
            requireContext(), 8
        )
    }
    /**
     * Created empty and filled later by bindBanner through setDatas, so setupBanner can attach it
     * before any data arrives.
     */
    private val bannerAdapter by lazy { BannerImageAdapter(requireContext(), ArrayList()) }
    /**
     * Holds the countdown ticker subscription; it is cleared in onDestroy.
     */
    private val compositeDisposable by lazy { CompositeDisposable() }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
    }

    /**
     * Finds the header views, wires the click handlers, then sizes the status bar and banner, sets
     * up the tabs and starts the ticker, in that order.
     */
    override fun initView(contentView: View?) {
        super.initView(contentView)
        statusBar = contentView?.findViewById(R.id.status_bar_view)//状态栏
        tabLayout = contentView?.findViewById(R.id.tab_layout)//导航栏
        banner = contentView?.findViewById(R.id.banner)//banner
        marqueeView = contentView?.findViewById(R.id.marquee_view)//公告
        // Only the first menu entry opens a screen (the invite page); the other seven only show a
        // "not open yet" toast.
        contentView?.findViewById<TextView>(R.id.tv_menu_1)?.setOnClickListener(object : OnClickFastListener() {
            override fun onFastClick(view: View) {
                startActivity(Intent(requireContext(), InviteActivity::class.java))
            }
        })
        contentView?.findViewById<TextView>(R.id.tv_menu_2)?.setOnClickListener(object : OnClickFastListener() {
            override fun onFastClick(view: View) {
                showToast("暂未开放")
            }
        })
        contentView?.findViewById<TextView>(R.id.tv_menu_3)?.setOnClickListener(object : OnClickFastListener() {
            override fun onFastClick(view: View) {
                showToast("暂未开放")
            }
        })
        contentView?.findViewById<TextView>(R.id.tv_menu_4)?.setOnClickListener(object : OnClickFastListener() {
            override fun onFastClick(view: View) {
                showToast("暂未开放")
            }
        })
        contentView?.findViewById<TextView>(R.id.tv_menu_5)?.setOnClickListener(object : OnClickFastListener() {
            override fun onFastClick(view: View) {
                showToast("暂未开放")
            }
        })
        contentView?.findViewById<TextView>(R.id.tv_menu_6)?.setOnClickListener(object : OnClickFastListener() {
            override fun onFastClick(view: View) {
                showToast("暂未开放")
            }
        })
        contentView?.findViewById<TextView>(R.id.tv_menu_7)?.setOnClickListener(object : OnClickFastListener() {
            override fun onFastClick(view: View) {
                showToast("暂未开放")
            }
        })
        contentView?.findViewById<TextView>(R.id.tv_menu_8)?.setOnClickListener(object : OnClickFastListener() {
            override fun onFastClick(view: View) {
                showToast("暂未开放")
            }
        })
        // The more icon next to the ticker opens the full announcement list.
        contentView?.findViewById<ImageView>(R.id.iv_more)?.setOnClickListener(object : OnClickFastListener() {
            override fun onFastClick(view: View) {
                startActivity(Intent(requireContext(), AnnouncementActivity::class.java))
            }
        })
        // The bounds check guards against a click arriving after bindAnnouncement has replaced the
        // list with a shorter one. A null title becomes "" and a null id becomes 0L.
        marqueeView?.setOnItemClickListener(object : MarqueeView.OnItemClickListener {
            override fun onItemClick(position: Int, textView: TextView) {
                if (position >= 0 && position < announcementData.size) {
                    ArticleDetailActivity.open(
                        requireContext(),
                        announcementData[position].title ?: "",
                        announcementData[position].id ?: 0L
                    )
                }
            }

        })
        // The tabs have to be set up here, before any request runs, because fetchData reads
        // tabLayout.currentTab to decide what to load.
        setupStatusBar()
        setupBanner()
        setupTabLayout()
        startCountDown()
    }

    /**
     * Makes the spacer view exactly as tall as the system status bar. It does nothing if the view
     * is missing or has no layout params yet.
     */
    private fun setupStatusBar() {
        val statusBarHeight: Int = DimensionUtils.getStatusBarHeight(requireContext())
        val layoutParams = statusBar?.layoutParams
        layoutParams?.height = statusBarHeight
        if (layoutParams != null) {
            layoutParams.height = statusBarHeight
            statusBar?.layoutParams = layoutParams
        }
    }

    /**
     * The tab order fixes the meaning of currentTab: 0 is the sale calendar, 1 is topics and 2 is
     * featured content. fetchData and the bind* guards rely on these indices.
     */
    private fun setupTabLayout() {
        val mTabEntities = java.util.ArrayList<CustomTabEntity>()
        mTabEntities.add(TabEntity("发售日历"))
        mTabEntities.add(TabEntity("藏品专题"))
        mTabEntities.add(TabEntity("内容精选"))
        tabLayout?.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // Pull-to-refresh is switched off while a tab's data loads. onRefresh is called
                // directly, and the !! throws if the refresh layout was never created. The
                // matching bind* method turns refresh back on.
                mRefreshLayout?.setEnableRefresh(false)//禁止刷新
                onRefresh(mRefreshLayout!!)
            }

            override fun onTabReselect(position: Int) {}
        })
        tabLayout?.setTabData(mTabEntities)
    }

    /**
     * Registers the banner with this fragment's lifecycle, then fixes its height at a 1200:640
     * ratio of the screen width.
     */
    private fun setupBanner() {
        val screenWidth = DimensionUtils.getScreenWidth(requireContext())
        banner?.addBannerLifecycleObserver(this)
        banner?.setAdapter(bannerAdapter)
        banner?.setIndicator(CircleIndicator(requireContext()))
        // Example: a screen width of 1080 px gives 1080 × 0.5333 ≈ 576 px, truncated by toInt.
        val bannerHeight: Int = (screenWidth * (640f / 1200)).toInt()
        val layoutParams = banner?.layoutParams
        layoutParams?.height = bannerHeight
        banner?.layoutParams = layoutParams
    }

    /**
     * Adds a 12 dp gap between list rows and no extra spacing on the other axis.
     */
    override fun getItemDecoration(): RecyclerView.ItemDecoration? {
        return DividerDecoration(0, DimensionUtils.dp2px(context, 12))
    }

    /**
     * The tab layout stays disabled from the start of a refresh until the bind* call for the
     * current tab re-enables it, so the user cannot switch tabs in the middle of a load.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        super.onRefresh(refreshLayout)
        tabLayout?.isEnabled = false
    }

    /**
     * The banner and announcements are fetched only on a full refresh, not on load-more. Since
     * isSupportLoadMore returns false, every request here is a full refresh.
     */
    override fun onRequest(page: Int) {
        if (!isLoadMore) {
            mPresenter?.fetchBanner()
            mPresenter?.fetchAnnouncement(1)
        }
        fetchData()
    }

    /**
     * Any currentTab other than 1 or 2, including a null tab layout, falls back to the goods list.
     */
    private fun fetchData() {
        when (tabLayout?.currentTab) {
            1 -> mPresenter?.fetchTopic()//藏品专题
            2 -> mPresenter?.fetchFeaturedContentList()//内容精选
            else -> mPresenter?.fetchGoodsList() //发售日历
        }
    }

    /**
     * A result that arrives after the user has switched away from tab 0 is dropped. This keeps a
     * slow goods response from replacing topic or featured rows.
     */
    override fun bindGoodsList(data: List<GoodsItemBean>) {
        if (tabLayout?.currentTab != 0) {
            return
        }
        tabLayout?.isEnabled = true
        mRefreshLayout?.setEnableRefresh(true)
        val mData = ArrayList<HomeItemBean>()
        // Goods with a null or empty id are skipped, so every goods row can be opened by
        // onItemClick.
        data?.forEach {
            if (!it?.id.isNullOrEmpty()) {
                mData.add(HomeItemBean(viewType = VIEW_TYPE_SALE_CALENDER, goodsItemBean = it))
            }
        }
        loadData(mData)
    }

    /**
     * Same flow as bindGoodsList, but for tab 1; topics with no id are filtered out.
     */
    override fun bindTopic(data: List<TopicItemBean>) {
        if (tabLayout?.currentTab != 1) {
            return
        }
        tabLayout?.isEnabled = true
        mRefreshLayout?.setEnableRefresh(true)
        val mData = ArrayList<HomeItemBean>()
        data?.forEach {
            if (!it?.id.isNullOrEmpty()) {
                mData.add(HomeItemBean(viewType = VIEW_TYPE_TOPIC, topicItemBean = it))
            }
        }
        loadData(mData)
    }

    /**
     * Same flow for tab 2, except rows are filtered only by being non-null; their ids are checked
     * later, when a row is clicked.
     */
    override fun bindFeaturedContent(data: List<FeaturedContentItemBean>) {
        if (tabLayout?.currentTab != 2) {
            return
        }
        tabLayout?.isEnabled = true
        mRefreshLayout?.setEnableRefresh(true)
        val mData = ArrayList<HomeItemBean>()
        data?.forEach {
            if (it != null) {
                mData.add(HomeItemBean(viewType = VIEW_TYPE_FEATURED_CONTENT, featuredContentItemBean = it))
            }
        }
        loadData(mData)
    }

    /**
     * Replaces the banner images and re-attaches the click listener on every refresh; the lambda's
     * data parameter shadows the list argument.
     */
    override fun bindBanner(data: List<BannerBean>) {
        bannerAdapter.setDatas(data)
        // Only the "navigate" open type reacts to a click. A "url" link needs a non-empty
        // androidUrl and opens the web page; an "article" link needs an id above 0 and opens the
        // article. Any other combination does nothing.
        bannerAdapter.setOnBannerListener { data, position ->
            if ("navigate" == data.openType) {
                if ("url" == data.urlType && !data.androidUrl.isNullOrEmpty()) {
                    WebActivity.openWebActivity(requireContext(), data.androidUrl ?: "")
                } else if ("article" == data.urlType && data.articleId != null && data.articleId!! > 0L) {
                    ArticleDetailActivity.open(requireContext(), data.title ?: "", data.articleId!!)
                }
            }
        }
    }

    /**
     * Rebuilds the title list and announcementData together, so both stay aligned index for index.
     */
    override fun bindAnnouncement(data: List<AnnouncementBean>) {
        val mData = ArrayList<String>()
        announcementData.clear()
        // Null entries are skipped in both lists at once; a null title is shown as an empty
        // string. An empty or null input clears the ticker by starting it with an empty list.
        if(!data.isNullOrEmpty()){
            data?.forEach {
                if (it != null) {
                    mData.add(it.title?:"")
                    announcementData.add(it)
                }
            }
        }
        marqueeView?.startWithList(mData)
    }

    /**
     * Picks the binder from the row's view type. Any value other than 1 or 2, including the topic
     * type 0, is drawn as a topic row.
     */
    override fun convert(
        holder: SimpleViewHolder?,
        position: Int,
        viewType: Int,
        itemData: HomeItemBean?
    ) {
        when (viewType) {
            VIEW_TYPE_SALE_CALENDER -> {
                convertGoodsView(itemData?.goodsItemBean, holder)
            }
            VIEW_TYPE_FEATURED_CONTENT -> convertFeaturedContentView(itemData?.featuredContentItemBean, holder)
            else -> convertTopicView(itemData?.topicItemBean, holder)
        }
    }

    /**
     * Fills a goods row: cover and author images, the priority-purchase badge, date, name, author,
     * formatted price, then the status and the tag strip.
     */
    private fun convertGoodsView(itemData: GoodsItemBean?, holder: SimpleViewHolder?) {
        holder?.getView<RoundedImageView>(R.id.iv_cover)?.let {
            Glide.with(requireContext()).load(ImageHostUtil.getImageURL(itemData?.pic)).into(it)//封面图
        }
        holder?.getView<RoundedImageView>(R.id.iv_author)?.let {
            Glide.with(requireContext()).load(ImageHostUtil.getImageURL(itemData?.authorAvatar)).into(it)//作者头像
        }
        val tvBallot = holder?.getView<TextView>(R.id.tv_ballot)
        // The badge is made INVISIBLE rather than GONE, so it keeps its space and the row layout
        // does not move.
        if ("Priority" == itemData?.buyTag) {//优先购
            tvBallot?.visibility = View.VISIBLE
            tvBallot?.text = "优先购"
        } else {
            tvBallot?.visibility = View.INVISIBLE
        }
        // A missing date, name or author is shown as "--".
        holder?.setText(R.id.tv_date, itemData?.startTimeDesc ?: "--")
        holder?.setText(R.id.tv_title, itemData?.name ?: "--")
        holder?.setText(R.id.tv_author, itemData?.author ?: "--")
        holder?.setText(R.id.tv_price, NumberUtils.formatMoney(itemData?.price))
        bindGoodsStatus(itemData, holder)
        bindTags(itemData, holder)
    }

    /**
     * Rebuilds the tag strip from scratch each bind, because recycled rows still hold the views
     * from an earlier item.
     */
    private fun bindTags(itemData: GoodsItemBean?, holder: SimpleViewHolder?) {
        val tagContainer = holder?.getView<FlowLayout>(R.id.tag_container)
        tagContainer?.removeAllViews()
        val tags = ArrayList<String>()
        // Two placeholder entries come first: index 0 becomes the stock view and index 1 adds
        // nothing. Only entries from index 2 onward are real tags.
        tags.add("")//库存限量
        tags.add("")//剩余份数
        val data = itemData?.tags ?: ""
        if (data.isNotEmpty()) {
            // Example: tags "a,,b" splits into a, "", b. The empty piece is dropped, giving the
            // list ["", "", a, b], which adds the stock view plus two tag views.
            data.split(",")?.forEach {
                if (it.isNotEmpty()) {
                    tags.add(it)
                }
            }
        }
        tags.forEachIndexed { index, tag ->
            if (index == 0) {//库存限量
                // A negative or missing goodsNum is shown as 0. For example, goodsNum -3 with
                // supply 100 shows "0/100份"; a missing supply shows "--".
                var count = (itemData?.goodsNum ?: 0L)
                count = if (count < 0) 0 else count
                val supply = itemData?.supply ?: "--"
                val view = LayoutInflater.from(requireContext()).inflate(R.layout.view_goods_limit, null, false)
                view.findViewById<TextView>(R.id.tv_count)?.text = "${count}/${supply}份"
                tagContainer?.addView(view)
            } else if (index == 1) {//剩余份数
            } else {//标签
                val view =
                    LayoutInflater.from(requireContext()).inflate(R.layout.view_goods_tag, null, false) as TextView
                view.text = tag
                tagContainer?.addView(view)
            }
        }
    }

    /**
     * Chooses one of three states: sold out when goodsNum ≤ 0, countdown when the start time is
     * still in the future, and on sale otherwise.
     */
    private fun bindGoodsStatus(goods: GoodsItemBean?, holder: SimpleViewHolder?) {
        val startTimestamp = goods?.startTimestamp
        // Uses the serverTimestamp stored on the item, which the ticker refreshes every second. If
        // that is missing, it falls back to the current time from SystemTimeManager.
        val serverTimestamp = goods?.serverTimestamp ?: SystemTimeManager.getSystemTime()
        val goodsNum = goods?.goodsNum ?: 0L
        val tvStatusSoldOut = holder?.getView<TextView>(R.id.tv_status_sold_out)//已售罄
        val tvStatusCountDown = holder?.getView<TextView>(R.id.tv_status_count_down)//倒计时
        val tvStatusSale = holder?.getView<TextView>(R.id.tv_status_sale)//抢购中
        val ivSaleOut = holder?.getView<ImageView>(R.id.iv_sale_out)//已售罄
        val coverView = holder?.getView<View>(R.id.cover_cover)//已售罄
        // The sold-out image and cover overlay are hidden whenever stock remains, so a recycled
        // row never keeps another item's overlay.
        if (goodsNum > 0) {
            ivSaleOut?.visibility = View.GONE
            coverView?.visibility = View.GONE
            if (startTimestamp != null) {
                // The difference is converted from milliseconds to seconds. Example: a start
                // 90,000 ms ahead passes 90 to formatCountDownTime.
                if (startTimestamp > serverTimestamp) {//未开始
                    tvStatusCountDown?.text = "即将开售 ${
                        DateTimeUtils.formatCountDownTime((startTimestamp - serverTimestamp) / 1000)
                    }"
                    tvStatusSoldOut?.visibility = View.GONE
                    tvStatusCountDown?.visibility = View.VISIBLE
                    tvStatusSale?.visibility = View.GONE
                } else {//已开始
                    val supply = goods?.supply?.toLong()
                    tvStatusSoldOut?.visibility = View.GONE
                    tvStatusCountDown?.visibility = View.GONE
                    tvStatusSale?.visibility = View.VISIBLE
                    tvStatusSale?.text = "抢购中"
                }
            } else {
                val supply = goods?.supply?.toLong()
                tvStatusSoldOut?.visibility = View.GONE
                tvStatusCountDown?.visibility = View.GONE
                tvStatusSale?.visibility = View.VISIBLE
                tvStatusSale?.text = "抢购中"
            }
        } else {//售罄
            // With no stock, the start time is ignored: the sold-out label, image and overlay are
            // shown and the other two status labels are hidden.
            tvStatusSoldOut?.visibility = View.VISIBLE
            tvStatusCountDown?.visibility = View.GONE
            tvStatusSale?.visibility = View.GONE
            ivSaleOut?.visibility = View.VISIBLE
            coverView?.visibility = View.VISIBLE
        }
    }


    /**
     * A missing cover or avatar URL is passed to ImageHostUtil as ""; missing text is shown blank
     * rather than as "--".
     */
    private fun convertTopicView(itemData: TopicItemBean?, holder: SimpleViewHolder?) {
        val ivCover: RoundedImageView? = holder?.getView(R.id.iv_cover)//封面图
        val ivAuthor: RoundedImageView? = holder?.getView(R.id.iv_author)//作者头像
        ivCover?.let {
            Glide.with(requireContext()).load(ImageHostUtil.getImageURL(itemData?.pic ?: "")).into(it)
        }
        ivAuthor?.let {
            Glide.with(requireContext()).load(ImageHostUtil.getImageURL(itemData?.authorAvatar ?: "")).into(it)
        }
        holder?.setText(R.id.tv_title, itemData?.title ?: "")//主题
        holder?.setText(R.id.tv_author, itemData?.authorName ?: "")//发布者
    }

    /**
     * A featured row shows only a cover image and a title.
     */
    private fun convertFeaturedContentView(itemData: FeaturedContentItemBean?, holder: SimpleViewHolder?) {
        val ivCover: RoundedImageView? = holder?.getView(R.id.iv_cover)//封面图
        ivCover?.let {
            Glide.with(requireContext()).load(ImageHostUtil.getImageURL(itemData?.pic ?: "")).into(it)
        }
        holder?.setText(R.id.tv_title, itemData?.title ?: "")//主题
    }

    override fun getContentView(): Int {
        return R.layout.fragment_home_new
    }

    /**
     * Must use the same view-type mapping as convert, so each binder finds the view ids it expects
     * in its layout.
     */
    override fun getItemLayout(viewType: Int): Int {
        return when (viewType) {
            VIEW_TYPE_SALE_CALENDER -> R.layout.item_home_sale_calender
            VIEW_TYPE_FEATURED_CONTENT -> R.layout.item_home_featured_content
            else -> R.layout.item_home_topic
        }
    }

    /**
     * The row type comes straight from the bean, as set by the bind* method that created the row.
     */
    override fun getItemViewType(position: Int, itemData: HomeItemBean): Int {
        return itemData.viewType
    }

    /**
     * Each branch checks the id it needs and opens the matching detail screen; a row with no
     * usable id ignores the click.
     */
    override fun onItemClick(data: HomeItemBean?, position: Int, viewType: Int) {
        when (viewType) {
            VIEW_TYPE_SALE_CALENDER -> {
                // A goods item with no buyTag is opened as "Normal".
                if (data?.goodsItemBean?.id != null) {
                    GoodsDetailActivity.open(
                        requireContext(),
                        data?.goodsItemBean?.id ?: "", data?.goodsItemBean?.buyTag ?: "Normal"
                    )
                }
            }
            VIEW_TYPE_FEATURED_CONTENT -> {
                // Featured rows open only when the id is above 0, which mirrors the article check
                // in the banner listener.
                if (data?.featuredContentItemBean?.id != null && data?.featuredContentItemBean?.id!! > 0L) {
                    ArticleDetailActivity.open(
                        requireContext(),
                        data?.featuredContentItemBean?.title ?: "",
                        data?.featuredContentItemBean?.id!!
                    )
                }
            }
            VIEW_TYPE_TOPIC -> {
                if (data?.topicItemBean?.id != null) {
                    TopicDetailActivity.open(requireContext(), data?.topicItemBean?.id ?: "")
                }
            }
        }
    }

    /**
     * The ticker fires at once and then every second. It counts on the io scheduler but runs each
     * tick on the main thread, where touching the adapter is allowed.
     */
    private fun startCountDown() {
        // 每间1秒执行一次，无间隔
        compositeDisposable.add(Observable.interval(0, 1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe {
                // The adapter is null-checked on every tick, because ticks can fire before the
                // list adapter exists.
                mAdapter?.let { adapter ->
                    val data = adapter.data
                    if (data?.isNotEmpty() == true) {
                        data.forEach {
                            // Only goods rows that have a start time and a stock count, with stock
                            // above 0, are touched; sold-out rows keep their state.
                            if (it?.goodsItemBean != null && it?.goodsItemBean?.startTimestamp != null && it?.goodsItemBean?.goodsNum != null) {
                                if (it?.goodsItemBean?.goodsNum!! > 0L) {
                                    // Writing the current time into the item lets bindGoodsStatus
                                    // use the fresh time when the row is redrawn, so the countdown
                                    // drops by one second per tick.
                                    val serverTimestamp: Long = SystemTimeManager.getSystemTime()
                                    it?.goodsItemBean?.serverTimestamp = SystemTimeManager.getSystemTime()
                                    val startTimestamp = it?.goodsItemBean?.startTimestamp!!
                                    if (startTimestamp > serverTimestamp) {//未开始
                                        // The row is notified with the countdown view id as
                                        // payload. indexOf finds the position by searching the
                                        // whole list.
                                        adapter.notifyItemChanged(
                                            data.indexOf(it),
                                            R.id.tv_status_count_down
                                        )
                                    } else {//已开始
                                        adapter.notifyItemChanged(
                                            data.indexOf(it),
                                            R.id.tv_status_count_down
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            })
    }


    /**
     * With load-more off, every request is a full refresh, so onRequest always refetches the
     * banner and announcements too.
     */
    override fun isSupportLoadMore(): Boolean {
        return false;
    }

    /**
     * The ticker animates only while the fragment is visible; onStop pauses it again.
     */
    override fun onStart() {
        super.onStart()
        marqueeView?.startFlipping();
    }

    override fun onStop() {
        super.onStop()
        marqueeView?.stopFlipping();
    }

    /**
     * Clearing the disposable stops the ticker before the fragment goes away, so it stops touching
     * the adapter after destruction.
     */
    override fun onDestroy() {
        compositeDisposable.clear()
        super.onDestroy()
    }

    companion object {
        /**
         * Attaches an empty arguments Bundle; no values are passed in.
         */
        fun newInstance(): HomeFragmentNew {
            return HomeFragmentNew().apply {
                val args = Bundle()
                arguments = args
            }
        }

        /**
         * These values are stored in HomeItemBean.viewType. Topic is 0, which is also the fallback
         * in convert and getItemLayout.
         */
        private const val VIEW_TYPE_SALE_CALENDER = 1
        private const val VIEW_TYPE_TOPIC = 0
        private const val VIEW_TYPE_FEATURED_CONTENT = 2
    }
}
