/*
 * Supplies the topic detail request as an observable wrapped in Response, leaving subscription and
 * unwrapping to the presenter.
 */
package com.veldevia.sucang.mvp.topic.model

import com.veldevia.sucang.api.ApiService
import com.veldevia.sucang.bean.TopicDetailBean
import com.veldevia.sucang.mvp.topic.contract.TopicDetailContract
import com.lanrinex.lib_base.mvp.BaseModel
import com.lanrinex.lib_http.response.Response

import io.reactivex.Observable

class TopicDetailModel: BaseModel(), TopicDetailContract.Model {

    override fun fetchTopicDetail(topicID: String): Observable<Response<TopicDetailBean>> {
        // Builds the API service from the inherited mRetrofit on each call; nothing here
        // subscribes, so the request starts only when the presenter subscribes.
        return mRetrofit.create(ApiService::class.java).fetchTopicDetail(topicID)
    }
}
