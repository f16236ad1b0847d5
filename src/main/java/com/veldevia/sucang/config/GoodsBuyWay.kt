/*
 * Defines the two buy-way strings, priority and normal, for parameters that lint checks against
 * this set.
 */
package com.veldevia.sucang.config

import androidx.annotation.StringDef
import com.veldevia.sucang.config.GoodsBuyWay.Companion.GOODS_BUY_WAY_NORMAL
import com.veldevia.sucang.config.GoodsBuyWay.Companion.GOODS_BUY_WAY_PRIORITY

/**
 * 用户购买盲盒藏品方式
 */
@StringDef(
    GOODS_BUY_WAY_PRIORITY,
    GOODS_BUY_WAY_NORMAL
)
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.VALUE_PARAMETER)
annotation class GoodsBuyWay {
    /**
     * The normal constant carries the string "Normal" although it stands for deferred shipping,
     * unlike the priority option.
     */
    companion object {
        /**
         * 优先发货
         */
        const val GOODS_BUY_WAY_PRIORITY = "Priority"

        /**
         * 暂缓发货
         */
        const val GOODS_BUY_WAY_NORMAL = "Normal"
    }

}
