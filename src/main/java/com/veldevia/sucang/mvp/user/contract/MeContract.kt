/*
 * Groups three separate requests, for cloud wallet, config and user info. Each has its own
 * no-argument presenter method, model observable and view binder, so each result is bound on its
 * own and none waits for another.
 */
package com.veldevia.sucang.mvp.user.contract

import com.veldevia.sucang.bean.CloudWalletBean
import com.veldevia.sucang.bean.ConfigBean
import com.veldevia.sucang.bean.UserInfoBean
import com.lanrinex.lib_base.mvp.IModel
import com.lanrinex.lib_base.mvp.IPresenter
import com.lanrinex.lib_base.mvp.IView
import com.lanrinex.lib_http.response.Response

import io.reactivex.Observable

interface MeContract {

    interface View: IView {

        fun bindCloudWallet(cloudWallet: CloudWalletBean?)

        /**
         * Unlike the other two binders, this one takes a non-null bean.
         */
        fun bindConfig(configBean: ConfigBean)

        fun bindUserInfo(data: UserInfoBean?)
    }

    interface Model: IModel {

        fun fetchCloudWallet(): Observable<Response<CloudWalletBean>>

        fun fetchConfig(): Observable<Response<ConfigBean>>

        fun fetchUserInfo(): Observable<Response<UserInfoBean>>
    }

    interface Presenter: IPresenter {

        fun fetchCloudWallet()

        fun fetchConfig()

        fun fetchUserInfo()
    }
}
