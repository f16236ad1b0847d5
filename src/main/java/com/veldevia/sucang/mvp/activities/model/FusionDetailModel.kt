/*
 * Implements the fusion submit model. It builds an ApiService from the inherited mRetrofit and
 * forwards the two IDs by name.
 */
package com.veldevia.sucang.mvp.activities.model

import com.veldevia.sucang.api.ApiService
import com.veldevia.sucang.bean.FusionResult
import com.veldevia.sucang.mvp.activities.contract.FusionDetailContract
import com.lanrinex.lib_base.mvp.BaseModel
import com.lanrinex.lib_http.response.Response

import io.reactivex.Observable

/********************************************************
 * 功能说明: 合成
 */
class FusionDetailModel : BaseModel(), FusionDetailContract.Model{

    /**
     * cid is sent as cid and planID as typeId.
     */
    override fun submitFusion(cid: String, planID: String): Observable<Response<List<FusionResult>>> {
        // A new ApiService is created per submission. The returned Observable does nothing until
        // the presenter subscribes.
        return mRetrofit.create(ApiService::class.java).submitFusion(cid = cid, planID = planID)
    }

}
