/*
 * Drives the newer home screen by loading each section on its own. Every method checks isDestroy,
 * composes the model's Observable with the shared schedulers and ResponseTransformer to unwrap the
 * list, and registers the subscription with addDispose. Sections can load in any order and fail
 * separately. Most list loads bind an empty list on failure before calling handleError, but
 * announcements skip that step. The goods load also feeds server timestamps into
 * SystemTimeManager.
 */
package com.veldevia.sucang.mvp.home.presenter

import com.veldevia.sucang.bean.AnnouncementBean
import com.veldevia.sucang.bean.BannerBean
import com.veldevia.sucang.bean.FeaturedContentItemBean
import com.veldevia.sucang.bean.GoodsItemBean
import com.veldevia.sucang.bean.TopicItemBean
import com.veldevia.sucang.mvp.home.contract.HomeNewContract
import com.veldevia.sucang.mvp.home.modle.HomeNewModel
import com.veldevia.sucang.util.SystemTimeManager
import com.lanrinex.lib_base.mvp.BasePresenter
import com.lanrinex.lib_http.CustomResourceSubscriber
import com.lanrinex.lib_http.exception.ApiException
import com.lanrinex.lib_http.response.ResponseTransformer
import com.lanrinex.lib_http.schedulers.SchedulerProvider

class HomeNewPresenter(view: HomeNewContract.View) :
    BasePresenter<HomeNewContract.Model, HomeNewContract.View>(view), HomeNewContract.Presenter {

    override fun fetchGoodsList() {
        // No subscription is added after teardown, and the same guard opens every fetch below.
        if (isDestroy) {
            return
        }
        // With a null model the call does nothing, and the view receives no bind at all.
        mModel?.let {
            addDispose(it.fetchGoodsList().compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult())
                .subscribeWith(object : CustomResourceSubscriber<List<GoodsItemBean>>() {
                    override fun onNext(t: List<GoodsItemBean>) {
                        super.onNext(t)
                        if (t.isNotEmpty()) {
                            t.forEach {
                                // Every item carrying a serverTimestamp calls setSystemTime, so
                                // with several stamped items the last one in list order makes the
                                // final call. Null items and items without a stamp are skipped.
                                if (it != null && it.serverTimestamp != null) {
                                    //获取当前商品信息 配置系统最新时间
                                    SystemTimeManager.setSystemTime(it.serverTimestamp!!)
                                }
                            }
                        }
                        // The list is bound after the timestamp loop, so the system time is
                        // already updated when the view receives the goods.
                        getView()?.bindGoodsList(t)
                    }

                    override fun onError(exception: ApiException) {
                        // An empty list is bound before handleError, so the view still gets a
                        // bindGoodsList call when the request fails.
                        getView()?.bindGoodsList(arrayListOf())
                        handleError(exception)
                    }
                }))
        }
    }

    override fun fetchBanner() {
        if (isDestroy) {
            return
        }
        mModel?.let {
            addDispose(it.fetchBanner().compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult())
                .subscribeWith(object : CustomResourceSubscriber<List<BannerBean>>() {
                    override fun onNext(t: List<BannerBean>) {
                        super.onNext(t)
                        getView()?.bindBanner(t)
                    }

                    override fun onError(exception: ApiException) {
                        // As with goods, an empty banner list is bound before handleError.
                        getView()?.bindBanner(arrayListOf())
                        handleError(exception)
                    }
                }))
        }
    }

    override fun fetchTopic() {
        if (isDestroy) {
            return
        }
        mModel?.let {
            addDispose(it.fetchTopic().compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult())
                .subscribeWith(object : CustomResourceSubscriber<List<TopicItemBean>>() {
                    override fun onNext(t: List<TopicItemBean>) {
                        super.onNext(t)
                        getView()?.bindTopic(t)
                    }

                    override fun onError(exception: ApiException) {
                        // An empty topic list is bound on failure, so the topic section always
                        // gets a bind call.
                        getView()?.bindTopic(arrayListOf())
                        handleError(exception)
                    }
                }))
        }
    }

    override fun fetchFeaturedContentList() {
        if (isDestroy) {
            return
        }
        mModel?.let {
            addDispose(it.fetchFeaturedContentList()
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult())
                .subscribeWith(object : CustomResourceSubscriber<List<FeaturedContentItemBean>>() {
                    override fun onNext(t: List<FeaturedContentItemBean>) {
                        super.onNext(t)
                        getView()?.bindFeaturedContent(t)
                    }

                    override fun onError(exception: ApiException) {
                        // An empty featured list is bound on failure, matching the other sections.
                        getView()?.bindFeaturedContent(arrayListOf())
                        handleError(exception)
                    }
                }))
        }
    }

    /**
     * This uses the same endpoint as AnnouncementPresenter but goes through HomeNewModel, so pages
     * hold 10 items instead of 30.
     */
    override fun fetchAnnouncement(page: Int) {
        if (isDestroy) {
            return
        }
        mModel?.let {
            addDispose(it.fetchAnnouncement(page).compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult())
                .subscribeWith(object : CustomResourceSubscriber<List<AnnouncementBean>>() {
                    override fun onNext(t: List<AnnouncementBean>) {
                        super.onNext(t)
                        getView()?.bindAnnouncement(t)
                    }

                    override fun onError(exception: ApiException) {
                        // Unlike the other sections, a failed announcement load sends no
                        // bindAnnouncement call to the view.
                        handleError(exception)
                    }
                }))
        }
    }

    override fun buildModel(): HomeNewContract.Model {
        return HomeNewModel()
    }
}
