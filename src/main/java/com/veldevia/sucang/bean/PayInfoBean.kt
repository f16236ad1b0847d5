package com.veldevia.sucang.bean

/**
 * 支付信息
 */
data class PayInfoBean(
    //支付宝物品数据
    var alipayInfoItem: String?,
    //微信物品数据
    var wechatInfoItem: WechatInfoItem?,
    //杉德物品数据
    var sandPayInfoItem: String?,
    //upay物品数据
    var upayPayInfoItem: String?
)
