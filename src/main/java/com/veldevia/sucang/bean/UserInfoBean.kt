/*
 * Holds one user's account profile as a mutable data class of nullable fields.
 */
package com.veldevia.sucang.bean

import java.math.BigDecimal

/**
 * Amounts use BigDecimal for exact decimal values, and the bind and verify flags are Boolean?, so
 * each can be null as well as true or false.
 */
data class UserInfoBean(
    var avatar: String?,
    var bindParent: Boolean?,
    var bindPassword: Boolean?,//是否绑定登录密码
    var bindPayPassword: Boolean?,//是否绑定支付密码
    var bindPhone: Boolean?,//是否绑定手机号
    var blockAddress: String?,
    var integral: BigDecimal?,//余额
    var inviteCode: String?,
    var isDistributor: String?,//是否分销商
    var mobile: String?,//手机号码
    var money: BigDecimal?,//现金余额
    var nickname: String?,
    var status: String?,
    var totalPrice: BigDecimal?,//历史总充值金额
    var username: String?,//用户名
    var verify: Boolean?,
    var userLevelId: String?,//分销商id
    var userLevel: String?//分销商等级名称
)
