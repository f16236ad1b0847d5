/*
 * Pairs a row's viewType with three optional payload beans, each defaulting to null.
 */
package com.veldevia.sucang.bean

data class HomeItemBean(
    val viewType: Int,
    var topicItemBean: TopicItemBean? = null,
    var goodsItemBean: GoodsItemBean? = null,
    var featuredContentItemBean: FeaturedContentItemBean? = null
)
