/*
 * Defines the MVP contract for the paged list of collections that can be given away. Its shape
 * matches the collection list contract: a page and a size in, one nullable CollectBean out.
 */
package com.veldevia.sucang.mvp.collect.contract

import com.veldevia.sucang.bean.CollectBean
import com.lanrinex.lib_base.mvp.IModel
import com.lanrinex.lib_base.mvp.IPresenter
import com.lanrinex.lib_base.mvp.IView
import com.lanrinex.lib_http.response.Response

import io.reactivex.Observable

/**
 * @Description: 可赠送藏品列表
 */
interface EnableHandselContract {

    interface View : IView {
        fun bindCollectList(data: CollectBean?)
    }

    interface Model : IModel {
        fun fetchCollectList(page: Int, pageSize: Int = 20): Observable<Response<CollectBean>>
    }

    interface Presenter : IPresenter {
        fun fetchCollectList(page: Int, pageSize: Int = 20)
    }
}
