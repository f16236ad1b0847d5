/*
 * Loads one page of records through RechargeRecordModel and hands the unwrapped list to the View.
 * SchedulerProvider supplies the threading, and the subscription is registered through addDispose.
 * Paging is left to the caller, which supplies type, page and pageSize on each call.
 */
package com.veldevia.sucang.mvp.recharge.presenter

import com.veldevia.sucang.bean.IntegralRecordBean
import com.veldevia.sucang.mvp.recharge.contract.RechargeRecordContract
import com.veldevia.sucang.mvp.recharge.model.RechargeRecordModel
import com.lanrinex.lib_base.mvp.BasePresenter
import com.lanrinex.lib_http.CustomResourceSubscriber
import com.lanrinex.lib_http.exception.ApiException
import com.lanrinex.lib_http.response.ResponseTransformer
import com.lanrinex.lib_http.schedulers.SchedulerProvider

class RechargeRecordPresenter(view: RechargeRecordContract.View) :
    BasePresenter<RechargeRecordContract.Model, RechargeRecordContract.View>(view),
    RechargeRecordContract.Presenter {

    /**
     * No loading is shown, and a set isDestroy or a null mModel means no request is made.
     */
    override fun fetchRecord(type: String, page: Int, pageSize: Int) {
        if (!isDestroy) {
            mModel?.let { model ->
                addDispose(
                    model.fetchRecord(type, page, pageSize)
                        .compose(SchedulerProvider.getInstance().applySchedulers())
                        .compose(ResponseTransformer.handleResult())
                        .subscribeWith(object : CustomResourceSubscriber<List<IntegralRecordBean>>() {
                            // On failure bindRecord is not called, so the View keeps its current
                            // list.
                            override fun onError(exception: ApiException) {
                                handleError(exception)
                            }

                            override fun onNext(t: List<IntegralRecordBean>) {
                                super.onNext(t)
                                // The list is handed over as received, empty or not, with no
                                // merging of earlier pages.
                                view?.bindRecord(t)
                            }
                        })
                )
            }
        }
    }

    override fun buildModel(): RechargeRecordContract.Model {
        return RechargeRecordModel()
    }
}
