/*
 * Loads one page of the collection list. fetchCollectList checks isDestroy, takes the Observable
 * from mModel, applies SchedulerProvider's schedulers and ResponseTransformer.handleResult, and
 * passes the resulting CollectBean to the view. Failures bind null and then go to handleError, and
 * no loading indicator is shown.
 */
package com.veldevia.sucang.mvp.collect.presenter

import com.veldevia.sucang.bean.CollectBean
import com.veldevia.sucang.mvp.collect.contract.CollectListContract
import com.veldevia.sucang.mvp.collect.model.CollectListModel
import com.lanrinex.lib_base.mvp.BasePresenter
import com.lanrinex.lib_http.CustomResourceSubscriber
import com.lanrinex.lib_http.exception.ApiException
import com.lanrinex.lib_http.response.ResponseTransformer
import com.lanrinex.lib_http.schedulers.SchedulerProvider

/**
 *描述：PresenterImpl: 内包含Model注入及View持有,及由buildModel()返回Model实例
 */
class CollectListPresenter(view: CollectListContract.View) : BasePresenter<CollectListContract.Model, //注入Model
        CollectListContract.View>(view), //上一级自动注入View
        CollectListContract.Presenter {
    //获取藏品列表
    override fun fetchCollectList(page: Int, pageSize: Int) {
        if (isDestroy) return
        mModel?.let {
            addDispose(it.fetchCollectList(page, pageSize).compose(SchedulerProvider.getInstance().applySchedulers())
                    .compose(ResponseTransformer.handleResult()).subscribeWith(object : CustomResourceSubscriber<CollectBean>() {
                        override fun onNext(responseObj: CollectBean) {
                            super.onNext(responseObj)
                            view?.bindCollectList(responseObj)
                        }

                        override fun onError(exception: ApiException?) {
                            // Binding null before handleError runs gives the view a failure signal
                            // that it can tell apart from a successful page.
                            view?.bindCollectList(null)
                            handleError(exception)
                        }
                    }))
        }
    }

    override fun buildModel(): CollectListContract.Model {
        // Creates the CollectListModel that backs fetchCollectList.
        return CollectListModel()
    }
}
