/*
 * Feeds EnableHandselModel's paged collection list to the view. After the isDestroy guard and a
 * null check on mModel, the request runs through SchedulerProvider's schedulers and
 * ResponseTransformer.handleResult, and the subscription goes to addDispose. On success the
 * CollectBean is bound to the view; on failure null is bound and then handleError is called.
 */
package com.veldevia.sucang.mvp.collect.presenter

import com.veldevia.sucang.bean.CollectBean
import com.veldevia.sucang.mvp.collect.contract.EnableHandselContract
import com.veldevia.sucang.mvp.collect.model.EnableHandselModel
import com.lanrinex.lib_base.mvp.BasePresenter
import com.lanrinex.lib_http.CustomResourceSubscriber
import com.lanrinex.lib_http.exception.ApiException
import com.lanrinex.lib_http.response.ResponseTransformer
import com.lanrinex.lib_http.schedulers.SchedulerProvider

/**
 *描述：PresenterImpl: 内包含Model注入及View持有,及由buildModel()返回Model实例
 */
class EnableHandselPresenter(view: EnableHandselContract.View) : BasePresenter<EnableHandselContract.Model, //注入Model
        EnableHandselContract.View>(view), //上一级自动注入View
        EnableHandselContract.Presenter {

    override fun fetchCollectList(page: Int, pageSize: Int) {
        // Calls made after destruction are dropped without touching the model or the view.
        if (isDestroy) return
        mModel?.let {
            addDispose(it.fetchCollectList(page, pageSize).compose(SchedulerProvider.getInstance().applySchedulers())
                    .compose(ResponseTransformer.handleResult()).subscribeWith(object : CustomResourceSubscriber<CollectBean>() {
                        override fun onNext(responseObj: CollectBean) {
                            super.onNext(responseObj)
                            view?.bindCollectList(responseObj)
                        }
                        override fun onError(exception: ApiException?) {
                            // Null marks a failed page, so the view can tell it apart from a
                            // successful CollectBean.
                            view?.bindCollectList(null)
                            handleError(exception)
                        }
                    }))
        }
    }

    override fun buildModel(): EnableHandselContract.Model {
        // Returns the EnableHandselModel, whose fetchCollectList uses the same endpoint as
        // CollectListModel.
        return EnableHandselModel()
    }


}
