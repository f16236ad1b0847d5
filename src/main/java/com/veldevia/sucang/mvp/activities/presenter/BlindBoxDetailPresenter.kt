/*
 * Loads one blind box's details and places an order for it, reporting each result to the view.
 * Both requests follow the same path: show loading, ask the model built by buildModel, switch
 * threads and unwrap the response with the shared transformers, then subscribe and pass the
 * subscription to addDispose. On success the loading indicator is hidden before the result is
 * bound. On error only handleError runs.
 */
package com.veldevia.sucang.mvp.activities.presenter

import com.veldevia.sucang.bean.BlindBoxResult
import com.veldevia.sucang.bean.BlindDetailBean
import com.veldevia.sucang.mvp.activities.contract.BlindBoxDetailContract
import com.veldevia.sucang.mvp.activities.model.BlindBoxDetailModel
import com.lanrinex.lib_base.mvp.BasePresenter
import com.lanrinex.lib_http.CustomResourceSubscriber
import com.lanrinex.lib_http.exception.ApiException
import com.lanrinex.lib_http.response.ResponseTransformer
import com.lanrinex.lib_http.schedulers.SchedulerProvider

class BlindBoxDetailPresenter(view: BlindBoxDetailContract.View) :
    BasePresenter<BlindBoxDetailContract.Model, BlindBoxDetailContract.View>(view),
    BlindBoxDetailContract.Presenter {
    override fun buildModel(): BlindBoxDetailContract.Model {
        return BlindBoxDetailModel()
    }

    /**
     * A null blindBoxID is sent to the model as an empty string, so the model call always gets a
     * non-null ID.
     */
    override fun fetchBlindBoxDetail(blindBoxID: String?) {
        if (!isDestroy) {
            view?.showLoading()
            mModel?.let {
                // Unlike the list presenters, this chain uses plain calls rather than ?., so the
                // model's stream is used as non-null.
                addDispose(
                    it.fetchBlindBoxDetail(blindBoxID ?: "")
                        .compose(SchedulerProvider.getInstance().applySchedulers())
                        .compose(ResponseTransformer.handleResult())
                        .subscribeWith(object : CustomResourceSubscriber<BlindDetailBean>() {
                            override fun onError(exception: ApiException) {
                                handleError(exception)
                            }

                            override fun onNext(t: BlindDetailBean) {
                                super.onNext(t)
                                view?.hideLoading()
                                view?.bindBlindBoxDetail(t)
                            }
                        })
                )
            }
        }
    }

    /**
     * Follows the same steps as fetchBlindBoxDetail, but sends the order request and reports the
     * BlindBoxResult through onSubmitBlindBoxSuccess; a null blindBoxID again becomes an empty
     * string.
     */
    override fun submitBlindBoxOrder(blindBoxID: String?) {
        if (!isDestroy) {
            view?.showLoading()
            mModel?.let {
                addDispose(
                    it.submitBlindBoxOrder(blindBoxID ?: "")
                        .compose(SchedulerProvider.getInstance().applySchedulers())
                        .compose(ResponseTransformer.handleResult())
                        .subscribeWith(object : CustomResourceSubscriber<BlindBoxResult>() {
                            override fun onError(exception: ApiException) {
                                handleError(exception)
                            }

                            override fun onNext(t: BlindBoxResult) {
                                super.onNext(t)
                                view?.hideLoading()
                                view?.onSubmitBlindBoxSuccess(t)
                            }
                        })
                )
            }
        }
    }
}
