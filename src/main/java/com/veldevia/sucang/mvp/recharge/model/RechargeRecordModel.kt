/*
 * Implements the record Model by passing type, page and pageSize unchanged to
 * ApiService.fetchIntegralRecord, returning the Observable for the Presenter to schedule and
 * unwrap.
 */
package com.veldevia.sucang.mvp.recharge.model

import com.veldevia.sucang.api.ApiService
import com.veldevia.sucang.bean.IntegralRecordBean
import com.veldevia.sucang.mvp.recharge.contract.RechargeRecordContract
import com.lanrinex.lib_base.mvp.BaseModel
import com.lanrinex.lib_http.response.Response
import io.reactivex.Observable

class RechargeRecordModel : BaseModel(), RechargeRecordContract.Model {

    override fun fetchRecord(type: String, page: Int, pageSize: Int): Observable<Response<List<IntegralRecordBean>>> {
        return mRetrofit.create(ApiService::class.java)
            .fetchIntegralRecord(type, page, pageSize)
    }
}
