/*
 * Shows the user's collection items in a two-column grid, and each item has a button that opens
 * HandselActivity for that item. BaseListFragment drives paging. onStart triggers an automatic
 * refresh, onRequest asks the presenter for a page, and the presenter hands the result back
 * through bindCollectList, which passes it to loadData. The span lookup and the item decoration
 * both read the adapter's data, so the layout changes depending on whether any items have loaded.
 */
package com.veldevia.sucang.mvp.collect.view

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.makeramen.roundedimageview.RoundedImageView
import com.veldevia.sucang.R
import com.veldevia.sucang.bean.CollectBean
import com.veldevia.sucang.bean.CollectItemBean
import com.veldevia.sucang.mvp.collect.contract.EnableHandselContract
import com.veldevia.sucang.mvp.collect.presenter.EnableHandselPresenter
import com.veldevia.sucang.util.ImageHostUtil
import com.lanrinex.lib_base.ui.BaseListFragment
import com.lanrinex.lib_base.ui.adapter.SimpleAdapter
import com.lanrinex.lib_base.utils.DimensionUtils

/**
 * 可用来转赠藏品页
 *
 */
class EnableHandselFragment : BaseListFragment<CollectItemBean, EnableHandselContract.Presenter>(), EnableHandselContract.View {
    companion object {
        /**
         * The arguments bundle is empty because this fragment reads no arguments.
         */
        fun newInstance() = EnableHandselFragment().apply {
            val bundle = Bundle()
            arguments = bundle
        }
    }

    override fun getLayoutManager(): RecyclerView.LayoutManager {
        return GridLayoutManager(requireContext(), 2).apply {
            // While the adapter holds items, every cell takes one of the two spans, which gives
            // two columns. While the data is empty, whatever view is shown at a position spans the
            // full width.
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return if (!mAdapter?.data.isNullOrEmpty() && (mAdapter?.data?.size ?: 0) != 0) {
                        1
                    } else 2
                }
            }
        }
    }

    override fun getItemDecoration(): RecyclerView.ItemDecoration {
        val dp_16 = DimensionUtils.dp2px(requireContext(), 16)
        val dp_10 = DimensionUtils.dp2px(requireContext(), 10)
        return object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                // Offsets are added only while there are items, so nothing shown for an empty list
                // gets margins. Even positions sit in the left column. For example, position 4
                // gets 16dp on the outer left and 5dp toward the middle, and position 5 gets the
                // mirror image. The gap between the columns therefore totals 10dp, the same as the
                // 10dp bottom spacing.
                if (!mAdapter?.data.isNullOrEmpty() && (mAdapter?.data?.size ?: 0) > 0) {
                    val position = parent.getChildAdapterPosition(view)
                    if (position % 2 == 0) {
                        outRect.left = dp_16
                        outRect.right = dp_10 / 2
                    } else {
                        outRect.right = dp_16
                        outRect.left = dp_10 / 2
                    }
                    outRect.bottom = dp_10
                }
            }
        }
    }

    override fun getPresenter(): EnableHandselContract.Presenter = EnableHandselPresenter(this)

    override fun initView(contentView: View?) {
        super.initView(contentView)
        emptyText = "您还没有藏品哦"
    }

    /**
     * Refreshing in onStart reloads the list each time the fragment becomes visible again, such as
     * after returning from HandselActivity.
     */
    override fun onStart() {
        super.onStart()
        mRefreshLayout?.autoRefresh()
    }

    override fun onRequest(page: Int) {
        mPresenter?.fetchCollectList(page)
    }

    override fun bindCollectList(data: CollectBean?) {
        // A null response or a missing collections list is turned into an empty list before it
        // reaches loadData.
        loadData(data?.collections ?: arrayListOf())
    }

    override fun getItemLayout(): Int = R.layout.item_enable_handsel

    override fun convert(viewHolder: SimpleAdapter.SimpleViewHolder?, position: Int, itemData: CollectItemBean?) {
        viewHolder?.getView<RoundedImageView>(R.id.iv_cover)?.let {
            Glide.with(requireContext())
                .load(ImageHostUtil.getImageURL(itemData?.pic ?: ""))
                .into(it)
        }
        viewHolder?.setText(R.id.tv_title, itemData?.goodsName ?: "--")
        viewHolder?.setText(R.id.tv_count, "x${itemData?.amount ?: "--"}")
        viewHolder?.setText(R.id.tv_author, "")
        // The click does nothing when goodsId is null or blank, so itemData is never null when the
        // non-null assertion runs.
        viewHolder?.getView<TextView>(R.id.tv_handsel)?.setOnClickListener {
            if (!itemData?.goodsId.isNullOrBlank()) {
                HandselActivity.open(requireContext(), itemData!!)
            }
        }
    }

    override fun onItemClick(data: CollectItemBean?, position: Int) {
    }
}
