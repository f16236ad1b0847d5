/*
 * Adapter for mixed row types: getItemViewType maps each item to a type, onCreateViewHolder
 * inflates that type's layout, and onBindViewHolder sets the click listener and hands the holder
 * to convert. The nested SimpleViewHolder reuses SimpleAdapter's holder.
 */
package com.lanrinex.lib_base.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * One row per item, each view type with its own layout; adapter position equals the data index.
 */
public abstract class MultiAdapter<T> extends BaseAdapter<T, MultiAdapter.SimpleViewHolder> {
    @Override
    public int getItemViewType(int position) {
        return getItemViewType(position, mData.get(position));
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SimpleViewHolder(LayoutInflater.from(parent.getContext()).inflate(getItemLayout(viewType), parent, false));
    }

    @Override
    public void onBindViewHolder(SimpleViewHolder holder, int position) {
        final T itemData = mData.get(position);
        // The type comes from the holder, that is, the value getItemViewType gave when this holder
        // was created for its layout.
        final int viewType = holder.getItemViewType();
        // The listener captures this bind's item, position and type, so a click reports the values
        // from the row's latest bind.
        holder.itemView.setOnClickListener(view -> onItemClick(itemData, position, viewType));
        convert(holder, position, viewType, itemData);
    }

    public static class SimpleViewHolder extends SimpleAdapter.SimpleViewHolder {
        public SimpleViewHolder(View itemView) {
            super(itemView);
        }
    }

    public abstract int getItemLayout(int viewType);

    public abstract int getItemViewType(int position, T itemData);

    public abstract void convert(SimpleViewHolder holder, int position, int viewType, T itemData);

    public abstract void onItemClick(T itemData, int position, int viewType);
}
