/*
 * Defines a home screen fed by five loads: banners, featured content, paged announcements, topics
 * and a goods list. Each presenter fetch pairs with a model method returning an Observable of a
 * wrapped list and with a view bind method taking a non-null list.
 */
package com.veldevia.sucang.mvp.home.contract

import com.veldevia.sucang.bean.AnnouncementBean
import com.veldevia.sucang.bean.BannerBean
import com.veldevia.sucang.bean.FeaturedContentItemBean
import com.veldevia.sucang.bean.GoodsItemBean
import com.veldevia.sucang.bean.TopicItemBean
import com.lanrinex.lib_base.mvp.IModel
import com.lanrinex.lib_base.mvp.IPresenter
import com.lanrinex.lib_base.mvp.IView
import com.lanrinex.lib_http.response.Response

import io.reactivex.Observable

interface HomeNewContract {

    interface Presenter : IPresenter {
        fun fetchBanner()
        fun fetchFeaturedContentList()
        /**
         * Only announcements take a page number. The goods list here has no category or paging
         * parameters, unlike fetchGoodsList in HomeContract.
         */
        fun fetchAnnouncement(page: Int)
        fun fetchTopic()
        fun fetchGoodsList()
    }

    interface Model : IModel {

        fun fetchBanner(): Observable<Response<List<BannerBean>>>
        fun fetchFeaturedContentList(): Observable<Response<List<FeaturedContentItemBean>>>
        fun fetchAnnouncement(page: Int): Observable<Response<List<AnnouncementBean>>>
        fun fetchTopic(): Observable<Response<List<TopicItemBean>>>
        fun fetchGoodsList(): Observable<Response<List<GoodsItemBean>>>

    }

    /**
     * Unlike AnnouncementContract.View, bindAnnouncement here cannot receive null, so empty
     * results must arrive as empty lists.
     */
    interface View : IView {

        fun bindBanner(data: List<BannerBean>)
        fun bindFeaturedContent(data: List<FeaturedContentItemBean>)
        fun bindAnnouncement(data: List<AnnouncementBean>)
        fun bindTopic(data: List<TopicItemBean>)
        fun bindGoodsList(data: List<GoodsItemBean>)

    }

}
