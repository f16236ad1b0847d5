/*
 * Backs the profile screen with three independent requests: user info, config and cloud wallet
 * status. Each creates its own ApiService from the inherited mRetrofit and returns the Observable
 * as is, and no call depends on another, so callers may issue them in any order.
 */
package com.veldevia.sucang.mvp.user.model

import com.veldevia.sucang.api.ApiService
import com.veldevia.sucang.bean.CloudWalletBean
import com.veldevia.sucang.bean.ConfigBean
import com.veldevia.sucang.bean.UserInfoBean
import com.veldevia.sucang.mvp.user.contract.MeContract
import com.lanrinex.lib_base.mvp.BaseModel
import com.lanrinex.lib_http.response.Response
import io.reactivex.Observable

/**
 * 我的 M
 *
 */

class MeModel : BaseModel(), MeContract.Model {

    override fun fetchUserInfo(): Observable<Response<UserInfoBean>> {
        val service = mRetrofit.create(ApiService::class.java)
        return service.fetchUserInfo()
    }

    override fun fetchConfig(): Observable<Response<ConfigBean>> {
        val service = mRetrofit.create(ApiService::class.java)
        return service.fetchConfig()
    }

    override fun fetchCloudWallet(): Observable<Response<CloudWalletBean>> {
        val service = mRetrofit.create(ApiService::class.java)
        return service.fetchCloudWalletStatus()
    }
}
