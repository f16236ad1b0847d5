/*
 * Runs the recharge flow against RechargeModel, with every request scheduled by SchedulerProvider,
 * unwrapped by ResponseTransformer.handleResult and registered through addDispose, and none
 * started once isDestroy is set. submitRechargeOrder places the order and, given an order number,
 * chains straight into submitPay, which picks a payment launcher on the View from the pay type and
 * the fields the server filled in. fetchUserInfo runs on its own. Errors in all three requests go
 * to handleError.
 */
package com.veldevia.sucang.mvp.recharge.presenter

import com.veldevia.sucang.bean.OrderResult
import com.veldevia.sucang.bean.PayInfoBean
import com.veldevia.sucang.bean.UserInfoBean
import com.veldevia.sucang.mvp.recharge.contract.RechargeContract
import com.veldevia.sucang.mvp.recharge.model.RechargeModel
import com.lanrinex.lib_base.mvp.BasePresenter
import com.lanrinex.lib_http.CustomResourceSubscriber
import com.lanrinex.lib_http.exception.ApiException
import com.lanrinex.lib_http.response.ResponseTransformer
import com.lanrinex.lib_http.schedulers.SchedulerProvider

class RechargePresenter(view: RechargeContract.View) :
    BasePresenter<RechargeContract.Model, RechargeContract.View>(view),
    RechargeContract.Presenter {

    /**
     * On success, the loading shown here is hidden only by the empty-order-number branch or by
     * submitPay's result; payType is held just to forward to submitPay.
     */
    override fun submitRechargeOrder(payType: String, amount: String, phone: String) {
        if (!isDestroy) {
            view?.showLoading()
            mModel?.let { model ->
                addDispose(
                    model.submitRechargeOrder(amount, phone)
                        .compose(SchedulerProvider.getInstance().applySchedulers())
                        .compose(ResponseTransformer.handleResult())
                        .subscribeWith(object : CustomResourceSubscriber<OrderResult>() {
                            override fun onError(exception: ApiException) {
                                handleError(exception)
                            }

                            override fun onNext(t: OrderResult) {
                                super.onNext(t)
                                // A null or empty order number ends the flow here, so loading is
                                // hidden and a failure message shown instead of calling submitPay.
                                if (t.sn.isNullOrEmpty()) {
                                    view?.hideLoading()
                                    view?.showMessage("获取支付信息失败", true)
                                } else {
                                    // The assertion holds because the check above ruled out null;
                                    // payType passes through unchanged so submitPay can match it.
                                    submitPay(payType, t.sn!!)
                                }
                            }
                        })
                )
            }
        }
    }

    /**
     * Also callable with an existing order number; it shows loading again, and onNext hides it
     * before any payment launch.
     */
    override fun submitPay(payType: String, orderSN: String) {
        if (!isDestroy) {
            view?.showLoading()
            mModel?.let { model ->
                addDispose(
                    model.submitPay(payType, orderSN)
                        .compose(SchedulerProvider.getInstance().applySchedulers())
                        .compose(ResponseTransformer.handleResult())
                        .subscribeWith(object : CustomResourceSubscriber<PayInfoBean>() {
                            override fun onError(exception: ApiException) {
                                handleError(exception)
                            }

                            // One View action runs per result: the first branch whose pay type
                            // matches and whose field is non-empty wins. For example, "Alipay"
                            // with an empty alipayInfoItem falls to the failure message even if
                            // the wechat fields are set.
                            override fun onNext(t: PayInfoBean) {
                                super.onNext(t)
                                view?.hideLoading()
                                // Branch order matters: "Sand" opens union pay when
                                // sandPayInfoItem is there.
                                when {
                                    // The ?: "" fallback is never reached, since this branch
                                    // already requires sandPayInfoItem to be non-empty.
                                    !t.sandPayInfoItem.isNullOrEmpty() && payType == "Sand" -> view?.startUnionPay(t.sandPayInfoItem ?: "")
                                    !t.alipayInfoItem.isNullOrEmpty() && payType == "Alipay" -> view?.startAlipay(
                                        t.alipayInfoItem!!
                                    )
                                    // For "Wechat", the H5 route needs both h5PayUrl and h5Referer
                                    // to be non-empty and takes precedence over the SDK route. If
                                    // both are set along with sign, H5 opens. If h5Referer is
                                    // empty but sign is set, the next branch calls startWechatPay.
                                    t.wechatInfoItem?.h5PayUrl?.isNotEmpty() == true && t.wechatInfoItem?.h5Referer?.isNotEmpty() == true && payType == "Wechat" -> view?.startWechatH5Pay(
                                        t.wechatInfoItem?.h5Referer!!,
                                        t.wechatInfoItem?.h5PayUrl!!
                                    )
                                    // The whole wechatInfoItem is passed, so the View receives all
                                    // of its fields, not only the sign checked here.
                                    t.wechatInfoItem?.sign?.isNotEmpty() == true && payType == "Wechat" -> view?.startWechatPay(
                                        t.wechatInfoItem!!
                                    )
                                    else -> view?.showMessage("获取支付信息失败", true)
                                }
                            }
                        })
                )
            }
        }
    }

    /**
     * Unlike the payment calls, this shows no loading indicator.
     */
    override fun fetchUserInfo() {
        if (!isDestroy) {
            mModel?.let { model ->
                addDispose(
                    model.fetchUserInfo()
                        .compose(SchedulerProvider.getInstance().applySchedulers())
                        .compose(ResponseTransformer.handleResult())
                        .subscribeWith(object : CustomResourceSubscriber<UserInfoBean>() {
                            override fun onError(exception: ApiException) {
                                // The View is told there is no user data before handleError runs.
                                view?.bindUserInfo(null)
                                handleError(exception)
                            }

                            override fun onNext(t: UserInfoBean) {
                                super.onNext(t)
                                view?.bindUserInfo(t)
                            }
                        })
                )
            }
        }
    }

    override fun buildModel(): RechargeContract.Model {
        return RechargeModel()
    }
}
