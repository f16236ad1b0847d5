/*
 * Loads one page of exchange records and hands it to the record list view. fetchExchangeRecord
 * passes the page to the model from buildModel, applies the shared schedulers and
 * ResponseTransformer.handleResult, and delivers a successful list to bindExchangeRecord. Errors
 * go to handleError. Unlike submitting a code, it shows no loading indicator of its own. The
 * subscription is registered with addDispose, and nothing is requested once isDestroy is true.
 */
package com.veldevia.sucang.mvp.exchange.presenter

import com.veldevia.sucang.bean.ExchangeRecordBean
import com.veldevia.sucang.mvp.exchange.contract.ExchangeRecordContract
import com.veldevia.sucang.mvp.exchange.model.ExchangeRecordModel
import com.lanrinex.lib_base.mvp.BasePresenter
import com.lanrinex.lib_http.CustomResourceSubscriber
import com.lanrinex.lib_http.exception.ApiException
import com.lanrinex.lib_http.response.ResponseTransformer
import com.lanrinex.lib_http.schedulers.SchedulerProvider

/**
 * 兑换记录 Presenter
 */
class ExchangeRecordPresenter(view: ExchangeRecordContract.View) :
    BasePresenter<ExchangeRecordContract.Model, ExchangeRecordContract.View>(view), ExchangeRecordContract.Presenter {
    override fun buildModel(): ExchangeRecordContract.Model? {
        return ExchangeRecordModel()
    }

    /**
     * The page number is passed through unchanged; ExchangeRecordFragment.onRequest supplies it.
     */
    override fun fetchExchangeRecord(page: Int) {
        if (isDestroy) return
        mModel?.fetchExchangeRecord(page)
            ?.compose(SchedulerProvider.getInstance().applySchedulers())
            ?.compose<List<ExchangeRecordBean>>(ResponseTransformer.handleResult())
            ?.subscribeWith(object : CustomResourceSubscriber<List<ExchangeRecordBean>>() {
                override fun onNext(t: List<ExchangeRecordBean>) {
                    super.onNext(t)
                    getView()?.bindExchangeRecord(t)
                }

                override fun onError(exception: ApiException?) {
                    handleError(exception)
                }

            })?.let { addDispose(it) }
    }
}
