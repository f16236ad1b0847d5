/*
 * Holds a count alongside a list of CollectItemBean entries, both nullable.
 */
package com.veldevia.sucang.bean

data class CollectBean(
    var count: Int?,
    var collections: List<CollectItemBean>?
)
