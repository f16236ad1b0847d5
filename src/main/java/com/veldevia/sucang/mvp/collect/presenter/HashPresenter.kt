/*
 * Fetches the hash list for one goods ID and binds it on the view, binding null when the request
 * fails. The chain uses SchedulerProvider's schedulers, is unwrapped by
 * ResponseTransformer.handleResult, and is registered through addDispose.
 */
package com.veldevia.sucang.mvp.collect.presenter

import com.veldevia.sucang.bean.HashBean
import com.veldevia.sucang.mvp.collect.contract.HashContract
import com.veldevia.sucang.mvp.collect.model.HashModel
import com.lanrinex.lib_base.mvp.BasePresenter
import com.lanrinex.lib_http.CustomResourceSubscriber
import com.lanrinex.lib_http.exception.ApiException
import com.lanrinex.lib_http.response.ResponseTransformer
import com.lanrinex.lib_http.schedulers.SchedulerProvider

class HashPresenter(view: HashContract.View) : BasePresenter<HashContract.Model, HashContract.View>(view),
    HashContract.Presenter {
    /**
     * goodsID is forwarded as given, and an empty ID is not rejected here. The isDestroy check
     * stops a destroyed presenter from starting the request.
     */
    override fun fetchHashList(goodsID: String) {
        if (isDestroy) return
        mModel?.fetchHashList(goodsID)
            ?.compose(SchedulerProvider.getInstance().applySchedulers())
            ?.compose(ResponseTransformer.handleResult())
            ?.subscribeWith(object : CustomResourceSubscriber<List<HashBean>>() {
                override fun onError(exception: ApiException) {
                    // A null binding on error lets the view tell a failed fetch from an empty
                    // result list.
                    view?.bindHashList(null)
                    handleError(exception)
                }

                override fun onNext(t: List<HashBean>) {
                    super.onNext(t)
                    view?.bindHashList(t)
                }
            })?.let {
                addDispose(it)
            }
    }

    override fun buildModel(): HashContract.Model = HashModel()
}
