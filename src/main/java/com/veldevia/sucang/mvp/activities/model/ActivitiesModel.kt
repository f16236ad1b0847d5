/*
 * Implements the activity-list model by building an ApiService from the inherited mRetrofit on
 * each call. The caller's paging values are passed through unchanged.
 */
package com.veldevia.sucang.mvp.activities.model

import com.veldevia.sucang.api.ApiService
import com.veldevia.sucang.bean.ActivityBean
import com.veldevia.sucang.mvp.activities.contract.ActivitiesContract
import com.lanrinex.lib_base.mvp.BaseModel
import com.lanrinex.lib_http.response.Response

import io.reactivex.Observable

/********************************************************
 * 功能说明: 活动
 */
class ActivitiesModel : BaseModel(), ActivitiesContract.Model{

    override fun fetchActivities(page: Int, pageSize: Int): Observable<Response<List<ActivityBean>>>? {
        // The keyword is always the same fixed string, so callers can only vary the page and page
        // size.
        return mRetrofit.create(ApiService::class.java)
            .fetchActivityList(keyword = "发现", page = page, pageSize = pageSize)
    }

}
