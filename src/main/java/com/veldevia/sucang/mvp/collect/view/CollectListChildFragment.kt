/*
 * Shows, in a two-column grid, the hash entries of one collection item passed in through the
 * fragment arguments, with each card pairing that item's shared cover and name with the entry's
 * own sn. newInstance stores the CollectItemBean in the arguments, and initView reads it back
 * before the first refresh. onRequest then asks the HashPresenter for the list belonging to that
 * item's goodsId, and the result arrives through bindHashList and goes to loadData. The list is
 * refreshed again on every onStart, fetches a single page, and a tap opens the detail screen for
 * the tapped entry.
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
import com.veldevia.sucang.bean.CollectItemBean
import com.veldevia.sucang.bean.HashBean
import com.veldevia.sucang.mvp.collect.contract.HashContract
import com.veldevia.sucang.mvp.collect.presenter.HashPresenter
import com.veldevia.sucang.util.ImageHostUtil
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.lanrinex.lib_base.ui.BaseListFragment
import com.lanrinex.lib_base.ui.adapter.SimpleAdapter
import com.lanrinex.lib_base.utils.DimensionUtils

class CollectListChildFragment : BaseListFragment<HashBean, HashContract.Presenter>(), HashContract.View {

    /**
     * Read from the arguments in initView. It stays null when the fragment was not built through
     * newInstance, and in that case onRequest loads an empty list.
     */
    private var itemBean: CollectItemBean? = null

    override fun getRefreshHeader() : RefreshHeader{
        return ClassicsHeader(requireContext()).setPrimaryColorId(R.color.color_f9f9f9)
    }

    override fun getPresenter(): HashContract.Presenter {
        return HashPresenter(this)
    }

    override fun initView(contentView: View) {
        super.initView(contentView)
        // Must run before onRefresh below, because onRequest, convert and onItemClick all read
        // itemBean.
        itemBean = arguments?.getParcelable(PARAM_ITEM_BEAN)
        emptyText = "您还没有藏品哦"
        // First refresh; onStart requests another one each time the fragment is started.
        onRefresh(mRefreshLayout)
    }

    override fun getLayoutManager(): RecyclerView.LayoutManager {
        // Two columns; ordinary cells take one span each.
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
     * Even positions form the left column, with 12dp on the outer left and half the 4dp gap on the
     * right; odd positions mirror this, so the two halves meet as a 4dp gutter. For example,
     * position 3 gets left 2dp, right 12dp and bottom 4dp. Parity is taken straight from the
     * adapter position.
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
                // The empty view gets no left, right or bottom inset, so it fills the full width
                // of both spans.
                if(mAdapter?.getItemViewType(position) == SimpleAdapter.ITEM_TYPE_EMPTY){
                    outRect.left = 0
                    outRect.right = 0
                    outRect.bottom = 0
                }else{
                    if ((position) % 2 == 0) {
                        outRect.left = sideOffset
                        // Integer division, so an odd gap in pixels, such as 9, leaves 4 on each
                        // side.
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
        // Reloads on every start, so the list is current again after returning from another
        // screen.
        onRefresh(mRefreshLayout)
    }

    /**
     * Only one page is ever requested; onRequest ignores its page argument.
     */
    override fun isSupportLoadMore(): Boolean = false

    override fun bindHashList(data: List<HashBean>?) {
        loadData(data)
    }

    override fun convert(
        viewHolder: SimpleAdapter.SimpleViewHolder?,
        position: Int,
        itemData: HashBean?
    ) {
        // Cover and title come from the parent itemBean, so every card shows the same picture and
        // name; only the sn text differs from row to row.
        viewHolder?.getView<ImageView?>(R.id.iv_cover)?.let {
            Glide.with(requireContext())
                .load(ImageHostUtil.getImageURL(itemBean?.pic))
                .into(it)
        }
        viewHolder?.setText(R.id.tv_title, itemBean?.goodsName ?: "--")
        viewHolder?.setText(R.id.tv_hash, itemData?.sn ?: "--")
    }

    override fun convertHeader(viewHolder: SimpleAdapter.SimpleViewHolder?) {
        super.convertHeader(viewHolder)
    }

    override fun getItemLayout(): Int {
        return R.layout.item_collect_child
    }

    override fun onRequest(page: Int) {
        // Without a goodsId no request is sent, and an empty list is loaded instead, which leaves
        // the empty state showing.
        if(itemBean?.goodsId == null){
            loadData(mutableListOf())
        }else{
            mPresenter?.fetchHashList(itemBean?.goodsId ?: "")
        }
    }

    override fun onItemClick(data: HashBean?, position: Int) {
        // Taps are ignored until the parent item has a non-empty id. The detail screen receives
        // that id together with the tapped entry and its goodsId.
        if(itemBean?.id.isNullOrEmpty()) return
        data?.let{
            CollectDetailActivity.open(requireContext(), it, it.goodsId!!, itemBean?.id!!)
        }
    }

    companion object{
        private const val PARAM_ITEM_BEAN = "PARAM_ITEM_BEAN"

        /**
         * Puts the item into the arguments under PARAM_ITEM_BEAN, where initView reads it back.
         */
        fun newInstance(itemBean: CollectItemBean) : CollectListChildFragment = CollectListChildFragment().apply {
            arguments = Bundle().also {
                it.putParcelable(PARAM_ITEM_BEAN, itemBean)
            }
        }
    }
}
