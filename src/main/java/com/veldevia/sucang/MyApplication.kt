/*
 * Initialises the app's third-party SDKs once per process in onCreate: Bugly with a custom upgrade
 * dialog layout, a WeChat API handle registered under the configured app ID, the X5 web kernel,
 * and analytics.
 */
package com.veldevia.sucang

import com.veldevia.sucang.util.um.UMUtil
import com.tencent.bugly.Bugly
import com.tencent.bugly.beta.Beta
import com.veldevia.sucang.config.Constants
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.smtt.sdk.QbSdk
import com.lanrinex.lib_base.BaseApplication
import com.lanrinex.lib_base.utils.cache.MMKVUtil

class MyApplication : BaseApplication() {
    /**
     * 微信api
     */
    private var api: IWXAPI? = null

    override fun onCreate() {
        super.onCreate()

        //bugly热更新
        Beta.upgradeDialogLayoutId = R.layout.dialog_bugly_custom
        Bugly.init(this.applicationContext, "YOUR_BUGLY_APP_ID", false)

        regToWx()

        //初始化腾讯x5内核
        QbSdk.initX5Environment(this, null)

        // Analytics start here only when the stored MMKV flag is already set; otherwise this
        // launch runs without them.
        if (MMKVUtil.getIsShowAgree()){
            UMUtil.initUM(this)
        }
    }

    private fun regToWx() {
        api = WXAPIFactory.createWXAPI(this, Constants.WECHAT_APP_ID, false)
        api?.registerApp(Constants.WECHAT_APP_ID)
    }
}
