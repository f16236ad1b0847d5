/*
 * Covers uploading an avatar from a file path and submitting a nickname. The upload returns a
 * String payload and the nickname call returns EmptyBean. The view callbacks carry no data, so the
 * uploaded string does not reach the view through this contract.
 */
package com.veldevia.sucang.mvp.user.contract

import com.veldevia.sucang.bean.EmptyBean
import com.lanrinex.lib_base.mvp.IModel
import com.lanrinex.lib_base.mvp.IPresenter
import com.lanrinex.lib_base.mvp.IView
import com.lanrinex.lib_http.response.Response

import io.reactivex.Observable

interface UpdateUserInfoContract {

    interface View: IView {

        fun onUploadAvatarSuccess()

        fun onSubmitNickSuccess()
    }

    interface Model: IModel {

        fun uploadAvatar(filePath: String): Observable<Response<String>>

        fun submitNick(nick: String): Observable<Response<EmptyBean>>
    }

    interface Presenter: IPresenter {

        fun uploadAvatar(filePath: String)

        fun submitNick(nick: String)
    }
}
