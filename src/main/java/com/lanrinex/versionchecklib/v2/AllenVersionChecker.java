package com.lanrinex.versionchecklib.v2;

import com.lanrinex.versionchecklib.v2.builder.DownloadBuilder;
import com.lanrinex.versionchecklib.v2.builder.RequestVersionBuilder;
import com.lanrinex.versionchecklib.v2.builder.UIData;

public class AllenVersionChecker {
    private static final AllenVersionChecker INSTANCE = new AllenVersionChecker();

    public static AllenVersionChecker getInstance() {
        return INSTANCE;
    }

    public DownloadBuilder downloadOnly(UIData uiData) {
        return new DownloadBuilder(null, uiData);
    }

    public RequestVersionBuilder requestVersion() {
        return new RequestVersionBuilder();
    }

    public void cancelAllMission() {
        DownloadBuilder.cancelAll();
    }
}
