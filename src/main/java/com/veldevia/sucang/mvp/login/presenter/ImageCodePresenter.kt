/*
 * Fetches an image code for the view. After the destroy check and showLoading, the model's
 * Observable is given schedulers, and handleResult unwraps Response<ImageCodeBean> into the bean
 * the subscriber takes. The subscription is passed to addDispose. Success hides loading and binds
 * the bean; errors go to handleError.
 */
package com.veldevia.sucang.mvp.login.presenter

import com.veldevia.sucang.bean.ImageCodeBean
import com.veldevia.sucang.mvp.login.contract.ImageCodeContract
import com.veldevia.sucang.mvp.login.model.ImageCodeModel
import com.lanrinex.lib_base.mvp.BasePresenter
import com.lanrinex.lib_http.CustomResourceSubscriber
import com.lanrinex.lib_http.exception.ApiException
import com.lanrinex.lib_http.response.ResponseTransformer
import com.lanrinex.lib_http.schedulers.SchedulerProvider

class ImageCodePresenter(view: ImageCodeContract.View):BasePresenter<ImageCodeContract.Model, ImageCodeContract.View>(view), ImageCodeContract.Presenter{
    override fun fetchImageCode() {
        if (isDestroy) return
        view?.showLoading()
        // Within apply, fetchImageCode resolves to the model's method, not this one; with a null
        // mModel no request is made.
        mModel?.apply {
            addDispose(
                fetchImageCode()
                    .compose(SchedulerProvider.getInstance().applySchedulers())
                    .compose(ResponseTransformer.handleResult())
                    .subscribeWith(object : CustomResourceSubscriber<ImageCodeBean>() {
                        override fun onError(exception: ApiException) {
                            this@ImageCodePresenter.handleError(exception)
                        }

                        override fun onNext(t: ImageCodeBean) {
                            super.onNext(t)
                            view?.hideLoading()
                            // The view accepts a nullable bean, but onNext passes the non-null t.
                            view?.onBindImageCode(t)
                        }
                    })
            )
        }
    }

    override fun buildModel() = ImageCodeModel()
}
