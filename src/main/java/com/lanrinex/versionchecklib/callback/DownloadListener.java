/*
 * Callbacks for a checker download: start, int progress updates, success with the APK file, and
 * failure.
 */
package com.lanrinex.versionchecklib.callback;

import java.io.File;

public interface DownloadListener {
    void onCheckerDownloadSuccess(File apk);

    void onCheckerDownloading(int progress);

    void onCheckerStartDownload();

    void onCheckerDownloadFail();
}
