/*
 * Loads a RelNameInfoBean and shows it. The request runs with the loading indicator up and goes
 * through the shared scheduler and result transforms. On success loading is hidden before
 * bindRelNameInfo gets the bean, and an ApiException goes to handleError.
 */
package com.veldevia.sucang.mvp.user.presenter

import com.veldevia.sucang.bean.RelNameInfoBean
import com.veldevia.sucang.mvp.user.contract.RelNameInfoContract
import com.veldevia.sucang.mvp.user.model.RelNameInfoModel
import com.lanrinex.lib_base.mvp.BasePresenter
import com.lanrinex.lib_http.CustomResourceSubscriber
import com.lanrinex.lib_http.exception.ApiException
import com.lanrinex.lib_http.response.ResponseTransformer
import com.lanrinex.lib_http.schedulers.SchedulerProvider

class RelNameInfoPresenter(view: RelNameInfoContract.View) :
    BasePresenter<RelNameInfoContract.Model, RelNameInfoContract.View>(view),
    RelNameInfoContract.Presenter {

    override fun fetchRelNameInfo() {
        if (isDestroy) return
        view?.showLoading()
        // Unlike the address list, a failure here does not call the view with null; only
        // handleError is called.
        mModel?.fetchRelNameInfo()
            ?.compose(SchedulerProvider.getInstance().applySchedulers())
            ?.compose(ResponseTransformer.handleResult())
            ?.subscribeWith(object : CustomResourceSubscriber<RelNameInfoBean>() {
                override fun onError(exception: ApiException) {
                    handleError(exception)
                }

                override fun onNext(t: RelNameInfoBean) {
                    super.onNext(t)
                    view?.hideLoading()
                    view?.bindRelNameInfo(t)
                }
            })?.let(::addDispose)
    }

    override fun buildModel(): RelNameInfoContract.Model {
        return RelNameInfoModel()
    }
}
