/*
 * Backs the profile screen with three independent requests: user info, app configuration and cloud
 * wallet. Each one checks isDestroy, runs the model's stream through the shared scheduler and
 * result transforms, binds the result on success, passes an ApiException to handleError, and hands
 * its subscription to addDispose. Only the user-info path does more than update the view: it also
 * writes the profile into MMKVUtil.
 */
package com.veldevia.sucang.mvp.user.presenter

import com.veldevia.sucang.bean.CloudWalletBean
import com.veldevia.sucang.bean.ConfigBean
import com.veldevia.sucang.bean.UserInfoBean
import com.veldevia.sucang.mvp.user.contract.MeContract
import com.veldevia.sucang.mvp.user.model.MeModel
import com.lanrinex.lib_base.mvp.BasePresenter
import com.lanrinex.lib_base.utils.cache.MMKVUtil
import com.lanrinex.lib_http.CustomResourceSubscriber
import com.lanrinex.lib_http.exception.ApiException
import com.lanrinex.lib_http.response.ResponseTransformer
import com.lanrinex.lib_http.schedulers.SchedulerProvider

class MePresenter(view: MeContract.View) :
    BasePresenter<MeContract.Model, MeContract.View>(view), MeContract.Presenter {

    override fun fetchUserInfo() {
        if (isDestroy) return
        mModel?.fetchUserInfo()
            ?.compose(SchedulerProvider.getInstance().applySchedulers())
            ?.compose(ResponseTransformer.handleResult())
            ?.subscribeWith(object : CustomResourceSubscriber<UserInfoBean>() {
                override fun onError(exception: ApiException) {
                    // The view is called with null on failure, so bindUserInfo runs on both
                    // outcomes and can recognise the failed case by the null.
                    view?.bindUserInfo(null)
                    handleError(exception)
                }

                override fun onNext(t: UserInfoBean) {
                    super.onNext(t)
                    // Cache the profile locally before handing it to the view
                    MMKVUtil.savePhone(t.mobile ?: "")
                    // Each null field is stored as an empty string, so a missing value replaces
                    // what was cached before. For example, a null avatar leaves an empty avatar in
                    // the cache, not the previous one.
                    MMKVUtil.saveAvatar(t.avatar ?: "")
                    MMKVUtil.saveNick(t.nickname ?: "")
                    MMKVUtil.saveUserName(t.username ?: "")
                    MMKVUtil.saveInviteCode(t.inviteCode ?: "")
                    // The cache is written before bindUserInfo, so anything read from MMKVUtil
                    // during binding already holds the new values.
                    view?.bindUserInfo(t)
                }
            })?.let(::addDispose)
    }

    override fun fetchConfig() {
        if (isDestroy) return
        mModel?.fetchConfig()
            ?.compose(SchedulerProvider.getInstance().applySchedulers())
            ?.compose(ResponseTransformer.handleResult())
            ?.subscribeWith(object : CustomResourceSubscriber<ConfigBean>() {
                override fun onError(exception: ApiException) {
                    handleError(exception)
                }

                override fun onNext(t: ConfigBean) {
                    super.onNext(t)
                    view?.bindConfig(t)
                }
            })?.let(::addDispose)
    }

    /**
     * Like fetchConfig, this only binds the view, and none of the three fetches depends on another
     * having run first.
     */
    override fun fetchCloudWallet() {
        if (isDestroy) return
        mModel?.fetchCloudWallet()
            ?.compose(SchedulerProvider.getInstance().applySchedulers())
            ?.compose(ResponseTransformer.handleResult())
            ?.subscribeWith(object : CustomResourceSubscriber<CloudWalletBean>() {
                override fun onError(exception: ApiException) {
                    handleError(exception)
                }

                override fun onNext(t: CloudWalletBean) {
                    super.onNext(t)
                    view?.bindCloudWallet(t)
                }
            })?.let(::addDispose)
    }

    override fun buildModel(): MeContract.Model {
        return MeModel()
    }
}
