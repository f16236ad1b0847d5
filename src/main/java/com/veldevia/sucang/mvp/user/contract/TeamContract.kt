/*
 * Pairs a balance request with a paged fans request. Each result is bound to the view through its
 * own nullable binder.
 */
package com.veldevia.sucang.mvp.user.contract

import com.veldevia.sucang.bean.BalanceBean
import com.veldevia.sucang.bean.TeamFansBean
import com.lanrinex.lib_base.mvp.IModel
import com.lanrinex.lib_base.mvp.IPresenter
import com.lanrinex.lib_base.mvp.IView
import com.lanrinex.lib_http.response.Response

import io.reactivex.Observable

interface TeamContract {

    interface View: IView {

        fun bindBalance(balanceBean: BalanceBean?)

        fun bindFansList(data: TeamFansBean?)
    }

    interface Model: IModel {

        fun fetchBalance(): Observable<Response<BalanceBean>>

        /**
         * Kotlin overrides inherit this default and cannot redeclare it, so 20 stays the page size
         * in every implementation unless a caller passes another.
         */
        fun fetchFans(page: Int, pageSize: Int = 20): Observable<Response<TeamFansBean>>
    }

    interface Presenter: IPresenter {

        fun fetchBalance()

        fun fetchFans(page: Int, pageSize: Int = 20)
    }
}
