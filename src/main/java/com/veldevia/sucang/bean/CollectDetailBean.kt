/*
 * Holds the detail of one collected item as a plain data class, so equality, copy and toString
 * come from its constructor fields.
 */
package com.veldevia.sucang.bean

/**
 * Most fields are nullable text, but circulation, collectionType and decomposeAble must always be
 * given a non-null value.
 */
data class CollectDetailBean(

    var amount: String?,
    var author: String?,
    var blockTime: String?,
    var collectionSerial: String?,
    var collectionUsername: String?,
    var contentUrl: String?,
    var pic: String?,
    var modelDetail: String?,
    var goodsType: String?,
    var createdAt: String?,
    var goodsId: String?,
    var goodsName: String?,
    var hash: String?,
    var id: String?,
    var tags: String?,
    var updatedAt: String?,
    var userId: String?,
    var circulation: Long,
    var collectionType: String,
    var decomposeAble: Boolean,
    var selectedHash: String?,
    var selectedCode: String?
)
