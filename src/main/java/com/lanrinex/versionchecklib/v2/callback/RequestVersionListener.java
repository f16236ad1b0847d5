package com.lanrinex.versionchecklib.v2.callback;

import com.lanrinex.versionchecklib.v2.builder.DownloadBuilder;
import com.lanrinex.versionchecklib.v2.builder.UIData;

public interface RequestVersionListener {
    /** Returns the version to offer, or null when there is no update. */
    UIData onRequestVersionSuccess(DownloadBuilder downloadBuilder, String result);

    void onRequestVersionFailure(String message);
}
