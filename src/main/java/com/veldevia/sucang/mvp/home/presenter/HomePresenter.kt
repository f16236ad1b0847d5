/*
 * Loads the home screen's data: goods categories, a page of goods for one category, banners and
 * recommended goods. Each fetch follows the same path: it skips work once isDestroy is set, asks
 * the model from buildModel for a stream, composes the shared scheduler and
 * ResponseTransformer.handleResult steps, and registers the subscription through addDispose. The
 * result is then passed to the matching bind method on the view. On failure, every fetch but the
 * category fetch first binds an empty list, and then calls handleError. The goods page fetch also
 * passes each item's server timestamp to SystemTimeManager before binding.
 */
package com.veldevia.sucang.mvp.home.presenter

import com.veldevia.sucang.bean.BannerBean
import com.veldevia.sucang.bean.GoodsCatBean
import com.veldevia.sucang.bean.GoodsItemBean
import com.veldevia.sucang.mvp.home.contract.HomeContract
import com.veldevia.sucang.mvp.home.modle.HomeModel
import com.veldevia.sucang.util.SystemTimeManager
import com.lanrinex.lib_base.mvp.BasePresenter
import com.lanrinex.lib_http.CustomResourceSubscriber
import com.lanrinex.lib_http.exception.ApiException
import com.lanrinex.lib_http.response.ResponseTransformer
import com.lanrinex.lib_http.schedulers.SchedulerProvider

class HomePresenter constructor(view: HomeContract.View)
    : BasePresenter<HomeContract.Model, HomeContract.View>(view), HomeContract.Presenter {

    override fun buildModel(): HomeContract.Model {
        return HomeModel()
    }

    override fun fetchGoodsCat() {
        // Once the presenter is destroyed no new request is started, so the view gets no further
        // bind call from this method.
        if (isDestroy) {
            return
        }
        // When mModel is null the run block is skipped and nothing is requested or bound.
        mModel?.run {
            addDispose(this.fetchGoodsCat()
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult())
                .subscribeWith(object : CustomResourceSubscriber<List<GoodsCatBean>>() {
                    // Unlike the other three fetches, a failure here gives the view no bind call;
                    // only handleError runs.
                    override fun onError(exception: ApiException) {
                        handleError(exception)
                    }

                    override fun onNext(t: List<GoodsCatBean>) {
                        super.onNext(t)
                        view?.bindGoodsCat(t)
                    }
                }))
        }
    }

    /**
     * catID, page and pageSize are passed to the model unchanged; this presenter keeps no paging
     * state.
     */
    override fun fetchGoodsList(catID: String, page: Int, pageSize: Int) {
        if (isDestroy) {
            return
        }
       mModel?.run {
           addDispose(this.fetchGoodsList(catID, page, pageSize)
               .compose(SchedulerProvider.getInstance().applySchedulers())
               .compose(ResponseTransformer.handleResult())
               .subscribeWith(object : CustomResourceSubscriber<List<GoodsItemBean>>(){
                   override fun onError(exception: ApiException) {
                       // The empty list is bound before handleError, so the view gets a list on
                       // every outcome, empty on failure.
                       view?.bindGoodsList(ArrayList())
                       handleError(exception)
                   }

                   override fun onNext(t: List<GoodsItemBean>) {
                       super.onNext(t)

                       // Each item with a non-null serverTimestamp is sent to SystemTimeManager in
                       // list order, so timestamps 100 then 200 give two calls ending with 200. An
                       // empty list skips the loop and is still bound below.
                       if (t.isNotEmpty()) {
                           for (bean: GoodsItemBean? in t) {
                               if (bean?.serverTimestamp != null) {
                                   SystemTimeManager.setSystemTime(bean.serverTimestamp!!)
                               }
                           }
                       }
                       view?.bindGoodsList(t)
                   }
               }))
       }
    }

    override fun fetchBanner() {
        if (isDestroy) {
            return
        }
        mModel?.run {
            addDispose(this.fetchBanner()
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult())
                .subscribeWith(object : CustomResourceSubscriber<List<BannerBean>>() {
                    override fun onError(exception: ApiException) {
                        view?.bindBanner(ArrayList())
                        handleError(exception)
                    }

                    override fun onNext(t: List<BannerBean>) {
                        super.onNext(t)
                        view?.bindBanner(t)
                    }
                }))
        }
    }

    override fun fetchRecommendGoods() {
        if (isDestroy) {
            return
        }
        mModel?.run {
            addDispose(this.fetchRecommendGoods()
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult())
                .subscribeWith(object : CustomResourceSubscriber<List<GoodsItemBean>>() {
                    override fun onError(exception: ApiException) {
                        // As with banners, failure binds an empty list before handleError runs.
                        view?.bindRecommendGoods(ArrayList())
                        handleError(exception)
                    }

                    override fun onNext(t: List<GoodsItemBean>) {
                        super.onNext(t)
                        view?.bindRecommendGoods(t)
                    }
                }))
        }
    }

}
