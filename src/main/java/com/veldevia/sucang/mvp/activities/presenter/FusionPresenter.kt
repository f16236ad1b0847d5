/*
 * Loads the fusion list, with no paging parameters, and hands it to the view. buildModel supplies
 * the FusionModel. fetchFusion applies the shared scheduler and response transformers, subscribes,
 * and passes the subscription to addDispose.
 */
package com.veldevia.sucang.mvp.activities.presenter

import com.veldevia.sucang.bean.FusionBean
import com.veldevia.sucang.mvp.activities.contract.FusionContract
import com.veldevia.sucang.mvp.activities.model.FusionModel
import com.lanrinex.lib_base.mvp.BasePresenter
import com.lanrinex.lib_http.CustomResourceSubscriber
import com.lanrinex.lib_http.exception.ApiException
import com.lanrinex.lib_http.response.ResponseTransformer
import com.lanrinex.lib_http.schedulers.SchedulerProvider

class FusionPresenter(view: FusionContract.View) :
    BasePresenter<FusionContract.Model, FusionContract.View>(view),
    FusionContract.Presenter {
    override fun buildModel(): FusionContract.Model {
        return FusionModel()
    }

    override fun fetchFusion() {
        if (!isDestroy) {
            mModel?.let {
                // The ?. chain means a null stream from the model skips the transformers and the
                // subscriber.
                addDispose(it.fetchFusion()
                    ?.compose(SchedulerProvider.getInstance().applySchedulers())
                    ?.compose(ResponseTransformer.handleResult())
                    ?.subscribeWith(object : CustomResourceSubscriber<List<FusionBean>>() {
                        override fun onError(exception: ApiException) {
                            // On failure the view is given null, whereas the blind box list gets
                            // an empty list, so bindFusionData must accept null; handleError runs
                            // afterwards.
                            view?.bindFusionData(null)
                            handleError(exception)
                        }

                        override fun onNext(t: List<FusionBean>) {
                            super.onNext(t)
                            view?.bindFusionData(t)
                        }
                    })
                )
            }
        }
    }

}
