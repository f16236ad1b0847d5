/*
 * Display metric helpers that use system resources when the context is null.
 */
package com.lanrinex.lib_base.utils;

import android.content.Context;
import android.content.res.Resources;

public class DimensionUtils {
    private static Resources res(Context context) {
        return context != null ? context.getResources() : Resources.getSystem();
    }

    public static int dp2px(Context context, int dp) {
        // Rounds to nearest: 3 dp at density 2.75 is 8.25, giving 8 px.
        return Math.round(dp * res(context).getDisplayMetrics().density);
    }

    public static int getScreenWidth(Context context) {
        return res(context).getDisplayMetrics().widthPixels;
    }

    public static int getStatusBarHeight(Context context) {
        Resources res = res(context);
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        // Returns 0 when the platform has no such dimension.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
