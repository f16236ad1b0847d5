/*
 * Fetches real-name info with no arguments and passes it to the view. The bean is nullable, so the
 * view must handle a missing record.
 */
package com.veldevia.sucang.mvp.user.contract

import com.veldevia.sucang.bean.RelNameInfoBean
import com.lanrinex.lib_base.mvp.IModel
import com.lanrinex.lib_base.mvp.IPresenter
import com.lanrinex.lib_base.mvp.IView
import com.lanrinex.lib_http.response.Response

import io.reactivex.Observable

interface RelNameInfoContract {

    interface View: IView {

        fun bindRelNameInfo(data: RelNameInfoBean?)
    }

    interface Model: IModel {

        fun fetchRelNameInfo(): Observable<Response<RelNameInfoBean>>
    }

    interface Presenter: IPresenter {

        fun fetchRelNameInfo()
    }
}
