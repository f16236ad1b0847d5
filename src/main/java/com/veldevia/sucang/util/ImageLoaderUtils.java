/*
 * Decides whether a Context still belongs to a live Activity, so work tied to it can be skipped
 * once that Activity is finishing or destroyed.
 */
package com.veldevia.sucang.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

public class ImageLoaderUtils {

    /**
     * 判断context对应的Activity是否仍可用
     */
    public static boolean assertValidRequest(Context context) {
        if (context instanceof Activity) {
            return !isDestroy((Activity) context);
        } else if (context instanceof ContextWrapper) {
            ContextWrapper contextWrapper = (ContextWrapper) context;
            if (contextWrapper.getBaseContext() instanceof Activity) {
                Activity activity = (Activity) contextWrapper.getBaseContext();
                return !isDestroy(activity);
            }
        }
        // An Application or any other non-Activity context counts as valid.
        return true;
    }

    private static boolean isDestroy(Activity mActivity) {
        return mActivity == null ||
                mActivity.isFinishing() ||
                mActivity.isDestroyed();
    }
}
