/*
 * Defines the view, presenter and model roles for submitting a fusion. The presenter takes cid and
 * planID, the model sends them, and the result list reaches onFusionSuccess.
 */
package com.veldevia.sucang.mvp.activities.contract

import com.veldevia.sucang.bean.FusionResult
import com.lanrinex.lib_base.mvp.IModel
import com.lanrinex.lib_base.mvp.IPresenter
import com.lanrinex.lib_base.mvp.IView
import com.lanrinex.lib_http.response.Response

import io.reactivex.Observable

/********************************************************
 * 功能说明: 合成
 */
interface FusionDetailContract {

    interface View : IView {
        fun onFusionSuccess(data: List<FusionResult>?)
    }

    interface Presenter : IPresenter {
        /**
         * Both arguments may be null here but are non-null in the model, so the presenter must
         * resolve nulls first.
         */
        fun submitFusion(cid: String?, planID: String?)
    }

    interface Model : IModel {
        fun submitFusion(cid: String, planID: String) : Observable<Response<List<FusionResult>>>
    }

}
