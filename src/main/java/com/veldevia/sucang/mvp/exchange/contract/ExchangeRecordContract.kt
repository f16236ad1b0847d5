/*
 * Defines the MVP roles for paged exchange records. The presenter receives a page number and the
 * model returns an Observable of the wrapped record list for that page. The view binds the
 * resulting list.
 */
package com.veldevia.sucang.mvp.exchange.contract

import com.veldevia.sucang.bean.ExchangeRecordBean
import com.lanrinex.lib_base.mvp.IModel
import com.lanrinex.lib_base.mvp.IPresenter
import com.lanrinex.lib_base.mvp.IView
import com.lanrinex.lib_http.response.Response

import io.reactivex.Observable

interface ExchangeRecordContract {

    interface View : IView {
        fun bindExchangeRecord(result: List<ExchangeRecordBean>)
    }


    interface Presenter : IPresenter {
        fun fetchExchangeRecord(page: Int)
    }


    interface Model : IModel {
        fun fetchExchangeRecord(page: Int): Observable<Response<List<ExchangeRecordBean>>>
    }
}
