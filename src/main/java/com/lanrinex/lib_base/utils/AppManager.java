/*
 * Application-wide activity registry: as the lifecycle callback registered by BaseApplication, it
 * adds each activity on creation, removes it on destruction, and remembers the application
 * context. loginOut and exitApp close tracked activities through finishOtherActivity, and
 * onTokenInvalid moves loginOut onto the main thread when called from another thread.
 */
package com.lanrinex.lib_base.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import com.lanrinex.lib_base.utils.cache.MMKVUtil;
import com.veldevia.sucang.mvp.login.view.LoginPwdActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Tracks every started activity (registered by BaseApplication) and handles app-wide exits.
 */
public class AppManager implements Application.ActivityLifecycleCallbacks {
    private static final AppManager INSTANCE = new AppManager();
    private final List<Activity> mActivities = new ArrayList<>();
    private Context mAppContext;

    public static AppManager getInstance() {
        return INSTANCE;
    }

    public void finishOtherActivity(Class<?>... keep) {
        List<Class<?>> kept = Arrays.asList(keep);
        // A copy is iterated because finishing can lead to onActivityDestroyed removing entries.
        // Classes are compared exactly, so a subclass of a kept class is still finished; with no
        // arguments each tracked activity finishes.
        for (Activity activity : new ArrayList<>(mActivities)) {
            if (!kept.contains(activity.getClass())) activity.finish();
        }
    }

    public void exitApp() {
        finishOtherActivity();
        Process.killProcess(Process.myPid());
    }

    /** Logs out locally: clears the cached session and profile, then opens the login screen. */
    public void loginOut(Context context) {
        MMKVUtil.clearUser();
        // Falls back to the application context recorded in onActivityCreated, which is null only
        // if no activity was ever created.
        Context ctx = context != null ? context : mAppContext;
        finishOtherActivity();
        if (ctx != null) {
            // NEW_TASK is required when starting from a non-activity context, and CLEAR_TASK
            // removes whatever remains of the old task.
            ctx.startActivity(new Intent(ctx, LoginPwdActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        }
    }

    /** May be called off the main thread (from a JS bridge). */
    public void onTokenInvalid(Context context) {
        if (Looper.myLooper() == Looper.getMainLooper()) loginOut(context);
        else new Handler(Looper.getMainLooper()).post(() -> loginOut(context));
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        mAppContext = activity.getApplicationContext();
        mActivities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        mActivities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
