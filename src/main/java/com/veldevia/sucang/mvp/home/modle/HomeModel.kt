/*
 * Wraps the home screen's catalogue endpoints. Each method builds ApiService from the inherited
 * Retrofit instance and returns its Observable of a wrapped Response untouched. Threading and
 * unwrapping are left to whichever presenter subscribes.
 */
package com.veldevia.sucang.mvp.home.modle

import com.veldevia.sucang.api.ApiService
import com.veldevia.sucang.bean.BannerBean
import com.veldevia.sucang.bean.GoodsCatBean
import com.veldevia.sucang.bean.GoodsItemBean
import com.veldevia.sucang.mvp.home.contract.HomeContract
import com.lanrinex.lib_base.mvp.BaseModel
import com.lanrinex.lib_http.response.Response

import io.reactivex.Observable

class HomeModel : BaseModel(), HomeContract.Model {
    override fun fetchGoodsCat(): Observable<Response<List<GoodsCatBean>>> {
        return mRetrofit.create(ApiService::class.java).fetchGoodsCat()
    }

    /**
     * Unlike the announcement models, paging here is set by the caller: catID, page and pageSize
     * go to the endpoint exactly as given.
     */
    override fun fetchGoodsList(catID: String, page: Int, pageSize: Int): Observable<Response<List<GoodsItemBean>>> {
        return mRetrofit.create(ApiService::class.java).fetchGoodsList(catID, page, pageSize)
    }

    override fun fetchBanner(): Observable<Response<List<BannerBean>>> {
        return mRetrofit.create(ApiService::class.java).fetchBanner()
    }

    override fun fetchRecommendGoods(): Observable<Response<List<GoodsItemBean>>> {
        return mRetrofit.create(ApiService::class.java).fetchRecommendGoods()
    }
}
