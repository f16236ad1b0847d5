/*
 * Holds the string constants for SMS request types. The annotation is kept only in source and
 * marks parameters.
 */
package com.veldevia.sucang.config

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.VALUE_PARAMETER)
annotation class SMSType {
    companion object {
        const val SMS_TYPE_SIGN_IN = "SignIn"
        const val SMS_TYPE_FIND_PWD = "FindPwd"
    }
}
