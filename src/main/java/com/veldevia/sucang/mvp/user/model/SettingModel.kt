/*
 * Loads user info for the settings screen through the same service call MeModel uses, building an
 * ApiService from the inherited mRetrofit on each call.
 */
package com.veldevia.sucang.mvp.user.model

import com.veldevia.sucang.api.ApiService
import com.veldevia.sucang.bean.UserInfoBean
import com.veldevia.sucang.mvp.user.contract.SettingContract
import com.lanrinex.lib_base.mvp.BaseModel
import com.lanrinex.lib_http.response.Response
import io.reactivex.Observable

/**
 * 设置 M
 *
 */

class SettingModel : BaseModel(), SettingContract.Model {

    override fun fetchUserInfo(): Observable<Response<UserInfoBean>> {
        val service = mRetrofit.create(ApiService::class.java)
        return service.fetchUserInfo()
    }
}
