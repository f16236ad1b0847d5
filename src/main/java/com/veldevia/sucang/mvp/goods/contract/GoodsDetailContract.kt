/*
 * Defines the MVP contract for a goods detail screen. The View receives goods data, order results
 * and one launch callback for each payment channel. The Presenter exposes order, detail and
 * payment actions. The Model returns RxJava Observables that wrap Response objects. The
 * Presenter's single submitOrder takes a buyWay that the Model splits into two separate order
 * calls.
 */
package com.veldevia.sucang.mvp.goods.contract

import com.veldevia.sucang.bean.GoodsDetailBean
import com.veldevia.sucang.bean.OrderResult
import com.veldevia.sucang.bean.PayInfoBean
import com.veldevia.sucang.bean.WechatInfoItem
import com.lanrinex.lib_base.mvp.IModel
import com.lanrinex.lib_base.mvp.IPresenter
import com.lanrinex.lib_base.mvp.IView
import com.lanrinex.lib_http.response.Response

import io.reactivex.Observable

interface GoodsDetailContract {

    interface View : IView {

        fun bindGoodsDetail(goodsDetail: GoodsDetailBean?)

        fun startWangYinPay(url: String)

        fun startUnionPay(tn: String)

        fun startAlipay(alipayInfo: String)

        fun startWechatPay(wechatInfo: WechatInfoItem)

        fun onSubmitOrderSuccess(data: OrderResult?)

        fun onPaySuccess()

        /**
         * The header argument comes first and the URL second; the presenter passes the H5 referer
         * as the header.
         */
        fun startWechatH5Pay(header: String, url: String)

    }

    interface Presenter : IPresenter {

        //提交订单
        fun submitOrder(goodsID: String, amount: String, buyWay: String)

        //获取商品详情
        fun fetchGoodsDetail(goodsID: String, buyWay: String = "Normal")

        //发起支付
        fun submitPay(payType: String, orderSN: String)

    }

    interface Model : IModel {

        fun submitOrder(goodsID: String, amount: String): Observable<Response<OrderResult>>

        fun submitPriorityOrder(goodsID: String, amount: String): Observable<Response<OrderResult>>

        /**
         * Callers that omit buyWay send "Normal", the same default the Presenter declares.
         */
        fun fetchGoodsDetail(goodsID: String, buyWay: String = "Normal"): Observable<Response<GoodsDetailBean>>

        fun submitPay(payType: String, orderSN: String): Observable<Response<PayInfoBean>>

    }

}
