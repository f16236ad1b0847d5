/*
 * Holds one topic item as a mutable data class whose fields are all nullable.
 */
package com.veldevia.sucang.bean

/**
 * Equality, hashCode and copy cover all fifteen constructor fields.
 */
data class TopicItemBean(
    var authorAvatar: String?,
    var authorDesc: String?,
    var authorName: String?,
    var createdAt: String?,
    var creatorAvatar: String?,
    var creatorDesc: String?, //专题概述
    var creatorName: String?,
    var id: String?,
    var pic: String?,
    var sort: Int?,
    var status: String?,
    var title: String?,
    var updatedAt: String?,
    var saleDesc: String?,//转让金额
    var rightDesc: String?//权益说明
)
