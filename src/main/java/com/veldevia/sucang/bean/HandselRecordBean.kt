package com.veldevia.sucang.bean

/**
 * 赠送记录
 */
data class HandselRecordBean(
        var amount: Int?,
        var pic: String?,
        var contentUrl: String?,
        var createdAt: String?,
        var fromMobile: String?,
        var goodsName: String?,
        var toMobile: String?
)
