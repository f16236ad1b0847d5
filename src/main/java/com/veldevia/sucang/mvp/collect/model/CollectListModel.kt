/*
 * Supplies the paged collection list by creating an ApiService from the inherited mRetrofit and
 * returning its Observable of Response<CollectBean> untouched.
 */
package com.veldevia.sucang.mvp.collect.model

import com.veldevia.sucang.api.ApiService
import com.veldevia.sucang.bean.CollectBean
import com.veldevia.sucang.mvp.collect.contract.CollectListContract
import com.lanrinex.lib_base.mvp.BaseModel
import com.lanrinex.lib_http.response.Response
import io.reactivex.Observable

/**
 *描述：ModelImpl(根据自己的业务需求区实现）
 */
class CollectListModel : BaseModel(), CollectListContract.Model {

    /**
     * page and pageSize are forwarded without any range check, so paging bounds are left to the
     * caller and the server.
     */
    override fun fetchCollectList(page: Int, pageSize: Int): Observable<Response<CollectBean>> {
        val apiService = mRetrofit.create(ApiService::class.java)
        return apiService.fetchCollectList(page, pageSize)
    }

}
