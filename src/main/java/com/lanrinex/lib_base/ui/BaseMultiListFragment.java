package com.lanrinex.lib_base.ui;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrinex.lib_base.R;
import com.lanrinex.lib_base.mvp.IPresenter;
import com.lanrinex.lib_base.ui.adapter.MultiAdapter;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

/**
 * BaseListFragment's paging over a MultiAdapter, one layout per view type; the first load starts by itself.
 */
public abstract class BaseMultiListFragment<T, P extends IPresenter> extends BaseFragment<P> implements OnRefreshLoadMoreListener {
    protected SmartRefreshLayout mRefreshLayout;
    protected MultiAdapter<T> mAdapter;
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
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(requireContext()));
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(requireContext()));
        mRefreshLayout.setEnableLoadMore(isSupportLoadMore());
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        RecyclerView recyclerView = contentView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        RecyclerView.ItemDecoration decoration = getItemDecoration();
        if (decoration != null) recyclerView.addItemDecoration(decoration);
        mAdapter = new MultiAdapter<T>() {
            @Override
            public int getItemLayout(int viewType) {
                return BaseMultiListFragment.this.getItemLayout(viewType);
            }

            @Override
            public int getItemViewType(int position, T itemData) {
                return BaseMultiListFragment.this.getItemViewType(position, itemData);
            }

            @Override
            public void convert(SimpleViewHolder holder, int position, int viewType, T itemData) {
                BaseMultiListFragment.this.convert(holder, position, viewType, itemData);
            }

            @Override
            public void onItemClick(T itemData, int position, int viewType) {
                BaseMultiListFragment.this.onItemClick(itemData, position, viewType);
            }
        };
        recyclerView.setAdapter(mAdapter);
        mRefreshLayout.autoRefresh();
    }

    protected abstract int getItemLayout(int viewType);

    protected abstract int getItemViewType(int position, T itemData);

    protected abstract void convert(MultiAdapter.SimpleViewHolder holder, int position, int viewType, T itemData);

    protected abstract void onItemClick(T data, int position, int viewType);

    protected abstract void onRequest(int page);

    protected RecyclerView.ItemDecoration getItemDecoration() {
        return null;
    }

    protected boolean isSupportLoadMore() {
        return true;
    }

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
        mPage = BaseListFragment.loadPage(mRefreshLayout, mAdapter, mLoadMore, mPage, data);
    }
}
