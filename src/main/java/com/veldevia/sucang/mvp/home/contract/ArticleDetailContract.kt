/*
 * Defines how one article is loaded by its id. The presenter takes the id, the model returns an
 * Observable of the wrapped detail, and bindArticleDetail receives that detail, which may be null.
 */
package com.veldevia.sucang.mvp.home.contract

import com.veldevia.sucang.bean.ArticleDetailBean
import com.lanrinex.lib_base.mvp.IModel
import com.lanrinex.lib_base.mvp.IPresenter
import com.lanrinex.lib_base.mvp.IView
import com.lanrinex.lib_http.response.Response

import io.reactivex.Observable

interface ArticleDetailContract {

    interface Presenter : IPresenter {
        fun fetchArticleDetail(id: String)
    }

    interface Model : IModel {
        fun fetchArticleDetail(id: String): Observable<Response<ArticleDetailBean>>
    }

    interface View : IView {
        fun bindArticleDetail(articleDetail: ArticleDetailBean?)
    }

}
