/*
 * Fetches the hash list for one goods ID through ApiService.fetchHashList, which is the same call
 * CollectDetailModel.fetchHashList makes. It returns the Observable without adding threading or
 * error handling.
 */
package com.veldevia.sucang.mvp.collect.model

import com.veldevia.sucang.api.ApiService
import com.veldevia.sucang.bean.HashBean
import com.veldevia.sucang.mvp.collect.contract.HashContract
import com.lanrinex.lib_base.mvp.BaseModel
import com.lanrinex.lib_http.response.Response
import io.reactivex.Observable

/**
 *描述：ModelImpl(根据自己的业务需求区实现）
 */
class HashModel : BaseModel(), HashContract.Model {
    //获取hash列表
    override fun fetchHashList(goodsID: String): Observable<Response<List<HashBean>>> {
        val apiService = mRetrofit.create(ApiService::class.java)
        return apiService.fetchHashList(goodsID)
    }
}
