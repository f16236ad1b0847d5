/*
 * Defines the paged announcement flow. The presenter's fetchAnnouncement(page) relies on the
 * model's Observable of a wrapped list, and the result reaches the view through bindAnnouncement,
 * whose list may be null.
 */
package com.veldevia.sucang.mvp.home.contract

import com.veldevia.sucang.bean.AnnouncementBean
import com.lanrinex.lib_base.mvp.IModel
import com.lanrinex.lib_base.mvp.IPresenter
import com.lanrinex.lib_base.mvp.IView
import com.lanrinex.lib_http.response.Response

import io.reactivex.Observable

interface AnnouncementContract {

    interface View : IView {
        fun bindAnnouncement(data: List<AnnouncementBean>?)
    }

    interface Model : IModel {
        fun fetchAnnouncement(page: Int): Observable<Response<List<AnnouncementBean>>>
    }

    interface Presenter : IPresenter {
        fun fetchAnnouncement(page: Int)
    }

}
