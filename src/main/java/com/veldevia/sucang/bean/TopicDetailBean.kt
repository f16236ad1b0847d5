/*
 * Pairs a goods topic with a list of GoodsItemBean entries.
 */
package com.veldevia.sucang.bean

data class TopicDetailBean(
    var goodsList: List<GoodsItemBean>?,
    var goodsTopic: TopicItemBean?
)
