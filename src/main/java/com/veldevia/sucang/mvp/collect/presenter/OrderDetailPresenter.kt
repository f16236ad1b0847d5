/*
 * Fetches one order's detail by its order number and passes the bean to the view through
 * bindOrderDetail. The request runs on SchedulerProvider's schedulers, is unwrapped by
 * ResponseTransformer.handleResult, and is registered with addDispose.
 */
package com.veldevia.sucang.mvp.collect.presenter

import com.veldevia.sucang.bean.OrderDetailBean
import com.veldevia.sucang.mvp.collect.contract.OrderDetailContract
import com.veldevia.sucang.mvp.collect.model.OrderDetailModel
import com.lanrinex.lib_base.mvp.BasePresenter
import com.lanrinex.lib_http.CustomResourceSubscriber
import com.lanrinex.lib_http.exception.ApiException
import com.lanrinex.lib_http.response.ResponseTransformer
import com.lanrinex.lib_http.schedulers.SchedulerProvider

class OrderDetailPresenter(view: OrderDetailContract.View) :
    BasePresenter<OrderDetailContract.Model, OrderDetailContract.View>(view), OrderDetailContract.Presenter {
    override fun buildModel(): OrderDetailContract.Model = OrderDetailModel()

    /**
     * No loading indicator is shown, and orderSN is forwarded without any check.
     */
    override fun fetchOrderDetail(orderSN: String) {
        if (isDestroy) return
        mModel?.fetchOrderDetail(orderSN)
            ?.compose(SchedulerProvider.getInstance().applySchedulers())
            ?.compose(ResponseTransformer.handleResult())
            ?.subscribeWith(object : CustomResourceSubscriber<OrderDetailBean>() {
                // Nothing is bound on error, so the view keeps what it already shows and only
                // handleError runs.
                override fun onError(exception: ApiException) {
                    handleError(exception)
                }

                override fun onNext(t: OrderDetailBean) {
                    super.onNext(t)
                    // The whole bean is handed over, and any field handling is left to the view.
                    view?.bindOrderDetail(t)
                }
            })?.let {
                addDispose(it)
            }

    }
}
