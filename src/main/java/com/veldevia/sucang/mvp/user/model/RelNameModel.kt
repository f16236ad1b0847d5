/*
 * Submits a name and ID card number for real-name checking in one call. Both strings go to the
 * service unchanged, and the reply body is typed EmptyBean.
 */
package com.veldevia.sucang.mvp.user.model

import com.veldevia.sucang.api.ApiService
import com.veldevia.sucang.bean.EmptyBean
import com.veldevia.sucang.mvp.user.contract.RelNameContract
import com.lanrinex.lib_base.mvp.BaseModel
import com.lanrinex.lib_http.response.Response
import io.reactivex.Observable

/**
 * 实名认证 M
 *
 */

class RelNameModel : BaseModel(), RelNameContract.Model {

    override fun submitRelName(name: String, idCard: String): Observable<Response<EmptyBean>> {
        val service = mRetrofit.create(ApiService::class.java)
        return service.submitRelName(name, idCard)
    }
}
