/*
 * Presenter contract: the one hook the base activity and fragment call when their view goes away.
 */
package com.lanrinex.lib_base.mvp;

public interface IPresenter {
    void onDestroy();
}
