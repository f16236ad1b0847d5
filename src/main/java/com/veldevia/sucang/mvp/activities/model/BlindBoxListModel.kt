/*
 * Implements the blind-box list model by creating an ApiService per call. The model adds a fixed
 * page size to the caller's page number.
 */
package com.veldevia.sucang.mvp.activities.model

import com.veldevia.sucang.api.ApiService
import com.veldevia.sucang.bean.BlindBoxBean
import com.veldevia.sucang.mvp.activities.contract.BlindBoxListContract
import com.lanrinex.lib_base.mvp.BaseModel
import com.lanrinex.lib_http.response.Response

import io.reactivex.Observable

class BlindBoxListModel : BaseModel(), BlindBoxListContract.Model{

    override fun fetchBlindBox(
        page: Int
    ): Observable<Response<List<BlindBoxBean>>>? {
        // Every request asks for 20 items. Changing this changes how many rows each page delivers
        // to bindBlindBox.
        val pageSize = 20
        return mRetrofit.create(ApiService::class.java).fetchBlindBoxList(page = page, pageSize = pageSize)
    }

}
