/*
 * Shows an optional header row, then either the data rows or one empty-state row, with a header
 * layout id of 0 meaning no header. getItemCount and getItemViewType decide which rows exist,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder shifts positions by one
 * past the header before handing data rows to the subclass's convert and onItemClick.
 * SimpleViewHolder caches child views per holder.
 */
package com.lanrinex.lib_base.ui.adapter;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanrinex.lib_base.R;
import com.lanrinex.lib_base.widget.LoadingLayout;

public abstract class SimpleAdapter<T> extends BaseAdapter<T, SimpleAdapter.SimpleViewHolder> {
    public static final int ITEM_TYPE_HEADER = 0x0001;
    public static final int ITEM_TYPE_ITEM = 0x0002;
    public static final int ITEM_TYPE_EMPTY = 0x0003;
    private int mItemLayout, mHeaderLayout;

    public SimpleAdapter(int item, int header) {
        mItemLayout = item;
        mHeaderLayout = header;
    }

    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView;
        if (viewType == ITEM_TYPE_HEADER) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(mHeaderLayout, parent, false);
        } else if (viewType == ITEM_TYPE_EMPTY) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_empty, parent, false);
        } else {
            convertView = LayoutInflater.from(parent.getContext()).inflate(mItemLayout, parent, false);
        }

        return new SimpleViewHolder(convertView);
    }

    @Override
    public int getItemCount() {
        // With a header and no data there are 2 rows (header and empty row). With no header and
        // no data there is 1 empty row. With a header and 5 items there are 6 rows.
        if (mHeaderLayout != 0) {
            if (mData == null || mData.size() == 0) {
                return 2;
            }
            return mData.size() + 1;
        }
        if (mData == null || mData.size() == 0) {
            return 1;
        }
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (mHeaderLayout != 0) {
            // With a header, position 0 is the header and every later row is either the single
            // empty row or a data row.
            if (position == 0) return ITEM_TYPE_HEADER;
            if (mData == null || mData.size() == 0) return ITEM_TYPE_EMPTY;
            return ITEM_TYPE_ITEM;
        }
        if (mData == null || mData.size() == 0) return ITEM_TYPE_EMPTY;
        return ITEM_TYPE_ITEM;
    }

    public void onBindViewHolder(SimpleViewHolder holder, int position) {
        // Data index: with a header, adapter position 3 maps to mData index 2; without one the
        // index equals the position.
        int pos = mHeaderLayout != 0 ? position - 1 : position;
        if (mHeaderLayout != 0 && position == 0) {
            bindHeader(holder);
        } else {
            // The empty row's layout must contain a LoadingLayout with id load_layout.
            if (getItemViewType(position) == ITEM_TYPE_EMPTY) {
                LoadingLayout loadingLayout = holder.getView(R.id.load_layout);
                loadingLayout.showEmpty(getEmptyText());
            } else {
                // Null is passed to convert if the index lies outside the list.
                final T itemData = mData == null || mData.size() <= pos ? null : mData.get(pos);
                // The listener is reset on each bind so a recycled view reports the item it now
                // shows.
                holder.itemView.setOnClickListener(view -> onItemClick(itemData, pos));
                convert(holder, pos, itemData);
            }
        }
    }

    public static class SimpleViewHolder extends RecyclerView.ViewHolder {
        private SparseArray<View> mViews;
        private View mConvertView;

        public SimpleViewHolder(View itemView) {
            super(itemView);
            this.mConvertView = itemView;
            this.mViews = new SparseArray<>();
        }

        public <T extends View> T getView(int viewId) {
            // The first lookup of an id searches the view tree and stores the result; later
            // lookups of a found view come from the cache.
            View view = this.mViews.get(viewId);
            if (view == null) {
                view = mConvertView.findViewById(viewId);
                this.mViews.put(viewId, view);
            }
            return (T) view;
        }

        public void setText(int id, String text) {
            TextView tv = getView(id);
            tv.setText(text);
        }

        public void setTextColor(int id, int color) {
            TextView tv = getView(id);
            tv.setTextColor(color);
        }
    }

    public abstract void convert(SimpleViewHolder holder, int position, T item);

    public abstract void onItemClick(T item, int position);

    public abstract void bindHeader(SimpleViewHolder holder);

    /**
     * Subclasses override this to change the message shown in the empty row.
     */
    protected String getEmptyText() {
        return "暂无数据";
    }
}
