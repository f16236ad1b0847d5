/*
 * Backs HomeNewPresenter with the newer home screen's endpoints. Every method creates ApiService
 * from the inherited Retrofit instance and returns the endpoint's Observable untouched, so
 * threading, unwrapping and error handling all happen in the presenter.
 */
package com.veldevia.sucang.mvp.home.modle

import com.veldevia.sucang.api.ApiService
import com.veldevia.sucang.bean.AnnouncementBean
import com.veldevia.sucang.bean.BannerBean
import com.veldevia.sucang.bean.FeaturedContentItemBean
import com.veldevia.sucang.bean.GoodsItemBean
import com.veldevia.sucang.bean.TopicItemBean
import com.veldevia.sucang.mvp.home.contract.HomeNewContract
import com.lanrinex.lib_base.mvp.BaseModel
import com.lanrinex.lib_http.response.Response

import io.reactivex.Observable

class HomeNewModel : BaseModel(), HomeNewContract.Model {
    /**
     * This reads the sale calendar endpoint, and HomeNewPresenter takes server timestamps from the
     * returned items.
     */
    override fun fetchGoodsList(): Observable<Response<List<GoodsItemBean>>> {
        return mRetrofit.create(ApiService::class.java).fetchSaleCalendar()
    }

    override fun fetchBanner(): Observable<Response<List<BannerBean>>> {
        return mRetrofit.create(ApiService::class.java).fetchBanner()
    }

    override fun fetchTopic(): Observable<Response<List<TopicItemBean>>> {
        return mRetrofit.create(ApiService::class.java).fetchTopicList()
    }

    override fun fetchFeaturedContentList(): Observable<Response<List<FeaturedContentItemBean>>> {
        return mRetrofit.create(ApiService::class.java).fetchFeaturedContentList()
    }

    override fun fetchAnnouncement(page:Int): Observable<Response<List<AnnouncementBean>>> {
        // The page size is fixed at 10, smaller than the 30 AnnouncementModel uses for the same
        // endpoint.
        return mRetrofit.create(ApiService::class.java).fetchAnnouncement(page,10)
    }

}
