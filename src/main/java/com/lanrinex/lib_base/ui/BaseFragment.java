/*
 * Base fragment that inflates getContentView without attaching it, creates its presenter in
 * onViewCreated before initView, and destroys that presenter in onDestroyView. Because the
 * presenter is rebuilt whenever the view is recreated, presenter state lasts only as long as one
 * view. Loading and toasts reuse the static helpers in BaseActivity.
 */
package com.lanrinex.lib_base.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.lanrinex.lib_base.R;
import com.lanrinex.lib_base.mvp.IPresenter;
import com.lanrinex.lib_base.mvp.IView;
import com.lanrinex.lib_base.utils.AppManager;

/**
 * Inflates getContentView(), creates the presenter for each view and releases it with the view.
 */
public abstract class BaseFragment<P extends IPresenter> extends Fragment implements IView {
    protected P mPresenter;
    private Dialog mLoadingDialog;

    protected abstract P getPresenter();

    protected abstract int getContentView();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getContentView(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter exists before initView runs, so subclasses may use mPresenter there.
        mPresenter = getPresenter();
        initView(view);
    }

    protected void initView(View contentView) {
    }

    @Override
    public void showLoading() {
        // isAdded guards requireContext, which throws when the fragment is not attached.
        if (isAdded()) mLoadingDialog = BaseActivity.showLoadingDialog(requireContext(), mLoadingDialog);
    }

    @Override
    public void hideLoading() {
        if (mLoadingDialog != null) mLoadingDialog.dismiss();
    }

    public void showToast(String text) {
        BaseActivity.toast(text, 0);
    }

    public void showErrorToast(String text) {
        BaseActivity.toast(text, R.layout.toast_custom_view_error);
    }

    public void showSuccessToast(String text) {
        BaseActivity.toast(text, R.layout.toast_custom_view_success);
    }

    @Override
    public void showMessage(String message, boolean isError) {
        if (isError) showErrorToast(message);
        else showToast(message);
    }

    @Override
    public void onTokenInvalid() {
        // getActivity can be null once detached; AppManager then falls back to the application
        // context it recorded.
        AppManager.getInstance().onTokenInvalid(getActivity());
    }

    @Override
    public void onDestroyView() {
        // Runs before super so the dialog and presenter are released while the view is still in
        // place.
        hideLoading();
        if (mPresenter != null) mPresenter.onDestroy();
        super.onDestroyView();
    }
}
