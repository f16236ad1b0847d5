/*
 * Holds one exchange record's author, content link, picture, goods identity and count, all
 * nullable.
 */
package com.veldevia.sucang.bean

data class ExchangeRecordItem(
    var author:String?,
    var authorAvatar:String?,
    var contentUrl:String?,
    var pic:String?,
    var goodsBlockTime:String?,
    var goodsHash:String?,
    var goodsName:String?,
    var num:Int?
) {
}
