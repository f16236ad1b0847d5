/*
 * Drives the address edit screen through three independent requests: load one address, save it,
 * and delete it. Each method checks isDestroy, shows the loading indicator, calls the matching
 * AddressEditModel method, applies the shared scheduler and result-unwrapping transforms, and
 * subscribes. On success it hides loading and notifies the view, and an ApiException goes to
 * handleError. Every subscription is passed to addDispose.
 */
package com.veldevia.sucang.mvp.user.presenter

import com.veldevia.sucang.bean.AddressBean
import com.veldevia.sucang.bean.EmptyBean
import com.veldevia.sucang.mvp.user.contract.AddressEditContract
import com.veldevia.sucang.mvp.user.model.AddressEditModel
import com.lanrinex.lib_base.mvp.BasePresenter
import com.lanrinex.lib_http.CustomResourceSubscriber
import com.lanrinex.lib_http.exception.ApiException
import com.lanrinex.lib_http.response.ResponseTransformer
import com.lanrinex.lib_http.schedulers.SchedulerProvider

class AddressEditPresenter(view: AddressEditContract.View) :
    BasePresenter<AddressEditContract.Model, AddressEditContract.View>(view),
    AddressEditContract.Presenter {

    override fun fetchAddress(addressID: String) {
        if (isDestroy) return
        view?.showLoading()
        // The handleResult step must match the subscriber type: after it the stream emits
        // AddressBean, which goes straight to bindAddress.
        mModel?.fetchAddress(addressID)
            ?.compose(SchedulerProvider.getInstance().applySchedulers())
            ?.compose(ResponseTransformer.handleResult())
            ?.subscribeWith(object : CustomResourceSubscriber<AddressBean>() {
                override fun onError(exception: ApiException) {
                    handleError(exception)
                }

                override fun onNext(t: AddressBean) {
                    super.onNext(t)
                    view?.hideLoading()
                    view?.bindAddress(t)
                }
            })?.let(::addDispose)
    }

    override fun submitAddress(
        addressID: String,
        name: String,
        phone: String,
        provinceID: String,
        cityID: String,
        regionID: String,
        detail: String,
        isDefault: Boolean
    ) {
        if (isDestroy) return
        view?.showLoading()
        // All eight values go to the model unchanged and in the same order. No check is made here,
        // so an empty addressID or a blank field reaches the model as it is.
        mModel?.submitAddress(
            addressID,
            name,
            phone,
            provinceID,
            cityID,
            regionID,
            detail,
            isDefault
        )
            ?.compose(SchedulerProvider.getInstance().applySchedulers())
            ?.compose(ResponseTransformer.handleResult())
            ?.subscribeWith(object : CustomResourceSubscriber<EmptyBean>() {
                override fun onError(exception: ApiException) {
                    handleError(exception)
                }

                // EmptyBean carries no data, so success is signalled only by
                // onSubmitAddressSuccess.
                override fun onNext(t: EmptyBean) {
                    super.onNext(t)
                    view?.hideLoading()
                    view?.onSubmitAddressSuccess()
                }
            })?.let(::addDispose)
    }

    override fun deleteAddress(addressID: String) {
        if (isDestroy) return
        view?.showLoading()
        // Fetching and deleting share nothing but the addressID string, and no flag blocks
        // overlap. A delete can start while a fetch for the same ID is still running.
        mModel?.deleteAddress(addressID)
            ?.compose(SchedulerProvider.getInstance().applySchedulers())
            ?.compose(ResponseTransformer.handleResult())
            ?.subscribeWith(object : CustomResourceSubscriber<EmptyBean>() {
                override fun onError(exception: ApiException) {
                    handleError(exception)
                }

                override fun onNext(t: EmptyBean) {
                    super.onNext(t)
                    view?.hideLoading()
                    view?.onDeleteSuccess()
                }
            })?.let(::addDispose)
    }

    override fun buildModel(): AddressEditContract.Model {
        return AddressEditModel()
    }
}
