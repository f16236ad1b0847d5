/*
 * Single-method callback fired with no arguments when a cancel happens.
 */
package com.lanrinex.versionchecklib.callback;

public interface OnCancelListener {
    void onCancel();
}
