package com.veldevia.sucang.mvp.user.model

import com.veldevia.sucang.api.ApiService
import com.veldevia.sucang.bean.WithdrawRecordBean
import com.veldevia.sucang.mvp.user.contract.WithdrawRecordContract
import com.lanrinex.lib_base.mvp.BaseModel
import com.lanrinex.lib_http.response.Response
import io.reactivex.Observable

/**
 * 提现记录 M
 *
 */

class WithdrawRecordModel : BaseModel(), WithdrawRecordContract.Model {

    /**
     * Page and page size pass through unchanged; the result is the list of records on that
     * page.
     */
    override fun fetchWithdrawRecord(
        page: Int,
        pageSize: Int
    ): Observable<Response<List<WithdrawRecordBean>>> {
        val service = mRetrofit.create(ApiService::class.java)
        return service.fetchWithdrawRecord(page, pageSize)
    }
}
