/*
 * Submits an exchange code and reports the outcome to the exchange screen. submitExchange shows
 * loading and gets the request stream from the model that buildModel creates. It runs the stream
 * through the shared scheduler setup and ResponseTransformer.handleResult, then subscribes. A
 * result list hides loading and goes to onExchangeSuccess, while an ApiException goes to
 * handleError. The subscription is handed to addDispose, and calls made once isDestroy is true
 * return at once.
 */
package com.veldevia.sucang.mvp.exchange.presenter

import com.veldevia.sucang.bean.ExchangeResultBean
import com.veldevia.sucang.mvp.exchange.contract.ExchangeContract
import com.veldevia.sucang.mvp.exchange.model.ExchangeModel
import com.lanrinex.lib_base.mvp.BasePresenter
import com.lanrinex.lib_http.CustomResourceSubscriber
import com.lanrinex.lib_http.exception.ApiException
import com.lanrinex.lib_http.response.ResponseTransformer
import com.lanrinex.lib_http.schedulers.SchedulerProvider

/**
 * 兑换Presenter
 */
class ExchangePresenter(view: ExchangeContract.View) :
    BasePresenter<ExchangeContract.Model, ExchangeContract.View>(view), ExchangeContract.Presenter {

    override fun buildModel(): ExchangeContract.Model? {
        return ExchangeModel()
    }

    override fun submitExchange(code: String) {
        if (isDestroy) return
        getView()?.showLoading()
        mModel?.submitExchange(code)
            ?.compose(SchedulerProvider.getInstance().applySchedulers())
            ?.compose<List<ExchangeResultBean>>(ResponseTransformer.handleResult())
            ?.subscribeWith(object : CustomResourceSubscriber<List<ExchangeResultBean>>() {
                override fun onNext(t: List<ExchangeResultBean>) {
                    // The base subscriber's onNext runs before the view hears of the result.
                    super.onNext(t)
                    getView()?.hideLoading()
                    getView()?.onExchangeSuccess(t)
                }

                override fun onError(exception: ApiException?) {
                    handleError(exception)
                }
            })?.let { addDispose(it) }
    }
}
