/*
 * Holds one article's fields, all nullable and mutable, with a Long id and an Int status.
 */
package com.veldevia.sucang.bean

data class ArticleDetailBean(
    var content: String?,
    var id: Long?,
    var pic: String?,
    var status: Int?,
    var subTitle: String?,
    var title: String?
)
