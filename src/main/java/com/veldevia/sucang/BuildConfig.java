package com.veldevia.sucang;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.veldevia.sucang";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String FLAVOR = "product";
    public static final int VERSION_CODE = 100011;
    public static final String VERSION_NAME = "1.0.11";
}
