// Stand-in for AndroidPicker's com.github.gzuliyujiang.wheelview.widget.WheelView (jitpack only):
// a single-choice list column whose chosen row shows in the selected text colour.
package com.github.gzuliyujiang.wheelview.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * This is a plain ListView: tapping a row does not change the current item by itself, only setData
 * does. The library's WheelView is a drawn wheel, and the item that stops at its centre becomes
 * current.
 */
public class WheelView extends ListView {
    private final List<Object> items = new ArrayList<>();
    private List<?> source;
    private int currentPosition;
    private int selectedTextColor = Color.BLACK;
    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView textView = (TextView) convertView;
            if (textView == null) {
                textView = new TextView(parent.getContext());
                textView.setGravity(Gravity.CENTER);
                textView.setSingleLine();
                textView.setTextSize(15);
                int pad = (int) (12 * getResources().getDisplayMetrics().density);
                textView.setPadding(pad / 3, pad, pad / 3, pad);
            }
            textView.setText(String.valueOf(items.get(position)));
            textView.setTextColor(position == currentPosition ? selectedTextColor : Color.GRAY);
            return textView;
        }
    };

    public WheelView(Context context) {
        super(context);
        setAdapter(adapter);
    }

    public void setSelectedTextColor(int color) {
        selectedTextColor = color;
        adapter.notifyDataSetChanged();
    }

    /**
     * Here the colour goes to the dividers between all rows; in the library the indicator is the
     * pair of lines framing the centre item.
     */
    public void setIndicatorColor(int color) {
        setDivider(new ColorDrawable(color));
        setDividerHeight(1);
    }

    public void setData(List<?> data, int position) {
        items.clear();
        items.addAll(data);
        currentPosition = Math.max(0, Math.min(position, items.size() - 1));
        adapter.notifyDataSetChanged();
        if (data != source) {
            source = data;
            setSelection(currentPosition);
        }
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public Object getCurrentItem() {
        return items.isEmpty() ? null : items.get(currentPosition);
    }
}
