/*
 * Defines the points record kinds, income, spending and withdrawal, and an annotation for
 * parameters that must take one of them.
 */
package com.veldevia.sucang.config

import androidx.annotation.StringDef
import com.veldevia.sucang.config.IntegralRecordType.Companion.INTEGRAL_RECORD_TYPE_DEPOSIT
import com.veldevia.sucang.config.IntegralRecordType.Companion.INTEGRAL_RECORD_TYPE_SPEND
import com.veldevia.sucang.config.IntegralRecordType.Companion.INTEGRAL_RECORD_TYPE_WITHDRAW

@StringDef(
    INTEGRAL_RECORD_TYPE_DEPOSIT,
    INTEGRAL_RECORD_TYPE_SPEND,
    INTEGRAL_RECORD_TYPE_WITHDRAW
)
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.VALUE_PARAMETER)
annotation class IntegralRecordType {
    /**
     * The withdraw constant holds "Withdrawal", a longer word than its name; the other two values
     * match their names directly.
     */
    companion object {
        /**
         * 收益
         */
        const val INTEGRAL_RECORD_TYPE_DEPOSIT = "Deposit"

        /**
         * 消费
         */
        const val INTEGRAL_RECORD_TYPE_SPEND = "Spend"

        /**
         * 提现
         */
        const val INTEGRAL_RECORD_TYPE_WITHDRAW = "Withdrawal"
    }
}
