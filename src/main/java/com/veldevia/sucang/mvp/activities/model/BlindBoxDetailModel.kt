/*
 * Implements the blind-box detail model. Each method builds an ApiService from the inherited
 * mRetrofit and forwards the ID as blindBoxID.
 */
package com.veldevia.sucang.mvp.activities.model

import com.veldevia.sucang.api.ApiService
import com.veldevia.sucang.bean.BlindBoxResult
import com.veldevia.sucang.bean.BlindDetailBean
import com.veldevia.sucang.mvp.activities.contract.BlindBoxDetailContract
import com.lanrinex.lib_base.mvp.BaseModel
import com.lanrinex.lib_http.response.Response

import io.reactivex.Observable

/********************************************************
 * 功能说明: 盲盒详情
 */
class BlindBoxDetailModel : BaseModel(), BlindBoxDetailContract.Model {

    /**
     * A new ApiService is created from mRetrofit on each call, and the ID is passed as blindBoxID.
     */
    override fun fetchBlindBoxDetail(blindBoxID: String): Observable<Response<BlindDetailBean>> {
        return mRetrofit.create(ApiService::class.java).fetchBlindBoxDetail(blindBoxID = blindBoxID)
    }

    override fun submitBlindBoxOrder(blindBoxID: String): Observable<Response<BlindBoxResult>> {
        // Built the same way as the detail request; the Observable is returned to the presenter,
        // which subscribes to it.
        return mRetrofit.create(ApiService::class.java).submitBlindBoxOrder(blindBoxID = blindBoxID)
    }

}
