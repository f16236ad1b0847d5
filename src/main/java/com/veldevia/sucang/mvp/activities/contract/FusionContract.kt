/*
 * Defines the view, presenter and model roles for loading the fusion list. The fetch takes no
 * arguments, and the list is handed to bindFusionData.
 */
package com.veldevia.sucang.mvp.activities.contract

import com.veldevia.sucang.bean.FusionBean
import com.lanrinex.lib_base.mvp.IModel
import com.lanrinex.lib_base.mvp.IPresenter
import com.lanrinex.lib_base.mvp.IView
import com.lanrinex.lib_http.response.Response

import io.reactivex.Observable

interface FusionContract{

    interface View : IView {
        fun bindFusionData(data: List<FusionBean>?)
    }

    interface Presenter : IPresenter {
        fun fetchFusion()
    }

    interface Model : IModel {
        fun fetchFusion(): Observable<Response<List<FusionBean>>>?
    }

}
