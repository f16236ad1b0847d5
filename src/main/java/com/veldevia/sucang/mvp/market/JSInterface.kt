package com.veldevia.sucang.mvp.market

import android.webkit.JavascriptInterface

import com.lanrinex.lib_base.utils.cache.MMKVUtil

/**
 * Web 通信模块
 */
abstract class JSInterface {

    /**
     * 关闭当前页面
     */
    @JavascriptInterface
    abstract fun closeWebPage()

    /**
     * h5 页面支付成功回调
     */
    @JavascriptInterface
    abstract fun onH5PaySuccess()

    /**
     * 交易市场页面向原生发起 C2C 交易，C2C 交易成功回传
     *
     * @param orderSN String 交易订单 ID
     */
    @JavascriptInterface
    abstract fun onC2CPaySuccess(orderSN: String?)

    /**
     * 在交易市场页面点击 nav 返回按钮，调用
     */
    @JavascriptInterface
    abstract fun onClickNavBack()

    /**
     * 当前用户 token 失效
     */
    @JavascriptInterface
    abstract fun onTokenInvalid()

    /**
     * app 获取当前用户 token
     *
     * @return 保存的 token
     */
    @JavascriptInterface
    fun getToken(): String {
        // Any page that has this bridge attached can read the stored token.
        return MMKVUtil.getToken()
    }

    /**
     * app 获取当前用户手机号
     *
     * @return String
     */
    @JavascriptInterface
    fun getPhone(): String {
        val userName = MMKVUtil.getUserName()
        val phone = MMKVUtil.getPhone()
        // A non-empty user name is returned instead of the phone number.
        return if (userName.isNullOrEmpty()) {
            phone
        } else {
            userName
        }
    }

}
