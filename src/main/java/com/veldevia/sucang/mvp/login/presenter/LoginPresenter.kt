/*
 * Drives login and pre-login SMS requests for the view. Both methods follow one path: the destroy
 * check, then showLoading, then the model Observable with schedulers and handleResult applied. The
 * subscriber is handed to addDispose. On success, loading is hidden before the view callback runs;
 * on failure, only the presenter's handleError runs. Apart from the base-class view and model, the
 * two requests share nothing, so they can run in any order.
 */
package com.veldevia.sucang.mvp.login.presenter

import com.veldevia.sucang.bean.EmptyBean
import com.veldevia.sucang.bean.LoginInfoBean
import com.veldevia.sucang.mvp.login.contract.LoginContract
import com.veldevia.sucang.mvp.login.model.LoginModel
import com.lanrinex.lib_base.mvp.BasePresenter
import com.lanrinex.lib_http.CustomResourceSubscriber
import com.lanrinex.lib_http.exception.ApiException
import com.lanrinex.lib_http.response.ResponseTransformer
import com.lanrinex.lib_http.schedulers.SchedulerProvider

class LoginPresenter(view: LoginContract.View) : BasePresenter<LoginContract.Model, LoginContract.View>(view),
    LoginContract.Presenter {
    override fun submitLogin(loginWay: String, phone: String, password: String, code: String) {
        // Returning early here means a destroyed presenter neither shows loading nor starts a
        // request.
        if (isDestroy) return
        view?.showLoading()
        // Because the apply receiver is the model, submitLogin below calls LoginModel rather than
        // this presenter.
        mModel?.apply {
            addDispose(
                submitLogin(loginWay, phone, password, code)
                    .compose(SchedulerProvider.getInstance().applySchedulers())
                    .compose(ResponseTransformer.handleResult())
                    .subscribeWith(object : CustomResourceSubscriber<LoginInfoBean>() {
                        override fun onError(exception: ApiException) {
                            // The qualified receiver routes the error to the presenter's
                            // handleError instead of a subscriber member.
                            this@LoginPresenter.handleError(exception)
                        }

                        override fun onNext(t: LoginInfoBean) {
                            super.onNext(t)
                            view?.hideLoading()
                            // handleResult has already unwrapped Response<LoginInfoBean>, so t is
                            // the bean itself.
                            view?.loginSuccess(t)
                        }
                    })
            )
        }
    }

    override fun sendSMS(phone: String, imageCodeID: String, imageCode: String) {
        if (isDestroy) return
        view?.showLoading()
        mModel?.apply {
            addDispose(
                sendSMS(phone, imageCodeID, imageCode)
                    .compose(SchedulerProvider.getInstance().applySchedulers())
                    .compose(ResponseTransformer.handleResult())
                    .subscribeWith(object : CustomResourceSubscriber<EmptyBean>() {
                        override fun onError(exception: ApiException) {
                            this@LoginPresenter.handleError(exception)
                        }

                        override fun onNext(t: EmptyBean) {
                            super.onNext(t)
                            view?.hideLoading()
                            // The values come from the method's own parameters, not the response.
                            view?.onSendSMSSuccess(phone, imageCodeID, imageCode)
                        }
                    })
            )
        }
    }

    /**
     * Supplies a new LoginModel, which matches the LoginContract.Model type fixed by the base
     * class.
     */
    override fun buildModel() = LoginModel()
}
