/*
 * View contract that presenters call: loading indicators default to no-ops, while messages and
 * token expiry must be handled.
 */
package com.lanrinex.lib_base.mvp;

public interface IView {
    default void showLoading() {
    }

    default void hideLoading() {
    }

    void showMessage(String message, boolean isError);

    void onTokenInvalid();
}
