/*
 * Defines four home-screen loads: banners, goods categories, recommended goods and a paged goods
 * list. Each presenter fetch pairs with a model method returning an Observable of a wrapped list
 * and with a view bind method.
 */
package com.veldevia.sucang.mvp.home.contract

import com.veldevia.sucang.bean.BannerBean
import com.veldevia.sucang.bean.GoodsCatBean
import com.veldevia.sucang.bean.GoodsItemBean
import com.lanrinex.lib_base.mvp.IModel
import com.lanrinex.lib_base.mvp.IPresenter
import com.lanrinex.lib_base.mvp.IView
import com.lanrinex.lib_http.response.Response

import io.reactivex.Observable

interface HomeContract {

    interface Presenter : IPresenter {
        fun fetchBanner()
        fun fetchGoodsCat()
        fun fetchRecommendGoods()
        /**
         * catID and page choose the slice. pageSize defaults to 20 here and in the model, so
         * callers may leave it out.
         */
        fun fetchGoodsList(catID: String, page: Int, pageSize: Int = 20)
    }


    interface Model : IModel {
        fun fetchBanner(): Observable<Response<List<BannerBean>>>
        fun fetchGoodsCat(): Observable<Response<List<GoodsCatBean>>>
        fun fetchRecommendGoods(): Observable<Response<List<GoodsItemBean>>>
        fun fetchGoodsList(catID: String, page: Int, pageSize: Int = 20): Observable<Response<List<GoodsItemBean>>>
    }

    /**
     * Every bind method takes a non-null list, so a missing result has to be passed as an empty
     * list.
     */
    interface View : IView {
        fun bindBanner(data: List<BannerBean>)
        fun bindGoodsCat(data: List<GoodsCatBean>)
        fun bindRecommendGoods(data: List<GoodsItemBean>)
        fun bindGoodsList(data: List<GoodsItemBean>)
    }

}
