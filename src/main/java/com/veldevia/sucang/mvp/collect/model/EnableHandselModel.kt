/*
 * Supplies EnableHandselPresenter with a paged collection list. It calls the same
 * ApiService.fetchCollectList endpoint as CollectListModel, so equal page and pageSize values
 * produce the same request and the same CollectBean response type.
 */
package com.veldevia.sucang.mvp.collect.model

import com.veldevia.sucang.api.ApiService
import com.veldevia.sucang.bean.CollectBean
import com.veldevia.sucang.mvp.collect.contract.EnableHandselContract
import com.lanrinex.lib_base.mvp.BaseModel
import com.lanrinex.lib_http.response.Response
import io.reactivex.Observable

/**
 *描述：ModelImpl(根据自己的业务需求区实现）
 */
class EnableHandselModel : BaseModel(), EnableHandselContract.Model {

    //获取藏品可赠送列表
    override fun fetchCollectList(page: Int, pageSize: Int): Observable<Response<CollectBean>> {
        val apiService = mRetrofit.create(ApiService::class.java)
        return apiService.fetchCollectList(page, pageSize)
    }
}
