/*
 * Submits name and idCard through RelNameModel and reports the result. Loading is shown, and the
 * stream runs through the shared scheduler and result transforms. On success loading is hidden and
 * onSubmitRelNameSuccess is called.
 */
package com.veldevia.sucang.mvp.user.presenter

import com.veldevia.sucang.bean.EmptyBean
import com.veldevia.sucang.mvp.user.contract.RelNameContract
import com.veldevia.sucang.mvp.user.model.RelNameModel
import com.lanrinex.lib_base.mvp.BasePresenter
import com.lanrinex.lib_http.CustomResourceSubscriber
import com.lanrinex.lib_http.exception.ApiException
import com.lanrinex.lib_http.response.ResponseTransformer
import com.lanrinex.lib_http.schedulers.SchedulerProvider

class RelNamePresenter(view: RelNameContract.View) :
    BasePresenter<RelNameContract.Model, RelNameContract.View>(view),
    RelNameContract.Presenter {

    override fun submitRelName(name: String, idCard: String) {
        if (isDestroy) return
        view?.showLoading()
        // Both strings reach the model unchanged; the presenter does no trimming or checking. An
        // ApiException from the request goes to handleError.
        mModel?.submitRelName(name, idCard)
            ?.compose(SchedulerProvider.getInstance().applySchedulers())
            ?.compose(ResponseTransformer.handleResult())
            ?.subscribeWith(object : CustomResourceSubscriber<EmptyBean>() {
                override fun onError(exception: ApiException) {
                    handleError(exception)
                }

                override fun onNext(t: EmptyBean) {
                    super.onNext(t)
                    view?.hideLoading()
                    view?.onSubmitRelNameSuccess()
                }
            })?.let(::addDispose)
    }

    override fun buildModel(): RelNameContract.Model {
        return RelNameModel()
    }
}
