/*
 * Turns the bind-phone contract calls into ApiService requests through the Retrofit instance
 * inherited from BaseModel. The Observables are returned untouched for the presenter to schedule
 * and unwrap.
 */
package com.veldevia.sucang.mvp.login.model

import com.veldevia.sucang.api.ApiService
import com.veldevia.sucang.bean.EmptyBean
import com.veldevia.sucang.bean.LoginInfoBean
import com.veldevia.sucang.mvp.login.contract.BindPhoneContract
import com.lanrinex.lib_base.mvp.BaseModel
import com.lanrinex.lib_http.response.Response

import io.reactivex.Observable

class BindPhoneModel : BaseModel() , BindPhoneContract.Model{
    override fun submitPhone(token: String, phone: String, code: String): Observable<Response<LoginInfoBean>> {
        // The single token fills both of submitBindPhone's first two arguments.
        return mRetrofit.create(ApiService::class.java).submitBindPhone(token, token, phone, code)
    }

    override fun sendSMS(phone: String, imageCodeID: String, imageCode: String): Observable<Response<EmptyBean>> {
        // The SMS purpose is fixed to the literal "SignIn", the same value LoginModel sends.
        return mRetrofit.create(ApiService::class.java).sendSMS(phone,"SignIn", imageCodeID, imageCode)
    }
}
