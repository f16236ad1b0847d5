package com.lanrinex.versionchecklib.v2.builder;

import com.lanrinex.versionchecklib.core.http.HttpHeaders;
import com.lanrinex.versionchecklib.core.http.HttpParams;
import com.lanrinex.versionchecklib.core.http.HttpRequestMethod;
import com.lanrinex.versionchecklib.v2.callback.RequestVersionListener;

public class RequestVersionBuilder {
    HttpHeaders httpHeaders = new HttpHeaders();
    HttpRequestMethod requestMethod = HttpRequestMethod.GET;
    HttpParams requestParams = new HttpParams();
    String requestUrl;
    RequestVersionListener listener;

    public RequestVersionBuilder setHttpHeaders(HttpHeaders httpHeaders) {
        this.httpHeaders = httpHeaders;
        return this;
    }

    public RequestVersionBuilder setRequestMethod(HttpRequestMethod requestMethod) {
        this.requestMethod = requestMethod;
        return this;
    }

    public RequestVersionBuilder setRequestParams(HttpParams requestParams) {
        this.requestParams = requestParams;
        return this;
    }

    public RequestVersionBuilder setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
        return this;
    }

    public DownloadBuilder request(RequestVersionListener listener) {
        this.listener = listener;
        return new DownloadBuilder(this, null);
    }
}
