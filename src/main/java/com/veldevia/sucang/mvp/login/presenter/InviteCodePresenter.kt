/*
 * Submits an invite code for the view. The destroy check, loading indicator, scheduler and
 * handleResult chain match the other login presenters. The unwrapped EmptyBean is ignored, so
 * success only hides loading and signals the view, while errors go to handleError.
 */
package com.veldevia.sucang.mvp.login.presenter

import com.veldevia.sucang.bean.EmptyBean
import com.veldevia.sucang.mvp.login.contract.InviteCodeContract
import com.veldevia.sucang.mvp.login.model.InviteCodeModel
import com.lanrinex.lib_base.mvp.BasePresenter
import com.lanrinex.lib_http.CustomResourceSubscriber
import com.lanrinex.lib_http.exception.ApiException
import com.lanrinex.lib_http.response.ResponseTransformer
import com.lanrinex.lib_http.schedulers.SchedulerProvider

class InviteCodePresenter(view: InviteCodeContract.View):BasePresenter<InviteCodeContract.Model, InviteCodeContract.View>(view), InviteCodeContract.Presenter{
    override fun submitInviteCode(token: String, inviteCode: String) {
        if (isDestroy) return
        view?.showLoading()
        // The apply receiver makes submitInviteCode below call the model, not this presenter's
        // method of the same name.
        mModel?.apply {
            addDispose(
                submitInviteCode(token,inviteCode)
                    .compose(SchedulerProvider.getInstance().applySchedulers())
                    .compose(ResponseTransformer.handleResult())
                    .subscribeWith(object : CustomResourceSubscriber<EmptyBean>() {
                        override fun onError(exception: ApiException) {
                            // Qualified to reach the presenter's handleError from inside the
                            // anonymous subscriber.
                            this@InviteCodePresenter.handleError(exception)
                        }
                        override fun onNext(t: EmptyBean) {
                            super.onNext(t)
                            view?.hideLoading()
                            // No response data is forwarded; reaching onNext is itself the success
                            // signal.
                            view?.onSubmitInviteCodeSuccess()
                        }
                    })
            )
        }
    }

    override fun buildModel() = InviteCodeModel()
}
