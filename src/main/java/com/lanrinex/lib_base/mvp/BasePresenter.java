/*
 * Base presenter that builds its model in the constructor, collects Rx subscriptions so they can
 * be cancelled together, and routes API errors to the view. onDestroy marks it destroyed, clears
 * the subscriptions and drops the view, after which getView returns null and handleError does
 * nothing. A null exception only hides the loading indicator, and code 401 goes to onTokenInvalid
 * instead of a message.
 */
package com.lanrinex.lib_base.mvp;

import com.lanrinex.lib_http.exception.ApiException;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public abstract class BasePresenter<M extends IModel, V extends IView> implements IPresenter {
    private static final int TOKEN_INVALID_CODE = 401;
    private final CompositeDisposable mDisposable = new CompositeDisposable();
    protected M mModel;
    private V mView;
    private boolean mDestroy;

    public BasePresenter(V view) {
        mView = view;
        // buildModel runs from this superclass constructor, so fields declared in the subclass are
        // not yet initialized when it is called.
        mModel = buildModel();
    }

    protected abstract M buildModel();

    public V getView() {
        return mView;
    }

    public boolean isDestroy() {
        return mDestroy;
    }

    protected void addDispose(Disposable disposable) {
        if (disposable != null) mDisposable.add(disposable);
    }

    protected void handleError(ApiException e) {
        if (mView == null) return;
        mView.hideLoading();
        if (e == null) return;
        if (e.getCode() == TOKEN_INVALID_CODE) mView.onTokenInvalid();
        else mView.showMessage(e.getDisplayMessage(), true);
    }

    @Override
    public void onDestroy() {
        mDestroy = true;
        mDisposable.clear();
        mView = null;
    }
}
