package com.veldevia.sucang.event

/**
 * Carries the auth code of a WeChat sign-in response.
 */
data class WechatLoginAuthorEvent(val code: String)
