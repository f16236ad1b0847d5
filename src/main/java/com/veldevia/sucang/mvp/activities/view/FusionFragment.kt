/*
 * Shows the fusion items as a two-column grid loaded in one request, and opens the detail screen
 * with the whole tapped item. onRequest asks FusionPresenter for all the data and ignores the page
 * number, since load-more is off. The presenter returns the data through bindFusionData into
 * loadData. The span lookup and the item decoration both check the adapter's data, so an empty
 * list gets a single full-width cell with no offsets.
 */
package com.veldevia.sucang.mvp.activities.view

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.makeramen.roundedimageview.RoundedImageView
import com.veldevia.sucang.R
import com.veldevia.sucang.bean.FusionBean
import com.veldevia.sucang.mvp.activities.contract.FusionContract
import com.veldevia.sucang.mvp.activities.presenter.FusionPresenter
import com.veldevia.sucang.util.ImageHostUtil
import com.lanrinex.lib_base.ui.BaseListFragment
import com.lanrinex.lib_base.ui.adapter.SimpleAdapter
import com.lanrinex.lib_base.utils.DimensionUtils

class FusionFragment : BaseListFragment<FusionBean, FusionContract.Presenter>(),
    FusionContract.View {

    companion object {
        fun newInstance(): FusionFragment {
            val args = Bundle()
            val fragment = FusionFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getPresenter(): FusionContract.Presenter {
        return FusionPresenter(this)
    }

    override fun initView(contentView: View?) {
        super.initView(contentView)
        // Starts a refresh from the refresh layout, so data loads on open without a user pull.
        mRefreshLayout?.autoRefresh()
    }

    private val dp2px10 by lazy { DimensionUtils.dp2px(requireContext(), 10) }

    override fun getLayoutManager(): RecyclerView.LayoutManager? {
        val gridLayoutManager = GridLayoutManager(requireContext(), 2)
        // 无数据时占满两列
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // With data, each cell takes 1 of the 2 spans. With no data, every position takes both
            // spans, so an empty-state cell spans the full width.
            override fun getSpanSize(position: Int): Int {
                return if (mAdapter?.data.isNullOrEmpty() || mAdapter!!.data.size == 0) 2 else 1
            }
        }
        return gridLayoutManager
    }

    override fun getItemDecoration(): RecyclerView.ItemDecoration? {
        val dp2px8 = DimensionUtils.dp2px(requireContext(), 8)
        return object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                if (mAdapter?.data.isNullOrEmpty() || mAdapter!!.data.size <= 0) {
                    return
                }
                // Even adapter positions sit in the left column and get 8 dp on the outer left,
                // while odd ones sit on the right and get 8 dp on the outer right. The inner side
                // and the bottom stay at 0. A position of -1 gives -1 % 2 == -1 and so takes the
                // right-column branch.
                val layoutPosition = parent.getChildAdapterPosition(view)
                val stagger = 0 / 2
                if (layoutPosition % 2 == 0) {
                    outRect.left = dp2px8
                    outRect.right = stagger
                } else {
                    outRect.right = dp2px8
                    outRect.left = stagger
                }
                outRect.bottom = 0
            }
        }
    }

    override fun isSupportLoadMore(): Boolean {
        return false
    }


    override fun onRequest(page: Int) {
        mPresenter?.fetchFusion()
    }

    override fun bindFusionData(data: List<FusionBean>?) {
        loadData(data)
    }

    override fun getItemLayout(): Int {
        return R.layout.item_fusion
    }

    override fun convert(
        viewHolder: SimpleAdapter.SimpleViewHolder?,
        position: Int,
        itemData: FusionBean?
    ) {
        viewHolder?.getView<RoundedImageView>(R.id.iv_cover)?.let {
            Glide.with(requireContext()).load(ImageHostUtil.getImageURL(itemData?.pic)).into(it)
        }
        // Shows the counts as "youHaveNum/totalNum", for example 1/3, with "--" in place of either
        // missing count.
        viewHolder?.setText(
            R.id.tv_count,
            "${itemData?.youHaveNum ?: "--"}/${itemData?.totalNum ?: "--"}"
        )
        viewHolder?.setText(R.id.tv_title, itemData?.name ?: "--")
    }

    /**
     * Passes the whole item rather than an id, and ignores null items.
     */
    override fun onItemClick(data: FusionBean?, position: Int) {
        data?.let {
            FusionDetailActivity.open(requireContext(), it)
        }
    }


}
