/*
 * Implements the fusion list model. It creates an ApiService from the inherited mRetrofit and
 * returns the list request.
 */
package com.veldevia.sucang.mvp.activities.model

import com.veldevia.sucang.api.ApiService
import com.veldevia.sucang.bean.FusionBean
import com.veldevia.sucang.mvp.activities.contract.FusionContract
import com.lanrinex.lib_base.mvp.BaseModel
import com.lanrinex.lib_http.response.Response

import io.reactivex.Observable

/********************************************************
 * 功能说明: 合成
 */
class FusionModel : BaseModel(), FusionContract.Model{

    override fun fetchFusion(): Observable<Response<List<FusionBean>>>? {
        // The request takes no paging or filter arguments, so every call asks for the same list.
        return mRetrofit.create(ApiService::class.java).fetchFusionList()

    }

}
