/*
 * Serves the team screen with a paged fans request and a balance request, which are independent of
 * each other. fetchFans passes page and pageSize straight through, so any page numbering rule
 * lives in the caller or on the server.
 */
package com.veldevia.sucang.mvp.user.model

import com.veldevia.sucang.api.ApiService
import com.veldevia.sucang.bean.BalanceBean
import com.veldevia.sucang.bean.TeamFansBean
import com.veldevia.sucang.mvp.user.contract.TeamContract
import com.lanrinex.lib_base.mvp.BaseModel
import com.lanrinex.lib_http.response.Response
import io.reactivex.Observable

/**
 * 我的团队 M
 *
 */

class TeamModel : BaseModel(), TeamContract.Model {

    override fun fetchFans(page: Int, pageSize: Int): Observable<Response<TeamFansBean>> {
        return mRetrofit.create(ApiService::class.java).fetchFansList(page, pageSize)
    }

    override fun fetchBalance(): Observable<Response<BalanceBean>> {
        return mRetrofit.create(ApiService::class.java).fetchBalance()
    }
}
