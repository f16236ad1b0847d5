/*
 * Builds the ApiService from BaseModel's mRetrofit on each call and returns its
 * fetchExchangeRecord Observable, always passing 20 as the second argument after the caller's
 * page.
 */
package com.veldevia.sucang.mvp.exchange.model

import com.veldevia.sucang.api.ApiService
import com.veldevia.sucang.bean.ExchangeRecordBean
import com.veldevia.sucang.mvp.exchange.contract.ExchangeRecordContract
import com.lanrinex.lib_base.mvp.BaseModel
import com.lanrinex.lib_http.response.Response

import io.reactivex.Observable

class ExchangeRecordModel : BaseModel(), ExchangeRecordContract.Model {
    override fun fetchExchangeRecord(page: Int): Observable<Response<List<ExchangeRecordBean>>> {
        return mRetrofit.create(ApiService::class.java).fetchExchangeRecord(page, 20)
    }
}
