/*
 * Fetches one article's detail for ArticleDetailPresenter through an ApiService created from the
 * inherited Retrofit instance.
 */
package com.veldevia.sucang.mvp.home.modle

import com.veldevia.sucang.api.ApiService
import com.veldevia.sucang.bean.ArticleDetailBean
import com.veldevia.sucang.mvp.home.contract.ArticleDetailContract
import com.lanrinex.lib_base.mvp.BaseModel
import com.lanrinex.lib_http.response.Response

import io.reactivex.Observable

class ArticleDetailModel : BaseModel(),ArticleDetailContract.Model{
    /**
     * The id goes through unchanged, and the presenter's chain handles threading and unwrapping.
     */
    override fun fetchArticleDetail(id:String): Observable<Response<ArticleDetailBean>> {
        return mRetrofit.create(ApiService::class.java).fetchArticleDetail(id)
    }
}
