/*
 * Multi-type paged list: the adapter's layout, view-type, binding and click callbacks forward to
 * the four abstract hooks here, and initView starts a pull-to-refresh as soon as the list is
 * built, which reaches onRefresh and so onRequest(1).
 */
package com.lanrinex.lib_base.ui;

import android.view.View;

import com.lanrinex.lib_base.mvp.IPresenter;
import com.lanrinex.lib_base.ui.adapter.MultiAdapter;

/**
 * BaseListFragment's paging over a MultiAdapter, one layout per view type; the first load starts by itself.
 */
public abstract class BaseMultiListFragment<T, P extends IPresenter> extends BasePagedListFragment<T, P, MultiAdapter<T>> {
    @Override
    protected void initView(View contentView) {
        super.initView(contentView);
        // autoRefresh comes after super.initView has set the refresh listener and adapter, so the
        // first onRequest finds mAdapter ready for loadData.
        mRefreshLayout.autoRefresh();
    }

    @Override
    protected MultiAdapter<T> createAdapter() {
        return new MultiAdapter<T>() {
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
    }

    protected abstract int getItemLayout(int viewType);

    /**
     * The returned type picks the row layout through getItemLayout and is handed back to convert
     * and onItemClick.
     */
    protected abstract int getItemViewType(int position, T itemData);

    protected abstract void convert(MultiAdapter.SimpleViewHolder holder, int position, int viewType, T itemData);

    protected abstract void onItemClick(T data, int position, int viewType);
}
