/*
 * Declares the payment-channel names as string constants. The annotation is kept only in source
 * and marks parameters that take one of them.
 */
package com.veldevia.sucang.config

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.VALUE_PARAMETER)
annotation class PayType {
    companion object {
        const val PAY_TYPE_WECHAT = "Wechat"
        const val PAY_TYPE_INTEGRAL = "Integral"
        const val PAY_TYPE_ALIPAY = "Alipay"
        const val PAY_TYPE_UNION = "Sand"
    }
}
