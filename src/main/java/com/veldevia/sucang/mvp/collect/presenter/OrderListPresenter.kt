/*
 * Handles two requests for the order list: paging orders by status and starting a payment for one
 * order. When a page loads, each order's server timestamp is passed to SystemTimeManager before
 * the list reaches the view. A payment chooses one route from the returned PayInfoBean, based on
 * the requested payType and which fields are filled in. If no route matches, a failure message is
 * shown. Both requests share the scheduling, result unwrapping and addDispose steps.
 */
package com.veldevia.sucang.mvp.collect.presenter

import com.veldevia.sucang.bean.OrderItemBean
import com.veldevia.sucang.bean.PayInfoBean
import com.veldevia.sucang.mvp.collect.contract.OrderListContract
import com.veldevia.sucang.mvp.collect.model.OrderListModel
import com.veldevia.sucang.util.SystemTimeManager
import com.lanrinex.lib_base.mvp.BasePresenter
import com.lanrinex.lib_http.CustomResourceSubscriber
import com.lanrinex.lib_http.exception.ApiException
import com.lanrinex.lib_http.response.ResponseTransformer
import com.lanrinex.lib_http.schedulers.SchedulerProvider

class OrderListPresenter(view: OrderListContract.View) :
    BasePresenter<OrderListContract.Model, OrderListContract.View>(view), OrderListContract.Presenter {
    override fun fetchOrderList(status: String, page: Int, pageSize: Int) {
        if (isDestroy) return
        mModel?.fetchOrderList(status, page, pageSize)
            ?.compose(SchedulerProvider.getInstance().applySchedulers())
            ?.compose(ResponseTransformer.handleResult())
            ?.subscribeWith(object : CustomResourceSubscriber<List<OrderItemBean>>() {
                override fun onError(exception: ApiException) {
                    // On failure, null is bound rather than an empty list, and this happens before
                    // handleError.
                    view?.bindOrderList(null)
                    handleError(exception)
                }

                override fun onNext(t: List<OrderItemBean>) {
                    super.onNext(t)
                    // setSystemTime is called in list order, once for each order that has a
                    // timestamp. Null beans and null timestamps are skipped through
                    // return@forEach, which only moves on to the next item.
                    if (!t.isEmpty()) {
                        t.forEach { bean ->
                            if (bean == null || bean.serverTimestamp == null) return@forEach
                            SystemTimeManager.setSystemTime(bean.serverTimestamp!!)
                        }
                    }

                    // The list is bound even when it is empty.
                    view?.bindOrderList(t)
                }
            })?.let {
                addDispose(it)
            }

    }

    /**
     * Shows a loading indicator before paying, and hideLoading is called only in onNext. orderSN
     * and payType go to the model unchanged.
     */
    override fun submitPay(orderSN: String, payType: String) {
        if (isDestroy) return
        view?.showLoading()
        mModel?.submitPay(orderSN, payType)
            ?.compose(SchedulerProvider.getInstance().applySchedulers())
            ?.compose(ResponseTransformer.handleResult())
            ?.subscribeWith(object : CustomResourceSubscriber<PayInfoBean>() {
                override fun onError(exception: ApiException) {
                    handleError(exception)
                }

                override fun onNext(t: PayInfoBean) {
                    super.onNext(t)
                    // The checks run in a fixed order and the first match returns: Sand, Alipay,
                    // Wechat H5, Wechat app, then Integral. Each payType is compared with an
                    // exact, case-sensitive name. For example, "Wechat" with h5PayUrl and
                    // h5Referer both set opens the H5 flow even when sign is also present.
                    view?.hideLoading()
                    // Sand goes to the union pay flow when the pay info is there.
                    if (payType == "Sand" && !t.sandPayInfoItem.isNullOrEmpty()) {
                        view?.startUnionPay(if (t.sandPayInfoItem == null) "" else t.sandPayInfoItem!!)
                        return
                    }
                    if (!t.alipayInfoItem.isNullOrEmpty() && payType == "Alipay") {
                        view?.startAlipay(t.alipayInfoItem!!)
                        return
                    }
                    // The H5 route needs both h5PayUrl and h5Referer to be non-empty. The view
                    // receives the referer first and then the URL.
                    if (t.wechatInfoItem != null && !t.wechatInfoItem!!.h5PayUrl.isNullOrEmpty() && !t.wechatInfoItem?.h5Referer.isNullOrEmpty() && payType == "Wechat") {
                        view?.startWechatH5Pay(t.wechatInfoItem!!.h5Referer!!, t.wechatInfoItem!!.h5PayUrl!!)
                        return
                    }
                    // This route is reached for "Wechat" only when the H5 fields are incomplete.
                    // It needs a non-empty sign and passes the whole wechatInfoItem to the view.
                    if (t.wechatInfoItem != null && !t.wechatInfoItem?.sign.isNullOrEmpty() && payType == "Wechat") {
                        view?.startWechatPay(t.wechatInfoItem!!)
                        return
                    }
                    // "Integral" counts as paid once the request succeeds, with no payment fields
                    // checked.
                    if (payType == "Integral") {
                        view?.onPaySuccess()
                        return
                    }
                    // Any other payType, or a known one whose fields are missing, ends here with a
                    // failure message. The message says that fetching the payment information
                    // failed.
                    view?.showMessage("获取支付信息失败", true)
                }

            })?.let {
                addDispose(it)
            }
    }

    override fun buildModel(): OrderListContract.Model = OrderListModel()
}
