/*
 * Holds app-wide compile-time constants, here the WeChat application id.
 */
package com.veldevia.sucang.config

class Constants {
    companion object {
        //微信AppId
        const val WECHAT_APP_ID = "YOUR_WECHAT_APP_ID"
    }
}
