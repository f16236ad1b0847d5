/*
 * Names the two blind box order states, opened and unopened, and annotates parameters that must
 * take one of them.
 */
package com.veldevia.sucang.config

import androidx.annotation.StringDef
import com.veldevia.sucang.config.BlindBoxStatus.Companion.BLINDBOX_ORDER_STATUS_BOX
import com.veldevia.sucang.config.BlindBoxStatus.Companion.BLINDBOX_ORDER_STATUS_UNBOX

/**
 * The values differ only by the Un prefix, and casing matters: a plain equality check treats "box"
 * as neither value.
 */
@StringDef(
    BLINDBOX_ORDER_STATUS_BOX,
    BLINDBOX_ORDER_STATUS_UNBOX
)
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.VALUE_PARAMETER)
annotation class BlindBoxStatus {
    companion object {
        /**
         * 已开盒
         */
        const val BLINDBOX_ORDER_STATUS_BOX = "Box"

        /**
         * 未开盒
         */
        const val BLINDBOX_ORDER_STATUS_UNBOX = "UnBox"
    }
}
