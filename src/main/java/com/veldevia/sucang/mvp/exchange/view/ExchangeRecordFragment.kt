/*
 * Shows the paged list of past exchanges, with each row holding a nested list of exchanged items.
 * BaseListFragment calls onRequest with a page, and the page request goes to
 * ExchangeRecordPresenter. The presenter returns the page through bindExchangeRecord, which feeds
 * it to loadData. convert draws each row with item_exchange_record, and each row's nested
 * RecyclerView gets its own adapter for item thumbnails and counts. A refresh is asked for every
 * time the fragment starts.
 */
package com.veldevia.sucang.mvp.exchange.view

import android.os.Bundle
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.veldevia.sucang.R
import com.veldevia.sucang.bean.ExchangeRecordBean
import com.veldevia.sucang.bean.ExchangeRecordItem
import com.veldevia.sucang.mvp.exchange.contract.ExchangeRecordContract
import com.veldevia.sucang.mvp.exchange.presenter.ExchangeRecordPresenter
import com.veldevia.sucang.util.ImageHostUtil
import com.lanrinex.lib_base.ui.BaseListFragment
import com.lanrinex.lib_base.ui.adapter.SimpleAdapter
import com.lanrinex.lib_base.utils.DimensionUtils
import com.lanrinex.lib_base.widget.DividerDecoration

/**
 * 兑换记录列表
 */
class ExchangeRecordFragment : BaseListFragment<ExchangeRecordBean, ExchangeRecordContract.Presenter>(),
    ExchangeRecordContract.View {

    companion object {
        /**
         * The arguments are an empty bundle, so no parameters reach the fragment.
         */
        fun newInstance(): ExchangeRecordFragment {
            val bundle = Bundle()
            val fragment = ExchangeRecordFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getPresenter(): ExchangeRecordContract.Presenter? {
        return ExchangeRecordPresenter(this)
    }

    override fun onRequest(page: Int) {
        mPresenter?.fetchExchangeRecord(page)
    }

    /**
     * The divider is transparent and zero dp tall, so rows get no visible separation.
     */
    override fun getItemDecoration(): RecyclerView.ItemDecoration? {
        return DividerDecoration(
            ContextCompat.getColor(requireContext(), com.lanrinex.lib_base.R.color.dy_base_color_transparent),
            DimensionUtils.dp2px(
                context,
                0
            )
        )
    }

    override fun getItemLayout(): Int {
        return R.layout.item_exchange_record
    }

    /**
     * Asking the refresh layout to refresh here, rather than once at creation, repeats the request
     * each time the fragment starts.
     */
    override fun onStart() {
        super.onStart()

        mRefreshLayout?.autoRefresh()
    }

    /**
     * Tapping a record row does nothing.
     */
    override fun onItemClick(data: ExchangeRecordBean?, position: Int) {

    }

    override fun convert(viewHolder: SimpleAdapter.SimpleViewHolder?, position: Int, itemData: ExchangeRecordBean?) {
        // Missing fields show "--". The count line, for example, reads "共 3 件" for num 3 and "共 --
        // 件" when num is null.
        viewHolder?.setText(R.id.tv_date, itemData?.createdAt ?: "--")
        viewHolder?.setText(R.id.tv_code, itemData?.orderHash ?: "--")
        viewHolder?.setText(R.id.tv_count, "共 ${itemData?.num ?: "--"} 件")

        // The row's items list is passed on as is, null included.
        setupChildRecyclerView(viewHolder?.getView(R.id.recycler_view), itemData?.items)
    }

    private fun setupChildRecyclerView(recyclerView: RecyclerView?, data: List<ExchangeRecordItem>?) {
        // A new child adapter is built on every bind, so a recycled row replaces the previous
        // row's adapter and data.
        val childAdapter = object : SimpleAdapter<ExchangeRecordItem>(R.layout.item_exchange_record_child, 0) {
            override fun bindHeader(viewHolder: SimpleViewHolder?) {

            }

            override fun convert(viewHolder: SimpleViewHolder?, position: Int, itemData: ExchangeRecordItem?) {
                // The image URL comes from ImageHostUtil.getImageURL, and a null pic is passed as
                // an empty string.
                viewHolder?.getView<ImageView>(R.id.iv_cover)?.let {
                    Glide.with(requireContext())
                        .load(ImageHostUtil.getImageURL(itemData?.pic ?: ""))
                        .into(it)
                }
                // A null item count shows as "x0".
                viewHolder?.setText(R.id.tv_count, "x${itemData?.num ?: 0}")
            }

            override fun onItemClick(data: ExchangeRecordItem?, position: Int) {
            }

        }
        recyclerView?.adapter = childAdapter
        childAdapter.setData(data)
    }

    /**
     * Each page from the presenter goes straight to loadData.
     */
    override fun bindExchangeRecord(result: List<ExchangeRecordBean>) {
        loadData(result)
    }

}
