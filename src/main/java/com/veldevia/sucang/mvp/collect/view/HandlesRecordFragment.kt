/*
 * Lists transfer records in one direction, sent or received, chosen by the "type" argument. The
 * type is read in initView and then used for three things: the empty-list message, each page
 * request to the presenter, and which counterparty phone number each row shows. Paging follows
 * BaseListFragment: onStart auto-refreshes, onRequest calls fetchHandselRecord, and
 * bindHandselRecord passes the result to loadData.
 */
package com.veldevia.sucang.mvp.collect.view

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.veldevia.sucang.R
import com.veldevia.sucang.bean.HandselRecordBean
import com.veldevia.sucang.config.SendRecordType
import com.veldevia.sucang.mvp.collect.contract.HandselRecordContract
import com.veldevia.sucang.mvp.collect.presenter.HandselRecordPresenter
import com.veldevia.sucang.util.ImageHostUtil
import com.lanrinex.lib_base.ui.BaseListFragment
import com.lanrinex.lib_base.ui.adapter.SimpleAdapter
import com.lanrinex.lib_base.utils.DimensionUtils
import com.lanrinex.lib_base.widget.DividerDecoration

/**
 * 转赠记录页面
 *
 */
class HandlesRecordFragment : BaseListFragment<HandselRecordBean, HandselRecordContract.Presenter>(), HandselRecordContract.View {
    /**
     * Default used when no "type" argument is present. initView overwrites it from the arguments.
     */
    private var type = SendRecordType.SEND_RECORD_TYPE_SEND

    companion object {
        fun newInstance(type: String) = HandlesRecordFragment().apply {
            val bundle = Bundle()
            bundle.putString("type", type)
            arguments = bundle
        }
    }

    override fun getItemDecoration(): RecyclerView.ItemDecoration {
        return DividerDecoration(
            ContextCompat.getColor(requireContext(), com.lanrinex.lib_base.R.color.dy_color_divider),
            DimensionUtils.dp2px(requireContext(), 0)
        )
    }

    override fun getPresenter(): HandselRecordContract.Presenter = HandselRecordPresenter(this)

    override fun initView(contentView: View?) {
        // The type and emptyText are both set before super.initView runs, so the base setup
        // already sees the chosen type and its empty message.
        arguments?.let {
            type = it.getString("type", SendRecordType.SEND_RECORD_TYPE_SEND)
        }
        emptyText = if (type == SendRecordType.SEND_RECORD_TYPE_RECEIVE) "您还没有收到转赠" else "您还没有给其他用户转赠过商品"
        super.initView(contentView)
    }

    override fun onStart() {
        super.onStart()
        mRefreshLayout?.autoRefresh()
    }

    override fun onRequest(page: Int) {
        mPresenter?.fetchHandselRecord(type, page)
    }

    override fun bindHandselRecord(data: List<HandselRecordBean>?) {
        loadData(data)
    }

    override fun getItemLayout() = R.layout.item_handles_record

    override fun convert(viewHolder: SimpleAdapter.SimpleViewHolder?, position: Int, itemData: HandselRecordBean?) {
        viewHolder?.getView<ImageView>(R.id.iv_cover)?.let {
            Glide.with(requireContext())
                .load(ImageHostUtil.getImageURL(itemData?.pic))
                .into(it)
        }
        viewHolder?.setText(R.id.tv_title, itemData?.goodsName ?: "--")
        // A missing amount shows as 0, not "--".
        viewHolder?.setText(R.id.tv_num, "赠送数量: ${itemData?.amount ?: 0}")
        // A received record names the giver (fromMobile), while a sent record names the recipient
        // (toMobile). Either shows "--" when the value is missing.
        if (type == SendRecordType.SEND_RECORD_TYPE_RECEIVE) {
            viewHolder?.setText(R.id.tv_name, "赠送人: ${itemData?.fromMobile ?: "--"}")
        } else {
            viewHolder?.setText(R.id.tv_name, "被赠送人: ${itemData?.toMobile ?: "--"}")
        }
        viewHolder?.setText(R.id.tv_data, itemData?.createdAt ?: "--")
    }

    override fun onItemClick(data: HandselRecordBean?, position: Int) {
    }
}
