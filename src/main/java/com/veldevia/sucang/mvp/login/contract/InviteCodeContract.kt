/*
 * Defines the roles for submitting an invite code with a token. Presenter and model take the same
 * two strings, and the view's success callback carries no data because the model's response body
 * is an EmptyBean.
 */
package com.veldevia.sucang.mvp.login.contract

import com.veldevia.sucang.bean.EmptyBean
import com.lanrinex.lib_base.mvp.IModel
import com.lanrinex.lib_base.mvp.IPresenter
import com.lanrinex.lib_base.mvp.IView
import com.lanrinex.lib_http.response.Response

import io.reactivex.Observable

interface InviteCodeContract{
    interface View : IView{
        fun onSubmitInviteCodeSuccess()
    }

    interface Model : IModel{
        fun submitInviteCode(token: String, inviteCode:String):Observable<Response<EmptyBean>>
    }

    interface Presenter : IPresenter{
        fun submitInviteCode(token: String, inviteCode:String)
    }
}
