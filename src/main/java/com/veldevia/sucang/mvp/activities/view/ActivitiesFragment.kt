/*
 * Shows a paged list of activity entries, each with a cover image, title and date. The list
 * machinery comes from BaseListFragment, which calls onRequest with a page number. The presenter
 * is asked for that page at 30 items, and its result returns through bindActivitiesData into
 * loadData. onStart starts a refresh only while the adapter is empty. Tapping a row opens
 * ArticleDetailActivity with the entry's title and id.
 */
package com.veldevia.sucang.mvp.activities.view

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.veldevia.sucang.bean.ActivityBean
import com.veldevia.sucang.mvp.activities.contract.ActivitiesContract
import com.veldevia.sucang.mvp.activities.presenter.ActivitiesPresenter
import com.veldevia.sucang.mvp.home.view.ArticleDetailActivity
import com.veldevia.sucang.util.ImageHostUtil
import com.lanrinex.lib_base.R
import com.lanrinex.lib_base.ui.BaseListFragment
import com.lanrinex.lib_base.ui.adapter.SimpleAdapter
import com.lanrinex.lib_base.utils.DimensionUtils
import com.lanrinex.lib_base.widget.DividerDecoration

class ActivitiesFragment : BaseListFragment<ActivityBean, ActivitiesContract.Presenter>(),
    ActivitiesContract.View {

    /**
     * Spacer view found in initView; it stays null until then, or if the layout has no
     * status_bar_view.
     */
    private var statusBar: View? = null

    companion object {
        fun newInstance(): ActivitiesFragment {
            val bundle = Bundle()
            val fragment = ActivitiesFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * The presenter is given this view so that it can call back into bindActivitiesData.
     */
    override fun getPresenter(): ActivitiesContract.Presenter = ActivitiesPresenter(this)

    /**
     * The divider is transparent and 0 px high, so rows have no visible gap.
     */
    override fun getItemDecoration(): RecyclerView.ItemDecoration {
        return DividerDecoration(
            ContextCompat.getColor(
                requireContext(),
                R.color.dy_base_color_transparent
            ), DimensionUtils.dp2px(context, 0)
        )
    }

    /**
     * Sets the spacer's height to the device status bar height so the content starts below it. It
     * does nothing when the spacer or its layout params are missing.
     */
    private fun setupStatusBar() {
        val statusHeight = DimensionUtils.getStatusBarHeight(requireContext())
        statusBar?.layoutParams?.apply {
            height = statusHeight
        }?.let {
            it.height = statusHeight
            statusBar?.layoutParams = it
        }
    }

    override fun initView(contentView: View?) {
        super.initView(contentView)

        // The spacer has to be found before setupStatusBar reads it.
        statusBar = contentView?.findViewById(com.veldevia.sucang.R.id.status_bar_view)
        setupStatusBar()

    }

    override fun onStart() {
        super.onStart()
        // Refreshes only when no rows are loaded, so returning to the fragment keeps the loaded
        // list. autoRefresh leads back into onRequest.
        if (mAdapter?.data.isNullOrEmpty()) {
            mRefreshLayout?.autoRefresh()
        }
    }

    override fun onRequest(page: Int) {
        // The page size is fixed at 30.
        mPresenter?.fetchActivities(page, 30)
    }

    override fun bindActivitiesData(data: List<ActivityBean>?) {
        loadData(data)
    }

    override fun getContentView(): Int {
        return com.veldevia.sucang.R.layout.fragment_activities
    }


    override fun getItemLayout(): Int {
        return com.veldevia.sucang.R.layout.item_activities
    }

    override fun convert(
        viewHolder: SimpleAdapter.SimpleViewHolder?,
        position: Int,
        itemData: ActivityBean?
    ) {
        viewHolder?.getView<ImageView?>(com.veldevia.sucang.R.id.iv_cover)?.let {
            // A missing pic is passed to getImageURL as an empty string.
            Glide.with(requireContext())
                .load(ImageHostUtil.getImageURL(itemData?.pic ?: ""))
                .into(it)
        }
        viewHolder?.setText(com.veldevia.sucang.R.id.tv_title, itemData?.title ?: "--")
        viewHolder?.setText(com.veldevia.sucang.R.id.tv_date, itemData?.createdAt ?: "--")
    }

    override fun onItemClick(data: ActivityBean?, position: Int) {
        data?.let {
            // A missing title becomes "" and a missing id becomes 0L.
            ArticleDetailActivity.open(requireContext(), it.title ?: "", it.id ?: 0L)
        }
    }
}
