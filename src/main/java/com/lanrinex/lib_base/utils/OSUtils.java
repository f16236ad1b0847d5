/*
 * Checks whether given apps are installed by asking PackageManager for the info of each fixed
 * package name.
 */
package com.lanrinex.lib_base.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class OSUtils {
    private static boolean isInstalled(Context context, String packageName) {
        try {
            // Flags 0 fetch only basic info; only whether the call throws matters.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isWechatInstalled(Context context) {
        return isInstalled(context, "com.tencent.mm");
    }

    public static boolean isAliPayInstalled(Context context) {
        return isInstalled(context, "com.eg.android.AlipayGphone");
    }
}
