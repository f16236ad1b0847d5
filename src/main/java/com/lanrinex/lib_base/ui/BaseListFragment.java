/*
 * Single-layout list: createAdapter returns a SimpleAdapter whose row binding, clicks, header
 * binding and empty text all forward to this fragment's hooks, while paging comes from
 * BasePagedListFragment.
 */
package com.lanrinex.lib_base.ui;

import com.lanrinex.lib_base.mvp.IPresenter;
import com.lanrinex.lib_base.ui.adapter.SimpleAdapter;

/**
 * Paged list of one row layout (and an optional header). Subclasses start the first load themselves
 * and hand every page (or null on failure) to loadData.
 */
public abstract class BaseListFragment<T, P extends IPresenter> extends BasePagedListFragment<T, P, SimpleAdapter<T>> {
    /**
     * Read live by the adapter's getEmptyText, so a later setEmptyText is seen the next time the
     * adapter asks for it.
     */
    private String mEmptyText = "暂无数据";

    @Override
    protected SimpleAdapter<T> createAdapter() {
        return new SimpleAdapter<T>(getItemLayout(), getHeaderLayout()) {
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
    }

    protected abstract int getItemLayout();

    protected abstract void convert(SimpleAdapter.SimpleViewHolder holder, int position, T item);

    protected abstract void onItemClick(T item, int position);

    protected void convertHeader(SimpleAdapter.SimpleViewHolder holder) {
    }

    /**
     * Returns 0 by default; the value goes to SimpleAdapter's constructor once, when initView
     * creates the adapter.
     */
    protected int getHeaderLayout() {
        return 0;
    }

    public String getEmptyText() {
        return mEmptyText;
    }

    public void setEmptyText(String emptyText) {
        mEmptyText = emptyText;
    }
}
