/*
 * Fetches withdrawal records one page at a time and binds them to the view as a non-null list.
 */
package com.veldevia.sucang.mvp.user.contract

import com.veldevia.sucang.bean.WithdrawRecordBean
import com.lanrinex.lib_base.mvp.IModel
import com.lanrinex.lib_base.mvp.IPresenter
import com.lanrinex.lib_base.mvp.IView
import com.lanrinex.lib_http.response.Response

import io.reactivex.Observable

interface WithdrawRecordContract {

    interface View: IView {

        fun bindWithdrawRecord(data: List<WithdrawRecordBean>)
    }

    interface Model: IModel {

        /**
         * Overrides inherit this default of 20 and cannot change it.
         */
        fun fetchWithdrawRecord(page: Int, pageSize: Int = 20): Observable<Response<List<WithdrawRecordBean>>>
    }

    interface Presenter: IPresenter {

        fun fetchWithdrawRecord(page: Int, pageSize: Int = 20)
    }
}
