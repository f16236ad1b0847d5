/*
 * Defines the order status strings and an annotation that lets lint restrict a parameter to them;
 * source retention drops the annotation after compiling.
 */
package com.veldevia.sucang.config

import androidx.annotation.StringDef
import com.veldevia.sucang.config.OrderStatus.Companion.ORDER_STATUS_ALL
import com.veldevia.sucang.config.OrderStatus.Companion.ORDER_STATUS_CANCEL
import com.veldevia.sucang.config.OrderStatus.Companion.ORDER_STATUS_PAY
import com.veldevia.sucang.config.OrderStatus.Companion.ORDER_STATUS_PENDING
import com.veldevia.sucang.config.OrderStatus.Companion.ORDER_STATUS_PENDING_DRAWN

/**
 * 订单状态
 */
@StringDef(
    ORDER_STATUS_ALL,
    ORDER_STATUS_PAY,
    ORDER_STATUS_PENDING,
    ORDER_STATUS_PENDING_DRAWN,
    ORDER_STATUS_CANCEL
)
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.VALUE_PARAMETER)
annotation class OrderStatus {
    companion object {
        /**
         * 支付
         */
        const val ORDER_STATUS_PAY = "Pay"

        /**
         * 待支付
         */
        const val ORDER_STATUS_PENDING = "Pending"

        /**
         * 待申领
         */
        const val ORDER_STATUS_PENDING_DRAWN = "PendingDrawn"

        /**
         * 支付取消
         */
        const val ORDER_STATUS_CANCEL = "Cancel"


        /**
         * 所有
         */
        const val ORDER_STATUS_ALL = "All"
    }
}
