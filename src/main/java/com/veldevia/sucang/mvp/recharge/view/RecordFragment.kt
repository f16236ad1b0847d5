/*
 * Lists one kind of transaction record, chosen by the "type" argument ("Spend", "Deposit" or
 * "Withdrawal"). onRequest asks the presenter for a page of 20 items. The presenter hands results
 * back through bindRecord into the base list. convert renders each row, and the status text and
 * tip depend on both the fragment type and the item's status.
 */
package com.veldevia.sucang.mvp.recharge.view

import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.veldevia.sucang.bean.IntegralRecordBean
import com.veldevia.sucang.mvp.recharge.contract.RechargeRecordContract
import com.veldevia.sucang.mvp.recharge.presenter.RechargeRecordPresenter
import com.lanrinex.lib_base.R
import com.lanrinex.lib_base.ui.BaseListFragment
import com.lanrinex.lib_base.ui.adapter.SimpleAdapter
import com.lanrinex.lib_base.utils.DimensionUtils
import com.lanrinex.lib_base.utils.NumberUtils
import com.lanrinex.lib_base.widget.DividerDecoration

class RecordFragment : BaseListFragment<IntegralRecordBean, RechargeRecordContract.Presenter>(),
    RechargeRecordContract.View {
    private var type: String? = null

    override fun getPresenter(): RechargeRecordContract.Presenter? {
        return RechargeRecordPresenter(this)
    }

    override fun onRequest(page: Int) {
        // A missing type falls back to "Deposit", matching the default used when reading the
        // arguments.
        mPresenter?.fetchRecord(type ?: "Deposit", page, 20)
    }

    override fun getItemDecoration(): RecyclerView.ItemDecoration {
        return DividerDecoration(
            ContextCompat.getColor(requireContext(), R.color.dy_base_color_transparent),
            DimensionUtils.dp2px(requireContext(), 10)
        )
    }

    override fun initView(contentView: View) {
        super.initView(contentView)
        // type is read before autoRefresh so that any request the refresh starts asks for this
        // tab's records.
        type = arguments?.getString("type", "Deposit")
        mRefreshLayout?.autoRefresh()
    }

    override fun bindRecord(data: List<IntegralRecordBean>) {
        loadData(data)
    }

    override fun convert(
        viewHolder: SimpleAdapter.SimpleViewHolder?,
        position: Int,
        itemData: IntegralRecordBean?
    ) {
        viewHolder?.setText(com.veldevia.sucang.R.id.tv_amount, NumberUtils.formatMoney(itemData?.amount))
        // Missing note or date values show "--" rather than leaving stale text from a recycled
        // row.
        viewHolder?.setText(com.veldevia.sucang.R.id.tv_title, itemData?.note ?: "--")
        viewHolder?.setText(com.veldevia.sucang.R.id.tv_date, itemData?.createdAt ?: "--")
        // Only withdrawals map the item's status; an unknown or null status falls back to the
        // pending label. Every other type shows the success label regardless of status, so a
        // "Spend" item with status "Fail" still reads as successful.
        val status = when (type) {
            "Withdrawal" -> {
                when (itemData?.status) {
                    "Pending" -> "待审核"
                    "Success" -> "审核通过"
                    "Fail" -> "失败"
                    "Cancel" -> "取消"
                    else -> "待审核"
                }
            }
            else -> {
                "成功"
            }
        }
        viewHolder?.setText(com.veldevia.sucang.R.id.tv_status, status)
        // The bank-arrival reminder appears only for successful withdrawals, and the empty string
        // clears it on recycled rows.
        val tip  = if (type == "Withdrawal" && itemData?.status == "Success"){
            "(请留意银行卡到账信息)"
        } else {
            ""
        }
        viewHolder?.setText(com.veldevia.sucang.R.id.tv_tip, tip)
    }

    override fun getItemLayout(): Int {
        return com.veldevia.sucang.R.layout.item_recharge_record
    }

    override fun onItemClick(data: IntegralRecordBean?, position: Int) {

    }

    companion object {
        fun newInstance(type: String): RecordFragment {
            val args = Bundle()
            args.putString("type", type)
            val fragment = RecordFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
