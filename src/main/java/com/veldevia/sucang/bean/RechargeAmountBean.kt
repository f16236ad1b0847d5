package com.veldevia.sucang.bean

/**
 * 充值金额对象
 */
data class RechargeAmountBean(
    var num: Int,
    var amount: Int
)
