/*
 * Holds WeChat payment parameters: app-pay signing fields plus an H5 payment URL and referer.
 */
package com.veldevia.sucang.bean

data class WechatInfoItem(
    var appId: String?,
    var nonceStr: String?,
    var prepayId: String?,
    var sign: String?,
    var timestamp: String?,
    var partnerId: String?,

    var h5PayUrl: String?,
    var h5Referer: String?
)
