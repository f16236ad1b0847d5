/*
 * Submits a phone number and a hash through ApiService.submitSend. The Response carries only an
 * EmptyBean, so the subscriber learns the outcome from the response itself rather than from any
 * payload.
 */
package com.veldevia.sucang.mvp.collect.model

import com.veldevia.sucang.api.ApiService
import com.veldevia.sucang.bean.EmptyBean
import com.veldevia.sucang.mvp.collect.contract.HandselContract
import com.lanrinex.lib_base.mvp.BaseModel
import com.lanrinex.lib_http.response.Response
import io.reactivex.Observable

/**
 *描述：ModelImpl(根据自己的业务需求区实现）
 */
class HandselModel : BaseModel(), HandselContract.Model {

    //提交转赠
    override fun submitSend(phone: String, hash: String): Observable<Response<EmptyBean>> {
        val apiService = mRetrofit.create(ApiService::class.java)
        return apiService.submitSend(phone, hash)
    }
}
