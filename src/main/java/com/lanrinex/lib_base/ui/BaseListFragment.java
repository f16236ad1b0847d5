package com.lanrinex.lib_base.ui;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrinex.lib_base.R;
import com.lanrinex.lib_base.mvp.IPresenter;
import com.lanrinex.lib_base.ui.adapter.BaseAdapter;
import com.lanrinex.lib_base.ui.adapter.SimpleAdapter;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

/**
 * Paged list: pages start at 1; a page shorter than PAGE_SIZE ends the list. Subclasses start the
 * first load themselves and hand every page (or null on failure) to loadData.
 */
public abstract class BaseListFragment<T, P extends IPresenter> extends BaseFragment<P> implements OnRefreshLoadMoreListener {
    static final int PAGE_SIZE = 20;
    protected SmartRefreshLayout mRefreshLayout;
    protected SimpleAdapter<T> mAdapter;
    private String mEmptyText = "暂无数据";
    private boolean mLoadMore;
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
        mRefreshLayout.setEnableLoadMore(isSupportLoadMore());
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        RecyclerView recyclerView = contentView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(getLayoutManager());
        RecyclerView.ItemDecoration decoration = getItemDecoration();
        if (decoration != null) recyclerView.addItemDecoration(decoration);
        mAdapter = new SimpleAdapter<T>(getItemLayout(), getHeaderLayout()) {
            @Override
            public void convert(SimpleViewHolder holder, int position, T item) {
                BaseListFragment.this.convert(holder, position, item);
            }

            @Override
            public void onItemClick(T item, int position) {
                BaseListFragment.this.onItemClick(item, position);
            }

            @Override
            public void bindHeader(SimpleViewHolder holder) {
                convertHeader(holder);
            }

            @Override
            protected String getEmptyText() {
                return mEmptyText;
            }
        };
        recyclerView.setAdapter(mAdapter);
    }

    protected abstract int getItemLayout();

    protected abstract void onRequest(int page);

    protected abstract void convert(SimpleAdapter.SimpleViewHolder holder, int position, T item);

    protected abstract void onItemClick(T item, int position);

    protected void convertHeader(SimpleAdapter.SimpleViewHolder holder) {
    }

    protected int getHeaderLayout() {
        return 0;
    }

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

    public String getEmptyText() {
        return mEmptyText;
    }

    public void setEmptyText(String emptyText) {
        mEmptyText = emptyText;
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

    protected void loadData(List<T> data) {
        mPage = loadPage(mRefreshLayout, mAdapter, mLoadMore, mPage, data);
    }

    /** A refresh replaces the rows, a next page appends; a page shorter than PAGE_SIZE ends loading. Returns the last page shown. */
    static <T> int loadPage(SmartRefreshLayout layout, BaseAdapter<T, ?> adapter, boolean loadMore, int page, List<T> data) {
        int size = data == null ? 0 : data.size();
        if (loadMore) {
            adapter.appendData(data);
            if (size < PAGE_SIZE) layout.finishLoadMoreWithNoMoreData();
            else layout.finishLoadMore();
            return size > 0 ? page + 1 : page;
        }
        adapter.setData(data);
        if (size < PAGE_SIZE) layout.finishRefreshWithNoMoreData();
        else layout.finishRefresh();
        return 1;
    }
}
