/*
 * Switches a frame to an empty state. The first showEmpty inflates the empty view and adds it
 * once, and later calls reuse it. Each call hides every other child and puts the given text in its
 * notice view.
 */
package com.lanrinex.lib_base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanrinex.lib_base.R;

/**
 * State container; showEmpty hides the other children and shows the empty view with a notice.
 */
public class LoadingLayout extends FrameLayout {
    private View mEmptyView;

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showEmpty(String text) {
        if (mEmptyView == null) {
            // Inflated against this parent without attaching, so addView adds it once with frame
            // layout params.
            mEmptyView = LayoutInflater.from(getContext()).inflate(R.layout.dy_base_view_empty, this, false);
            addView(mEmptyView);
        }
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(getChildAt(i) == mEmptyView ? VISIBLE : GONE);
        }
        ((TextView) mEmptyView.findViewById(R.id.tv_notice)).setText(text);
    }
}
