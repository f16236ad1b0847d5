/*
 * Callbacks for APK download progress as an int, success with the downloaded file, and failure.
 */
package com.lanrinex.versionchecklib.callback;

import java.io.File;

/**
 * apk下载进度更新
 */
public interface APKDownloadListener {
    void onDownloading(int progress);

    void onDownloadSuccess(File apk);

    void onDownloadFail();
}
