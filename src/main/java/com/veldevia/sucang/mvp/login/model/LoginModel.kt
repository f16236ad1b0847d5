/*
 * Maps the login contract onto ApiService requests built from the inherited Retrofit instance.
 * Each call returns the raw Observable, and LoginPresenter adds scheduling and unwrapping.
 */
package com.veldevia.sucang.mvp.login.model

import com.veldevia.sucang.api.ApiService
import com.veldevia.sucang.bean.EmptyBean
import com.veldevia.sucang.bean.LoginInfoBean
import com.veldevia.sucang.mvp.login.contract.LoginContract
import com.lanrinex.lib_base.mvp.BaseModel
import com.lanrinex.lib_http.response.Response

import io.reactivex.Observable

class LoginModel : BaseModel() , LoginContract.Model{
    override fun submitLogin(
        loginWay: String,
        phone: String,
        password: String,
        code: String
    ): Observable<Response<LoginInfoBean>> {
        // Arguments go through in the same order they arrive; no field is checked or dropped here.
        return mRetrofit.create(ApiService::class.java).submitLogin(loginWay, phone, password, code)
    }

    override fun sendSMS(phone: String, imageCodeID: String, imageCode: String): Observable<Response<EmptyBean>> {
        // Uses the same fixed "SignIn" purpose as BindPhoneModel, so both screens request the same
        // kind of SMS.
        return mRetrofit.create(ApiService::class.java).sendSMS(phone,"SignIn", imageCodeID, imageCode)
    }
}
