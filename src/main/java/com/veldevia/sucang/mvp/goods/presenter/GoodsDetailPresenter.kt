/*
 * Drives the goods detail screen. Each public action returns early once the presenter is
 * destroyed, shows loading, and runs a Model Observable through the shared scheduler and
 * handleResult transformers. It then registers the subscription with addDispose. Results go to the
 * matching View callback and failures go to handleError. submitPay turns a PayInfoBean into at
 * most one payment launch or message, chosen by payType and by which pay fields are filled.
 */
package com.veldevia.sucang.mvp.goods.presenter

import com.veldevia.sucang.bean.GoodsDetailBean
import com.veldevia.sucang.bean.OrderResult
import com.veldevia.sucang.bean.PayInfoBean
import com.veldevia.sucang.mvp.goods.contract.GoodsDetailContract
import com.veldevia.sucang.mvp.goods.model.GoodsDetailModel
import com.veldevia.sucang.util.SystemTimeManager
import com.lanrinex.lib_base.mvp.BasePresenter
import com.lanrinex.lib_http.CustomResourceSubscriber
import com.lanrinex.lib_http.exception.ApiException
import com.lanrinex.lib_http.response.ResponseTransformer
import com.lanrinex.lib_http.schedulers.SchedulerProvider

class GoodsDetailPresenter(view: GoodsDetailContract.View) : BasePresenter<GoodsDetailContract.Model, GoodsDetailContract.View>(view), GoodsDetailContract.Presenter {

    /**
     * Only the exact, case-sensitive string "Priority" selects the priority endpoint; "Normal", an
     * empty string or any other value places a normal order.
     */
    override fun submitOrder(goodsID: String, amount: String, buyWay: String) {
        if ("Priority" == buyWay) {
            submitPriorityOrder(goodsID, amount)
        } else {
            submitNormalOrder(goodsID, amount)
        }
    }

    private fun submitNormalOrder(goodsID: String, amount: String) {
        // Once the presenter is destroyed, no request starts and no loading indicator is shown.
        if (isDestroy) return
        // Only onNext below hides this loading indicator; the error path calls handleError alone.
        getView()?.showLoading()
        // handleResult turns Response<OrderResult> into the bare OrderResult that onNext receives.
        // If mModel is null, nothing is subscribed.
        mModel?.let { model ->
            addDispose(model.submitOrder(goodsID, amount)
                    .compose(SchedulerProvider.getInstance().applySchedulers())
                    .compose(ResponseTransformer.handleResult())
                    .subscribeWith(object : CustomResourceSubscriber<OrderResult>() {
                        override fun onNext(t: OrderResult) {
                            super.onNext(t)
                            getView()?.hideLoading()
                            getView()?.onSubmitOrderSuccess(t)
                        }

                        override fun onError(exception: ApiException) {
                            handleError(exception)
                        }

                    }))
        }
    }

    /**
     * Mirrors submitNormalOrder step for step; only the Model endpoint differs, and both report
     * through onSubmitOrderSuccess.
     */
    private fun submitPriorityOrder(goodsID: String, amount: String) {
        if (isDestroy) return
        getView()?.showLoading()
        mModel?.let { model ->
            addDispose(model.submitPriorityOrder(goodsID, amount)
                    .compose(SchedulerProvider.getInstance().applySchedulers())
                    .compose(ResponseTransformer.handleResult())
                    .subscribeWith(object : CustomResourceSubscriber<OrderResult>() {
                        override fun onNext(t: OrderResult) {
                            super.onNext(t)
                            getView()?.hideLoading()
                            getView()?.onSubmitOrderSuccess(t)
                        }

                        override fun onError(exception: ApiException) {
                            handleError(exception)
                        }

                    }))
        }
    }

    override fun fetchGoodsDetail(goodsID: String, buyWay: String) {
        if (isDestroy) return
        getView()?.showLoading()
        mModel?.let { model ->
            addDispose(model.fetchGoodsDetail(goodsID, buyWay)
                    .compose(SchedulerProvider.getInstance().applySchedulers())
                    .compose(ResponseTransformer.handleResult())
                    .subscribeWith(object : CustomResourceSubscriber<GoodsDetailBean>() {
                        override fun onNext(t: GoodsDetailBean) {
                            super.onNext(t)
                            // A non-null server timestamp is stored in SystemTimeManager before
                            // the view is bound; a null one leaves any earlier stored time in
                            // place.
                            t.serverTimestamp?.apply {
                                SystemTimeManager.setSystemTime(this)
                            }
                            getView()?.hideLoading()
                            getView()?.bindGoodsDetail(t)
                        }

                        override fun onError(exception: ApiException) {
                            // On failure the view is bound with null. The order and pay paths
                            // differ here, since they only call handleError.
                            getView()?.bindGoodsDetail(null)
                            handleError(exception)
                        }

                    }))
        }
    }

    override fun submitPay(payType: String, orderSN: String) {
        if (isDestroy) return
        getView()?.showLoading()
        mModel?.let { model ->
            addDispose(model.submitPay(payType, orderSN)
                    .compose(SchedulerProvider.getInstance().applySchedulers())
                    .compose(ResponseTransformer.handleResult())
                    .subscribeWith(object : CustomResourceSubscriber<PayInfoBean>() {
                        override fun onNext(t: PayInfoBean) {
                            super.onNext(t)
                            getView()?.hideLoading()
                            // Branch order matters. "Sand" is checked first and needs its pay
                            // info. For "Wechat", the H5 flow wins when both the URL and the
                            // referer are non-empty. Only otherwise does a non-empty sign start the
                            // app payment. A response missing these fields falls to the failure
                            // message.
                            when {
                                // The condition already requires a non-empty value, so the ?: ""
                                // only satisfies the non-null parameter type.
                                t.sandPayInfoItem.isNullOrEmpty().not() && "Sand" == payType -> getView()?.startUnionPay(t.sandPayInfoItem
                                        ?: "")
                                t.alipayInfoItem.isNullOrEmpty().not() && "Alipay" == payType -> getView()?.startAlipay(t.alipayInfoItem
                                        ?: "")
                                // Example: payType "Wechat" with a non-empty h5PayUrl but an empty
                                // h5Referer skips this branch. It then launches the app payment
                                // only if sign is non-empty.
                                t.wechatInfoItem?.h5PayUrl.isNullOrEmpty().not() && t.wechatInfoItem?.h5Referer.isNullOrEmpty().not()
                                        && "Wechat" == payType -> getView()?.startWechatH5Pay(
                                        t.wechatInfoItem?.h5Referer ?: "",
                                        t.wechatInfoItem?.h5PayUrl ?: "")
                                // apply passes the whole WechatInfoItem to startWechatPay. A
                                // payType of "Integral" falls past this branch and reports success
                                // without reading any pay field.
                                t.wechatInfoItem?.sign.isNullOrEmpty().not() && "Wechat" == payType -> t.wechatInfoItem?.apply {
                                    getView()?.startWechatPay(this)
                                }
                                "Integral" == payType -> getView()?.onPaySuccess()
                                else -> getView()?.showMessage("获取支付信息失败", true)
                            }
                        }

                        // A failed request reaches handleError, not the else branch's failure
                        // message.
                        override fun onError(exception: ApiException) {
                            handleError(exception)
                        }

                    }))
        }
    }

    /**
     * Returns a new GoodsDetailModel on every call.
     */
    override fun buildModel(): GoodsDetailContract.Model {
        return GoodsDetailModel()
    }

}
