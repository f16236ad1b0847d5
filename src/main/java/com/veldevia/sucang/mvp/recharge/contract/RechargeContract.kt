/*
 * Declares the MVP roles for the recharge screen. The Model returns server calls as Observables of
 * Response-wrapped beans, the Presenter drives them, and the View receives user data or one of
 * several payment launch requests. Paying takes two steps: placing an order, then asking for pay
 * info by its order number.
 */
package com.veldevia.sucang.mvp.recharge.contract

import com.veldevia.sucang.bean.OrderResult
import com.veldevia.sucang.bean.PayInfoBean
import com.veldevia.sucang.bean.UserInfoBean
import com.veldevia.sucang.bean.WechatInfoItem
import com.lanrinex.lib_base.mvp.IModel
import com.lanrinex.lib_base.mvp.IPresenter
import com.lanrinex.lib_base.mvp.IView
import com.lanrinex.lib_http.response.Response
import io.reactivex.Observable

/**
 * 充值
 */
interface RechargeContract {

    interface Model : IModel {
        fun fetchUserInfo(): Observable<Response<UserInfoBean>>

        fun submitRechargeOrder(amount: String, phone: String): Observable<Response<OrderResult>>

        fun submitPay(payType: String, orderSN: String): Observable<Response<PayInfoBean>>

    }

    interface View : IView {
        fun bindUserInfo(data: UserInfoBean?)

        fun onRechargeSuccess()

        fun startAlipay(alipayInfo: String)

        fun startWechatPay(wechatInfo: WechatInfoItem)

        fun startUnionPay(tn: String)

        fun startWangYinPay(url: String)

        /**
         * The presenter passes h5Referer as header and h5PayUrl as url, both taken from the same
         * wechat info item.
         */
        fun startWechatH5Pay(header: String, url: String)
    }

    interface Presenter : IPresenter {
        fun fetchUserInfo()

        fun submitRechargeOrder(payType: String, amount: String, phone: String)

        fun submitPay(payType: String, orderSN: String)
    }
}
