/*
 * Fetches user info with no arguments and passes the result to the view, where it may arrive null.
 */
package com.veldevia.sucang.mvp.user.contract

import com.veldevia.sucang.bean.UserInfoBean
import com.lanrinex.lib_base.mvp.IModel
import com.lanrinex.lib_base.mvp.IPresenter
import com.lanrinex.lib_base.mvp.IView
import com.lanrinex.lib_http.response.Response

import io.reactivex.Observable

interface SettingContract {

    interface View: IView {

        fun bindUserInfo(data: UserInfoBean?)
    }

    interface Model: IModel {

        fun fetchUserInfo(): Observable<Response<UserInfoBean>>
    }

    interface Presenter: IPresenter {

        fun fetchUserInfo()
    }
}
