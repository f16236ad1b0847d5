/*
 * Lists the collection kinds, normal and blind box, with a lint-checked parameter annotation.
 */
package com.veldevia.sucang.config

import androidx.annotation.StringDef
import com.veldevia.sucang.config.CollectionType.Companion.COLLECTION_TYPE_BLIND_BOX
import com.veldevia.sucang.config.CollectionType.Companion.COLLECTION_TYPE_NORMAL

@StringDef(
    COLLECTION_TYPE_NORMAL,
    COLLECTION_TYPE_BLIND_BOX
)
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.VALUE_PARAMETER)
annotation class CollectionType {
    /**
     * COLLECTION_TYPE_BLIND_BOX has the same string as ACTIVITIES_TYPE_BLINDBOX, so at runtime the
     * two cannot be told apart.
     */
    companion object {
        /**
         * 普通案列
         */
        const val COLLECTION_TYPE_NORMAL = "Normal"

        /**
         * 盲盒
         */
        const val COLLECTION_TYPE_BLIND_BOX = "BlindBox"
    }
}
