/*
 * Fetches a list of addresses with no parameters and hands it to the view. The list may arrive
 * null, so the view must handle null as well as an empty list.
 */
package com.veldevia.sucang.mvp.user.contract

import com.veldevia.sucang.bean.AddressBean
import com.lanrinex.lib_base.mvp.IModel
import com.lanrinex.lib_base.mvp.IPresenter
import com.lanrinex.lib_base.mvp.IView
import com.lanrinex.lib_http.response.Response

import io.reactivex.Observable

interface AddressListContract {

    interface View: IView {

        fun bindAddressList(data: List<AddressBean>?)
    }

    interface Model: IModel {

        fun fetchAddressList(): Observable<Response<List<AddressBean>>>
    }

    interface Presenter: IPresenter {

        fun fetchAddressList()
    }
}
