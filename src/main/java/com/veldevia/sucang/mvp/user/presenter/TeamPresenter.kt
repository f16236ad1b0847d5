/*
 * Fetches team fan pages and the account balance, and forwards each result to TeamContract.View.
 * Both methods follow one pattern. Each skips the request when isDestroy is set or mModel is null.
 * Otherwise it takes the model's stream through applySchedulers and
 * ResponseTransformer.handleResult and delivers the typed bean through bindFansList or
 * bindBalance. The two calls are independent, and each subscription is passed to addDispose. Only
 * the fans request reports failure to the view, by binding null; a failed balance request reaches
 * only handleError.
 */
package com.veldevia.sucang.mvp.user.presenter

import com.veldevia.sucang.bean.BalanceBean
import com.veldevia.sucang.bean.TeamFansBean
import com.veldevia.sucang.mvp.user.contract.TeamContract
import com.veldevia.sucang.mvp.user.model.TeamModel
import com.lanrinex.lib_base.mvp.BasePresenter
import com.lanrinex.lib_http.CustomResourceSubscriber
import com.lanrinex.lib_http.exception.ApiException
import com.lanrinex.lib_http.response.ResponseTransformer
import com.lanrinex.lib_http.schedulers.SchedulerProvider
import io.reactivex.disposables.Disposable

class TeamPresenter(view: TeamContract.View) :
    BasePresenter<TeamContract.Model?, TeamContract.View?>(view), TeamContract.Presenter {
    /**
     * page and pageSize go to the model unchanged, with no paging arithmetic or bounds checks
     * here. Page 2 with pageSize 20 is sent exactly as given.
     */
    override fun fetchFans(page: Int, pageSize: Int) {
        if (!isDestroy) {
            if (mModel != null) {
                // The explicit cast gives the non-null contract type; the mModel check above
                // guards it.
                val disposable: Disposable? = (mModel as TeamContract.Model).fetchFans(page, pageSize)
                    .compose(SchedulerProvider.getInstance().applySchedulers())
                    .compose(ResponseTransformer.handleResult<TeamFansBean>())
                    .subscribeWith(object : CustomResourceSubscriber<TeamFansBean>() {
                        override fun onError(exception: ApiException?) {
                            if (view != null) {
                                // Binding null marks the failed page, so bindFansList must handle
                                // a null bean.
                                getView()?.bindFansList(null)
                            }
                            handleError(exception)
                        }

                        override fun onNext(t: TeamFansBean) {
                            super.onNext(t)
                            // The safe call skips delivery when no view is attached.
                            getView()?.bindFansList(t)
                        }
                    })
                addDispose(disposable)
            }
        }
    }

    override fun fetchBalance() {
        if (!isDestroy) {
            if (mModel != null) {
                val disposable: Disposable? =
                    (mModel as TeamContract.Model).fetchBalance()
                        .compose(SchedulerProvider.getInstance().applySchedulers())
                        .compose(ResponseTransformer.handleResult())
                        .subscribeWith(object : CustomResourceSubscriber<BalanceBean>() {
                            // No view callback runs here, so after a failure the view keeps the
                            // balance it last bound.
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
     * Supplies TeamModel as the contract model.
     */
    override fun buildModel(): TeamContract.Model {
        return TeamModel()
    }
}
