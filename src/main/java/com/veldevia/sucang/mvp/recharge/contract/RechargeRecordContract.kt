/*
 * Declares the MVP roles for a paged record list: the Model returns records for a type, page and
 * page size, the Presenter requests them and the View gets the unwrapped list.
 */
package com.veldevia.sucang.mvp.recharge.contract

import com.veldevia.sucang.bean.IntegralRecordBean
import com.lanrinex.lib_base.mvp.IModel
import com.lanrinex.lib_base.mvp.IPresenter
import com.lanrinex.lib_base.mvp.IView
import com.lanrinex.lib_http.response.Response
import io.reactivex.Observable

/**
 * 充值
 */
interface RechargeRecordContract {

    interface Model : IModel {
        fun fetchRecord(type: String, page: Int, pageSize: Int): Observable<Response<List<IntegralRecordBean>>>
    }

    interface View : IView {
        fun bindRecord(data: List<IntegralRecordBean>)
    }

    interface Presenter : IPresenter {
        fun fetchRecord(type: String, page: Int, pageSize: Int)
    }
}
