/*
 * Loads one page of records through ApiService.fetchSendRecord. The type filter, page and pageSize
 * are passed straight through, and the Observable of a record list is returned for the presenter
 * to subscribe to.
 */
package com.veldevia.sucang.mvp.collect.model

import com.veldevia.sucang.api.ApiService
import com.veldevia.sucang.bean.HandselRecordBean
import com.veldevia.sucang.mvp.collect.contract.HandselRecordContract
import com.lanrinex.lib_base.mvp.BaseModel
import com.lanrinex.lib_http.response.Response
import io.reactivex.Observable

/**
 *描述：ModelImpl(根据自己的业务需求区实现）
 */
class HandselRecordModel : BaseModel(), HandselRecordContract.Model {

    //获取转赠记录列表
    override fun fetchHandselRecord(type: String, page: Int, pageSize: Int): Observable<Response<List<HandselRecordBean>>> {
        // The contract name fetchHandselRecord maps onto the service's fetchSendRecord.
        val apiService = mRetrofit.create(ApiService::class.java)
        return apiService.fetchSendRecord(type, page, pageSize)
    }
}
