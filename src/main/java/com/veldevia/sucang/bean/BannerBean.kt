/*
 * Holds one banner entry as a mutable data class; every field accepts null except androidUrl,
 * which must always be given.
 */
package com.veldevia.sucang.bean

data class BannerBean(
    var articleId: Long?,
    var createdAt: String?,
    var id: String?,
    var openType: String?,
    var pic: String?,
    var route: String?,
    var title: String?,
    var updatedAt: String?,
    var navigate: String?,
    var urlType: String?,
    var androidUrl: String,
)
