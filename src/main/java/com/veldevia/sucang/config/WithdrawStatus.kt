/*
 * Holds the four withdrawal states as string constants. The companion holds the values, and the
 * source-only annotation marks parameters that take them.
 */
package com.veldevia.sucang.config

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.VALUE_PARAMETER)
annotation class WithdrawStatus {
    companion object {
        const val WITHDRAW_STATUS_PENDING = "Pending"
        const val WITHDRAW_STATUS_SUCCESS = "Success"
        const val WITHDRAW_STATUS_CANCEL = "Cancel"
        const val WITHDRAW_STATUS_FAIL = "Fail"
    }
}
