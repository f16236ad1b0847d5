/*
 * Names the two directions of a send record as string constants. The marker annotation is dropped
 * at compile time.
 */
package com.veldevia.sucang.config

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.VALUE_PARAMETER)
annotation class SendRecordType {
    companion object {
        const val SEND_RECORD_TYPE_SEND = "Send"
        const val SEND_RECORD_TYPE_RECEIVE = "Receive"
    }
}
