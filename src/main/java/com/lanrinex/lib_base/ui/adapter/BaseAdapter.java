/*
 * Keeps an adapter's rows in one list created on first use; setData replaces its contents and
 * appendData adds to them, both then redrawing every row, and getItemCount reports 0 until the
 * list exists.
 */
package com.lanrinex.lib_base.ui.adapter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected List<T> mData;

    public void setData(List<T> data) {
        if (mData == null) {
            mData = new ArrayList<>();
        } else {
            mData.clear();
        }
        if (data != null && data.size() > 0) mData.addAll(data);
        notifyDataSetChanged();
    }

    public void appendData(List<T> data) {
        if (mData == null) mData = new ArrayList<>();
        if (data != null && data.size() > 0) mData.addAll(data);
        notifyDataSetChanged();
    }


    /**
     * Returns the live list, not a copy.
     */
    public List<T> getData() {
        return mData;
    }

    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }
}
