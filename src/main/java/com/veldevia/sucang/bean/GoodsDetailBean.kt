package com.veldevia.sucang.bean

import java.math.BigDecimal

/**
 * 作品详情
 */
data class GoodsDetailBean(
    var authDate: String?,
    var author: String?,
    var authorAvatar: String?,
    var contentUrl: String?,
    var descPath: String?,
    var goodsNum: Long?,
    var goodsType: String?,
    var hash: String?,
    var id: String?,
    var modelDetail: String?,
    var name: String?,
    var pic: String?,
    var price: BigDecimal?,
    var quota: Long?,
    var serverTime: String?,
    var serverTimestamp: Long?,
    var startTime: String?,
    var startTimestamp: Long?,
    var supply: Long?,
    var tags: String?,
    var ucquota: Long?,
    var buyTag: String?,
    var circulation: Long,
    var detail: String?
)
