/*
 * Implements the Model half of the contract by forwarding each call to the matching ApiService
 * endpoint, with no mapping, caching or error handling of its own. Every method asks the inherited
 * mRetrofit for an ApiService and returns that endpoint's Observable unchanged. Threading and
 * response unwrapping are left to the presenter that subscribes.
 */
package com.veldevia.sucang.mvp.goods.model

import com.veldevia.sucang.api.ApiService
import com.veldevia.sucang.bean.GoodsDetailBean
import com.veldevia.sucang.bean.OrderResult
import com.veldevia.sucang.bean.PayInfoBean
import com.veldevia.sucang.mvp.goods.contract.GoodsDetailContract
import com.lanrinex.lib_base.mvp.BaseModel
import com.lanrinex.lib_http.response.Response

import io.reactivex.Observable

class GoodsDetailModel : BaseModel(), GoodsDetailContract.Model {

    /**
     * 提交普通订单
     */
    override fun submitOrder(goodsID: String, amount: String): Observable<Response<OrderResult>> {
        return mRetrofit.create(ApiService::class.java)
                .submitOrder(goodsID, amount)
    }

    /**
     * 提交优先订单
     */
    override fun submitPriorityOrder(goodsID: String, amount: String): Observable<Response<OrderResult>> {
        return mRetrofit.create(ApiService::class.java)
                .submitPriorityOrder(goodsID, amount)
    }

    /**
     * No default is repeated here; Kotlin carries the interface's "Normal" default over to this
     * override.
     */
    override fun fetchGoodsDetail(goodsID: String, buyWay: String): Observable<Response<GoodsDetailBean>> {
        return mRetrofit.create(ApiService::class.java)
                .fetchGoodsDetail(goodsID, buyWay)
    }

    override fun submitPay(payType: String, orderSN: String): Observable<Response<PayInfoBean>> {
        return mRetrofit.create(ApiService::class.java)
                .submitPay(payType, orderSN)
    }

}
