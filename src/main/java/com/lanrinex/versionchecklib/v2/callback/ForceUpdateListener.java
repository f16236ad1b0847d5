package com.lanrinex.versionchecklib.v2.callback;

public interface ForceUpdateListener {
    /** Called when the user turns the update down. */
    void onShouldForceUpdate();
}
