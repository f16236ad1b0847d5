/*
 * Loads a topic's detail for the view. fetchTopicDetail shows loading, subscribes to the model's
 * request on the schedulers from SchedulerProvider, unwraps the response with ResponseTransformer,
 * and on success hides loading and binds the bean.
 */
package com.veldevia.sucang.mvp.topic.presenter

import com.veldevia.sucang.bean.TopicDetailBean
import com.veldevia.sucang.mvp.topic.contract.TopicDetailContract
import com.veldevia.sucang.mvp.topic.model.TopicDetailModel
import com.lanrinex.lib_base.mvp.BasePresenter
import com.lanrinex.lib_http.CustomResourceSubscriber
import com.lanrinex.lib_http.exception.ApiException
import com.lanrinex.lib_http.response.ResponseTransformer
import com.lanrinex.lib_http.schedulers.SchedulerProvider

class TopicDetailPresenter(view: TopicDetailContract.View): BasePresenter<TopicDetailContract.Model, TopicDetailContract.View>(view),
    TopicDetailContract.Presenter {

    /**
     * Returns the model implementation that this presenter's requests go through.
     */
    override fun buildModel(): TopicDetailContract.Model {
        return TopicDetailModel()
    }

    override fun fetchTopicDetail(topicID: String) {
        // After destroy the call does nothing, so no loading state or request starts for a view
        // that is gone.
        if (isDestroy) return
        getView()?.showLoading()
        mModel?.let {
            // The subscription goes to addDispose, so it is kept with the presenter rather than
            // left running on its own.
            addDispose(it.fetchTopicDetail(topicID)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult<TopicDetailBean>())
                .subscribeWith(object: CustomResourceSubscriber<TopicDetailBean>() {
                    // Failures are passed to the presenter's shared handleError rather than to the
                    // view directly.
                    override fun onError(exception: ApiException) {
                        this@TopicDetailPresenter.handleError(exception)
                    }

                    override fun onNext(t: TopicDetailBean) {
                        super.onNext(t)
                        // Loading is hidden before binding, so the view never shows a spinner over
                        // bound data.
                        getView()?.hideLoading()
                        getView()?.bindTopicDetail(t)
                    }
                })
            )
        }
    }
}
