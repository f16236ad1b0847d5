/*
 * Defines the MVP contract for the collection detail screen. Each Model method returns an
 * Observable of a Response wrapper, and the Presenter declares a method of the same name and
 * parameters with no return value. The View exposes one callback per kind of result, and every
 * callback accepts null data. The covered operations are the detail, the hash list, opening a
 * blind box, decomposing, the cloud wallet and the goods detail.
 */
package com.veldevia.sucang.mvp.collect.contract

import com.veldevia.sucang.bean.BlindBoxResult
import com.veldevia.sucang.bean.CloudWalletBean
import com.veldevia.sucang.bean.CollectDetailBean
import com.veldevia.sucang.bean.DecomposeResultBean
import com.veldevia.sucang.bean.GoodsDetailBean
import com.veldevia.sucang.bean.HashBean
import com.lanrinex.lib_base.mvp.IModel
import com.lanrinex.lib_base.mvp.IPresenter
import com.lanrinex.lib_base.mvp.IView
import com.lanrinex.lib_http.response.Response

import io.reactivex.Observable

/**
 * @Description: 藏品详情
 */
interface CollectDetailContract {

    /**
     * Each callback takes nullable data, so implementations must handle a missing detail, list,
     * wallet or goods detail.
     */
    interface View : IView {
        fun bindCollectDetail(detailBean: CollectDetailBean?)

        fun bindHashList(data: List<HashBean>?)

        fun openBlindBoxSuccess(blindBoxResult: List<BlindBoxResult>?)

        fun onDecomposeSuccess(data: List<DecomposeResultBean>?)

        fun bindCloudWallet(cloudWallet: CloudWalletBean?)

        fun bindGoodsDetail(goodsDetail: GoodsDetailBean?)

    }

    interface Model : IModel {
        fun fetchCollectDetail(collectID: String): Observable<Response<CollectDetailBean>>

        fun fetchHashList(goodsID: String): Observable<Response<List<HashBean>>>

        /**
         * The goods ID and sn are sent together; the result is a list of items received.
         */
        fun openBlindBox(goodsID: String, sn: String): Observable<Response<List<BlindBoxResult>>>

        /**
         * Decomposing needs only the goods ID and returns a list of result items.
         */
        fun submitDecompose(goodsID: String): Observable<Response<List<DecomposeResultBean>>>

        fun fetchCloudWallet(): Observable<Response<CloudWalletBean>>

        /**
         * buyWay defaults to "Normal" when the caller omits it; the Presenter declares the same
         * default.
         */
        fun fetchGoodsDetail(goodsID: String, buyWay: String = "Normal"): Observable<Response<GoodsDetailBean>>
    }

    interface Presenter : IPresenter {
        fun fetchCollectDetail(collectID: String)

        fun fetchHashList(goodsID: String)

        fun openBlindBox(goodsID: String, sn: String)

        fun submitDecompose(goodsID: String)

        fun fetchCloudWallet()

        fun fetchGoodsDetail(goodsID: String, buyWay: String = "Normal")
    }

}
