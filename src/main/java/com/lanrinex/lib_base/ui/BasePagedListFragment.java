/*
 * Paging base for list fragments: initView wires a SmartRefreshLayout and a RecyclerView with
 * overridable header, footer, layout manager and decoration, then stores the adapter from
 * createAdapter. Pull-to-refresh calls onRequest(1) and load-more calls onRequest with the next
 * page; the subclass answers through loadData, which uses mLoadMore to replace or append rows and
 * closes the matching indicator. mPage advances only when loadData receives a non-empty next page.
 */
package com.lanrinex.lib_base.ui;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrinex.lib_base.R;
import com.lanrinex.lib_base.mvp.IPresenter;
import com.lanrinex.lib_base.ui.adapter.BaseAdapter;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

/**
 * Paged list: pages start at 1; a page shorter than PAGE_SIZE ends the list. Subclasses hand every
 * page (or null on failure) to loadData; the adapter they create decides how rows look.
 */
public abstract class BasePagedListFragment<T, P extends IPresenter, A extends BaseAdapter<T, ?>> extends BaseFragment<P> implements OnRefreshLoadMoreListener {
    static final int PAGE_SIZE = 20;
    protected SmartRefreshLayout mRefreshLayout;
    protected A mAdapter;
    /**
     * Set by onRefresh or onLoadMore just before onRequest; loadData reads it to know which
     * request it answers, so each reply must come before the next request starts.
     */
    private boolean mLoadMore;
    /**
     * Last page loaded so far; load-more asks for mPage + 1.
     */
    private int mPage = 1;

    @Override
    protected int getContentView() {
        return R.layout.dy_base_fragment_list;
    }

    @Override
    protected void initView(View contentView) {
        super.initView(contentView);
        mRefreshLayout = contentView.findViewById(R.id.refresh_layout);
        mRefreshLayout.setRefreshHeader(getRefreshHeader());
        mRefreshLayout.setRefreshFooter(getLoadMoreFooter());
        // When false, only pull-to-refresh drives onRequest.
        mRefreshLayout.setEnableLoadMore(isSupportLoadMore());
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        RecyclerView recyclerView = contentView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(getLayoutManager());
        RecyclerView.ItemDecoration decoration = getItemDecoration();
        if (decoration != null) recyclerView.addItemDecoration(decoration);
        mAdapter = createAdapter();
        recyclerView.setAdapter(mAdapter);
    }

    protected abstract A createAdapter();

    protected abstract void onRequest(int page);

    protected RecyclerView.ItemDecoration getItemDecoration() {
        return null;
    }

    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(requireContext());
    }

    protected boolean isSupportLoadMore() {
        return true;
    }

    protected RefreshHeader getRefreshHeader() {
        return new ClassicsHeader(requireContext());
    }

    protected RefreshFooter getLoadMoreFooter() {
        return new ClassicsFooter(requireContext());
    }

    /** True while a load-more request runs, false for a refresh. */
    public boolean isLoadMore() {
        return mLoadMore;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        mLoadMore = false;
        onRequest(1);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        mLoadMore = true;
        onRequest(mPage + 1);
    }

    /** A refresh replaces the rows, a next page appends; a page shorter than PAGE_SIZE ends loading. */
    protected void loadData(List<T> data) {
        int size = data == null ? 0 : data.size();
        if (mLoadMore) {
            mAdapter.appendData(data);
            // With PAGE_SIZE 20, a next page of 20 rows keeps load-more open, while 7 rows, or
            // null counted as 0, shows the no-more-data footer.
            if (size < PAGE_SIZE) mRefreshLayout.finishLoadMoreWithNoMoreData();
            else mRefreshLayout.finishLoadMore();
            // Only a non-empty page advances mPage, so after a failed or empty load-more the next
            // attempt asks for the same page number again.
            if (size > 0) mPage++;
            return;
        }
        // After a refresh mPage is 1 even if the first page was empty, so the following load-more
        // requests page 2.
        mAdapter.setData(data);
        if (size < PAGE_SIZE) mRefreshLayout.finishRefreshWithNoMoreData();
        else mRefreshLayout.finishRefresh();
        mPage = 1;
    }
}
