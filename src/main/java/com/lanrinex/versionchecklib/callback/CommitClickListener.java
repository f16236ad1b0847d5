/*
 * Single-method callback invoked with no arguments when the commit control is clicked.
 */
package com.lanrinex.versionchecklib.callback;

public interface CommitClickListener {
    void onCommitClick();
}
