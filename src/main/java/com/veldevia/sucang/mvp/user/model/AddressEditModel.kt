/*
 * Supplies the address edit screen with three network calls (load one address, save it, delete
 * it), each built on an ApiService made from the inherited mRetrofit. Results come back as
 * untouched Observables for the caller to subscribe to.
 */
package com.veldevia.sucang.mvp.user.model

import com.veldevia.sucang.api.ApiService
import com.veldevia.sucang.bean.AddressBean
import com.veldevia.sucang.bean.EmptyBean
import com.veldevia.sucang.mvp.user.contract.AddressEditContract
import com.lanrinex.lib_base.mvp.BaseModel
import com.lanrinex.lib_http.response.Response
import io.reactivex.Observable

/**
 * 编辑收获地址 M
 *
 */

class AddressEditModel : BaseModel(), AddressEditContract.Model {

    override fun fetchAddress(addressID: String): Observable<Response<AddressBean>> {
        return mRetrofit.create(ApiService::class.java).fetchAddressDetail(addressID)
    }

    /**
     * All eight values go to the service positionally in the same order. Most are Strings, so a
     * swap on either side would still compile yet send the wrong fields.
     */
    override fun submitAddress(
        addressID: String,
        name: String,
        phone: String,
        provinceID: String,
        cityID: String,
        regionID: String,
        detail: String,
        isDefault: Boolean
    ): Observable<Response<EmptyBean>> {
        val service = mRetrofit.create(ApiService::class.java)
        return service.submitAddress(
            addressID,
            name,
            phone,
            provinceID,
            cityID,
            regionID,
            detail,
            isDefault
        )
    }

    override fun deleteAddress(addressID: String): Observable<Response<EmptyBean>> {
        val service = mRetrofit.create(ApiService::class.java)
        return service.deleteAddress(addressID)
    }
}
