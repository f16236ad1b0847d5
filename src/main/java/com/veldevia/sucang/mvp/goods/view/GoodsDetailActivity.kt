/*
 * Shows the detail page of one collectible and drives its purchase. onCreate binds the views,
 * starts a one-second ticker and asks the presenter for the detail; bindGoodsDetail stores the
 * result in goods and fills the title, author, price, HTML description, tag row, and a cover image
 * or looping video chosen by goodsType. On each tick the sale state is re-evaluated against server
 * time, and the detail is fetched again once the start timestamp passes. The buy button opens a
 * quantity dialog, then submitOrder, then onSubmitOrderSuccess stores orderSN and opens the pay
 * dialog, then submitPay, and finally onPaySuccess. The goods and orderSN fields are shared along
 * this chain.
 */
package com.veldevia.sucang.mvp.goods.view

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.media.MediaPlayer
import android.os.Bundle
import android.view.LayoutInflater
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView

import coil.Coil
import coil.request.ImageRequest

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.makeramen.roundedimageview.RoundedImageView
import com.veldevia.sucang.R
import com.veldevia.sucang.bean.GoodsDetailBean
import com.veldevia.sucang.bean.OrderResult
import com.veldevia.sucang.mvp.BasePayActivity
import com.veldevia.sucang.mvp.goods.contract.GoodsDetailContract
import com.veldevia.sucang.mvp.goods.presenter.GoodsDetailPresenter
import com.veldevia.sucang.util.ImageHostUtil
import com.veldevia.sucang.util.SystemTimeManager
import com.veldevia.sucang.util.um.UMUtil
import com.veldevia.sucang.widget.OnClickFastListener
import com.lanrinex.lib_base.utils.DateTimeUtils
import com.lanrinex.lib_base.utils.DimensionUtils
import com.lanrinex.lib_base.utils.NumberUtils
import com.lanrinex.lib_base.widget.FlowLayout

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.util.concurrent.TimeUnit

/**
 * 藏品详情
 *
 * @property goods GoodsDetailBean? 藏品详情
 */
class GoodsDetailActivity : BasePayActivity<GoodsDetailContract.Presenter>(), GoodsDetailContract.View {

    companion object {
        private const val TAG = "GoodsDetailActivity"

        /**
         * The extra keys "goodsID" and "buyWay" must match the ones read back in handleIntent.
         */
        fun open(context: Context, goodsID: String, buyWay: String = "Normal") {
            val intent = Intent(context, GoodsDetailActivity::class.java)
            intent.putExtras(Bundle().apply {
                putString("goodsID", goodsID)
                putString("buyWay", buyWay)
            })
            context.startActivity(intent)
        }
    }

    /**
     * The view references are nullable because they are only assigned by findViewById in onCreate,
     * after setContentView; every use goes through a safe call.
     */
    private var goodsID: String? = null
    private var buyWay: String = "Normal"
    private var ivCover: ImageView? = null
    private var tvTitle: TextView? = null
    private var ivAuthor: RoundedImageView? = null
    private var tvAuthor: TextView? = null
    private var tvTip: TextView? = null
    private var tvPrice: TextView? = null
    private var tvCount: TextView? = null
    private var llCountDown: LinearLayout? = null
    private var tvCountDown: TextView? = null
    private var tvEnd: TextView? = null
    private var llSubmit: LinearLayout? = null
    private var tagsContainer: FlowLayout? = null
    private var surfaceView: SurfaceView? = null
    private var scrollView: NestedScrollView? = null
    private var toolBarContainer: LinearLayout? = null
    private var statusBar: View? = null
    private var webView: WebView? = null

    /**
     * A single white drawable is used as the toolbar container's background, and only its alpha
     * changes: 0 at the top of the page and 255 once the cover has scrolled past.
     */
    private val toolbarBackground: ColorDrawable by lazy {
        ColorDrawable(Color.WHITE)
    }

    // 视频播放器
    private val mediaPlayer: MediaPlayer by lazy {
        MediaPlayer()
    }
    // 倒计时
    private val compositeDisposable: CompositeDisposable by lazy {
        CompositeDisposable()
    }

    // 商品详情
    private var goods: GoodsDetailBean? = null

    override fun handleIntent(bundle: Bundle?) {
        super.handleIntent(bundle)
        // A missing key yields "", but a null bundle leaves goodsID null; callers substitute "" in
        // that case.
        goodsID = bundle?.getString("goodsID", "")
        val buyWay = bundle?.getString("buyWay", "")
        // An absent or empty buyWay falls back to "Normal", so fetchGoodsDetail never receives an
        // empty value.
        this.buyWay = if (buyWay.isNullOrEmpty()) {
            "Normal"
        } else {
            buyWay
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_goods_detail)

        // Starting fully transparent keeps the toolbar see-through over the cover until the user
        // scrolls.
        toolbarBackground.alpha = 0
        ivCover = findViewById(R.id.iv_cover)
        tvTitle = findViewById(R.id.tv_title)
        ivAuthor = findViewById(R.id.iv_author)
        tvAuthor = findViewById(R.id.tv_author)
        tvTip = findViewById(R.id.tv_tip)
        tvPrice = findViewById(R.id.tv_price)
        tvCount = findViewById(R.id.tv_count)
        llCountDown = findViewById(R.id.ll_count_down)
        tvCountDown = findViewById(R.id.tv_count_down)
        tvEnd = findViewById(R.id.tv_end)
        llSubmit = findViewById(R.id.ll_submit)
        tagsContainer = findViewById(R.id.tag_container)
        surfaceView = findViewById(R.id.surface_view)
        scrollView = findViewById(R.id.scroll_view)
        toolBarContainer = findViewById(R.id.ll_status_toolbar)
        statusBar = findViewById(R.id.status_bar)
        webView = findViewById(R.id.web_view)

        // 工具栏背景
        toolBarContainer?.background = toolbarBackground

        // 设置状态栏高度（沉浸式）
        this.setupStatusBar()

        // 提交订单
        llSubmit?.setOnClickListener(object : OnClickFastListener() {
            override fun onFastClick(view: View) {
                // Opening the quantity dialog is the first step of the purchase; the order itself
                // is submitted from that dialog's callback.
                showGoodsNumDialog()
            }
        })

        // 滚动事件
        scrollView?.setOnScrollChangeListener { _, _, scrollY, _, _ ->
            val coverHeight: Int = (ivCover?.height ?: 0)
            val toolbarHeight: Int = (mToolbar?.height ?: 0)
            // The fade only applies when the cover is taller than the toolbar; otherwise
            // totalHeight would be zero or negative.
            if (coverHeight > 0 && toolbarHeight > 0 && coverHeight > toolbarHeight) {
                if (scrollY <= 0) {
                    // 顶部
                    toolbarBackground.alpha = 0
                } else {
                    // Example: with a cover of 600 and a toolbar of 100, totalHeight is 500. A
                    // scrollY of 250 gives percent 0.5 and alpha 127, and a scrollY of 500 or more
                    // gives 255.
                    val totalHeight: Int = (coverHeight - toolbarHeight)
                    if (scrollY >= totalHeight) {
                        // 底部
                        toolbarBackground.alpha = 255
                    } else {
                        // 中间
                        val percent = 1.0f * scrollY / totalHeight
                        toolbarBackground.alpha = (255 * percent).toInt()
                    }
                }
            } else {
                // 无图片
                toolbarBackground.alpha = 0
            }
        }

        // 开启倒计时
        this.startCountDown()

        // 加载商品详情
        mPresenter?.fetchGoodsDetail(goodsID ?: "", buyWay)
    }

    /**
     * 设置状态栏高度（沉浸式）
     */
    private fun setupStatusBar() {
        // The spacer view is sized to the real status bar height so the content below it clears
        // the status bar, since isFitWindow returns false.
        val statusHeight: Int = DimensionUtils.getStatusBarHeight(this)

        val layoutParams = statusBar?.layoutParams
        // If the spacer has no layout params yet, its height is left unchanged.
        if (layoutParams != null) {
            layoutParams.height = statusHeight
            statusBar?.layoutParams = layoutParams
        }
    }

    override fun getPresenter(): GoodsDetailContract.Presenter =
        GoodsDetailPresenter(this)

    /**
     * The data is stored in goods first because bindGoodsStatus, bindTags and loadCover read the
     * field rather than the parameter. With a null detail, the title shows "--" and no goodsType
     * branch matches.
     */
    override fun bindGoodsDetail(goodsDetail: GoodsDetailBean?) {
        goods = goodsDetail
        tvTitle?.text = goodsDetail?.name ?: "--"
        ivAuthor?.let {
            // The avatar path is turned into a full URL by ImageHostUtil and loaded with Coil
            // directly into the rounded view.
            val iconURL: String? = ImageHostUtil.getImageURL(goods?.authorAvatar)
            Coil.imageLoader(it.context).enqueue(
                ImageRequest.Builder(it.context).data(iconURL).target(it).build()
            )
        }
        tvAuthor?.text = goods?.author
        tvPrice?.text = NumberUtils.formatMoney(goods?.price)

        // 显示 Html
        val encodedHtml = goods?.detail ?: ""
        // The detail field is stored URL-encoded and is decoded before wrapping. If decoding
        // fails, the result is an empty string and the page renders blank.
        val html = getURLDecoderString(encodedHtml)
        val content = getHtmlData(html)
        // The page is loaded as text/html in utf-8 with a null base URL, so relative paths inside
        // the detail have nothing to resolve against.
        webView?.loadDataWithBaseURL(null, content, "text/html", "utf-8", null)

        // 初始化购买提示
        this.bindGoodsStatus()
        // 藏品数量标签
        this.bindTags()

        // The media view is chosen by goodsType; any other value leaves both views as the layout
        // defines them. INVISIBLE rather than GONE keeps the hidden view's space.
        when (goodsDetail?.goodsType) {
            "Picture" -> {
                /* 图片 */
                ivCover?.visibility = View.VISIBLE
                surfaceView?.visibility = View.INVISIBLE
                this.loadCover()
            }
            "Video" -> {
                /* 视频 */
                ivCover?.visibility = View.INVISIBLE
                surfaceView?.visibility = View.VISIBLE
                // The video address goes through the same ImageHostUtil URL mapping as the images.
                this.startLoadVideo(ImageHostUtil.getImageURL(goods?.contentUrl))
            }
            "Model" -> {
                /* 模型 */
                surfaceView?.visibility = View.INVISIBLE
                ivCover?.visibility = View.VISIBLE
                ivCover?.let {
                    // Model items show their static picture through Glide alone, without the
                    // aspect-ratio sizing that loadCover applies.
                    Glide.with(this).load(ImageHostUtil.getImageURL(goods?.pic)).into(it)
                }
            }
        }
    }

    /**
     * 加载图片
     */
    private fun loadCover() {
        // Glide decodes the picture to a Bitmap so its dimensions are known; Coil then displays
        // that same bitmap.
        Glide.with(this).asBitmap().load(ImageHostUtil.getImageURL(goods?.pic ?: ""))
            .into(object : CustomTarget<Bitmap>() {
                override fun onLoadCleared(placeholder: Drawable?) {

                }

                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    val layoutParams: ViewGroup.LayoutParams? = ivCover?.layoutParams
                    val width = resource.width
                    val height = resource.height
                    if (layoutParams != null) {
                        // A zero-width bitmap collapses the cover's height instead of dividing by
                        // zero.
                        if (width == 0) {
                            layoutParams.height = 0
                        } else {
                            // The height is scaled to the full screen width. Example: an 800x400
                            // bitmap on a 1080-wide screen gives (400 / 800) * 1080 = 540.
                            layoutParams.height =
                                ((height.toFloat() / width) * DimensionUtils.getScreenWidth(this@GoodsDetailActivity)).toInt()

                        }
                    }

                    ivCover?.let {
                        Coil.imageLoader(it.context)
                            .enqueue(ImageRequest.Builder(it.context).data(resource).target(it).build())
                    }
                }
            })
    }

    /**
     * 藏品标签
     */
    private fun bindTags() {
        // The container is emptied first because bindTags runs on every bindGoodsDetail, including
        // the refresh at the start time.
        tagsContainer?.removeAllViews()
        val tags: MutableList<String> = ArrayList()
        val goodsTag = goods?.tags ?: ""
        if (goodsTag.isNotEmpty()) {
            // Empty pieces are dropped but nothing is trimmed. Example: "a,,b" gives the tags a
            // and b, and " c" keeps its leading space.
            val array: List<String> = goodsTag.split(",")
            for (item in array) {
                if (item.isNotEmpty()) {
                    tags.add(item)
                }
            }
        }
        // 总数/发行量
        val num = goods?.goodsNum ?: 0
        // A negative stock count shows as 0. supply is shown as given, or as "--" when absent.
        val count = num.coerceAtLeast(0)
        val supply = goods?.supply ?: "--"
        val fixLimitView: View =
            LayoutInflater.from(this).inflate(R.layout.view_goods_limit, null, false)
        // This local tvCount belongs to the inflated badge and shadows the activity's tvCount
        // field.
        val tvCount: TextView = fixLimitView.findViewById(R.id.tv_count)
        tvCount.text = "${count}/${supply}份"
        // The two fixed badges, stock then circulation, always come before the parsed tags.
        tagsContainer?.addView(fixLimitView)

        // 流通量
        val circulation = goods?.circulation ?: 0
        val cir = circulation.coerceAtLeast(0)
        val fixCirView: View =
            LayoutInflater.from(this).inflate(R.layout.view_goods_circulation, null, false)
        val tvCirculation: TextView = fixCirView.findViewById(R.id.tv_count)
        tvCirculation.text = "${cir}份"
        tagsContainer?.addView(fixCirView)

        // 标签
        for (tag in tags) {
            val tagView: TextView =
                LayoutInflater.from(this).inflate(R.layout.view_goods_tag, null, false) as TextView
            tagView.text = tag
            tagsContainer?.addView(tagView)
        }
    }

    /**
     * 绑定藏品的状态
     */
    private fun bindGoodsStatus() {
        // Chooses one of three states: countdown, buy button, or sold out. It runs on every tick,
        // so the sold-out label shows until goods arrives, because goodsNum counts as 0 while
        // goods is null.
        val limitTime: Long? = goods?.startTimestamp
        val serverTime = SystemTimeManager.getSystemTime()
        val goodsNum = goods?.goodsNum ?: 0
        if (goodsNum > 0) {
            // 还有库存
            if (limitTime != null) {
                // Example: a start 90,500 ms after server time passes 90 to the formatter, because
                // the integer division drops the remainder.
                if (limitTime > serverTime) {
                    // 没预售
                    val countDown = limitTime - serverTime

                    // 显示刷新倒计时
                    tvCountDown?.text = DateTimeUtils.formatCountDownTime(countDown / 1000)
                    tvEnd?.visibility = View.INVISIBLE
                    llCountDown?.visibility = View.VISIBLE
                    llSubmit?.visibility = View.INVISIBLE
                } else {
                    // 到预售时间
                    tvEnd?.visibility = View.INVISIBLE
                    llCountDown?.visibility = View.INVISIBLE
                    llSubmit?.visibility = View.VISIBLE
                    // Both paths that show the buy button clear the activity's tvCount text.
                    tvCount?.text = ""
                }
            } else {
                // 无时间
                tvEnd?.visibility = View.INVISIBLE
                llCountDown?.visibility = View.INVISIBLE
                llSubmit?.visibility = View.VISIBLE
                tvCount?.text = ""
            }
        } else {
            // 售罄
            tvEnd?.visibility = View.VISIBLE
            llCountDown?.visibility = View.INVISIBLE
            llSubmit?.visibility = View.INVISIBLE
        }
    }

    /**
     * 显示提交订单弹窗
     */
    private fun showGoodsNumDialog() {
        val dialog: GoodsNumDialogFragment = GoodsNumDialogFragment.newInstance()
        // The dialog receives the current goods, which may still be null if the button is tapped
        // before data arrives.
        dialog.bindGoods(goods)
        dialog.setOnGoodsNumCallback(object : GoodsNumDialogFragment.OnGoodsNumCallback {
            override fun onGoodsNumCallback(num: Int) {
                val map: MutableMap<String, Any> = HashMap()
                map["goodsID"] = goods?.id ?: "--"
                map["goodsName"] = goods?.name ?: "--"
                // The analytics event name depends on the item's buyTag.
                if (goods?.buyTag == "Priority") {
                    UMUtil.onEventObject(this@GoodsDetailActivity, "UM_EVENT_ID_CLICK_SUBMIT_ORDER_PRIORITY", map)
                } else {
                    UMUtil.onEventObject(this@GoodsDetailActivity, "UM_EVENT_ID_CLICK_SUBMIT_ORDER", map)
                }
                // The quantity is sent as a string, and the buy tag comes from goods.buyTag rather
                // than the buyWay the page was opened with.
                mPresenter?.submitOrder(goods?.id ?: "", num.toString(), goods?.buyTag ?: "Normal")
            }
        })
        dialog.show(supportFragmentManager, "GoodsNumDialog")
    }

    /**
     * 订单提交成功 <Br></Br>
     * 显示支付弹窗
     */
    override fun onSubmitOrderSuccess(data: OrderResult?) {
        // orderSN is inherited from the base class; the pay dialog's callback and onPaySuccess
        // read it later.
        this.orderSN = data?.sn

        val map: MutableMap<String, Any> = HashMap()
        map["goodsID"] = goods?.id ?: "--"
        map["goodsName"] = goods?.name ?: "--"
        map["orderSN"] = data?.sn ?: "--"
        // Analytics are logged before the serial number is checked, so the success event is
        // recorded even when the serial number is empty.
        if (goods?.buyTag == "Priority") {
            UMUtil.onEventObject(this@GoodsDetailActivity, "UM_EVENT_ID_SUBMIT_ORDER_PRIORITY_SUCCESS", map)
        } else {
            UMUtil.onEventObject(this@GoodsDetailActivity, "UM_EVENT_ID_SUBMIT_ORDER_SUCCESS", map)
        }

        // An empty serial number ends the flow with an error toast and no pay dialog.
        if (orderSN.isNullOrEmpty()) {
            showErrorToast("获取订单信息失败")
            return
        }
        showPayDialog(data?.amount ?: 0L)
    }

    /**
     * 选择支付方式
     *
     * @param num Long 数量
     */
    private fun showPayDialog(num: Long) {
        val dialog: PayDialogFragment = PayDialogFragment.newInstance()
        // num is the amount from the order result (0 when absent), not the quantity picked in the
        // first dialog.
        dialog.bindGoodsInfo(goods?.name, goods?.price, num)
        dialog.setOnStartPayCallback(object : PayDialogFragment.OnStartPayCallback {
            override fun onStartPayCallback(payType: String) {
                // The serial number is read when the user taps pay, so it is the one stored by the
                // latest onSubmitOrderSuccess.
                mPresenter?.submitPay(payType, orderSN ?: "")
            }
        })
        dialog.showAllowingStateLoss(supportFragmentManager, "PayDialogFragment")
    }

    /**
     * 视频播放
     *
     * @param url String 视频地址
     */
    private fun startLoadVideo(url: String) {
        surfaceView?.let { view ->
            view.holder.addCallback(object : SurfaceHolder.Callback2 {
                override fun surfaceCreated(holder: SurfaceHolder) {
                    mediaPlayer.setDisplay(holder)
                }

                override fun surfaceChanged(
                    holder: SurfaceHolder,
                    format: Int,
                    width: Int,
                    height: Int
                ) {

                }

                override fun surfaceDestroyed(holder: SurfaceHolder) {

                }

                override fun surfaceRedrawNeeded(holder: SurfaceHolder) {

                }
            })
            mediaPlayer.setDisplay(view.holder)
            mediaPlayer.setDataSource(url)
            // Playback starts only after prepareAsync finishes; the completion listener restarts
            // the player, so the video loops.
            mediaPlayer.setOnPreparedListener {
                it?.start()

            }
            mediaPlayer.setOnCompletionListener {
                it?.start()
            }
            mediaPlayer.prepareAsync()
        }
    }

    /**
     * 倒计时
     */
    private fun startCountDown() {
        // Clearing first means a second call replaces the ticker instead of running two at once.
        compositeDisposable.clear()
        var lastTime = SystemTimeManager.getSystemTime()
        // An initial delay of 0 makes the first tick fire at once, then once per second. Ticks are
        // produced on the io scheduler and handled on the main thread, where views may be touched.
        compositeDisposable.add(Observable.interval(0, 1, TimeUnit.SECONDS) // 间隔一秒
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                val startTime: Long? = goods?.startTimestamp
                val serverTime = SystemTimeManager.getSystemTime()
                // The refresh fires once, on the first tick at or after the start timestamp, with
                // the buy way the page was opened with.
                if (startTime != null && startTime in (lastTime + 1)..serverTime) {
                    // 到预售时间
                    mPresenter?.fetchGoodsDetail(goodsID ?: "", buyWay)
                }
                lastTime = serverTime
                // Rebinding on every tick is what moves the countdown text and switches to the buy
                // button when time runs out.
                bindGoodsStatus()
            })
    }

    /**
     * 支付成功
     */
    override fun onPaySuccess() {
        showSuccessToast("支付成功")
        // The success page receives the stored serial number; this activity stays on the back
        // stack.
        PaySuccessActivity.open(this, orderSN ?: "")
    }

    /**
     * 将正文包装成完整的 html 页面
     */
    private fun getHtmlData(bodyHTML: String): String {
        // The viewport meta fits the page to the device width and disables zoom; the img rule
        // keeps images within the page width while preserving their ratio.
        val head = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:auto; height:auto!important;}</style></head><body>"
        return head + bodyHTML + "</body></html>"
    }

    /**
     * URL 解码
     */
    private fun getURLDecoderString(str: String?): String {
        var result = ""
        if (null == str) {
            return ""
        }
        try {
            // Example: "a%20b+c" decodes to "a b c". A malformed escape such as "%zz" throws
            // IllegalArgumentException, which leaves result as "".
            result = URLDecoder.decode(str, "UTF-8")
        } catch (ex: UnsupportedEncodingException) {
            ex.printStackTrace()
        } catch (ex: IllegalArgumentException) {
            ex.printStackTrace()
        }
        return result
    }
    
    override fun onStart() {
        super.onStart()

        // Resumes the player paused in onPause, but only for video items; a null goods skips it.
        if (goods?.goodsType == "Video") {
            mediaPlayer.start()
        }
    }

    override fun onPause() {
        super.onPause()

        // The player is only paused if it is currently playing.
        if (mediaPlayer.isPlaying) {
            mediaPlayer.pause()
        }
    }

    override fun onDestroy() {
        // The WebView and the player are released before super.onDestroy. Clearing the disposables
        // stops the ticker, so no fetch or view update runs after destroy.
        webView?.destroy()
        mediaPlayer.stop()
        mediaPlayer.release()

        compositeDisposable.clear()
        super.onDestroy()
    }

    /**
     * Returning false lets the layout run under the status bar; the spacer sized in setupStatusBar
     * keeps the content clear of it.
     */
    override fun isFitWindow(): Boolean = false

    override fun isDarkModeEnable(): Boolean = true

    override fun getStatusBarColor(): Int {
        // This returns a color resource id, while getPageColor returns an already resolved color
        // int.
        return com.lanrinex.lib_base.R.color.dy_base_color_transparent
    }

    override fun getToolbarColor(): Int {
        return 0
    }

    override fun getPageColor(): Int {
        return ContextCompat.getColor(this, R.color.white)
    }

    override fun getRootView(): Int {
        // The root layout differs from the content layout that onCreate passes to setContentView.
        return R.layout.activity_goods_detail_root
    }
}
