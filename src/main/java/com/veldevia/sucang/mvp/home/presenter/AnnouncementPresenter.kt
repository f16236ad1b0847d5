/*
 * Loads an announcement page and hands it to the view. The model's Observable is moved onto the
 * provider's schedulers and unwrapped from Response to the bare list. It is then subscribed with a
 * subscriber whose disposable addDispose keeps.
 */
package com.veldevia.sucang.mvp.home.presenter

import com.veldevia.sucang.bean.AnnouncementBean
import com.veldevia.sucang.mvp.home.contract.AnnouncementContract
import com.veldevia.sucang.mvp.home.modle.AnnouncementModel
import com.lanrinex.lib_base.mvp.BasePresenter
import com.lanrinex.lib_http.CustomResourceSubscriber
import com.lanrinex.lib_http.exception.ApiException
import com.lanrinex.lib_http.response.ResponseTransformer
import com.lanrinex.lib_http.schedulers.SchedulerProvider

class AnnouncementPresenter(view: AnnouncementContract.View) :
    BasePresenter<AnnouncementContract.Model, AnnouncementContract.View>(view), AnnouncementContract.Presenter {
    override fun fetchAnnouncement(page: Int) {
        // Returning here means no new subscription is registered once the presenter is destroyed.
        if (isDestroy) {
            return
        }
        mModel?.let {
            addDispose(it.fetchAnnouncement(page).compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult())
                .subscribeWith(object : CustomResourceSubscriber<List<AnnouncementBean>>() {
                    override fun onNext(t: List<AnnouncementBean>) {
                        super.onNext(t)
                        // The list is passed on as received, so an empty page still reaches
                        // bindAnnouncement.
                        getView()?.bindAnnouncement(t)
                    }

                    // Failures only go to handleError and the view gets no bind call, unlike
                    // HomeNewPresenter's list loads, which bind an empty list first.
                    override fun onError(exception: ApiException) {
                        handleError(exception)
                    }
                }))
        }
    }

    override fun buildModel(): AnnouncementContract.Model {
        return AnnouncementModel()
    }
}
