package com.lanrinex.versionchecklib.v2.builder;

import android.os.Bundle;

public class UIData {
    private final Bundle versionBundle = new Bundle();

    public static UIData create() {
        return new UIData();
    }

    public UIData setTitle(String title) {
        versionBundle.putString("title", title);
        return this;
    }

    public UIData setContent(String content) {
        versionBundle.putString("content", content);
        return this;
    }

    public UIData setDownloadUrl(String downloadUrl) {
        versionBundle.putString("downloadUrl", downloadUrl);
        return this;
    }

    public String getContent() {
        return versionBundle.getString("content");
    }

    public String getDownloadUrl() {
        return versionBundle.getString("downloadUrl");
    }

    public Bundle getVersionBundle() {
        return versionBundle;
    }
}
