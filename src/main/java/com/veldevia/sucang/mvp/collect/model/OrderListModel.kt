/*
 * Backs the order screens with two independent calls: a paged order query filtered by status, and
 * a payment submission for one order that returns PayInfoBean. Both create an ApiService from the
 * inherited mRetrofit and return its Observable unmodified.
 */
package com.veldevia.sucang.mvp.collect.model

import com.veldevia.sucang.api.ApiService
import com.veldevia.sucang.bean.OrderItemBean
import com.veldevia.sucang.bean.PayInfoBean
import com.veldevia.sucang.mvp.collect.contract.OrderListContract
import com.lanrinex.lib_base.mvp.BaseModel
import com.lanrinex.lib_http.response.Response
import io.reactivex.Observable

/**
 *描述：ModelImpl(根据自己的业务需求区实现）
 */
class OrderListModel : BaseModel(), OrderListContract.Model {

    //提交支付
    override fun submitPay(orderSN: String, payType: String): Observable<Response<PayInfoBean>> {
        val apiService = mRetrofit.create(ApiService::class.java)
        // The service takes payType first and orderSN second, which is the reverse of this
        // method's parameter order. Keep the two orders matched when editing either signature.
        return apiService.submitPay(payType, orderSN)
    }

    //获取订单列表
    override fun fetchOrderList(status: String, page: Int, pageSize: Int): Observable<Response<List<OrderItemBean>>> {
        val apiService = mRetrofit.create(ApiService::class.java)
        return apiService.fetchOrderList(status, page, pageSize)
    }
}
