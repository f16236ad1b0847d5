package com.lanrinex.versionchecklib.core.http;

public enum HttpRequestMethod {
    GET
}
