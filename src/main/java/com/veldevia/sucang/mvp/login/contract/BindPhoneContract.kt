/*
 * Declares the view, model and presenter roles for binding a phone number to a token. The
 * presenter methods take the same arguments as the model methods. The view only hears back through
 * its success callbacks.
 */
package com.veldevia.sucang.mvp.login.contract

import com.veldevia.sucang.bean.EmptyBean
import com.veldevia.sucang.bean.LoginInfoBean
import com.lanrinex.lib_base.mvp.IModel
import com.lanrinex.lib_base.mvp.IPresenter
import com.lanrinex.lib_base.mvp.IView
import com.lanrinex.lib_http.response.Response

import io.reactivex.Observable

interface BindPhoneContract{
    interface View : IView{
        fun onBindPhoneSuccess(loginInfo: LoginInfoBean)
        /**
         * Receives the exact arguments that were passed to sendSMS, so the screen can keep them
         * for the bind request that follows.
         */
        fun onSendSMSSuccess(phone: String, imageCodeID: String, imageCode: String)
    }

    interface Model : IModel{
        fun submitPhone(token:String, phone: String, code: String):Observable<Response<LoginInfoBean>>
        fun sendSMS(phone: String, imageCodeID: String, imageCode: String):Observable<Response<EmptyBean>>
    }

    interface Presenter : IPresenter{
        fun submitPhone(token:String, phone: String, code: String)
        fun sendSMS(phone: String, imageCodeID: String, imageCode: String)
    }
}
