/*
 * Pairs a blind box with its list of goods; either may be null.
 */
package com.veldevia.sucang.bean

data class BlindDetailBean(
    var blindBox: BlindBoxBean?,
    var goodsList: List<BlindBoxGoodsBean>?
)
