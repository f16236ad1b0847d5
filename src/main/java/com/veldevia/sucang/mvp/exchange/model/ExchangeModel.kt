/*
 * Builds the ApiService from BaseModel's mRetrofit on each call and returns its submitExchange
 * Observable for the given code unchanged, leaving subscription and threading to the caller.
 */
package com.veldevia.sucang.mvp.exchange.model

import com.veldevia.sucang.api.ApiService
import com.veldevia.sucang.bean.ExchangeResultBean
import com.veldevia.sucang.mvp.exchange.contract.ExchangeContract
import com.lanrinex.lib_base.mvp.BaseModel
import com.lanrinex.lib_http.response.Response

import io.reactivex.Observable

class ExchangeModel : BaseModel(), ExchangeContract.Model {
    override fun submitExchange(code: String): Observable<Response<List<ExchangeResultBean>>> {
        return mRetrofit.create(ApiService::class.java).submitExchange(code)
    }
}
