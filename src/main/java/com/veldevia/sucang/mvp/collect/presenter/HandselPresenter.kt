/*
 * Submits a phone number and hash through the model's submitSend request and tells the view when
 * it succeeds. The request runs on the schedulers from SchedulerProvider and is unwrapped by
 * ResponseTransformer.handleResult. The view's loading state wraps the call, and the subscription
 * is handed to addDispose.
 */
package com.veldevia.sucang.mvp.collect.presenter

import com.veldevia.sucang.bean.EmptyBean
import com.veldevia.sucang.mvp.collect.contract.HandselContract
import com.veldevia.sucang.mvp.collect.model.HandselModel
import com.lanrinex.lib_base.mvp.BasePresenter
import com.lanrinex.lib_http.CustomResourceSubscriber
import com.lanrinex.lib_http.exception.ApiException
import com.lanrinex.lib_http.response.ResponseTransformer
import com.lanrinex.lib_http.schedulers.SchedulerProvider

class HandselPresenter(view: HandselContract.View) : BasePresenter<HandselContract.Model, HandselContract.View>(view),
    HandselContract.Presenter {
    override fun buildModel(): HandselContract.Model = HandselModel()

    override fun submitSend(phone: String, hash: String) {
        // Returns before any view or model call once isDestroy is set, so a destroyed presenter
        // starts no request.
        if (isDestroy) return
        // showLoading is called before the request starts, hideLoading is called only in onNext,
        // and errors go only to handleError.
        view?.showLoading()
        mModel?.submitSend(phone, hash)
            ?.compose(SchedulerProvider.getInstance().applySchedulers())
            ?.compose(ResponseTransformer.handleResult())
            ?.subscribeWith(object : CustomResourceSubscriber<EmptyBean>() {
                override fun onError(exception: ApiException) {
                    handleError(exception)
                }

                override fun onNext(t: EmptyBean) {
                    super.onNext(t)
                    view?.hideLoading()
                    view?.onSubmitSendSuccess()
                }
            })?.let {
                addDispose(it)
            }
    }

}
