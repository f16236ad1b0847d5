/*
 * Uploads a new avatar and submits a new nickname, keeping the local MMKVUtil cache in step with
 * the server. Each method shows loading, calls the UpdateUserInfoContract.Model, and passes the
 * stream through the scheduler and result transformers. On success it updates the cache before
 * hiding loading and reporting success to the view. The avatar call caches the string the response
 * carries. The nickname call caches the nick the caller passed, since its response is typed as
 * EmptyBean. Errors go only to handleError, and then neither the cache nor the success callbacks
 * are touched.
 */
package com.veldevia.sucang.mvp.user.presenter

import com.veldevia.sucang.bean.EmptyBean
import com.veldevia.sucang.mvp.user.contract.UpdateUserInfoContract
import com.veldevia.sucang.mvp.user.model.UpdateUserInfoModel
import com.lanrinex.lib_base.mvp.BasePresenter
import com.lanrinex.lib_base.utils.cache.MMKVUtil
import com.lanrinex.lib_http.CustomResourceSubscriber
import com.lanrinex.lib_http.exception.ApiException
import com.lanrinex.lib_http.response.ResponseTransformer
import com.lanrinex.lib_http.schedulers.SchedulerProvider
import io.reactivex.disposables.Disposable

class UpdateUserInfoPresenter(view: UpdateUserInfoContract.View) :
    BasePresenter<UpdateUserInfoContract.Model?, UpdateUserInfoContract.View>(view),
    UpdateUserInfoContract.Presenter {
    /**
     * filePath is passed to the model as given, with no check here that the file exists.
     */
    override fun uploadAvatar(filePath: String) {
        if (!isDestroy) {
            if (view != null) {
                getView()?.showLoading()
            }
            if (mModel != null) {
                val disposable: Disposable? =
                    (mModel as UpdateUserInfoContract.Model).uploadAvatar(filePath)
                        .compose(SchedulerProvider.getInstance().applySchedulers())
                        .compose(ResponseTransformer.handleResult())
                        .subscribeWith(object : CustomResourceSubscriber<String>() {
                            override fun onError(exception: ApiException?) {
                                // On failure nothing is cached, so the previously saved avatar
                                // stays in MMKVUtil.
                                handleError(exception)
                            }

                            override fun onNext(t: String) {
                                super.onNext(t)
                                // The value saved is the string from the response, not filePath,
                                // so the cache holds whatever the server reports for the new
                                // avatar.
                                MMKVUtil.saveAvatar(t)
                                if (getView() != null) {
                                    getView()?.hideLoading()
                                }
                                if (getView() != null) {
                                    getView()?.onUploadAvatarSuccess()
                                }
                            }
                        })
                addDispose(disposable)
            }
        }
    }

    /**
     * An empty nick is not rejected here; it is sent to the model unchanged.
     */
    override fun submitNick(nick: String) {
        if (!isDestroy) {
            if (view != null) {
                getView()?.showLoading()
            }
            if (mModel != null) {
                val disposable: Disposable? =
                    (mModel as UpdateUserInfoContract.Model).submitNick(nick)
                        .compose(SchedulerProvider.getInstance().applySchedulers())
                        .compose(ResponseTransformer.handleResult())
                        .subscribeWith(object : CustomResourceSubscriber<EmptyBean>() {
                            override fun onError(exception: ApiException?) {
                                // A rejected nickname stops here and never reaches the cache.
                                handleError(exception)
                            }

                            override fun onNext(t: EmptyBean) {
                                super.onNext(t)
                                // The nick parameter is captured by this subscriber and saved only
                                // after the result passes handleResult.
                                MMKVUtil.saveNick(nick)
                                if (getView() != null) {
                                    getView()?.hideLoading()
                                }
                                if (getView() != null) {
                                    getView()?.onSubmitNickSuccess()
                                }
                            }
                        })
                addDispose(disposable)
            }
        }
    }

    /**
     * Supplies UpdateUserInfoModel as the contract model.
     */
    override fun buildModel(): UpdateUserInfoContract.Model {
        return UpdateUserInfoModel()
    }
}
