/*
 * Defines how one topic's detail is loaded and shown: the presenter asks the model by topic ID and
 * hands the unwrapped bean to the view.
 */
package com.veldevia.sucang.mvp.topic.contract

import com.veldevia.sucang.bean.TopicDetailBean
import com.lanrinex.lib_base.mvp.IModel
import com.lanrinex.lib_base.mvp.IPresenter
import com.lanrinex.lib_base.mvp.IView
import com.lanrinex.lib_http.response.Response

import io.reactivex.Observable

interface TopicDetailContract {

    interface View: IView {

        /**
         * The bean is nullable, so a view must cope with no topic data.
         */
        fun bindTopicDetail(topicDetail: TopicDetailBean?)
    }

    interface Model: IModel {

        fun fetchTopicDetail(topicID: String): Observable<Response<TopicDetailBean>>
    }

    interface Presenter: IPresenter {

        fun fetchTopicDetail(topicID: String)
    }
}
