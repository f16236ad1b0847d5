package com.veldevia.sucang.mvp.user.model

import com.veldevia.sucang.api.ApiService
import com.veldevia.sucang.bean.AddressBean
import com.veldevia.sucang.mvp.user.contract.AddressListContract
import com.lanrinex.lib_base.mvp.BaseModel
import com.lanrinex.lib_http.response.Response
import io.reactivex.Observable

/**
 * 收获地址 M
 *
 */

class AddressListModel : BaseModel(), AddressListContract.Model {

    /**
     * The whole list comes in one request, with no paging.
     */
    override fun fetchAddressList(): Observable<Response<List<AddressBean>>> {
        return mRetrofit.create(ApiService::class.java).fetchAddressList()
    }
}
