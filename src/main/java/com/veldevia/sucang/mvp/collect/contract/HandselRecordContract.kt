/*
 * Declared as a class rather than an interface, but it only serves to group the nested View, Model
 * and Presenter interfaces for the paged gift record list.
 */
package com.veldevia.sucang.mvp.collect.contract

import com.veldevia.sucang.bean.HandselRecordBean
import com.lanrinex.lib_base.mvp.IModel
import com.lanrinex.lib_base.mvp.IPresenter
import com.lanrinex.lib_base.mvp.IView
import com.lanrinex.lib_http.response.Response

import io.reactivex.Observable

/**
 * @Description: 赠送记录
 */
class HandselRecordContract {

    interface View : IView {
        fun bindHandselRecord(data: List<HandselRecordBean>?)
    }

    interface Model : IModel {
        /**
         * type is passed through as a plain string alongside paging, with pageSize defaulting to
         * 20.
         */
        fun fetchHandselRecord(type: String, page: Int, pageSize: Int = 20): Observable<Response<List<HandselRecordBean>>>
    }

    interface Presenter : IPresenter {
        fun fetchHandselRecord(type: String, page: Int, pageSize: Int = 20)
    }
}
