/*
 * Implements the recharge Model by forwarding each call to ApiService created from mRetrofit,
 * returning the raw Observable so the Presenter adds scheduling and response unwrapping.
 */
package com.veldevia.sucang.mvp.recharge.model

import com.veldevia.sucang.api.ApiService
import com.veldevia.sucang.bean.OrderResult
import com.veldevia.sucang.bean.PayInfoBean
import com.veldevia.sucang.bean.UserInfoBean
import com.veldevia.sucang.mvp.recharge.contract.RechargeContract
import com.lanrinex.lib_base.mvp.BaseModel
import com.lanrinex.lib_http.response.Response
import io.reactivex.Observable

class RechargeModel : BaseModel(), RechargeContract.Model {

    override fun fetchUserInfo(): Observable<Response<UserInfoBean>> {
        return mRetrofit.create(ApiService::class.java)
            .fetchUserInfo()
    }

    /**
     * No pay type is sent with the order; it is placed with amount and phone only, and the type is
     * used later in submitPay.
     */
    override fun submitRechargeOrder(amount: String, phone: String): Observable<Response<OrderResult>> {
        return mRetrofit.create(ApiService::class.java)
            .submitRecharge(amount, phone)
    }

    override fun submitPay(payType: String, orderSN: String): Observable<Response<PayInfoBean>> {
        return mRetrofit.create(ApiService::class.java)
            .submitRechargePay(payType, orderSN)
    }
}
