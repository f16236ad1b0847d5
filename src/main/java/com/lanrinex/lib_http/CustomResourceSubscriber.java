/*
 * RxJava observer base whose onNext and onComplete do nothing, so subclasses override only the
 * callbacks they need.
 */
package com.lanrinex.lib_http;

import com.lanrinex.lib_http.exception.ApiException;
import com.lanrinex.lib_http.exception.CustomException;

import io.reactivex.observers.ResourceObserver;

public abstract class CustomResourceSubscriber<T> extends ResourceObserver<T> {
    @Override
    public void onNext(T t) {

    }

    @Override
    public void onError(Throwable e) {
        // Converts any raw Throwable into an ApiException and passes it to the abstract overload
        // below.
        onError(CustomException.handleException(e));
    }

    @Override
    public void onComplete() {

    }

    public abstract void onError(ApiException e);
}
