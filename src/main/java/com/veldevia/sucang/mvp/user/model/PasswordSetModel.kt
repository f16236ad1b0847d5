/*
 * Drives password setting: sendSMS requests a verification code, and submitPassword sends the new
 * password together with that code.
 */
package com.veldevia.sucang.mvp.user.model

import com.veldevia.sucang.api.ApiService
import com.veldevia.sucang.bean.EmptyBean
import com.veldevia.sucang.mvp.user.contract.PasswordSetContract
import com.lanrinex.lib_base.mvp.BaseModel
import com.lanrinex.lib_base.utils.cache.MMKVUtil
import com.lanrinex.lib_http.response.Response
import io.reactivex.Observable

/**
 * 设置密码 M
 *
 */

class PasswordSetModel : BaseModel(), PasswordSetContract.Model {

    override fun submitPassword(code: String, password: String): Observable<Response<EmptyBean>> {
        val service = mRetrofit.create(ApiService::class.java)
        // The service receives the password first and the code second, the reverse of this
        // method's parameter order.
        return service.submitPassword(password, code)
    }

    override fun sendSMS(imageCodeID: String, imageCode: String): Observable<Response<EmptyBean>> {
        val service = mRetrofit.create(ApiService::class.java)
        // The phone comes from MMKVUtil rather than from the caller, and the scene is a fixed
        // literal.
        return service.sendSMS(MMKVUtil.getPhone(), "FindPwd", imageCodeID, imageCode)
    }
}
