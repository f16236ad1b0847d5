/*
 * Lists the activity type strings and a parameter annotation that restricts arguments to them in
 * lint checks.
 */
package com.veldevia.sucang.config

import androidx.annotation.StringDef
import com.veldevia.sucang.config.ActivitiesType.Companion.ACTIVITIES_TYPE_BLINDBOX
import com.veldevia.sucang.config.ActivitiesType.Companion.ACTIVITIES_TYPE_COMBINATION
import com.veldevia.sucang.config.ActivitiesType.Companion.ACTIVITIES_TYPE_RANK

/**
 * 活动类型
 */
@StringDef(
    ACTIVITIES_TYPE_BLINDBOX,
    ACTIVITIES_TYPE_RANK,
    ACTIVITIES_TYPE_COMBINATION
)
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.VALUE_PARAMETER)
annotation class ActivitiesType {
    companion object {
        /**
         * 盲盒活动
         */
        const val ACTIVITIES_TYPE_BLINDBOX = "BlindBox"

        /**
         * 排位赛活动
         */
        const val ACTIVITIES_TYPE_RANK = "Rank"

        /**
         * 拼团活动
         */
        const val ACTIVITIES_TYPE_COMBINATION = "Combination"
    }
}
