/*
 * Fetches the detail of one order by its order SN through ApiService.fetchOrderDetail. It hands
 * back the raw Observable of Response, leaving scheduling and unwrapping to whoever subscribes.
 */
package com.veldevia.sucang.mvp.collect.model

import com.veldevia.sucang.api.ApiService
import com.veldevia.sucang.bean.OrderDetailBean
import com.veldevia.sucang.mvp.collect.contract.OrderDetailContract
import com.lanrinex.lib_base.mvp.BaseModel
import com.lanrinex.lib_http.response.Response
import io.reactivex.Observable

/**
 *描述：ModelImpl(根据自己的业务需求区实现）
 */
class OrderDetailModel : BaseModel(), OrderDetailContract.Model {
    //获取订单详情
    override fun fetchOrderDetail(orderSN: String): Observable<Response<OrderDetailBean>> {
        val apiService = mRetrofit.create(ApiService::class.java)
        return apiService.fetchOrderDetail(orderSN)
    }
}
