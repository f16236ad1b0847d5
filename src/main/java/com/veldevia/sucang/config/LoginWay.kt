/*
 * Lists the three login methods, WeChat, SMS code and password, and a lint-checked parameter
 * annotation that restricts callers to them.
 */
package com.veldevia.sucang.config

import androidx.annotation.StringDef
import com.veldevia.sucang.config.LoginWay.Companion.LOGIN_WAY_MOBILE
import com.veldevia.sucang.config.LoginWay.Companion.LOGIN_WAY_PASSWORD
import com.veldevia.sucang.config.LoginWay.Companion.LOGIN_WAY_WECHAT

@StringDef(
    LOGIN_WAY_WECHAT,
    LOGIN_WAY_MOBILE,
    LOGIN_WAY_PASSWORD
)
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.VALUE_PARAMETER)
annotation class LoginWay {
    /**
     * The password method's value is "Passport", not "Password", so it must be matched exactly as
     * written.
     */
    companion object {
        /**
         * 微信登陆
         */
        const val LOGIN_WAY_WECHAT = "WeChat"

        /**
         * 短信登陆
         */
        const val LOGIN_WAY_MOBILE = "Mobile"

        /**
         * 密码登陆
         */
        const val LOGIN_WAY_PASSWORD = "Passport"
    }
}
