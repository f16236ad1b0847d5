/*
 * Defines the view, presenter and model roles for a paged activity list. The presenter's
 * fetchActivities passes page and pageSize down to the model, and the results reach the view
 * through bindActivitiesData.
 */
package com.veldevia.sucang.mvp.activities.contract

import com.veldevia.sucang.bean.ActivityBean
import com.lanrinex.lib_base.mvp.IModel
import com.lanrinex.lib_base.mvp.IPresenter
import com.lanrinex.lib_base.mvp.IView
import com.lanrinex.lib_http.response.Response

import io.reactivex.Observable

interface ActivitiesContract{

    interface View : IView {
        fun bindActivitiesData(data: List<ActivityBean>?)
    }

    interface Presenter : IPresenter {
        fun fetchActivities(page: Int, pageSize: Int)
    }

    interface Model : IModel {
        /**
         * Nullable, so a presenter must handle a missing Observable.
         */
        fun fetchActivities(page: Int, pageSize: Int): Observable<Response<List<ActivityBean>>>?
    }

}
