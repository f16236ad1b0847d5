/*
 * Nullable order fields: amount, price, value, sn, expiry and server time.
 */
package com.veldevia.sucang.bean

import java.math.BigDecimal

data class OrderResult(
    var amount: Long?,
    var expireTime: String?,
    var price: BigDecimal?,
    var serverTime: String?,
    var sn: String?,
    var value: BigDecimal?
)
