/*
 * Shows a paged list of announcements and opens an article when a row is tapped. BaseListFragment
 * drives the list; each page request is forwarded to AnnouncementPresenter through onRequest. The
 * presenter's reply comes back through bindAnnouncement and goes into loadData. The first load is
 * started from initView by triggering a refresh. Rows show the title and creation date, with "--"
 * for missing values.
 */
package com.veldevia.sucang.mvp.home.view

import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.veldevia.sucang.R
import com.veldevia.sucang.bean.AnnouncementBean
import com.veldevia.sucang.mvp.home.contract.AnnouncementContract
import com.veldevia.sucang.mvp.home.presenter.AnnouncementPresenter
import com.lanrinex.lib_base.ui.BaseListFragment
import com.lanrinex.lib_base.ui.adapter.SimpleAdapter
import com.lanrinex.lib_base.utils.DimensionUtils
import com.lanrinex.lib_base.widget.DividerDecoration

class AnnouncementFragment : BaseListFragment<AnnouncementBean, AnnouncementContract.Presenter>(),
        AnnouncementContract.View{
    companion object {

        fun newInstance(): AnnouncementFragment {
            return AnnouncementFragment()
        }
    }
    override fun getPresenter(): AnnouncementContract.Presenter? {
        // A new presenter is built on each call, with this fragment as its view.
        return AnnouncementPresenter(this)
    }
    override fun getItemLayout(): Int {
        return R.layout.item_announcement
    }

    override fun getItemDecoration(): RecyclerView.ItemDecoration? {
        return DividerDecoration(
            ContextCompat.getColor(
                context!!,
                R.color.color_f9f9f9
            ), DimensionUtils.dp2px(
                context,
                1
            )
        )
    }
    override fun onRequest(page: Int) {
        mPresenter?.fetchAnnouncement(page)
    }

    override fun initView(contentView: View?) {
        super.initView(contentView)
        // Starting a refresh here gives the first request as soon as the view is set up, with no
        // user pull.
        onRefresh(mRefreshLayout)
    }

    override fun bindAnnouncement(data: List<AnnouncementBean>?) {
        loadData(data)
    }
    override fun onItemClick(data: AnnouncementBean?, position: Int) {
        // A null row is ignored. Otherwise a missing title opens with "" and a missing id opens
        // with 0.
        if(data!=null){
            ArticleDetailActivity.open(requireContext(), data.title?:"", data.id?:0L)
        }
    }

    override fun convert(viewHolder: SimpleAdapter.SimpleViewHolder?, position: Int, itemData: AnnouncementBean?) {
        viewHolder?.setText(R.id.tv_title,itemData?.title?:"--")
        viewHolder?.setText(R.id.tv_date,itemData?.createdAt?:"--")
    }
}
