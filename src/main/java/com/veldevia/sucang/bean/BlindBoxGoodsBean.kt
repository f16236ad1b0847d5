/*
 * Holds one goods item of a blind box as a mutable data class whose fields all accept null.
 */
package com.veldevia.sucang.bean

data class BlindBoxGoodsBean(
    var contentUrl:String?,
    var goodsId:String?,
    var goodsName:String?,
    var goodsType:String?,
    var hash:String?,
    var modelDetail:String?,
    var num:Int?,
    var pic:String?,
)
