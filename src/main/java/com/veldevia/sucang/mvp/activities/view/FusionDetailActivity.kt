/*
 * Shows one fusion entry passed in through the intent: a cover image sized to the screen width,
 * name, supply and count text, one tab per plan, a grid of the items that plan needs, and a grid
 * of the goods it produces. open() parcels the bean under the "fusionBean" key, and handleIntent
 * reads it back under the same key. onCreate finds the views, builds the tab callbacks and both
 * grids, then calls bindGoods to fill everything. Choosing a tab rebinds only the required-items
 * grid and the submit button. Submitting opens the submission screen, and onFusionSuccess opens
 * the result screen and closes this one.
 */
package com.veldevia.sucang.mvp.activities.view

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import coil.Coil
import coil.request.ImageRequest
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.flyco.tablayout.ScrollTabLayout
import com.makeramen.roundedimageview.RoundedImageView
import com.veldevia.sucang.R
import com.veldevia.sucang.bean.CombinationItem
import com.veldevia.sucang.bean.FusionBean
import com.veldevia.sucang.bean.FusionPlanBean
import com.veldevia.sucang.bean.FusionResult
import com.veldevia.sucang.bean.TargetGoods
import com.veldevia.sucang.mvp.activities.contract.FusionDetailContract
import com.veldevia.sucang.mvp.activities.presenter.FusionDetailPresenter
import com.veldevia.sucang.util.ImageHostUtil
import com.veldevia.sucang.util.um.UMUtil
import com.veldevia.sucang.widget.OnClickFastListener
import com.lanrinex.lib_base.ui.BaseActivity
import com.lanrinex.lib_base.ui.adapter.SimpleAdapter
import com.lanrinex.lib_base.utils.DimensionUtils

// 藏品合成详情
class FusionDetailActivity : BaseActivity<FusionDetailContract.Presenter>(),
    FusionDetailContract.View {

    companion object {

        const val TAG = "FusionDetailActivity"

        /**
         * A null bean is accepted; the screen then shows "--" placeholders, no tabs, empty grids
         * and a disabled submit button.
         */
        fun open(context: Context, fusionBean: FusionBean?) {

            val intent = Intent(context, FusionDetailActivity::class.java)
            val bundle = Bundle().apply {
                putParcelable("fusionBean", fusionBean)
            }
            intent.putExtras(bundle)
            context.startActivity(intent)
        }

    }

    /**
     * Computed once on first use. Each cell gets this gap on both left and right, so neighbouring
     * cells end up 4dp apart, and the bottom gap between rows is four times it, 8dp.
     */
    private val dp2px2: Int by lazy { DimensionUtils.dp2px(this, 2) }

    private var fusionBean: FusionBean? = null
    private var ivCover: ImageView? = null
    private var goodsRecyclerView: RecyclerView? = null
    private var resultRecyclerView: RecyclerView? = null
    private var tvTitle: TextView? = null      // 藏品名称
    private var tvLimit: TextView? = null      // 当前藏品限制
    private var tvCount: TextView? = null      // 藏品份数
    private var tvTips: TextView? = null       // 藏品提示语
    private var btnSubmit: Button? = null      // 合成按钮
    private var tabLayout: ScrollTabLayout<FusionPlanBean>? = null
    private var goodsAdapter: SimpleAdapter<CombinationItem>? = null        // 合成商品列表
    private var resultAdapter: SimpleAdapter<TargetGoods>? = null   // 最终合成商品列表

    override fun getToolbarColor(): Int {
        return ContextCompat.getColor(this, R.color.white)
    }

    override fun handleIntent(bundle: Bundle?) {
        super.handleIntent(bundle)
        // getParcelable returns null when the key is absent, which leaves fusionBean null and
        // every binding below on its fallback values.
        fusionBean = bundle?.getParcelable("fusionBean")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fusion_detail)
        setTitle("藏品合成", ContextCompat.getColor(this, R.color.black))
        ivCover = findViewById(R.id.iv_cover)
        goodsRecyclerView = findViewById(R.id.recycler_view_goods)
        resultRecyclerView = findViewById(R.id.recycler_view_result)
        tvTitle = findViewById(R.id.tv_title)
        tvLimit = findViewById(R.id.tv_limit)
        tvCount = findViewById(R.id.tv_count)
        tvTips = findViewById(R.id.tv_tips)
        btnSubmit = findViewById(R.id.btn_submit)
        tabLayout = findViewById(R.id.tab_layout)
        btnSubmit?.setOnClickListener(object : OnClickFastListener() {
            override fun onFastClick(view: View?) {
                submitFusion()
            }
        })
        // The adapters must exist before bindGoods runs, because bindSelectedPlan and
        // bindSelectedResult reach them through safe calls and would silently drop the data if
        // they were still null.
        setupTabLayoutEvent()
        setupGoodsRecyclerView()
        setupResultRecyclerView()
        bindGoods()
    }

    /**
     * 设置 tab layout 的事件
     */
    private fun setupTabLayoutEvent() {
        // The tab label is the plan's combinationType name, or an empty string when the plan, its
        // type or the name is null.
        tabLayout?.setTitleProvider(object : ScrollTabLayout.TitleProvider<FusionPlanBean> {
            override fun getTitle(t: FusionPlanBean?): String {
                return t?.combinationType?.name.orEmpty()
            }
        })
        // Selecting a tab swaps the required-items grid and recomputes the submit state;
        // reselecting the current tab does nothing, so the shown plan stays as it is.
        tabLayout?.setOnTabSelectListener(object : ScrollTabLayout.OnTabSelectListener<FusionPlanBean>{
            override fun onTabSelect(position: Int, t: FusionPlanBean?) {
                Log.d(TAG, "onTabSelect: $position")
                bindSelectedPlan(t)
            }

            override fun onTabReselect(position: Int, t: FusionPlanBean?) {
            }
        })
    }

    override fun getPresenter(): FusionDetailContract.Presenter {
        return FusionDetailPresenter(this)
    }

    /**
     * 设置需要合成的商品 recycler view
     */
    private fun setupGoodsRecyclerView() {
        goodsAdapter = object : SimpleAdapter<CombinationItem>(R.layout.item_fusion_detail_goods, 0) {
            override fun convert(
                viewHolder: SimpleViewHolder?,
                position: Int,
                itemData: CombinationItem?
            ) {
                val ivCover = viewHolder?.getView<RoundedImageView>(R.id.iv_cover)
                val tvCount = viewHolder?.getView<TextView>(R.id.tv_count)
                ivCover?.let {
                    Glide.with(this@FusionDetailActivity)
                        .load(ImageHostUtil.getImageURL(itemData?.pic ?: ""))
                        .into(it)
                }
                // Shows owned over required, for example youHaveNum 2 and totalNum 5 give "2/5";
                // either missing value is shown as "--".
                tvCount?.text = "${itemData?.youHaveNum ?: "--"}/${itemData?.totalNum ?: "--"}"
                val count = itemData?.youHaveNum
                // The count badge uses the first background only when the user holds at least one;
                // a null or zero count uses the alternate drawable.
                tvCount?.background = if (count != null && count > 0) {
                    ContextCompat.getDrawable(this@FusionDetailActivity, R.drawable.shape_fusion_detail_goods_count_bg)
                } else {
                    ContextCompat.getDrawable(this@FusionDetailActivity, R.drawable.shape_fusion_detail_goods_count_bg_)
                }
                tvCount?.setTextColor(ContextCompat.getColor(this@FusionDetailActivity, R.color.white))
                // The cover_cover overlay is shown over items the user holds none of, with the
                // same null-or-zero rule as the badge.
                viewHolder?.getView<View>(R.id.cover_cover)?.visibility =
                    if (count != null && count > 0) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }
                viewHolder?.setText(R.id.tv_title, itemData?.goodsName?:"--")
            }

            override fun onItemClick(data: CombinationItem?, position: Int) {

            }

            override fun bindHeader(viewHolder: SimpleViewHolder?) {

            }

        }
        val decoration = object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // With no data there is nothing to space, so the offsets stay zero.
                if (goodsAdapter?.getData().isNullOrEmpty()){
                    return
                }
                val position = parent.getChildAdapterPosition(view)
                val spanCount = 3
                outRect.left = dp2px2
                outRect.right = dp2px2
                val totalSize = goodsAdapter!!.getData().size
                // Row count is the ceiling of size over 3, for example 7 items give 7 / 3 = 2 plus
                // 1 for the remainder, so 3 rows.
                val totalRow = if (totalSize % spanCount == 0) totalSize/spanCount else totalSize/spanCount + 1
                // Only cells above the last row get the bottom gap: with 7 items, positions 0 to 5
                // are below (3 - 1) * 3 = 6 and get 8dp, while position 6 gets none; with 3 or
                // fewer items there is a single row and no bottom gap at all.
                if (totalRow > 1 && position < (totalRow - 1) * spanCount) {
                    outRect.bottom = dp2px2 * 4
                }
            }
        }
        val layoutManager = GridLayoutManager(this, 3)
        // Each cell takes one of the three spans while there is data, giving three columns; with
        // empty data a cell spans the full width.
        layoutManager.spanSizeLookup = object: GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (goodsAdapter?.getData().isNullOrEmpty()) {
                    3
                } else {
                    if (goodsAdapter!!.getData().size == 0) 3 else 1
                }
            }

        }
        goodsRecyclerView?.layoutManager = layoutManager
        goodsRecyclerView?.addItemDecoration(decoration)
        goodsRecyclerView?.adapter = goodsAdapter
    }

    /**
     * 设置合成的商品 recycler view
     */
    private fun setupResultRecyclerView() {
        // Result cells show only the image and the name, with "--" for a missing name; they carry
        // no count badge or overlay.
        resultAdapter =
            object: SimpleAdapter<TargetGoods>(R.layout.item_fusion_detail_result, 0) {
                override fun convert(
                    viewHolder: SimpleViewHolder?,
                    position: Int,
                    itemData: TargetGoods?
                ) {
                    val ivCover = viewHolder?.getView<RoundedImageView>(R.id.iv_cover)
                    ivCover?.let {
                        Glide.with(this@FusionDetailActivity)
                            .load(ImageHostUtil.getImageURL(itemData?.pic ?: ""))
                            .into(it)
                    }
                    viewHolder?.setText(R.id.tv_title, itemData?.name ?: "--")
                }

                override fun onItemClick(data: TargetGoods?, position: Int) {

                }

                override fun bindHeader(viewHolder: SimpleViewHolder?) {

                }

            }
        // Same spacing rule as the required-items grid, computed against the result adapter's own
        // size.
        val decoration = object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                if (resultAdapter?.getData().isNullOrEmpty()){
                    return
                }
                val position = parent.getChildAdapterPosition(view)
                val spanCount = 3
                outRect.left = dp2px2
                outRect.right = dp2px2
                val totalSize = resultAdapter!!.getData().size
                val totalRow = if (totalSize % spanCount == 0) totalSize/spanCount else totalSize/spanCount + 1
                if (totalRow > 1 && position < (totalRow - 1) * spanCount) {
                    outRect.bottom = dp2px2 * 4
                }
            }
        }
        val layoutManager = GridLayoutManager(this, 3)
        layoutManager.spanSizeLookup = object: GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (resultAdapter?.getData().isNullOrEmpty()) {
                    3
                } else {
                    if (resultAdapter!!.getData().size == 0) 3 else 1
                }
            }

        }
        resultRecyclerView?.layoutManager = layoutManager
        resultRecyclerView?.addItemDecoration(decoration)
        resultRecyclerView?.adapter = resultAdapter
    }

    /**
     * 绑定数据
     */
    private fun bindGoods() {
        // A null picture is passed as an empty string and resolved through ImageHostUtil like any
        // other path.
        loadCover(fusionBean?.pic.orEmpty())
        tvTitle?.text = fusionBean?.name ?: "--"
        tvLimit?.text = fusionBean?.goodsSupply ?: "--"
        tvCount?.text = fusionBean?.goodsNum ?: "--"
        // The tabs get the plan list, or an empty list when the bean or its plans are null.
        tabLayout?.setTabData(fusionBean?.plans ?: ArrayList())
        // The first plan is bound directly here rather than through a tab callback; with no plans
        // it is null, which empties the grid and disables submit.
        val selectedPlan = fusionBean?.plans?.firstOrNull()
        bindSelectedPlan(selectedPlan)
        bindSelectedResult(fusionBean?.targetGoods)
    }

    /**
     * Loads the cover as a bitmap first so its real size is known, then sets the ImageView height
     * to keep the aspect ratio at full screen width, for example an 800 by 400 bitmap on a
     * 1080px-wide screen gives 400 / 800 * 1080 = 540px. A zero width gives height 0 instead of
     * dividing by zero. The loaded bitmap is then handed to Coil, which draws it into the view.
     */
    private fun loadCover(imgUrl: String) {
        Glide.with(this)
            .asBitmap()
            .load(ImageHostUtil.getImageURL(imgUrl))
            .into(object: CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    ivCover?.layoutParams?.let {
                        val width = resource.width
                        val height = resource.height
                        it.height = if (width == 0) 0 else
                            (height.toFloat()/width.toFloat() * DimensionUtils.getScreenWidth(this@FusionDetailActivity)).toInt()
                    }
                    ivCover?.let { imageView ->
                        val loader = Coil.imageLoader(imageView.context)
                        val request = ImageRequest.Builder(imageView.context)
                            .data(resource)
                            .target(imageView)
                            .build()
                        loader.enqueue(request)

                    }
                }

                // No cleanup runs here.
                override fun onLoadCleared(placeholder: Drawable?) {
                    // no impl here.
                }

            })
    }

    /**
     * 绑定当前所选的合成计划
     */
    private fun bindSelectedPlan(fusionPlanBean: FusionPlanBean?) {
        // Replaces the whole grid contents; a null plan or a null item list becomes an empty list.
        goodsAdapter?.setData(fusionPlanBean?.combinationItems ?: ArrayList())
        btnSubmit?.isEnabled = getSubmitEnable(fusionPlanBean)
    }

    /**
     * 绑定合成结果商品
     */
    private fun bindSelectedResult(targetGoodsData: MutableList<TargetGoods?>?) {
        // Replaces the result grid contents, with null becoming an empty list.
        resultAdapter?.setData(targetGoodsData ?: ArrayList())
    }

    /**
     * 计算下单按钮是否可点击
     */
    private fun getSubmitEnable(fusionPlanBean: FusionPlanBean?) : Boolean {
        // Enabled whenever a plan exists and lists at least one item; it does not compare
        // youHaveNum with totalNum, so a plan the user cannot yet complete still enables the
        // button.
        return fusionPlanBean != null && !fusionPlanBean.combinationItems.isNullOrEmpty()
    }

    /**
     * 提交合成
     */
    private fun submitFusion() {
        // With a null bean the click does nothing. The submission screen receives the whole bean,
        // not the plan selected in the tabs.
        fusionBean?.let {
            FusionSubmitActivity.open(this, it)
        }
    }

    /**
     * Records an analytics event with no parameters, copies the results into an ArrayList (null
     * becomes empty) for the result screen, and finishes so that going back skips this screen.
     */
    override fun onFusionSuccess(data: List<FusionResult>?) {
        UMUtil.onEventObject(this, "UM_EVENT_ID_FUSION_SUCCESS", HashMap())
        FusionResultActivity.open(this, if (data == null) ArrayList() else ArrayList(data))
        finish()
    }

    /**
     * Returns a color resource id, while getToolbarColor returns an already resolved color value.
     */
    override fun getStatusBarColor(): Int {
        return R.color.white
    }

    override fun isDarkModeEnable(): Boolean {
        return true
    }

}
