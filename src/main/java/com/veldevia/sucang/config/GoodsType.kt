/*
 * Names the media kinds a collectible can have and an annotation that lint uses to limit
 * parameters to them.
 */
package com.veldevia.sucang.config

import androidx.annotation.StringDef
import com.veldevia.sucang.config.GoodsType.Companion.GOODS_TYPE_3D
import com.veldevia.sucang.config.GoodsType.Companion.GOODS_TYPE_PICTURE
import com.veldevia.sucang.config.GoodsType.Companion.GOODS_TYPE_VIDEO

/**
 * 藏品类型
 */
@StringDef(
    GOODS_TYPE_PICTURE,
    GOODS_TYPE_VIDEO,
    GOODS_TYPE_3D
)
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.VALUE_PARAMETER)
annotation class GoodsType {
    /**
     * The 3D constant's value is "Model", so code matching a server value must compare against
     * that string, not "3D".
     */
    companion object {

        /**
         * 图片
         */
        const val GOODS_TYPE_PICTURE = "Picture"

        /**
         * 视频
         */
        const val GOODS_TYPE_VIDEO = "Video"

        /**
         * 3D
         */
        const val GOODS_TYPE_3D = "Model"
    }
}
