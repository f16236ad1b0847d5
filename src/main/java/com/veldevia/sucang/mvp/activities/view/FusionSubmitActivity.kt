/*
 * Shows a goods item's fusion plans as tabs, lists the chosen plan's required items in a
 * three-column grid with owned and total counts, and sends the chosen plan to the presenter. The
 * goods come in as a parcelable extra that open writes and handleIntent reads. onCreate finds the
 * views, builds the adapter and calls bindGoods. selectedPosition and selectedPlan are shared
 * state. onPlanSelected updates both, refills the grid and sets the submit button, and
 * notifyTabLayout copies selectedPosition onto tab selection. When fusion succeeds, an analytics
 * event is logged, the result screen opens and this screen finishes.
 */
package com.veldevia.sucang.mvp.activities.view

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.makeramen.roundedimageview.RoundedImageView
import com.veldevia.sucang.R
import com.veldevia.sucang.bean.CombinationItem
import com.veldevia.sucang.bean.FusionBean
import com.veldevia.sucang.bean.FusionPlanBean
import com.veldevia.sucang.bean.FusionResult
import com.veldevia.sucang.mvp.activities.contract.FusionDetailContract
import com.veldevia.sucang.mvp.activities.presenter.FusionDetailPresenter
import com.veldevia.sucang.util.ImageHostUtil
import com.veldevia.sucang.util.um.UMUtil
import com.veldevia.sucang.widget.OnClickFastListener
import com.lanrinex.lib_base.ui.BaseActivity
import com.lanrinex.lib_base.ui.adapter.SimpleAdapter
import com.lanrinex.lib_base.utils.DimensionUtils
import com.lanrinex.lib_base.widget.FlowLayout

class FusionSubmitActivity : BaseActivity<FusionDetailContract.Presenter>(), FusionDetailContract.View {

    private var goods: FusionBean? = null
    private var goodsRecyclerView: RecyclerView? = null
    private var tvTitle: TextView? = null
    private var btnSubmit: Button? = null
    private var tabLayout: FlowLayout? = null
    /**
     * Two dp in pixels, computed on first use, which happens inside the grid's item decoration.
     */
    private val dp2px2 by lazy {
        DimensionUtils.dp2px(this, 2)
    }

    override fun getToolbarColor(): Int {
        return ContextCompat.getColor(this, R.color.white)
    }

    private var goodsAdapter: SimpleAdapter<CombinationItem>? = null
    private var selectedPlan: FusionPlanBean? = null
    /**
     * Indexes both goods.plans and the tab children. The two line up because setupTabLayout adds
     * exactly one tab per plan, in order.
     */
    private var selectedPosition: Int = 0

    override fun handleIntent(bundle: Bundle?) {
        super.handleIntent(bundle)
        // The key must match the one open writes, or goods stays null and the screen shows no
        // plans.
        goods = bundle?.getParcelable("goods")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fusion_submit)
        goodsRecyclerView = findViewById(R.id.recycler_view_goods)
        tvTitle = findViewById(R.id.tv_title)
        btnSubmit = findViewById(R.id.btn_submit)
        tabLayout = findViewById(R.id.tag_container)
        btnSubmit?.setOnClickListener(object : OnClickFastListener() {
            override fun onFastClick(view: View) {
                submitFusion()
            }
        })
        // Must run before bindGoods. onPlanSelected pushes data through goodsAdapter, and a null
        // adapter would leave the grid empty.
        setupGoodsRecyclerView()
        bindGoods()
    }

    private fun setupTabLayout() {
        val plans = goods?.plans
        if (plans.isNullOrEmpty()) {
            return
        }
        // Null plan entries still get a tab, titled with an empty string, so child index keeps
        // matching plan index.
        plans.forEach {
            val title = it?.combinationType?.name ?: ""
            val tab = LayoutInflater.from(this).inflate(R.layout.view_fusion_plan, null, false) as TextView
            tab.text = title
            tabLayout?.addView(tab)
            tab.setOnClickListener {
                tabLayout?.apply {
                    // The position is read from the tab's current child index when the tab is
                    // clicked.
                    val position = indexOfChild(tab)
                    // Clicking the tab that is already selected does nothing.
                    if (selectedPosition != position) {
                        onPlanSelected(position)
                        notifyTabLayout()
                    }
                }
            }
        }
    }

    private fun notifyTabLayout() {
        tabLayout?.apply {
            for (i in 0 until childCount) {
                // Only the tab at selectedPosition is marked selected. An out-of-range position
                // leaves none selected.
                getChildAt(i).isSelected = i == selectedPosition
            }
        }
    }

    private fun bindGoods() {
        tvTitle?.text = "请选择一个搭配，合成${goods?.goodsName ?: "--"}"
        // Plan 0 is selected before any tab exists. notifyTabLayout runs after the tabs are added,
        // so that tab 0 shows as selected. With no plans, selectedPlan is null, the grid is empty
        // and submit is disabled.
        onPlanSelected(0)
        setupTabLayout()
        notifyTabLayout()
    }

    private fun onPlanSelected(position: Int) {
        selectedPosition = position
        // The size check guards against overrun. With 2 plans, position 2 gives null instead of
        // throwing.
        selectedPlan = if (goods?.plans?.size ?: 0 > position) goods?.plans?.get(position) else null
        goodsAdapter?.setData(selectedPlan?.combinationItems ?: ArrayList())
        btnSubmit?.isEnabled = getSubmitEnable(selectedPlan)
    }

    override fun getPresenter(): FusionDetailContract.Presenter? {
        return FusionDetailPresenter(this)
    }

    private fun setupGoodsRecyclerView() {
        val adapterGoods = object : SimpleAdapter<CombinationItem>(R.layout.item_fusion_detail_goods, 0) {
            override fun convert(viewHolder: SimpleViewHolder?, position: Int, itemData: CombinationItem?) {
                val ivCover = viewHolder?.getView<RoundedImageView>(R.id.iv_cover)
                val tvCount = viewHolder?.getView<TextView>(R.id.tv_count)
                if (ivCover != null) {
                    Glide.with(this@FusionSubmitActivity).load(ImageHostUtil.getImageURL(itemData?.pic ?: "")).into(ivCover)
                }
                // Shows owned over total, for example "1/3", with "--" for either missing value.
                tvCount?.text = "${itemData?.youHaveNum ?: "--"}/${itemData?.totalNum ?: "--"}"
                val hasNum: Boolean = (itemData?.youHaveNum ?: 0) > 0
                // Owned count greater than zero picks the first background. Zero or null picks the
                // other one.
                tvCount?.background = ContextCompat.getDrawable(this@FusionSubmitActivity, if (hasNum) R.drawable.shape_fusion_detail_goods_count_bg else R.drawable.shape_fusion_detail_goods_count_bg_)
                tvCount?.setTextColor(ContextCompat.getColor(this@FusionSubmitActivity, R.color.white))
                // Items the user doesn't own are covered with a mask
                viewHolder?.getView<View>(R.id.cover_cover)?.visibility = if ((itemData?.youHaveNum ?: 0) > 0) View.GONE else View.VISIBLE
                viewHolder?.setText(R.id.tv_title, itemData?.goodsName ?: "--")
            }

            override fun onItemClick(data: CombinationItem?, position: Int) {
            }

            override fun bindHeader(viewHolder: SimpleViewHolder?) {
            }
        }
        goodsAdapter = adapterGoods
        // Horizontal spacing for every cell, bottom spacing for all rows but the last
        val itemDecoration = object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                if (goodsAdapter?.data.isNullOrEmpty()) {
                    return
                }
                val itemPosition = parent.getChildAdapterPosition(view)
                // Both branches give every cell dp2px2 on the left and on the right.
                if (itemPosition % 3 == 0 || itemPosition % 3 == 1) {
                    outRect.left = dp2px2
                    outRect.right = dp2px2
                } else {
                    outRect.right = dp2px2
                    outRect.left = dp2px2
                }

                // The row count is the item count divided by three, rounded up. With 7 items there
                // are 3 rows, so positions 0 to 5 get a bottom gap of 4 × dp2px2 and position 6
                // gets none. A single row gets no bottom gap at all.
                val dataSize = goodsAdapter!!.data.size
                var rowCount = dataSize / 3
                if (dataSize % 3 != 0) {
                    rowCount++
                }
                if (rowCount > 1 && itemPosition < (rowCount - 1) * 3) {
                    outRect.bottom = dp2px2 * 4
                }

            }
        }
        val gridLayoutManager = GridLayoutManager(this, 3)
        gridLayoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // While there is data, each item takes one of the three spans. Otherwise a
                // position spans the full width.
                if (goodsAdapter?.data.isNullOrEmpty().not()) return 1
                return 3
            }
        })
        goodsRecyclerView?.layoutManager = gridLayoutManager
        goodsRecyclerView?.addItemDecoration(itemDecoration)
        goodsRecyclerView?.adapter = adapterGoods
    }

    // Submitting is allowed only when the user owns every item of the plan
    private fun getSubmitEnable(fusionPlanBean: FusionPlanBean?): Boolean {
        if (fusionPlanBean?.combinationItems.isNullOrEmpty()) {
            return false
        }
        fusionPlanBean?.combinationItems?.forEach {
            // An item that is null, or has a null or zero owned count, disables submitting.
            if (it?.youHaveNum == 0 || it?.youHaveNum == null) {
                return false
            }
        }
        return true
    }

    private fun submitFusion() {
        val goodsId = goods?.id
        val planId = selectedPlan?.combinationType?.id
        // If the goods id or the plan type id is missing or empty, the method returns without any
        // message to the user.
        if (goodsId.isNullOrEmpty() || planId.isNullOrEmpty()) {
            return
        }
        mPresenter?.submitFusion(goodsId, planId)
    }

    override fun onFusionSuccess(data: List<FusionResult>?) {
        val map: MutableMap<String, Any> = HashMap()
        UMUtil.onEventObject(this, "UM_EVENT_ID_FUSION_SUCCESS", map)
        // The results are copied into an ArrayList. Null data becomes an empty list.
        FusionResultActivity.open(this, ArrayList(data ?: ArrayList()))
        finish()
    }

    override fun getStatusBarColor(): Int {
        return R.color.white
    }

    override fun isDarkModeEnable(): Boolean {
        return true
    }

    companion object {
        const val TAG = "FusionSubmitActivity"
        fun open(context: Context, goods: FusionBean) {
            val intent = Intent(context, FusionSubmitActivity::class.java)
            val bundle = Bundle()
            // Uses the same "goods" key that handleIntent reads.
            bundle.putParcelable("goods", goods)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }
}
