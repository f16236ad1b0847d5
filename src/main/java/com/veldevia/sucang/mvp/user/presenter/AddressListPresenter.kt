/*
 * Loads the user's address list and passes it to the view, which gets a list on success and null
 * on failure. The request runs through the shared scheduler and result transforms, and its
 * subscription goes to addDispose.
 */
package com.veldevia.sucang.mvp.user.presenter

import com.veldevia.sucang.bean.AddressBean
import com.veldevia.sucang.mvp.user.contract.AddressListContract
import com.veldevia.sucang.mvp.user.model.AddressListModel
import com.lanrinex.lib_base.mvp.BasePresenter
import com.lanrinex.lib_http.CustomResourceSubscriber
import com.lanrinex.lib_http.exception.ApiException
import com.lanrinex.lib_http.response.ResponseTransformer
import com.lanrinex.lib_http.schedulers.SchedulerProvider

class AddressListPresenter(view: AddressListContract.View) :
    BasePresenter<AddressListContract.Model, AddressListContract.View>(view),
    AddressListContract.Presenter {

    override fun fetchAddressList() {
        if (isDestroy) return
        mModel?.fetchAddressList()
            ?.compose(SchedulerProvider.getInstance().applySchedulers())
            ?.compose(ResponseTransformer.handleResult())
            ?.subscribeWith(object : CustomResourceSubscriber<List<AddressBean>>() {
                override fun onError(exception: ApiException) {
                    // Null is sent before handleError, so the view is told on failure too. It can
                    // tell a failure (null) apart from a successful but empty list.
                    view?.bindAddressList(null)
                    handleError(exception)
                }

                override fun onNext(t: List<AddressBean>) {
                    super.onNext(t)
                    view?.bindAddressList(t)
                }
            })?.let(::addDispose)
    }

    override fun buildModel(): AddressListContract.Model {
        return AddressListModel()
    }
}
