/*
 * Covers loading, saving and deleting one address. Each presenter method matches a model method
 * parameter for parameter. The model returns wrapped responses, and the view gets either the
 * loaded bean or a success callback with no data for a save or a delete.
 */
package com.veldevia.sucang.mvp.user.contract

import com.veldevia.sucang.bean.AddressBean
import com.veldevia.sucang.bean.EmptyBean
import com.lanrinex.lib_base.mvp.IModel
import com.lanrinex.lib_base.mvp.IPresenter
import com.lanrinex.lib_base.mvp.IView
import com.lanrinex.lib_http.response.Response

import io.reactivex.Observable

interface AddressEditContract {

    interface View: IView {

        /**
         * The address is nullable, so the view must handle the case where nothing was loaded.
         */
        fun bindAddress(address: AddressBean?)

        fun onSubmitAddressSuccess()

        fun onDeleteSuccess()
    }

    interface Model: IModel {

        fun fetchAddress(addressID: String): Observable<Response<AddressBean>>

        /**
         * The region is passed as three separate IDs plus free-text detail, and isDefault travels
         * with them in the same request.
         */
        fun submitAddress(
            addressID: String,
            name: String,
            phone: String,
            provinceID: String,
            cityID: String,
            regionID: String,
            detail: String,
            isDefault: Boolean
        ): Observable<Response<EmptyBean>>

        /**
         * Save and delete both yield EmptyBean, so success brings no data back to the caller.
         */
        fun deleteAddress(addressID: String): Observable<Response<EmptyBean>>
    }

    interface Presenter: IPresenter {

        fun fetchAddress(addressID: String)

        fun submitAddress(
            addressID: String,
            name: String,
            phone: String,
            provinceID: String,
            cityID: String,
            regionID: String,
            detail: String,
            isDefault: Boolean
        )

        fun deleteAddress(addressID: String)
    }
}
