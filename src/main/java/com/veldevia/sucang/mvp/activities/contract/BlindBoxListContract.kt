/*
 * Defines the view, presenter and model roles for a paged blind-box list. Only the page number
 * crosses the contract, and the model fixes the page size.
 */
package com.veldevia.sucang.mvp.activities.contract

import com.veldevia.sucang.bean.BlindBoxBean
import com.lanrinex.lib_base.mvp.IModel
import com.lanrinex.lib_base.mvp.IPresenter
import com.lanrinex.lib_base.mvp.IView
import com.lanrinex.lib_http.response.Response

import io.reactivex.Observable

interface BlindBoxListContract {

    interface View : IView {
        fun bindBlindBox(data: List<BlindBoxBean>?)
    }

    interface Presenter : IPresenter {
        fun fetchBlindBox(page: Int)
    }

    interface Model : IModel {
        /**
         * Nullable return; the presenter must cope with a missing Observable.
         */
        fun fetchBlindBox(page: Int): Observable<Response<List<BlindBoxBean>>>?
    }

}
