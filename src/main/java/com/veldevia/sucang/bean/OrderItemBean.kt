/*
 * Carries one order's summary as a mutable data class, holding expiry and server time both as
 * strings and as Long timestamps.
 */
package com.veldevia.sucang.bean

import java.math.BigDecimal

/**
 * Unlike OrderDetailBean, num is a BigDecimal here and every field is nullable.
 */
data class OrderItemBean(
    var contentUrl: String?,
    var pic: String?,
    var createdAt: String?,
    var expireTime: String?,
    var expireTimestamp: Long?,
    var name: String?,
    var num: BigDecimal?,
    var orderSn: String?,
    var orderStatus: String?,
    var payChannel: String?,
    var payPrice: BigDecimal?,
    var serverTime: String?,
    var serverTimestamp: Long?,
    var totalAmount: BigDecimal?,
    var payAmount: BigDecimal?,
    var unit: String?,
    var relation: String?,
    var relationStatus: String?
)
