/*
 * Defines the MVP contract for giving a collection to another user. The request carries a phone
 * number and a hash, and the reply body is an EmptyBean.
 */
package com.veldevia.sucang.mvp.collect.contract

import com.veldevia.sucang.bean.EmptyBean
import com.lanrinex.lib_base.mvp.IModel
import com.lanrinex.lib_base.mvp.IPresenter
import com.lanrinex.lib_base.mvp.IView
import com.lanrinex.lib_http.response.Response

import io.reactivex.Observable

/**
 * @Description: 藏品赠送
 */
interface HandselContract {

    interface View : IView {
        /**
         * This callback takes no data, since the send reply carries only an EmptyBean.
         */
        fun onSubmitSendSuccess()
    }

    interface Model : IModel {
        fun submitSend(phone: String, hash: String): Observable<Response<EmptyBean>>
    }

    interface Presenter : IPresenter {
        fun submitSend(phone: String, hash: String)
    }
}
