/*
 * Loads the user's profile for the settings screen and caches it locally. fetchUserInfo shows
 * loading, asks the SettingContract.Model for the profile, and sends the stream through
 * applySchedulers and ResponseTransformer.handleResult. On success it writes phone, avatar,
 * nickname and user name to MMKVUtil, then hides loading and hands the bean to the view. On
 * failure the view gets null and the exception goes to handleError. buildModel supplies a
 * SettingModel as the model implementation.
 */
package com.veldevia.sucang.mvp.user.presenter

import com.veldevia.sucang.bean.UserInfoBean
import com.veldevia.sucang.mvp.user.contract.SettingContract
import com.veldevia.sucang.mvp.user.model.SettingModel
import com.lanrinex.lib_base.mvp.BasePresenter
import com.lanrinex.lib_base.utils.cache.MMKVUtil
import com.lanrinex.lib_http.CustomResourceSubscriber
import com.lanrinex.lib_http.exception.ApiException
import com.lanrinex.lib_http.response.ResponseTransformer
import com.lanrinex.lib_http.schedulers.SchedulerProvider
import io.reactivex.disposables.Disposable

class SettingPresenter(view: SettingContract.View) : BasePresenter<SettingContract.Model?, SettingContract.View?>(view), SettingContract.Presenter{
    override fun fetchUserInfo() {
        // Once isDestroy is set, no request starts and no loading indicator is shown.
        if (!isDestroy) {
            if (getView() != null) {
                getView()?.showLoading()
            }
            if (mModel != null) {
                // The cast turns the nullable mModel into the contract type so it can be called;
                // the null check just above guards it.
                val disposable: Disposable? =
                    (mModel as SettingContract.Model).fetchUserInfo()
                        .compose(SchedulerProvider.getInstance().applySchedulers())
                        .compose(ResponseTransformer.handleResult())
                        .subscribeWith(object : CustomResourceSubscriber<UserInfoBean>() {
                            override fun onError(exception: ApiException?) {
                                if (getView() != null) {
                                    // The view gets null instead of a bean, so bindUserInfo must
                                    // accept null.
                                    getView()?.bindUserInfo(null)
                                }
                                handleError(exception)
                            }

                            override fun onNext(t: UserInfoBean) {
                                super.onNext(t)
                                // Null fields are saved as empty strings. A profile with no mobile
                                // still writes "", replacing any older cached phone.
                                MMKVUtil.savePhone(t.mobile?:"")
                                MMKVUtil.saveAvatar(t.avatar?:"")
                                MMKVUtil.saveNick(t.nickname?:"")
                                MMKVUtil.saveUserName(t.username?:"")
                                // The cache is written before the view is told, so code run from
                                // bindUserInfo that reads MMKVUtil sees the new values.
                                if (getView() != null) {
                                    getView()?.hideLoading()
                                }
                                if (getView() != null) {
                                    getView()?.bindUserInfo(t)
                                }
                            }
                        })
                // The returned subscription is passed to addDispose.
                addDispose(disposable)
            }
        }
    }

    override fun buildModel(): SettingContract.Model {
        return SettingModel()
    }

}
