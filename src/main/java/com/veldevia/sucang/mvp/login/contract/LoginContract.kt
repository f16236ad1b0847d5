/*
 * Declares the roles for logging in and for requesting an SMS code before login. The presenter
 * mirrors the model's argument lists, and the view gets either the LoginInfoBean or the echoed SMS
 * arguments on success.
 */
package com.veldevia.sucang.mvp.login.contract

import com.veldevia.sucang.bean.EmptyBean
import com.veldevia.sucang.bean.LoginInfoBean
import com.lanrinex.lib_base.mvp.IModel
import com.lanrinex.lib_base.mvp.IPresenter
import com.lanrinex.lib_base.mvp.IView
import com.lanrinex.lib_http.response.Response

import io.reactivex.Observable

interface LoginContract{
    interface View : IView{
        fun loginSuccess(loginInfo: LoginInfoBean)
        fun onSendSMSSuccess(phone: String, imageCodeID: String, imageCode: String)
    }

    interface Model : IModel{
        /**
         * All four values travel as plain strings, and loginWay is passed through without being
         * checked in this contract.
         */
        fun submitLogin(loginWay: String, phone: String, password: String, code: String):Observable<Response<LoginInfoBean>>
        fun sendSMS(phone: String, imageCodeID: String, imageCode: String):Observable<Response<EmptyBean>>
    }

    interface Presenter : IPresenter{
        fun submitLogin(loginWay: String, phone: String, password: String, code: String)
        fun sendSMS(phone: String, imageCodeID: String, imageCode: String)
    }
}
