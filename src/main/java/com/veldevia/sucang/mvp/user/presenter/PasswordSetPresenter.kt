/*
 * Handles two requests on the password screen. sendSMS passes imageCodeID and imageCode to the
 * model, and submitPassword passes a code and the new password. Both show loading, run through the
 * shared scheduler and result transforms, report success through their own view callback, and pass
 * an ApiException to handleError.
 */
package com.veldevia.sucang.mvp.user.presenter

import com.veldevia.sucang.bean.EmptyBean
import com.veldevia.sucang.mvp.user.contract.PasswordSetContract
import com.veldevia.sucang.mvp.user.model.PasswordSetModel
import com.lanrinex.lib_base.mvp.BasePresenter
import com.lanrinex.lib_http.CustomResourceSubscriber
import com.lanrinex.lib_http.exception.ApiException
import com.lanrinex.lib_http.response.ResponseTransformer
import com.lanrinex.lib_http.schedulers.SchedulerProvider

class PasswordSetPresenter(view: PasswordSetContract.View) :
    BasePresenter<PasswordSetContract.Model, PasswordSetContract.View>(view),
    PasswordSetContract.Presenter {

    /**
     * The presenter keeps no state between the two calls, so nothing stops submitPassword from
     * running before sendSMS. Any order is left to the view.
     */
    override fun submitPassword(code: String, password: String) {
        if (isDestroy) return
        view?.showLoading()
        mModel?.submitPassword(code, password)
            ?.compose(SchedulerProvider.getInstance().applySchedulers())
            ?.compose(ResponseTransformer.handleResult())
            ?.subscribeWith(object : CustomResourceSubscriber<EmptyBean>() {
                override fun onError(exception: ApiException) {
                    handleError(exception)
                }

                override fun onNext(t: EmptyBean) {
                    super.onNext(t)
                    view?.hideLoading()
                    view?.onSetPasswordSuccess()
                }
            })?.let(::addDispose)
    }

    override fun sendSMS(imageCodeID: String, imageCode: String) {
        if (isDestroy) return
        view?.showLoading()
        // The reply is EmptyBean, so success is reported only through onSendSMSSuccess, with no
        // data attached.
        mModel?.sendSMS(imageCodeID, imageCode)
            ?.compose(SchedulerProvider.getInstance().applySchedulers())
            ?.compose(ResponseTransformer.handleResult())
            ?.subscribeWith(object : CustomResourceSubscriber<EmptyBean>() {
                override fun onError(exception: ApiException) {
                    handleError(exception)
                }

                override fun onNext(t: EmptyBean) {
                    super.onNext(t)
                    view?.hideLoading()
                    view?.onSendSMSSuccess()
                }
            })?.let(::addDispose)
    }

    override fun buildModel(): PasswordSetContract.Model {
        return PasswordSetModel()
    }
}
