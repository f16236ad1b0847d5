/*
 * Supplies announcement pages to AnnouncementPresenter by building ApiService from the inherited
 * Retrofit instance on each call.
 */
package com.veldevia.sucang.mvp.home.modle

import com.veldevia.sucang.api.ApiService
import com.veldevia.sucang.bean.AnnouncementBean
import com.veldevia.sucang.mvp.home.contract.AnnouncementContract
import com.lanrinex.lib_base.mvp.BaseModel
import com.lanrinex.lib_http.response.Response

import io.reactivex.Observable

class AnnouncementModel : BaseModel(),AnnouncementContract.Model{
    /**
     * The page size is fixed at 30, while HomeNewModel asks the same endpoint for 10 per page.
     */
    override fun fetchAnnouncement(page:Int): Observable<Response<List<AnnouncementBean>>> {
        return mRetrofit.create(ApiService::class.java).fetchAnnouncement(page,30)
    }
}
