/*
 * Wraps the collection detail network calls. Each method builds an ApiService from the inherited
 * mRetrofit and returns that service's Observable unchanged, so threading, unwrapping the Response
 * and error handling are left to whoever subscribes. The methods share no state and can be called
 * in any order. No request is sent until the returned Observable is subscribed.
 */
package com.veldevia.sucang.mvp.collect.model

import com.veldevia.sucang.api.ApiService
import com.veldevia.sucang.bean.BlindBoxResult
import com.veldevia.sucang.bean.CloudWalletBean
import com.veldevia.sucang.bean.CollectDetailBean
import com.veldevia.sucang.bean.DecomposeResultBean
import com.veldevia.sucang.bean.GoodsDetailBean
import com.veldevia.sucang.bean.HashBean
import com.veldevia.sucang.mvp.collect.contract.CollectDetailContract
import com.lanrinex.lib_base.mvp.BaseModel
import com.lanrinex.lib_http.response.Response
import io.reactivex.Observable

/**
 *描述：ModelImpl(根据自己的业务需求区实现）
 */
class CollectDetailModel : BaseModel(), CollectDetailContract.Model {

    //获取商品详情
    override fun fetchGoodsDetail(goodsID: String, buyWay: String): Observable<Response<GoodsDetailBean>> {
        // mRetrofit comes from BaseModel. A new ApiService proxy is created on each call, here and
        // in every method below.
        val apiService = mRetrofit.create(ApiService::class.java)
        return apiService.fetchGoodsDetail(goodsID, buyWay)
    }

    //获取发售详情
    override fun fetchCollectDetail(collectID: String): Observable<Response<CollectDetailBean>> {
        // The collect ID is forwarded as is; an empty or malformed ID is not checked before the
        // request is built.
        val apiService = mRetrofit.create(ApiService::class.java)
        return apiService.fetchCollectDetail(collectID)
    }

    //获取Hash列表
    override fun fetchHashList(goodsID: String): Observable<Response<List<HashBean>>> {
        val apiService = mRetrofit.create(ApiService::class.java)
        return apiService.fetchHashList(goodsID)
    }

    //提交分解
    override fun submitDecompose(goodsID: String): Observable<Response<List<DecomposeResultBean>>> {
        // The payload type is a list, to which the presenter subscribes
        // after handleResult.
        val apiService = mRetrofit.create(ApiService::class.java)
        return apiService.submitDecompose(goodsID)
    }

    //开启盲盒
    override fun openBlindBox(goodsID: String, sn: String): Observable<Response<List<BlindBoxResult>>> {
        val apiService = mRetrofit.create(ApiService::class.java)
        // goodsID and sn are forwarded in the same order the service method takes them, and the
        // result is a list of BlindBoxResult rather than a single item.
        return apiService.openBlindBox(goodsID, sn)

    }

    //获取云钱包状态
    override fun fetchCloudWallet(): Observable<Response<CloudWalletBean>> {
        val apiService = mRetrofit.create(ApiService::class.java)
        // The contract method fetchCloudWallet maps onto the service's fetchCloudWalletStatus, and
        // no parameters are sent with it.
        return apiService.fetchCloudWalletStatus()
    }

}
