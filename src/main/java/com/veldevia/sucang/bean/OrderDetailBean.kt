/*
 * Carries one order's details as a mutable data class, nesting goods details and a list of hash
 * entries.
 */
package com.veldevia.sucang.bean

import java.math.BigDecimal

/**
 * Only author and items are non-null, so every construction must supply them.
 */
data class OrderDetailBean(
    var contentUrl: String?,
    var pic: String?,
    var createdAt: String?,
    var name: String?,
    var num: Long?,
    var orderSn: String?,
    var orderStatus: String?,
    var payChannel: String?,
    var payPrice: BigDecimal?,
    var totalAmount: BigDecimal?,
    var hash: String?,
    var author: String,
    var relation: String?,
    var relationStatus: String?,
    var goods: GoodsDetailBean?,
    var items: List<HashBean>
)
