package com.veldevia.sucang.bean

import java.math.BigDecimal

/**
 * 积分账户流水
 */
data class IntegralRecordBean(
    var amount: BigDecimal?,
    var createdAt: String?,
    var note: String?,
    var operation: String?,
    var status: String?
)
