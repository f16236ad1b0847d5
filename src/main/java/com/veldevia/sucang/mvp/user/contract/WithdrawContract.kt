/*
 * Covers a withdrawal: fetch the balance, send an SMS code, then submit amount, account and code.
 * All three are separate presenter calls, and this contract does not enforce their order. The
 * balance is bound non-null; the other two report only success.
 */
package com.veldevia.sucang.mvp.user.contract

import com.veldevia.sucang.bean.BalanceBean
import com.veldevia.sucang.bean.EmptyBean
import com.lanrinex.lib_base.mvp.IModel
import com.lanrinex.lib_base.mvp.IPresenter
import com.lanrinex.lib_base.mvp.IView
import com.lanrinex.lib_http.response.Response

import io.reactivex.Observable

interface WithdrawContract {

    interface View: IView {

        fun bindBalance(balanceBean: BalanceBean)

        fun onSendSMSSuccess()

        fun onWithdrawSuccess()
    }

    interface Model: IModel {

        fun fetchBalance(): Observable<Response<BalanceBean>>

        /**
         * The SMS request takes a phone number together with an image code ID and its typed value.
         */
        fun sendSMS(phone: String, imageCodeID: String, imageCode: String): Observable<Response<EmptyBean>>

        /**
         * Amount is passed as a String, so any parsing or format rules are left to the caller and
         * the server.
         */
        fun submitWithdraw(amount: String, account: String, code: String): Observable<Response<EmptyBean>>
    }

    interface Presenter: IPresenter {

        fun fetchBalance()

        fun sendSMS(phone: String, imageCodeID: String, imageCode: String)

        fun submitWithdraw(amount: String, account: String, code: String)
    }
}
