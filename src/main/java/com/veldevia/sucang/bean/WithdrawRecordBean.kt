/*
 * Describes one withdrawal record; amount and fee use BigDecimal, while time and status fields are
 * nullable strings.
 */
package com.veldevia.sucang.bean

import java.math.BigDecimal

data class WithdrawRecordBean(
    var account: String?,
    var amount: BigDecimal?,
    var createdAt: String?,
    var fee: BigDecimal?,
    var id: String?,
    var status: String?,
    var successTime: String?,
    var updatedAt: String?,
    var userId: String?
)
