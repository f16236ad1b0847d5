/*
 * Carries a WeChat result code for a share request, as an integer.
 */
package com.veldevia.sucang.event

data class WechatShareEvent(val code: Int)
