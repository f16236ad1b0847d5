/*
 * Defines the MVP contract for the paged collection list. The Model returns a Response-wrapped
 * CollectBean for a page, and the View binds it as a single nullable object.
 */
package com.veldevia.sucang.mvp.collect.contract

import com.veldevia.sucang.bean.CollectBean
import com.lanrinex.lib_base.mvp.IModel
import com.lanrinex.lib_base.mvp.IPresenter
import com.lanrinex.lib_base.mvp.IView
import com.lanrinex.lib_http.response.Response

import io.reactivex.Observable

/**
 * @Description: 藏品列表
 */
interface CollectListContract {

    interface View : IView {
        fun bindCollectList(data: CollectBean?)
    }

    interface Model : IModel {
        /**
         * pageSize defaults to 20, matching the Presenter's default.
         */
        fun fetchCollectList(page: Int, pageSize: Int = 20): Observable<Response<CollectBean>>
    }

    interface Presenter : IPresenter {
        fun fetchCollectList(page: Int, pageSize: Int = 20)
    }

}
