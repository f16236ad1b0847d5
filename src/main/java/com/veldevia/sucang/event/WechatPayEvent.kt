/*
 * Carries a WeChat result code, which the pay screens compare with BaseResp.ErrCode values.
 */
package com.veldevia.sucang.event

data class WechatPayEvent(val code: Int)
