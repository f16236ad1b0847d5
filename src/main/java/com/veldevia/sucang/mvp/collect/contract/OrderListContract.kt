/*
 * Defines the MVP contract for the order list and paying for an order. The Model fetches pages of
 * orders filtered by a status string and submits payment for an order serial and pay type,
 * returning a PayInfoBean. The View declares one start method per payment channel, each taking
 * only the data that channel needs, plus onPaySuccess.
 */
package com.veldevia.sucang.mvp.collect.contract

import com.veldevia.sucang.bean.OrderItemBean
import com.veldevia.sucang.bean.PayInfoBean
import com.veldevia.sucang.bean.WechatInfoItem
import com.lanrinex.lib_base.mvp.IModel
import com.lanrinex.lib_base.mvp.IPresenter
import com.lanrinex.lib_base.mvp.IView
import com.lanrinex.lib_http.response.Response

import io.reactivex.Observable

/**
 * @Description: 订单列表
 */
interface OrderListContract {

    interface View : IView {
        fun bindOrderList(data: List<OrderItemBean>?)

        /**
         * The payment channels take different inputs: a single string for Alipay, a tn for
         * UnionPay, a header and URL for WeChat H5, a URL for WangYin and a WechatInfoItem for the
         * WeChat app.
         */
        fun startAlipay(alipayInfo: String)

        fun startUnionPay(tn: String)

        fun startWechatH5Pay(header: String, url: String)

        fun startWangYinPay(url: String)

        fun startWechatPay(wechatInfo: WechatInfoItem)

        fun onPaySuccess()
    }

    interface Model : IModel {
        /**
         * status filters the list; pageSize defaults to 20, matching the Presenter.
         */
        fun fetchOrderList(status: String, page: Int, pageSize: Int = 20): Observable<Response<List<OrderItemBean>>>

        fun submitPay(orderSN: String, payType: String): Observable<Response<PayInfoBean>>
    }

    interface Presenter : IPresenter {
        fun fetchOrderList(status: String, page: Int, pageSize: Int = 20)

        fun submitPay(orderSN: String, payType: String)
    }
}
