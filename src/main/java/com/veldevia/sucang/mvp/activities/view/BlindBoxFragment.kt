/*
 * Shows blind boxes as a paged list and opens a detail screen for the tapped one. The base list
 * fragment asks for a page through onRequest, which hands the page number to
 * BlindBoxListPresenter. The presenter answers through bindBlindBox, whose list goes to loadData,
 * and the base then calls convert for each row and onItemClick for taps. The first load starts
 * from initView rather than waiting for the user to pull.
 */
package com.veldevia.sucang.mvp.activities.view

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.makeramen.roundedimageview.RoundedImageView
import com.veldevia.sucang.bean.BlindBoxBean
import com.veldevia.sucang.mvp.activities.contract.BlindBoxListContract
import com.veldevia.sucang.mvp.activities.presenter.BlindBoxListPresenter
import com.veldevia.sucang.util.ImageHostUtil
import com.lanrinex.lib_base.R
import com.lanrinex.lib_base.ui.BaseListFragment
import com.lanrinex.lib_base.ui.adapter.SimpleAdapter
import com.lanrinex.lib_base.utils.DimensionUtils
import com.lanrinex.lib_base.utils.NumberUtils
import com.lanrinex.lib_base.widget.DividerDecoration

class BlindBoxFragment : BaseListFragment<BlindBoxBean, BlindBoxListContract.Presenter>(),
    BlindBoxListContract.View {

    companion object {
        fun newInstance(): BlindBoxFragment {
            val args = Bundle()
            val fragment = BlindBoxFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Rows sit 10 dp apart, and the divider is transparent, so the gap shows the background.
     */
    override fun getItemDecoration(): RecyclerView.ItemDecoration? {
        return DividerDecoration(
            ContextCompat.getColor(
                requireContext(),
                R.color.dy_base_color_transparent
            ),
            DimensionUtils.dp2px(context, 10)
        )
    }

    override fun getPresenter(): BlindBoxListContract.Presenter {
        return BlindBoxListPresenter(this)
    }

    override fun onRequest(page: Int) {
        mPresenter?.fetchBlindBox(page)
    }

    override fun bindBlindBox(data: List<BlindBoxBean>?) {
        loadData(data)
    }

    /**
     * Runs the refresh handler right after the base view setup, so page loading starts as soon as
     * the views exist.
     */
    override fun initView(contentView: View?) {
        super.initView(contentView)
        onRefresh(mRefreshLayout)
    }

    override fun getItemLayout(): Int {
        return com.veldevia.sucang.R.layout.item_blind_box_list
    }

    override fun convert(
        viewHolder: SimpleAdapter.SimpleViewHolder?,
        position: Int,
        itemData: BlindBoxBean?
    ) {
        viewHolder?.getView<RoundedImageView>(com.veldevia.sucang.R.id.iv_cover)?.let {
            Glide.with(requireContext()).load(ImageHostUtil.getImageURL(itemData?.pic)).into(it)
        }
        // Missing fields fall back differently: an absent title leaves the view empty, while the
        // author, price formatter and dates get their own placeholders.
        viewHolder?.setText(com.veldevia.sucang.R.id.tv_title, itemData?.title ?: "")
        viewHolder?.setText(com.veldevia.sucang.R.id.tv_author, itemData?.authorName ?: "--")
        viewHolder?.setText(com.veldevia.sucang.R.id.tv_price, NumberUtils.formatMoney(itemData?.price))
        val startTime = itemData?.startTime ?: "--"
        // Each end falls back to "--" on its own, so a box with only a start time of 10:00 shows
        // "10:00 至 --".
        viewHolder?.setText(com.veldevia.sucang.R.id.tv_date, "${startTime} 至 ${itemData?.endTime ?: "--"}")
        viewHolder?.getView<RoundedImageView>(com.veldevia.sucang.R.id.iv_author)?.let {
            Glide.with(requireContext()).load(ImageHostUtil.getImageURL(itemData?.authorAvatar))
                .into(it)
        }
    }

    override fun onItemClick(data: BlindBoxBean?, position: Int) {
        // Taps on rows without an id are ignored.
        data?.id?.let {
            BlindBoxDetailActivity.open(requireContext(), it)
        }
    }
}
