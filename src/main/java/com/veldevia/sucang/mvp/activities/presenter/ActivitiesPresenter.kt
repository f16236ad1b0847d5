/*
 * Loads a page of activities and hands the result to the view. buildModel supplies the
 * ActivitiesModel that BasePresenter keeps as mModel. fetchActivities asks that model for a
 * stream, applies the shared scheduler and result-unwrapping transformers, subscribes, and passes
 * the subscription to addDispose. On success the view gets the list; on failure it gets null, and
 * then handleError runs.
 */
package com.veldevia.sucang.mvp.activities.presenter

import com.veldevia.sucang.bean.ActivityBean
import com.veldevia.sucang.mvp.activities.contract.ActivitiesContract
import com.veldevia.sucang.mvp.activities.model.ActivitiesModel
import com.lanrinex.lib_base.mvp.BasePresenter
import com.lanrinex.lib_http.CustomResourceSubscriber
import com.lanrinex.lib_http.exception.ApiException
import com.lanrinex.lib_http.response.ResponseTransformer
import com.lanrinex.lib_http.schedulers.SchedulerProvider

class ActivitiesPresenter(view: ActivitiesContract.View) :
    BasePresenter<ActivitiesContract.Model, ActivitiesContract.View>(view),
    ActivitiesContract.Presenter {
    override fun buildModel(): ActivitiesContract.Model {
        return ActivitiesModel()
    }

    override fun fetchActivities(page: Int, pageSize: Int) {
        // Nothing is requested once the presenter is destroyed, and nothing runs when mModel is
        // null; the ?. chain below also stops at a null stream from the model.
        if (!isDestroy) {
            mModel?.let {
                addDispose(it.fetchActivities(page, pageSize)
                    ?.compose(SchedulerProvider.getInstance().applySchedulers())
                    ?.compose(ResponseTransformer.handleResult())
                    ?.subscribeWith(object : CustomResourceSubscriber<List<ActivityBean>>() {
                        override fun onError(exception: ApiException) {
                            view?.bindActivitiesData(null)
                            handleError(exception)
                        }

                        override fun onNext(t: List<ActivityBean>) {
                            super.onNext(t)
                            view?.bindActivitiesData(t)
                        }
                    })
                )
            }
        }
    }

}
