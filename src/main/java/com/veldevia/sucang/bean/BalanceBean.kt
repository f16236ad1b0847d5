/*
 * Holds two nullable BigDecimal amounts, totalValue and withdrawalValue, as mutable fields.
 */
package com.veldevia.sucang.bean

import java.math.BigDecimal

data class BalanceBean(
    var totalValue: BigDecimal?,
    var withdrawalValue: BigDecimal?
)
