/*
 * Ties a config request to the view: fetchConfig takes no arguments, the model returns the wrapped
 * ConfigBean, and bindConfig receives it non-null.
 */
package com.veldevia.sucang.mvp.user.contract

import com.veldevia.sucang.bean.ConfigBean
import com.lanrinex.lib_base.mvp.IModel
import com.lanrinex.lib_base.mvp.IPresenter
import com.lanrinex.lib_base.mvp.IView
import com.lanrinex.lib_http.response.Response

import io.reactivex.Observable

interface AboutContract {

    interface View: IView {

        fun bindConfig(configBean: ConfigBean)
    }

    interface Model: IModel {

        fun fetchConfig(): Observable<Response<ConfigBean>>
    }

    interface Presenter: IPresenter {

        fun fetchConfig()
    }
}
