/*
 * Lists the user's collection items in a paged two-column grid, where each card shows an item's
 * cover, name and amount. initView and every onStart trigger a refresh, and onRequest forwards the
 * page number to the CollectListPresenter. The CollectBean that comes back through bindCollectList
 * updates the host activity's title with the total count and hands its collections to loadData.
 * Grid spans and spacing follow the same rules as the per-item hash list, and tapping an item that
 * has both an id and a goodsId opens the child list screen for it.
 */
package com.veldevia.sucang.mvp.collect.view

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.veldevia.sucang.R
import com.veldevia.sucang.bean.CollectBean
import com.veldevia.sucang.bean.CollectItemBean
import com.veldevia.sucang.mvp.collect.contract.CollectListContract
import com.veldevia.sucang.mvp.collect.presenter.CollectListPresenter
import com.veldevia.sucang.util.ImageHostUtil
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.api.RefreshFooter
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.lanrinex.lib_base.ui.BaseListFragment
import com.lanrinex.lib_base.ui.adapter.SimpleAdapter
import com.lanrinex.lib_base.utils.DimensionUtils

class CollectListFragment : BaseListFragment<CollectItemBean, CollectListContract.Presenter>(), CollectListContract.View {
    /**
     * Footer shown while further pages load, coloured the same as the refresh header.
     */
    override fun getLoadMoreFooter(): RefreshFooter {
        return ClassicsFooter(requireContext()).setPrimaryColorId(R.color.color_f9f9f9)
    }

    override fun getRefreshHeader(): RefreshHeader {
        return ClassicsHeader(requireContext()).setPrimaryColorId(R.color.color_f9f9f9)
    }

    override fun getPresenter(): CollectListContract.Presenter {
        return CollectListPresenter(this)
    }

    override fun initView(contentView: View) {
        super.initView(contentView)
        emptyText = "您还没有藏品哦"
        // First refresh; onStart requests another one each time the fragment is started.
        onRefresh(mRefreshLayout)
    }

    override fun getLayoutManager(): RecyclerView.LayoutManager {
        // Two columns, where item cells take one span and the empty view takes both.
        val mGridLayoutManager = GridLayoutManager(requireContext(), 2)
        mGridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // the empty view spans both columns
                return if (mAdapter?.getItemViewType(position) == SimpleAdapter.ITEM_TYPE_EMPTY) {
                    2
                } else {
                    1
                }
            }
        }
        return mGridLayoutManager
    }

    /**
     * Position 0 gets left 12dp, right 2dp; position 1 gets left 2dp, right 12dp; every item gets
     * 4dp at the bottom, which makes a 4dp gutter between the columns. The empty view gets no
     * inset.
     */
    override fun getItemDecoration(): RecyclerView.ItemDecoration {
        val sideOffset = DimensionUtils.dp2px(requireContext(), 12)
        val gap =  DimensionUtils.dp2px(requireContext(), 4)
        return object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                val position = parent.getChildAdapterPosition(view)
                if(mAdapter?.getItemViewType(position) == SimpleAdapter.ITEM_TYPE_EMPTY){
                    outRect.left = 0
                    outRect.right = 0
                    outRect.bottom = 0
                }else{
                    if ((position) % 2 == 0) {
                        outRect.left = sideOffset
                        outRect.right = gap /2
                    } else {
                        outRect.right = sideOffset
                        outRect.left = gap /2
                    }
                    outRect.bottom = gap
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Reloading on every start brings the list and the title count up to date after returning
        // from the child screen.
        onRefresh(mRefreshLayout)
    }

    override fun bindCollectList(data: CollectBean?) {
        // The title changes only when the host is a CollectListActivity; under any other host just
        // the list loads. A null bean or count shows 0.
        if(activity is CollectListActivity){
            (activity as CollectListActivity).setPageTitle("我的藏品(${data?.count ?: 0})")
        }
        loadData(data?.collections)
    }

    override fun convert(
        viewHolder: SimpleAdapter.SimpleViewHolder?,
        position: Int,
        itemData: CollectItemBean?
    ) {
        viewHolder?.getView<ImageView?>(R.id.iv_cover)?.let {
            Glide.with(requireContext())
                .load(ImageHostUtil.getImageURL(itemData?.pic))
                .into(it)
        }
        viewHolder?.setText(R.id.tv_title, itemData?.goodsName ?: "--")
        // The amount gets an x prefix, so 3 becomes x3, and a missing amount shows x--.
        viewHolder?.setText(R.id.tv_count, "x${itemData?.amount ?: "--"}")
    }

    override fun convertHeader(viewHolder: SimpleAdapter.SimpleViewHolder?) {
        super.convertHeader(viewHolder)
    }

    override fun getItemLayout(): Int {
        return R.layout.item_user
    }

    override fun onRequest(page: Int) {
        // The page number is passed through unchanged, so the presenter decides which slice to
        // fetch.
        mPresenter?.fetchCollectList(page)
    }

    override fun onItemClick(data: CollectItemBean?, position: Int) {
        // Both id and goodsId must be non-blank before the whole item is handed to the child
        // screen.
        if(data?.id.isNullOrBlank()) return
        if(data?.goodsId.isNullOrBlank()) return
        CollectListChildActivity.open(requireContext(), data!!)
    }

    override fun getContentView(): Int = R.layout.fragment_collect_list

    companion object{
        /**
         * Needs no arguments, so the bundle stays empty.
         */
        fun newInstance() : CollectListFragment = CollectListFragment().apply {
            arguments = Bundle()
        }
    }
}
