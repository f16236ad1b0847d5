/*
 * Supplies RxJava schedulers for IO, computation and the Android main thread through one eagerly
 * created instance.
 */
package com.lanrinex.lib_http.schedulers;

import io.reactivex.ObservableTransformer;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SchedulerProvider implements BaseSchedulerProvider {
    private static final SchedulerProvider INSTANCE = new SchedulerProvider();

    public static SchedulerProvider getInstance() {
        return INSTANCE;
    }

    @Override
    public Scheduler computation() {
        return Schedulers.computation();
    }

    @Override
    public Scheduler io() {
        return Schedulers.io();
    }

    @Override
    public Scheduler ui() {
        return AndroidSchedulers.mainThread();
    }

    @Override
    public <T> ObservableTransformer<T, T> applySchedulers() {
        // Upstream work runs on the io scheduler and emissions are delivered on the Android main
        // thread, regardless of where the chain is subscribed.
        return upstream -> upstream.subscribeOn(io()).observeOn(ui());
    }
}
