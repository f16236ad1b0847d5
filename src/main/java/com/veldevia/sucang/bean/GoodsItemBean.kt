package com.veldevia.sucang.bean

import java.math.BigDecimal

/**
 * One goods row of the sale calendar and topic lists. Timestamps are in milliseconds;
 * serverTimestamp is rewritten by the countdown ticker.
 */
data class GoodsItemBean(
    var id: String?,
    var name: String?,
    var pic: String?,
    var author: String?,
    var authorAvatar: String?,
    var price: BigDecimal?,
    var buyTag: String?,
    var startTimeDesc: String?,
    var tags: String?,
    var goodsNum: Long?,
    var supply: Long?,
    var startTimestamp: Long?,
    var serverTimestamp: Long?
)
