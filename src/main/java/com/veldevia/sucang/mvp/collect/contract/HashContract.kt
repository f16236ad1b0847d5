/*
 * Declared as a class that only groups nested interfaces: given a goods ID, the Model returns a
 * Response-wrapped list of HashBean, and the View binds that nullable list.
 */
package com.veldevia.sucang.mvp.collect.contract

import com.veldevia.sucang.bean.HashBean
import com.lanrinex.lib_base.mvp.IModel
import com.lanrinex.lib_base.mvp.IPresenter
import com.lanrinex.lib_base.mvp.IView
import com.lanrinex.lib_http.response.Response

import io.reactivex.Observable

/**
 * @Description: 哈希列表
 */
class HashContract {

    interface View : IView {
        fun bindHashList(data: List<HashBean>?)
    }

    interface Model : IModel {
        fun fetchHashList(goodsID: String): Observable<Response<List<HashBean>>>
    }

    interface Presenter : IPresenter {
        fun fetchHashList(goodsID: String)
    }
}
