/*
 * Drives a withdrawal screen: it requests an SMS code, submits the withdrawal and fetches the
 * balance. Every method returns early when isDestroy is set or mModel is null. Otherwise it sends
 * the model's stream through applySchedulers and ResponseTransformer.handleResult and passes the
 * subscription to addDispose. sendSMS and submitWithdraw show loading first, then on success hide
 * it and call onSendSMSSuccess or onWithdrawSuccess. fetchBalance shows no loading and binds the
 * BalanceBean. Nothing here links the code given to submitWithdraw to an earlier sendSMS call; the
 * view must supply it.
 */
package com.veldevia.sucang.mvp.user.presenter

import com.veldevia.sucang.bean.BalanceBean
import com.veldevia.sucang.bean.EmptyBean
import com.veldevia.sucang.mvp.user.contract.WithdrawContract
import com.veldevia.sucang.mvp.user.model.WithdrawModel
import com.lanrinex.lib_base.mvp.BasePresenter
import com.lanrinex.lib_http.CustomResourceSubscriber
import com.lanrinex.lib_http.exception.ApiException
import com.lanrinex.lib_http.response.ResponseTransformer
import com.lanrinex.lib_http.schedulers.SchedulerProvider
import io.reactivex.disposables.Disposable

class WithdrawPresenter(view: WithdrawContract.View) :
    BasePresenter<WithdrawContract.Model?, WithdrawContract.View?>(view),
    WithdrawContract.Presenter {
    /**
     * The three strings go to the model unchanged, with no format or emptiness checks here.
     */
    override fun sendSMS(phone: String, imageCodeID: String, imageCode: String) {
        if (!isDestroy) {
            if (view != null) {
                getView()?.showLoading()
            }
            if (mModel != null) {
                val disposable: Disposable? =
                    (mModel as WithdrawContract.Model).sendSMS(phone, imageCodeID, imageCode)
                        .compose(SchedulerProvider.getInstance().applySchedulers())
                        .compose(ResponseTransformer.handleResult())
                        .subscribeWith(object : CustomResourceSubscriber<EmptyBean>() {
                            override fun onError(exception: ApiException?) {
                                // Failures reach only handleError and never call onSendSMSSuccess.
                                handleError(exception)
                            }

                            override fun onNext(t: EmptyBean) {
                                super.onNext(t)
                                if (view != null) {
                                    getView()?.hideLoading()
                                }
                                getView()?.onSendSMSSuccess()
                            }
                        })
                addDispose(disposable)
            }
        }
    }

    /**
     * amount stays a String all the way to the model, so this code does no numeric parsing,
     * rounding or check against the balance. "100.50" is sent exactly as typed.
     */
    override fun submitWithdraw(amount: String, account: String, code: String) {
        if (!isDestroy) {
            if (view != null) {
                getView()?.showLoading()
            }
            if (mModel != null) {
                val disposable: Disposable? =
                    (mModel as WithdrawContract.Model).submitWithdraw(
                        amount,
                        account,
                        code
                    )
                        .compose(SchedulerProvider.getInstance().applySchedulers())
                        .compose(ResponseTransformer.handleResult())
                        .subscribeWith(object : CustomResourceSubscriber<EmptyBean>() {
                            override fun onError(exception: ApiException?) {
                                // A failed withdrawal reaches only handleError. onWithdrawSuccess
                                // runs only after the server result passes handleResult.
                                handleError(exception)
                            }

                            override fun onNext(t: EmptyBean) {
                                super.onNext(t)
                                if (view != null) {
                                    getView()?.hideLoading()
                                }
                                getView()?.onWithdrawSuccess()
                            }
                        })
                addDispose(disposable)
            }
        }
    }

    /**
     * Unlike the other two calls, this shows no loading indicator. After a failure the view keeps
     * the balance it last bound.
     */
    override fun fetchBalance() {
        if (!isDestroy) {
            if (mModel != null) {
                val disposable: Disposable? =
                    (mModel as WithdrawContract.Model).fetchBalance()
                        .compose(SchedulerProvider.getInstance().applySchedulers())
                        .compose(ResponseTransformer.handleResult())
                        .subscribeWith(object : CustomResourceSubscriber<BalanceBean>() {
                            override fun onError(exception: ApiException?) {
                                handleError(exception)
                            }

                            override fun onNext(t: BalanceBean) {
                                super.onNext(t)
                                getView()?.bindBalance(t)
                            }
                        })
                addDispose(disposable)
            }
        }
    }

    /**
     * Supplies WithdrawModel as the contract model.
     */
    override fun buildModel(): WithdrawContract.Model {
        return WithdrawModel()
    }

}
