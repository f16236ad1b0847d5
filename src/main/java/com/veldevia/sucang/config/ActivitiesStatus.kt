/*
 * Defines the allowed activity status strings and an annotation that lets lint check that a
 * parameter receives only one of them.
 */
package com.veldevia.sucang.config

import androidx.annotation.StringDef
import com.veldevia.sucang.config.ActivitiesStatus.Companion.ACTIVITIES_STATUS_END
import com.veldevia.sucang.config.ActivitiesStatus.Companion.ACTIVITIES_STATUS_NOT_START
import com.veldevia.sucang.config.ActivitiesStatus.Companion.ACTIVITIES_STATUS_START

/**
 * 活动状态
 */
@StringDef(
    ACTIVITIES_STATUS_START,
    ACTIVITIES_STATUS_NOT_START,
    ACTIVITIES_STATUS_END
)
/**
 * Source retention means the check exists only at build time; at runtime an annotated parameter is
 * a plain String that may hold any value.
 */
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.VALUE_PARAMETER)
annotation class ActivitiesStatus {
    companion object {
        /**
         * 进行中
         */
        const val ACTIVITIES_STATUS_START = "Starting"

        /**
         * 未开始
         */
        const val ACTIVITIES_STATUS_NOT_START = "UnStart"

        /**
         * 已结束
         */
        const val ACTIVITIES_STATUS_END = "End"
    }
}
