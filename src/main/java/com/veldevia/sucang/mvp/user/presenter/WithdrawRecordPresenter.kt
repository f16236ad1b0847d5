/*
 * Loads one page of withdrawal records and hands it to WithdrawRecordContract.View.
 * fetchWithdrawRecord skips the request when isDestroy is set or mModel is null. Otherwise it runs
 * the model's stream through the scheduler and result transformers and binds the list on success.
 * On failure it binds an empty list, so bindWithdrawRecord always receives a non-null list and
 * treats errors and empty pages through the same call.
 */
package com.veldevia.sucang.mvp.user.presenter

import com.veldevia.sucang.bean.WithdrawRecordBean
import com.veldevia.sucang.mvp.user.contract.WithdrawRecordContract
import com.veldevia.sucang.mvp.user.model.WithdrawRecordModel
import com.lanrinex.lib_base.mvp.BasePresenter
import com.lanrinex.lib_http.CustomResourceSubscriber
import com.lanrinex.lib_http.exception.ApiException
import com.lanrinex.lib_http.response.ResponseTransformer
import com.lanrinex.lib_http.schedulers.SchedulerProvider
import io.reactivex.disposables.Disposable

class WithdrawRecordPresenter(view: WithdrawRecordContract.View) :
    BasePresenter<WithdrawRecordContract.Model?, WithdrawRecordContract.View?>(
        view
    ), WithdrawRecordContract.Presenter {
    /**
     * Supplies WithdrawRecordModel as the contract model.
     */
    override fun buildModel(): WithdrawRecordContract.Model {
        return WithdrawRecordModel()
    }

    /**
     * page and pageSize are sent unchanged, and no loading indicator is shown for this request.
     */
    override fun fetchWithdrawRecord(page: Int, pageSize: Int) {
        if (!isDestroy) {
            if (mModel != null) {
                val disposable: Disposable? =
                    (mModel as WithdrawRecordContract.Model).fetchWithdrawRecord(page, pageSize)
                        .compose(SchedulerProvider.getInstance().applySchedulers())
                        .compose(ResponseTransformer.handleResult())
                        .subscribeWith(object : CustomResourceSubscriber<List<WithdrawRecordBean>>() {
                            override fun onNext(t: List<WithdrawRecordBean>) {
                                super.onNext(t)
                                if (getView() != null) {
                                    getView()?.bindWithdrawRecord(t)
                                }
                            }

                            override fun onError(exception: ApiException?) {
                                if (getView() != null) {
                                    // A fresh empty ArrayList is bound rather than null, so the
                                    // view clears its list the same way it shows an empty page;
                                    // the error then goes to handleError.
                                    getView()?.bindWithdrawRecord(ArrayList<WithdrawRecordBean>())
                                }
                                handleError(exception)
                            }
                        })

                addDispose(disposable)
            }
        }
    }
}
