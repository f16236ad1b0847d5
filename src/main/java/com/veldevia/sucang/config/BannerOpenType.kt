/*
 * Declares the single banner open type and an annotation that limits a parameter to that value
 * under lint.
 */
package com.veldevia.sucang.config

import androidx.annotation.StringDef
import com.veldevia.sucang.config.BannerOpenType.Companion.OPEN_TYPE_NAVIGATE

@StringDef(
    OPEN_TYPE_NAVIGATE
)
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.VALUE_PARAMETER)
annotation class BannerOpenType {
    companion object {
        /**
         * 跳转
         */
        const val OPEN_TYPE_NAVIGATE = "navigate"
    }
}
