/*
 * Loads the app configuration and hands it to the view. fetchConfig takes the model's stream,
 * moves it onto the schedulers from SchedulerProvider, unwraps it with ResponseTransformer,
 * subscribes, and passes the subscription to addDispose.
 */
package com.veldevia.sucang.mvp.user.presenter

import com.veldevia.sucang.bean.ConfigBean
import com.veldevia.sucang.mvp.user.contract.AboutContract
import com.veldevia.sucang.mvp.user.model.AboutModel
import com.lanrinex.lib_base.mvp.BasePresenter
import com.lanrinex.lib_http.CustomResourceSubscriber
import com.lanrinex.lib_http.exception.ApiException
import com.lanrinex.lib_http.response.ResponseTransformer
import com.lanrinex.lib_http.schedulers.SchedulerProvider

class AboutPresenter(
    view: AboutContract.View
) : BasePresenter<AboutContract.Model, AboutContract.View>(view), AboutContract.Presenter {


    override fun fetchConfig() {
        // Once the presenter is destroyed, no request is started at all.
        if (isDestroy) return
        // If mModel is null, the whole safe-call chain yields null, so nothing is subscribed and
        // addDispose is not called.
        mModel?.fetchConfig()
            ?.compose(SchedulerProvider.getInstance().applySchedulers())
            ?.compose(ResponseTransformer.handleResult())
            ?.subscribeWith(object : CustomResourceSubscriber<ConfigBean>() {
                override fun onError(exception: ApiException) {
                    handleError(exception)
                }

                override fun onNext(t: ConfigBean) {
                    super.onNext(t)
                    view?.bindConfig(t)
                }
            })?.let(::addDispose)
    }

    override fun buildModel(): AboutContract.Model {
        return AboutModel()
    }

}
