/*
 * Lists the share targets as lowercase string constants. The annotation is kept only in source and
 * marks parameters that take them.
 */
package com.veldevia.sucang.config

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.VALUE_PARAMETER)
annotation class ShareWay {
    companion object {
        const val SHARE_WAY_SINA_WEIBO = "sina_weibo"
        const val SHARE_WAY_WECHAT = "wechat"
        const val SHARE_WAY_WECHAT_MOMENTS = "wechat_moments"
    }
}
