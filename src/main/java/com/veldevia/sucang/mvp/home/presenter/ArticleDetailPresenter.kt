/*
 * Fetches one article by id with a loading indicator. showLoading runs before the request, the
 * model's Observable is scheduled and unwrapped to an ArticleDetailBean, and the subscription is
 * registered with addDispose.
 */
package com.veldevia.sucang.mvp.home.presenter

import com.veldevia.sucang.bean.ArticleDetailBean
import com.veldevia.sucang.mvp.home.contract.ArticleDetailContract
import com.veldevia.sucang.mvp.home.modle.ArticleDetailModel
import com.lanrinex.lib_base.mvp.BasePresenter
import com.lanrinex.lib_http.CustomResourceSubscriber
import com.lanrinex.lib_http.exception.ApiException
import com.lanrinex.lib_http.response.ResponseTransformer
import com.lanrinex.lib_http.schedulers.SchedulerProvider

class ArticleDetailPresenter(view: ArticleDetailContract.View) :
    BasePresenter<ArticleDetailContract.Model, ArticleDetailContract.View>(view), ArticleDetailContract.Presenter {
    override fun fetchArticleDetail(id: String) {
        // This check comes before showLoading, so a destroyed presenter never enters the loading
        // state.
        if (isDestroy) {
            return
        }
        getView()?.showLoading()
        mModel?.let {
            addDispose(it.fetchArticleDetail(id).compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult())
                .subscribeWith(object : CustomResourceSubscriber<ArticleDetailBean>() {
                    override fun onNext(t: ArticleDetailBean) {
                        super.onNext(t)
                        // Loading is hidden before binding, so the view receives the article with
                        // the indicator already dismissed.
                        getView()?.hideLoading()
                        getView()?.bindArticleDetail(t)
                    }

                    // Errors go to handleError only, and bindArticleDetail is not called.
                    override fun onError(exception: ApiException) {
                        handleError(exception)
                    }
                }))
        }
    }

    override fun buildModel(): ArticleDetailContract.Model {
        return ArticleDetailModel()
    }
}
