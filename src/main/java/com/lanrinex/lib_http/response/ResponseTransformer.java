/*
 * Unwraps Response items into their data. Upstream errors are first mapped to ApiException. Then a
 * code of 200 emits the data, and any other code fails with the server's code and message.
 */
package com.lanrinex.lib_http.response;

import com.lanrinex.lib_http.exception.ApiException;
import com.lanrinex.lib_http.exception.CustomException;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;

public class ResponseTransformer {
    public static final int SUCCESS_CODE = 200;

    public static <T> ObservableTransformer<Response<T>, T> handleResult() {
        return upstream -> upstream
                .onErrorResumeNext((Throwable t) -> Observable.error(CustomException.handleException(t)))
                .flatMap(response -> response.getCode() == SUCCESS_CODE
                        ? Observable.just(response.getData())
                        : Observable.error(new ApiException(response.getCode(), response.getMsg())));
    }
}
