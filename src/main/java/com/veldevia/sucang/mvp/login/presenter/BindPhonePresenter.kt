/*
 * Runs the bind-phone and SMS requests for a view. Each call checks the destroy flag, shows
 * loading and builds the model's Observable. It then applies schedulers and handleResult, which
 * unwraps Response<T> into the T the subscriber takes, and hands the subscriber to addDispose. On
 * success, loading is hidden and the matching view callback fires; on failure, the exception goes
 * only to the presenter's handleError.
 */
package com.veldevia.sucang.mvp.login.presenter

import com.veldevia.sucang.bean.EmptyBean
import com.veldevia.sucang.bean.LoginInfoBean
import com.veldevia.sucang.mvp.login.contract.BindPhoneContract
import com.veldevia.sucang.mvp.login.model.BindPhoneModel
import com.lanrinex.lib_base.mvp.BasePresenter
import com.lanrinex.lib_http.CustomResourceSubscriber
import com.lanrinex.lib_http.exception.ApiException
import com.lanrinex.lib_http.response.ResponseTransformer
import com.lanrinex.lib_http.schedulers.SchedulerProvider

class BindPhonePresenter(view: BindPhoneContract.View):BasePresenter<BindPhoneContract.Model, BindPhoneContract.View>(view), BindPhoneContract.Presenter{
    override fun submitPhone(token:String, phone: String,code: String) {
        // After destruction the method returns before showing loading or sending anything.
        if (isDestroy) return
        view?.showLoading()
        // Inside apply the receiver is the model, so submitPhone below resolves to the model's
        // method rather than recursing into this presenter's.
        mModel?.apply {
            addDispose(
                submitPhone(token,phone,code)
                    .compose(SchedulerProvider.getInstance().applySchedulers())
                    .compose(ResponseTransformer.handleResult())
                    .subscribeWith(object : CustomResourceSubscriber<LoginInfoBean>() {
                        override fun onError(exception: ApiException) {
                            // Qualified so the call reaches the presenter's handleError, not a
                            // member of the anonymous subscriber; loading is not hidden directly
                            // on this path.
                            this@BindPhonePresenter.handleError(exception)
                        }
                        override fun onNext(t: LoginInfoBean) {
                            super.onNext(t)
                            view?.hideLoading()
                            view?.onBindPhoneSuccess(t)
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
                            this@BindPhonePresenter.handleError(exception)
                        }

                        override fun onNext(t: EmptyBean) {
                            super.onNext(t)
                            view?.hideLoading()
                            // The arguments are echoed from the closure, since the response body
                            // is not read.
                            view?.onSendSMSSuccess(phone, imageCodeID, imageCode)
                        }
                    })
            )
        }
    }

    override fun buildModel() = BindPhoneModel()
}
