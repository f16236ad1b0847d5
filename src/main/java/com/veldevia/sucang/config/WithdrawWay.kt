/*
 * Names the two withdrawal channels as lowercase string constants. The annotation is kept only in
 * source and marks parameters.
 */
package com.veldevia.sucang.config

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.VALUE_PARAMETER)
annotation class WithdrawWay {
    companion object {
        const val WITHDRAW_WAY_ALIPAY = "alipay"
        const val WITHDRAW_WAY_WECHAT = "wechat"
    }
}
