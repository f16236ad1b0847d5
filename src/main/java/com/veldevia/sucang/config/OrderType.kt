/*
 * Declares string constants for order types, grouped inside a source-only annotation that marks
 * parameters.
 */
package com.veldevia.sucang.config

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.VALUE_PARAMETER)
annotation class OrderType {
    companion object {

        const val ORDER_TYPE_BLINDBOX = "BlindBox"
    }
}
