/*
 * Loads one page of blind boxes and hands it to the list view. buildModel supplies the
 * BlindBoxListModel used as mModel. fetchBlindBox requests the given page, runs it through the
 * shared scheduler and response transformers, and passes the subscription to addDispose.
 */
package com.veldevia.sucang.mvp.activities.presenter

import com.veldevia.sucang.bean.BlindBoxBean
import com.veldevia.sucang.mvp.activities.contract.BlindBoxListContract
import com.veldevia.sucang.mvp.activities.model.BlindBoxListModel
import com.lanrinex.lib_base.mvp.BasePresenter
import com.lanrinex.lib_http.CustomResourceSubscriber
import com.lanrinex.lib_http.exception.ApiException
import com.lanrinex.lib_http.response.ResponseTransformer
import com.lanrinex.lib_http.schedulers.SchedulerProvider

class BlindBoxListPresenter(view: BlindBoxListContract.View) :
    BasePresenter<BlindBoxListContract.Model, BlindBoxListContract.View>(view),
    BlindBoxListContract.Presenter {
    override fun buildModel(): BlindBoxListContract.Model {
        return BlindBoxListModel()
    }

    /**
     * Runs only while the presenter is not destroyed and a model exists; the ?. chain also stops
     * at a null stream from the model, so no subscriber is attached in that case.
     */
    override fun fetchBlindBox(page: Int) {
        if (!isDestroy) {
            mModel?.let {
                addDispose(
                    it.fetchBlindBox(page)
                        ?.compose(SchedulerProvider.getInstance().applySchedulers())
                        ?.compose(ResponseTransformer.handleResult())
                        ?.subscribeWith(object : CustomResourceSubscriber<List<BlindBoxBean>>() {
                            override fun onError(exception: ApiException) {
                                // On failure the view gets an empty ArrayList rather than null,
                                // and handleError runs after the view is updated.
                                view?.bindBlindBox(ArrayList())
                                handleError(exception)
                            }

                            override fun onNext(t: List<BlindBoxBean>) {
                                super.onNext(t)
                                view?.bindBlindBox(t)
                            }
                        })
                )
            }
        }
    }

}
