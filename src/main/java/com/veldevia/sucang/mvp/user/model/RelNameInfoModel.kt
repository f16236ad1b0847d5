/*
 * Fetches the stored real-name details in one request, building an ApiService from the inherited
 * mRetrofit and returning its Observable without mapping or caching the result.
 */
package com.veldevia.sucang.mvp.user.model

import com.veldevia.sucang.api.ApiService
import com.veldevia.sucang.bean.RelNameInfoBean
import com.veldevia.sucang.mvp.user.contract.RelNameInfoContract
import com.lanrinex.lib_base.mvp.BaseModel
import com.lanrinex.lib_http.response.Response
import io.reactivex.Observable

/**
 * 实名认证详情 M
 *
 */

class RelNameInfoModel : BaseModel(), RelNameInfoContract.Model {

    override fun fetchRelNameInfo(): Observable<Response<RelNameInfoBean>> {
        return mRetrofit.create(ApiService::class.java).fetchRelNameInfo()
    }
}
