/*
 * Submits a name and ID card number in one request. The model's response holds EmptyBean, so the
 * view's only feedback here is a success callback.
 */
package com.veldevia.sucang.mvp.user.contract

import com.veldevia.sucang.bean.EmptyBean
import com.lanrinex.lib_base.mvp.IModel
import com.lanrinex.lib_base.mvp.IPresenter
import com.lanrinex.lib_base.mvp.IView
import com.lanrinex.lib_http.response.Response

import io.reactivex.Observable

interface RelNameContract {

    interface View: IView {

        fun onSubmitRelNameSuccess()
    }

    interface Model: IModel {

        fun submitRelName(name: String, idCard: String): Observable<Response<EmptyBean>>
    }

    interface Presenter: IPresenter {

        fun submitRelName(name: String, idCard: String)
    }
}
