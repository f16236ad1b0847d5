package com.veldevia.sucang.bean

/**
 *  实名认证
 */
data class RelNameInfoBean(
    //身份证号
    var idCard: String?,
    //姓名
    var name: String?,
    //状态
    var status: String?
)
