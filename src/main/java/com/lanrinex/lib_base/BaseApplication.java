/*
 * Initializes MMKV storage and the toast library once per process, then registers AppManager so
 * each activity created afterwards is tracked.
 */
package com.lanrinex.lib_base;

import android.app.Application;

import com.hjq.toast.ToastUtils;
import com.lanrinex.lib_base.utils.AppManager;
import com.tencent.mmkv.MMKV;

public class BaseApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        MMKV.initialize(this);
        ToastUtils.init(this);
        registerActivityLifecycleCallbacks(AppManager.getInstance());
    }
}
