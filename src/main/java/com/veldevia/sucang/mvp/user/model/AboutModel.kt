/*
 * Wraps the single config request for the about screen: each call builds an ApiService from the
 * inherited mRetrofit and hands back its Observable unchanged.
 */
package com.veldevia.sucang.mvp.user.model

import com.veldevia.sucang.api.ApiService
import com.veldevia.sucang.bean.ConfigBean
import com.veldevia.sucang.mvp.user.contract.AboutContract
import com.lanrinex.lib_base.mvp.BaseModel
import com.lanrinex.lib_http.response.Response
import io.reactivex.Observable

/**
 * 关于 M
 *
 */

class AboutModel : BaseModel(), AboutContract.Model {

    override fun fetchConfig(): Observable<Response<ConfigBean>> {
        val service = mRetrofit.create(ApiService::class.java)
        return service.fetchConfig()
    }
}
