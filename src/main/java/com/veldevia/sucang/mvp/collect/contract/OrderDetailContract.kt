/*
 * Defines the MVP contract for order detail, keyed by the order serial string. The Model returns a
 * Response-wrapped OrderDetailBean, and the View binds it as nullable data.
 */
package com.veldevia.sucang.mvp.collect.contract

import com.veldevia.sucang.bean.OrderDetailBean
import com.lanrinex.lib_base.mvp.IModel
import com.lanrinex.lib_base.mvp.IPresenter
import com.lanrinex.lib_base.mvp.IView
import com.lanrinex.lib_http.response.Response

import io.reactivex.Observable

/**
 * @Description: 订单详情契约
 */
interface OrderDetailContract {

    interface View : IView {
        fun bindOrderDetail(detailBean: OrderDetailBean?)
    }

    interface Model : IModel {
        fun fetchOrderDetail(orderSN: String): Observable<Response<OrderDetailBean>>
    }

    interface Presenter : IPresenter {
        fun fetchOrderDetail(orderSN: String)
    }
}
