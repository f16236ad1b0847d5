// Stand-in for com.flyco.tablayout.ScrollTabLayout<T> (a fork class no served FlycoTabLayout has): a horizontally
// scrolling row of text tabs, one per data item, titled by a TitleProvider.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ScrollTabLayout<T> extends HorizontalScrollView {
    private final LinearLayout container;
    private final List<T> data = new ArrayList<>();
    private TitleProvider<T> titleProvider;
    private OnTabSelectListener<T> onTabSelectListener;
    private int currentTab;

    public ScrollTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        container = new LinearLayout(context);
        addView(container);
    }

    public void setTitleProvider(TitleProvider<T> titleProvider) {
        this.titleProvider = titleProvider;
    }

    public void setOnTabSelectListener(OnTabSelectListener<T> listener) {
        onTabSelectListener = listener;
    }

    public void setTabData(List<T> tabData) {
        data.clear();
        data.addAll(tabData);
        container.removeAllViews();
        int padH = (int) (14 * getResources().getDisplayMetrics().density), padV = padH * 5 / 7;
        for (int i = 0; i < data.size(); i++) {
            T item = data.get(i);
            TextView tab = new TextView(getContext());
            tab.setText(titleProvider != null ? titleProvider.getTitle(item) : String.valueOf(item));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(14);
            tab.setPadding(padH, padV, padH, padV);
            int position = i;
            tab.setOnClickListener(v -> {
                boolean reselect = position == currentTab;
                updateTabs(position);
                if (onTabSelectListener != null && reselect) {
                    onTabSelectListener.onTabReselect(position, item);
                } else if (onTabSelectListener != null) {
                    onTabSelectListener.onTabSelect(position, item);
                }
            });
            container.addView(tab);
        }
        updateTabs(0);
    }

    private void updateTabs(int position) {
        currentTab = position;
        for (int i = 0; i < container.getChildCount(); i++) {
            TextView tab = (TextView) container.getChildAt(i);
            tab.setTextColor(i == position ? 0xFF161616 : 0xFF7F7F7F);
            tab.setTypeface(null, i == position ? Typeface.BOLD : Typeface.NORMAL);
        }
        if (position < container.getChildCount()) {
            TextView tab = (TextView) container.getChildAt(position);
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }

    public interface TitleProvider<T> {
        String getTitle(T t);
    }

    public interface OnTabSelectListener<T> {
        void onTabSelect(int position, T t);

        void onTabReselect(int position, T t);
    }
}
