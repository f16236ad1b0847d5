/*
 * Defines the MVP roles for submitting an exchange code. The presenter's submitExchange(code)
 * drives the model's call, which returns an Observable of the wrapped result list. The view then
 * receives that list through onExchangeSuccess.
 */
package com.veldevia.sucang.mvp.exchange.contract

import com.veldevia.sucang.bean.ExchangeResultBean
import com.lanrinex.lib_base.mvp.IModel
import com.lanrinex.lib_base.mvp.IPresenter
import com.lanrinex.lib_base.mvp.IView
import com.lanrinex.lib_http.response.Response

import io.reactivex.Observable

interface ExchangeContract {

    interface View : IView {
        fun onExchangeSuccess(result: List<ExchangeResultBean>)
    }


    interface Presenter : IPresenter {
        fun submitExchange(code: String)
    }


    interface Model : IModel {
        fun submitExchange(code: String):Observable<Response<List<ExchangeResultBean>>>
    }
}
