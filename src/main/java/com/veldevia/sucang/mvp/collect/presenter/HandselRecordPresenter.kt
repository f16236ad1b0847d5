/*
 * Loads one page of records for a given type and passes the list to the view through
 * bindHandselRecord. On failure the view is given null rather than an empty list, and then
 * handleError runs. The request uses SchedulerProvider's schedulers and
 * ResponseTransformer.handleResult, and its subscription goes to addDispose.
 */
package com.veldevia.sucang.mvp.collect.presenter

import com.veldevia.sucang.bean.HandselRecordBean
import com.veldevia.sucang.mvp.collect.contract.HandselRecordContract
import com.veldevia.sucang.mvp.collect.model.HandselRecordModel
import com.lanrinex.lib_base.mvp.BasePresenter
import com.lanrinex.lib_http.CustomResourceSubscriber
import com.lanrinex.lib_http.exception.ApiException
import com.lanrinex.lib_http.response.ResponseTransformer
import com.lanrinex.lib_http.schedulers.SchedulerProvider

class HandselRecordPresenter(view: HandselRecordContract.View) :
    BasePresenter<HandselRecordContract.Model, HandselRecordContract.View>(view), HandselRecordContract.Presenter {
    /**
     * type, page and pageSize go to the model unchanged, with no range check here. Unlike
     * submitSend, this request shows no loading indicator.
     */
    override fun fetchHandselRecord(type: String, page: Int, pageSize: Int) {
        if (isDestroy) return
        mModel?.fetchHandselRecord(type, page, pageSize)
            ?.compose(SchedulerProvider.getInstance().applySchedulers())
            ?.compose(ResponseTransformer.handleResult())
            ?.subscribeWith(object : CustomResourceSubscriber<List<HandselRecordBean>>() {
                override fun onError(exception: ApiException) {
                    // null is bound before handleError, so the view is told about the failed load
                    // first.
                    view?.bindHandselRecord(null)
                    handleError(exception)
                }

                override fun onNext(t: List<HandselRecordBean>) {
                    super.onNext(t)
                    // An empty list is bound as it is, so the view receives an empty page rather
                    // than null.
                    view?.bindHandselRecord(t)
                }
            })?.let {
                addDispose(it)
            }
    }

    override fun buildModel(): HandselRecordContract.Model = HandselRecordModel()

}
