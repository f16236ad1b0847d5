/*
 * Defines the roles for fetching an image code: the presenter's no-argument fetchImageCode drives
 * the model's Observable, and the result reaches the view through onBindImageCode.
 */
package com.veldevia.sucang.mvp.login.contract

import com.veldevia.sucang.bean.ImageCodeBean
import com.lanrinex.lib_base.mvp.IModel
import com.lanrinex.lib_base.mvp.IPresenter
import com.lanrinex.lib_base.mvp.IView
import com.lanrinex.lib_http.response.Response

import io.reactivex.Observable

interface ImageCodeContract{
    interface View : IView{
        fun onBindImageCode(imageCodeBean: ImageCodeBean?)
    }

    interface Model : IModel{
        fun fetchImageCode():Observable<Response<ImageCodeBean>>
    }

    interface Presenter : IPresenter{
        fun fetchImageCode()
    }
}
