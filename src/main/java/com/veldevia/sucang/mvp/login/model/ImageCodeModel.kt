/*
 * Returns the ApiService image-code request as an Observable, creating the service from the
 * inherited Retrofit instance on each call; scheduling and unwrapping are left to the presenter.
 */
package com.veldevia.sucang.mvp.login.model

import com.veldevia.sucang.api.ApiService
import com.veldevia.sucang.bean.ImageCodeBean
import com.veldevia.sucang.mvp.login.contract.ImageCodeContract
import com.lanrinex.lib_base.mvp.BaseModel
import com.lanrinex.lib_http.response.Response

import io.reactivex.Observable

class ImageCodeModel : BaseModel() , ImageCodeContract.Model{
    override fun fetchImageCode(): Observable<Response<ImageCodeBean>> {
        return mRetrofit.create(ApiService::class.java).fetchImageCode()
    }
}
