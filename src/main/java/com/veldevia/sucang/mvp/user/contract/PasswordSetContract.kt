/*
 * Covers sending an SMS and setting a password. sendSMS takes an image code ID and its typed
 * value, and submitPassword takes a code and the new password. Both model calls return EmptyBean,
 * so the view hears only a success callback for each action.
 */
package com.veldevia.sucang.mvp.user.contract

import com.veldevia.sucang.bean.EmptyBean
import com.lanrinex.lib_base.mvp.IModel
import com.lanrinex.lib_base.mvp.IPresenter
import com.lanrinex.lib_base.mvp.IView
import com.lanrinex.lib_http.response.Response

import io.reactivex.Observable

interface PasswordSetContract {

    interface View: IView {

        fun onSetPasswordSuccess()

        fun onSendSMSSuccess()
    }

    interface Model: IModel {

        fun sendSMS(imageCodeID: String, imageCode: String): Observable<Response<EmptyBean>>

        fun submitPassword(code: String, password: String): Observable<Response<EmptyBean>>
    }

    interface Presenter: IPresenter {

        fun sendSMS(imageCodeID: String, imageCode: String)

        fun submitPassword(code: String, password: String)
    }
}
