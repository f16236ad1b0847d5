/*
 * Drives the collection detail screen. Each public method checks that the presenter is not
 * destroyed, asks mModel for an Observable, applies the schedulers from SchedulerProvider, unwraps
 * the Response with ResponseTransformer.handleResult and delivers the payload to the matching view
 * callback. Every subscription is handed to addDispose. Goods detail, collect detail, decompose
 * and blind box requests show loading first and hide it on success, while the hash list and cloud
 * wallet requests load silently. The methods share only mModel and view, and no call order is
 * enforced between them.
 */
package com.veldevia.sucang.mvp.collect.presenter

import com.veldevia.sucang.bean.BlindBoxResult
import com.veldevia.sucang.bean.CloudWalletBean
import com.veldevia.sucang.bean.CollectDetailBean
import com.veldevia.sucang.bean.DecomposeResultBean
import com.veldevia.sucang.bean.GoodsDetailBean
import com.veldevia.sucang.bean.HashBean
import com.veldevia.sucang.mvp.collect.contract.CollectDetailContract
import com.veldevia.sucang.mvp.collect.model.CollectDetailModel
import com.lanrinex.lib_base.mvp.BasePresenter
import com.lanrinex.lib_http.CustomResourceSubscriber
import com.lanrinex.lib_http.exception.ApiException
import com.lanrinex.lib_http.response.ResponseTransformer
import com.lanrinex.lib_http.schedulers.SchedulerProvider

/**
 *描述：PresenterImpl: 内包含Model注入及View持有,及由buildModel()返回Model实例
 */
class CollectDetailPresenter(view: CollectDetailContract.View) : BasePresenter<CollectDetailContract.Model, //注入Model
        CollectDetailContract.View>(view), //上一级自动注入View
        CollectDetailContract.Presenter {
    //获取商品详情
    override fun fetchGoodsDetail(goodsID: String, buyWay: String) {
        // Once the presenter is destroyed, no request is started, so late calls from the view do
        // nothing.
        if (isDestroy) return
        view?.showLoading()
        // If mModel is null, the whole chain is skipped and no request is sent.
        mModel?.let {
            // handleResult maps each Response to its payload type, which is why the subscriber is
            // typed on GoodsDetailBean rather than on Response.
            addDispose(it.fetchGoodsDetail(goodsID, buyWay).compose(SchedulerProvider.getInstance().applySchedulers())
                    .compose(ResponseTransformer.handleResult()).subscribeWith(object : CustomResourceSubscriber<GoodsDetailBean>() {
                        override fun onNext(responseObj: GoodsDetailBean) {
                            super.onNext(responseObj)
                            view?.hideLoading()
                            view?.bindGoodsDetail(responseObj)
                        }

                        override fun onError(exception: ApiException?) {
                            // Binding null lets the view reset its goods display on failure,
                            // before handleError processes the exception.
                            view?.bindGoodsDetail(null)
                            handleError(exception)
                        }
                    }))
        }
    }

    //获取发售详情
    override fun fetchCollectDetail(collectID: String) {
        if (isDestroy) return
        view?.showLoading()
        mModel?.let {
            addDispose(it.fetchCollectDetail(collectID).compose(SchedulerProvider.getInstance().applySchedulers())
                    .compose(ResponseTransformer.handleResult()).subscribeWith(object : CustomResourceSubscriber<CollectDetailBean>() {
                        override fun onNext(responseObj: CollectDetailBean) {
                            super.onNext(responseObj)
                            view?.hideLoading()
                            view?.bindCollectDetail(responseObj)
                        }

                        // Unlike fetchGoodsDetail, this path does not pass a null detail to the
                        // view; only handleError receives the failure.
                        override fun onError(exception: ApiException?) {
                            handleError(exception)
                        }
                    }))
        }
    }

    //获取Hash列表
    override fun fetchHashList(goodsID: String) {
        // This request neither shows nor hides a loading indicator.
        if (isDestroy) return
        mModel?.let {
            addDispose(it.fetchHashList(goodsID).compose(SchedulerProvider.getInstance().applySchedulers())
                    .compose(ResponseTransformer.handleResult()).subscribeWith(object : CustomResourceSubscriber<List<HashBean>>() {
                        override fun onNext(responseObj: List<HashBean>) {
                            super.onNext(responseObj)
                            view?.bindHashList(responseObj)
                        }

                        override fun onError(exception: ApiException?) {
                            // Null tells the view that the hash list could not be loaded, which it
                            // can tell apart from an empty list returned by a successful call.
                            view?.bindHashList(null)
                            handleError(exception)
                        }
                    }))
        }
    }

    //提交分解
    override fun submitDecompose(goodsID: String) {
        if (isDestroy) return
        view?.showLoading()
        mModel?.let {
            addDispose(it.submitDecompose(goodsID).compose(SchedulerProvider.getInstance().applySchedulers())
                    .compose(ResponseTransformer.handleResult()).subscribeWith(object : CustomResourceSubscriber<List<DecomposeResultBean>>() {
                        override fun onNext(responseObj: List<DecomposeResultBean>) {
                            super.onNext(responseObj)
                            view?.hideLoading()
                            // onDecomposeSuccess is reached only after handleResult accepts the
                            // response. Failures go only to handleError.
                            view?.onDecomposeSuccess(responseObj)
                        }

                        override fun onError(exception: ApiException?) {
                            handleError(exception)
                        }
                    }))
        }
    }

    //开启盲盒
    override fun openBlindBox(goodsID: String, sn: String) {
        if (isDestroy) return
        view?.showLoading()
        mModel?.let {
            addDispose(it.openBlindBox(goodsID, sn).compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult()).subscribeWith(object : CustomResourceSubscriber<List<BlindBoxResult>>() {
                    override fun onNext(responseObj: List<BlindBoxResult>) {
                        super.onNext(responseObj)
                        view?.hideLoading()
                        // The BlindBoxResult list is passed on whole, so an empty list from a
                        // successful call still reaches openBlindBoxSuccess.
                        view?.openBlindBoxSuccess(responseObj)
                    }

                    override fun onError(exception: ApiException?) {
                        handleError(exception)
                    }
                }))
        }
    }

    /**
     * Fetches the cloud wallet status without any loading indicator. On success the bean goes to
     * bindCloudWallet; on failure the view gets no direct callback beyond whatever handleError
     * does.
     */
    override fun fetchCloudWallet() {
        if (isDestroy) return
        mModel?.let {
            addDispose(it.fetchCloudWallet().compose(SchedulerProvider.getInstance().applySchedulers())
                    .compose(ResponseTransformer.handleResult()).subscribeWith(object : CustomResourceSubscriber<CloudWalletBean>() {
                        override fun onNext(responseObj: CloudWalletBean) {
                            super.onNext(responseObj)
                            view?.bindCloudWallet(responseObj)
                        }

                        override fun onError(exception: ApiException?) {
                            handleError(exception)
                        }
                    }))
        }
    }

    /**
     * Supplies the CollectDetailModel whose methods this presenter calls through mModel. Changing
     * the returned instance changes where every request above gets its data.
     */
    override fun buildModel(): CollectDetailContract.Model {
        return CollectDetailModel()
    }


}
