/*
 * Base activity for MVP pages: onCreate styles the status bar, reads intent extras, then asks the
 * subclass for its presenter, and setContentView nests the subclass layout inside a shared root
 * with a configurable toolbar. Overridable hooks choose colours, the back icon, underline and
 * window fitting. The static showLoadingDialog and toast helpers are reused by BaseFragment, and
 * onDestroy dismisses the dialog and destroys the presenter.
 */
package com.lanrinex.lib_base.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.hjq.toast.ToastUtils;
import com.hjq.toast.style.BlackToastStyle;
import com.lanrinex.lib_base.R;
import com.lanrinex.lib_base.mvp.IPresenter;
import com.lanrinex.lib_base.mvp.IView;
import com.lanrinex.lib_base.utils.AppManager;
import com.lanrinex.lib_base.widget.ProgressView;

/**
 * Wraps every page in getRootView() (toolbar + base_content_container), sets up the status bar and
 * owns the presenter, the loading dialog and the toasts.
 */
public abstract class BaseActivity<P extends IPresenter> extends AppCompatActivity implements IView {
    protected P mPresenter;
    protected View mToolbar;
    protected TextView mRightTextButton;
    private TextView mTitleView;
    private CharSequence mTitle;
    private Dialog mLoadingDialog;

    /**
     * Called once at the end of onCreate, after handleIntent; it may return null, since onDestroy
     * checks before using it.
     */
    protected abstract P getPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for setStatusBarColor to take effect; the
        // colour is looked up from a resource id, not used as a value.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, getStatusBarColor()));
        // Layout-fullscreen lets content draw under the status bar; the root's fitsSystemWindows,
        // set from isFitWindow, decides whether it is padded back down. The light-status-bar flag
        // gives dark icons when isDarkModeEnable returns true.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | (isDarkModeEnable() ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : 0));
        // handleIntent runs before getPresenter so extras parsed there are ready when the
        // presenter is built; it receives null when the intent carries no extras.
        handleIntent(getIntent().getExtras());
        mPresenter = getPresenter();
    }

    protected void handleIntent(Bundle bundle) {
    }

    @Override
    public void setContentView(int layoutResID) {
        // The root is inflated with no parent and the page layout is attached inside its
        // base_content_container; the toolbar fields below are looked up again on every call.
        View root = getLayoutInflater().inflate(getRootView(), null);
        getLayoutInflater().inflate(layoutResID, (ViewGroup) root.findViewById(R.id.base_content_container), true);
        root.setFitsSystemWindows(isFitWindow());
        View page = root.findViewById(R.id.page_container);
        if (page != null) page.setBackgroundColor(getPageColor());
        super.setContentView(root);
        mToolbar = findViewById(R.id.toolbar);
        // With no toolbar in the root, or with toolbarIsEnable false, mTitleView and
        // mRightTextButton stay unset, so setTitle only stores the title and setRightButtonText
        // does nothing.
        if (mToolbar == null) return;
        if (!toolbarIsEnable()) {
            mToolbar.setVisibility(View.GONE);
            return;
        }
        mToolbar.setBackgroundColor(getToolbarColor());
        // A custom root that keeps the toolbar must contain base_iv_back, base_tv_title and
        // toolbar_underline, which are used without checks.
        ImageView back = findViewById(R.id.base_iv_back);
        if (getBackButtonIcon() == 0) {
            back.setVisibility(View.GONE);
        } else {
            back.setImageResource(getBackButtonIcon());
            back.setOnClickListener(v -> onBackClick());
        }
        mTitleView = findViewById(R.id.base_tv_title);
        mTitleView.setText(mTitle);
        mRightTextButton = findViewById(R.id.base_tv_right);
        findViewById(R.id.toolbar_underline).setVisibility(showToolbarUnderline() ? View.VISIBLE : View.GONE);
    }

    protected int getRootView() {
        return R.layout.dy_activity_base;
    }

    protected boolean toolbarIsEnable() {
        return true;
    }

    /** A colour resource id. */
    protected int getStatusBarColor() {
        return R.color.colorPrimary;
    }

    /** Dark status bar icons. */
    protected boolean isDarkModeEnable() {
        return false;
    }

    /** A colour value; 0 is transparent. */
    protected int getToolbarColor() {
        return ContextCompat.getColor(this, R.color.dy_base_color_white);
    }

    protected int getPageColor() {
        return ContextCompat.getColor(this, R.color.dy_base_color_page_bg);
    }

    protected boolean isFitWindow() {
        return true;
    }

    protected boolean showToolbarUnderline() {
        return false;
    }

    /** 0 hides the back button. */
    protected int getBackButtonIcon() {
        return R.drawable.dy_base_ic_back;
    }

    public void onBackClick() {
        finish();
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        mTitle = title;
        if (mTitleView != null) mTitleView.setText(title);
    }

    public void setTitle(String title, int color) {
        setTitle(title);
        if (mTitleView != null) mTitleView.setTextColor(color);
    }

    public void setRightButtonText(String text, View.OnClickListener listener) {
        if (mRightTextButton == null) return;
        mRightTextButton.setText(text);
        mRightTextButton.setVisibility(View.VISIBLE);
        mRightTextButton.setOnClickListener(listener);
    }

    public void setRightButtonText(String text, int color, View.OnClickListener listener) {
        setRightButtonText(text, listener);
        if (mRightTextButton != null) mRightTextButton.setTextColor(color);
    }

    /**
     * Creates the dialog on first use and reuses it after; callers keep the returned instance and
     * pass it back next time. Showing and spinning happen only when it is not already visible, so
     * repeated calls do not restart it.
     */
    static Dialog showLoadingDialog(Context context, Dialog dialog) {
        if (dialog == null) {
            dialog = new Dialog(context, R.style.DYPromptDialog);
            dialog.setContentView(R.layout.dy_base_dialog_progress);
            dialog.setCanceledOnTouchOutside(false);
        }
        if (!dialog.isShowing()) {
            dialog.show();
            ((ProgressView) dialog.findViewById(R.id.progressBarTwo)).startSpinning();
        }
        return dialog;
    }

    /** layout 0 is the plain black toast. */
    static void toast(String text, int layout) {
        if (layout == 0) ToastUtils.setStyle(new BlackToastStyle());
        else ToastUtils.setView(layout);
        ToastUtils.show(text);
    }

    @Override
    public void showLoading() {
        // Skipped once the activity is finishing or destroyed, since a dialog cannot be shown on a
        // window that is going away.
        if (!isFinishing() && !isDestroyed()) mLoadingDialog = showLoadingDialog(this, mLoadingDialog);
    }

    @Override
    public void hideLoading() {
        if (mLoadingDialog != null) mLoadingDialog.dismiss();
    }

    public void dismissProgress() {
        hideLoading();
    }

    public void showToast(String text) {
        toast(text, 0);
    }

    public void showErrorToast(String text) {
        toast(text, R.layout.toast_custom_view_error);
    }

    public void showSuccessToast(String text) {
        toast(text, R.layout.toast_custom_view_success);
    }

    @Override
    public void showMessage(String message, boolean isError) {
        if (isError) showErrorToast(message);
        else showToast(message);
    }

    @Override
    public void onTokenInvalid() {
        AppManager.getInstance().onTokenInvalid(this);
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the window goes away, and the presenter is destroyed so
        // it drops this view and clears its subscriptions.
        hideLoading();
        if (mPresenter != null) mPresenter.onDestroy();
        super.onDestroy();
    }
}
