/*
 * Defines the main screen's two loads, the app configuration and the user's info. The presenter
 * fetches each one through a model Observable and hands it to a view bind method.
 */
package com.veldevia.sucang.mvp.home.contract

import com.veldevia.sucang.bean.ConfigBean
import com.veldevia.sucang.bean.UserInfoBean
import com.lanrinex.lib_base.mvp.IModel
import com.lanrinex.lib_base.mvp.IPresenter
import com.lanrinex.lib_base.mvp.IView
import com.lanrinex.lib_http.response.Response

import io.reactivex.Observable

interface MainContract {

    interface Presenter : IPresenter {
        fun fetchConfig()
        fun fetchUserInfo()
    }

    interface Model : IModel {
        fun fetchConfig(): Observable<Response<ConfigBean>>
        fun fetchUserInfo(): Observable<Response<UserInfoBean>>
    }

    /**
     * bindConfig requires a ConfigBean, while bindUserInfo accepts null, so the user info may be
     * absent when bound.
     */
    interface View : IView {
        fun bindConfig(configBean: ConfigBean)
        fun bindUserInfo(data: UserInfoBean?)
    }

}
