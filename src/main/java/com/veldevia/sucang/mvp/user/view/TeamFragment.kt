/*
 * Shows a paged, pull-to-refresh list of the user's fans, with a header row that shows the fan
 * count. onStart asks for the balance and starts an automatic refresh; the base list then calls
 * onRequest with the page to load. The presenter answers through bindFansList, which stores the
 * count and passes the fans to loadData. bindBalance rebinds adapter position 0. convert fills
 * each fan row with the mobile, the join date and the verification status.
 */
package com.veldevia.sucang.mvp.user.view

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.veldevia.sucang.R
import com.veldevia.sucang.bean.BalanceBean
import com.veldevia.sucang.bean.FansBean
import com.veldevia.sucang.bean.TeamFansBean
import com.veldevia.sucang.mvp.user.contract.TeamContract
import com.veldevia.sucang.mvp.user.presenter.TeamPresenter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.lanrinex.lib_base.ui.BaseListFragment
import com.lanrinex.lib_base.ui.adapter.SimpleAdapter
import com.lanrinex.lib_base.utils.DimensionUtils
import com.lanrinex.lib_base.widget.DividerDecoration

class TeamFragment : BaseListFragment<FansBean, TeamContract.Presenter>(), TeamContract.View {
    companion object{
        /**
         * The arguments bundle is empty; the fragment takes no parameters.
         */
        fun newInstance(): TeamFragment {
            val args = Bundle()
            val fragment = TeamFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private var balanceBean: BalanceBean? = null

    /**
     * Count from the last bindFansList call. It is null before the first answer or when that
     * answer is null, and the header then shows "--".
     */
    private var memberCount : Long? = null
    override fun getItemDecoration(): RecyclerView.ItemDecoration? {
        // divider colour resource
        return DividerDecoration(ContextCompat.getColor(requireContext(), com.lanrinex.lib_base.R.color.dy_color_divider),DimensionUtils.dp2px(requireContext(),0))
    }

    override fun getPresenter(): TeamContract.Presenter {
        return TeamPresenter(this)
    }

    override fun initView(contentView: View?) {
        super.initView(contentView)
        (mRefreshLayout?.refreshHeader as ClassicsHeader?)?.run {
            setPrimaryColorId(R.color.white)
        }
    }

    override fun onStart() {
        super.onStart()
        mPresenter?.fetchBalance()
        mRefreshLayout?.autoRefresh()
    }

    /**
     * The balance is fetched again only on a refresh, not on load-more, while fans are fetched for
     * every page.
     */
    override fun onRequest(page: Int) {
        if(!isLoadMore){
            mPresenter?.fetchBalance()
        }
        mPresenter?.fetchFans(page)
    }

    override fun bindBalance(balanceBean: BalanceBean?) {
        // Rebinding position 0, the header, makes convertHeader run again.
        mAdapter?.notifyItemChanged(0)
    }

    override fun bindFansList(data: TeamFansBean?) {
        // The count is stored before loadData, so any header rebind caused by loading reads the
        // new value.
        this.memberCount = data?.count
        loadData(data?.fans)
    }

    override fun convert(viewHolder: SimpleAdapter.SimpleViewHolder?, position: Int, itemData: FansBean?) {
        val tvStatus = viewHolder?.getView<TextView>(R.id.tv_amount)
        // A missing mobile or creation date shows "--".
        viewHolder?.setText(R.id.tv_name,itemData?.mobile?:"--")
        viewHolder?.setText(R.id.tv_data,itemData?.createdAt?:"--")
        tvStatus?.run {
            // Only a verify value of exactly true shows the verified label in dark text. False or
            // null shows the unverified label in another colour.
            if (itemData?.verify == true){
                text ="已实名"
                tvStatus.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_161616))
            } else {
                text ="未实名"
                tvStatus.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_a5250c))
            }
        }
    }

    override fun convertHeader(viewHolder: SimpleAdapter.SimpleViewHolder?) {
        super.convertHeader(viewHolder)

        viewHolder?.run {
            // For example, a memberCount of 12 shows "当前粉丝人数: 12人", while null shows "--" in place
            // of the number.
            setText(R.id.tv_num,"当前粉丝人数: ${memberCount?:"--"}人")
        }
    }

    override fun getHeaderLayout(): Int {
        return R.layout.header_team
    }

    override fun getItemLayout(): Int {
        return R.layout.item_team
    }

    /**
     * Left empty, so tapping a fan row does nothing.
     */
    override fun onItemClick(data: FansBean?, position: Int) {

    }
}
