/*
 * Defines the view, presenter and model roles for one blind box. Fetching its detail and
 * submitting an order both use the same ID. Each call ends in its own view callback.
 */
package com.veldevia.sucang.mvp.activities.contract

import com.veldevia.sucang.bean.BlindBoxResult
import com.veldevia.sucang.bean.BlindDetailBean
import com.lanrinex.lib_base.mvp.IModel
import com.lanrinex.lib_base.mvp.IPresenter
import com.lanrinex.lib_base.mvp.IView
import com.lanrinex.lib_http.response.Response

import io.reactivex.Observable

/********************************************************
 * 功能说明: 盲盒详情的Mvp接口
 */
interface BlindBoxDetailContract {

    interface View : IView {
        fun bindBlindBoxDetail(data: BlindDetailBean?)
        fun onSubmitBlindBoxSuccess(data: BlindBoxResult?)
    }

    interface Presenter : IPresenter {
        /**
         * The presenter accepts a null ID but the model does not, so it must check or replace the
         * ID before calling down.
         */
        fun fetchBlindBoxDetail(blindBoxID: String?)
        fun submitBlindBoxOrder(blindBoxID: String?)
    }

    interface Model : IModel {
        fun fetchBlindBoxDetail(blindBoxID: String): Observable<Response<BlindDetailBean>>
        /**
         * Unlike the list contracts, both model calls here return non-null Observables.
         */
        fun submitBlindBoxOrder(blindBoxID: String): Observable<Response<BlindBoxResult>>
    }

}
