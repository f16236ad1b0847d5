/*
 * Maps the invite-code submission onto ApiService, creating the service from the inherited
 * Retrofit instance per call and leaving scheduling to the presenter.
 */
package com.veldevia.sucang.mvp.login.model

import com.veldevia.sucang.api.ApiService
import com.veldevia.sucang.bean.EmptyBean
import com.veldevia.sucang.mvp.login.contract.InviteCodeContract
import com.lanrinex.lib_base.mvp.BaseModel
import com.lanrinex.lib_http.response.Response

import io.reactivex.Observable

class InviteCodeModel : BaseModel() , InviteCodeContract.Model{
    override fun submitInviteCode(token: String, inviteCode: String): Observable<Response<EmptyBean>> {
        // The token is passed twice, filling the first two parameters of submitInviteCode.
        return mRetrofit.create(ApiService::class.java).submitInviteCode(token, token, inviteCode)
    }
}
