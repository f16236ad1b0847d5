/*
 * Loads the config and user info responses for MainContract's presenter. Each is fetched through
 * an ApiService created per call from the inherited Retrofit instance and returned as an
 * unsubscribed Observable.
 */
package com.veldevia.sucang.mvp.home.modle

import com.veldevia.sucang.api.ApiService
import com.veldevia.sucang.bean.ConfigBean
import com.veldevia.sucang.bean.UserInfoBean
import com.veldevia.sucang.mvp.home.contract.MainContract
import com.lanrinex.lib_base.mvp.BaseModel
import com.lanrinex.lib_http.response.Response

import io.reactivex.Observable

class MainModel : BaseModel(), MainContract.Model {
    override fun fetchConfig(): Observable<Response<ConfigBean>> {
        return mRetrofit.create(ApiService::class.java).fetchConfig()
    }

    override fun fetchUserInfo(): Observable<Response<UserInfoBean>> {
        return mRetrofit.create(ApiService::class.java).fetchUserInfo()
    }
}
