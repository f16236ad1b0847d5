/*
 * Supports withdrawal: sendSMS gets a code for the given phone, and submitWithdraw sends the
 * amount, account and that code. fetchBalance reads the balance through the same service call
 * TeamModel uses.
 */
package com.veldevia.sucang.mvp.user.model

import com.veldevia.sucang.api.ApiService
import com.veldevia.sucang.bean.BalanceBean
import com.veldevia.sucang.bean.EmptyBean
import com.veldevia.sucang.mvp.user.contract.WithdrawContract
import com.lanrinex.lib_base.mvp.BaseModel
import com.lanrinex.lib_http.response.Response
import io.reactivex.Observable

/**
 * 提现 M
 *
 */

class WithdrawModel : BaseModel(), WithdrawContract.Model {

    /**
     * Unlike PasswordSetModel, this takes the phone from the caller rather than from cached
     * storage.
     */
    override fun sendSMS(
        phone: String,
        imageCodeID: String,
        imageCode: String
    ): Observable<Response<EmptyBean>> {
        val service = mRetrofit.create(ApiService::class.java)
        // the SMS scene keeps its default value
        return service.sendSMS(phone, imageCodeID = imageCodeID, imageCode = imageCode)
    }

    override fun submitWithdraw(
        amount: String,
        account: String,
        code: String
    ): Observable<Response<EmptyBean>> {
        // The amount stays a String, so any formatting or range check must happen before this
        // call.
        return mRetrofit.create(ApiService::class.java).submitWithdraw(amount, account, code)
    }

    override fun fetchBalance(): Observable<Response<BalanceBean>> {
        return mRetrofit.create(ApiService::class.java).fetchBalance()
    }
}
