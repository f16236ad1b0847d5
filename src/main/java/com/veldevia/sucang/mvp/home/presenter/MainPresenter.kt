/*
 * Fetches the app config and the current user's info for the main screen and passes each result to
 * the view. Both fetches return early once isDestroy is set and go through the model from
 * buildModel, the shared scheduler and ResponseTransformer.handleResult steps, and addDispose. On
 * success, user info is first cached field by field through MMKVUtil and then bound. A failed user
 * fetch binds null before handleError. A failed config fetch only calls handleError.
 */
package com.veldevia.sucang.mvp.home.presenter

import com.veldevia.sucang.bean.ConfigBean
import com.veldevia.sucang.bean.UserInfoBean
import com.veldevia.sucang.mvp.home.contract.MainContract
import com.veldevia.sucang.mvp.home.modle.MainModel
import com.lanrinex.lib_base.mvp.BasePresenter
import com.lanrinex.lib_base.utils.cache.MMKVUtil
import com.lanrinex.lib_http.CustomResourceSubscriber
import com.lanrinex.lib_http.exception.ApiException
import com.lanrinex.lib_http.response.ResponseTransformer
import com.lanrinex.lib_http.schedulers.SchedulerProvider

class MainPresenter constructor(view: MainContract.View)
    : BasePresenter<MainContract.Model, MainContract.View>(view), MainContract.Presenter {

    override fun buildModel(): MainContract.Model {
        return MainModel()
    }

    override fun fetchConfig() {
        if (isDestroy) {
            return
        }
        mModel?.run {
            addDispose(this.fetchConfig()
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult())
                .subscribeWith(object : CustomResourceSubscriber<ConfigBean>() {
                    override fun onError(exception: ApiException) {
                        // The view is not told about a config failure, so it keeps whatever config
                        // it already has.
                        handleError(exception)
                    }

                    override fun onNext(t: ConfigBean) {
                        super.onNext(t)
                        view?.bindConfig(t)
                    }
                }))
        }
    }

    override fun fetchUserInfo() {
        if (isDestroy) {
            return
        }
        mModel?.run {
            addDispose(this.fetchUserInfo()
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult())
                .subscribeWith(object : CustomResourceSubscriber<UserInfoBean>() {
                    override fun onError(exception: ApiException) {
                        // Binding null before handleError lets the view clear its user display on
                        // failure.
                        view?.bindUserInfo(null)
                        handleError(exception)
                    }

                    override fun onNext(data: UserInfoBean) {
                        super.onNext(data)
                        // Each field is cached before the view is bound, and a null field is
                        // stored as an empty string. A user with a null avatar saves "" as the
                        // avatar.
                        MMKVUtil.savePhone(data.mobile ?: "")
                        MMKVUtil.saveAvatar(data.avatar ?: "")
                        MMKVUtil.saveNick(data.nickname ?: "")
                        MMKVUtil.saveUserName(data.username ?: "")

                        view?.bindUserInfo(data)
                    }
                }))
        }
    }

}
