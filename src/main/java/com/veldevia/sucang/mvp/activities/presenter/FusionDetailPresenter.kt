/*
 * Submits a fusion request for a cid and a planID and reports the returned list of FusionResult to
 * the view. buildModel supplies the FusionDetailModel. submitFusion sends the request through the
 * shared scheduler and response transformers and passes the subscription to addDispose. No loading
 * indicator is shown, and a failure goes only to handleError, so the view is not called on error.
 */
package com.veldevia.sucang.mvp.activities.presenter

import com.veldevia.sucang.bean.FusionResult
import com.veldevia.sucang.mvp.activities.contract.FusionDetailContract
import com.veldevia.sucang.mvp.activities.model.FusionDetailModel
import com.lanrinex.lib_base.mvp.BasePresenter
import com.lanrinex.lib_http.CustomResourceSubscriber
import com.lanrinex.lib_http.exception.ApiException
import com.lanrinex.lib_http.response.ResponseTransformer
import com.lanrinex.lib_http.schedulers.SchedulerProvider

class FusionDetailPresenter(view: FusionDetailContract.View) :
    BasePresenter<FusionDetailContract.Model, FusionDetailContract.View>(view),
    FusionDetailContract.Presenter {
    override fun buildModel(): FusionDetailContract.Model {
        return FusionDetailModel()
    }

    override fun submitFusion(cid: String?, planID: String?) {
        if (!isDestroy) {
            mModel?.let {
                // A null cid or planID is each replaced with an empty string, so the model always
                // receives two non-null values.
                addDispose(
                    it.submitFusion(cid ?: "", planID ?: "")
                        .compose(SchedulerProvider.getInstance().applySchedulers())
                        .compose(ResponseTransformer.handleResult())
                        .subscribeWith(object : CustomResourceSubscriber<List<FusionResult>>() {
                            override fun onError(exception: ApiException) {
                                handleError(exception)
                            }

                            override fun onNext(t: List<FusionResult>) {
                                super.onNext(t)
                                view?.onFusionSuccess(t)
                            }
                        })
                )
            }
        }
    }

}
