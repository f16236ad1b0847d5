/*
 * Receives WeChat SDK callbacks. onCreate and onNewIntent both hand the launching intent to an
 * IWXAPI built with the app id, which calls back onResp. A successful sign-in that carries a code
 * is posted as WechatLoginAuthorEvent, and a share response posts its error code as
 * WechatShareEvent. The screen finishes after any response, and the class is open so that a
 * subclass can replace onResp.
 */
package com.veldevia.sucang.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.veldevia.sucang.config.Constants
import com.veldevia.sucang.event.WechatLoginAuthorEvent
import com.veldevia.sucang.event.WechatShareEvent
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import org.greenrobot.eventbus.EventBus

/**
 * WeChat calls back here after sign-in and share; the result is passed on as an event.
 * WXPayEntryActivity takes the same intents and answers payments instead.
 */
open class WXEntryActivity : Activity(), IWXAPIEventHandler {

    private var api: IWXAPI? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        api = WXAPIFactory.createWXAPI(this, Constants.WECHAT_APP_ID, false)
        api?.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent keeps getIntent in step with the newest callback before it is handled.
        setIntent(intent)
        api?.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq?) {
    }

    override fun onResp(resp: BaseResp?) {
        when (resp) {
            is SendAuth.Resp -> {
                val code = resp.code
                // A failed or cancelled sign-in, or one without a code, posts nothing.
                if (resp.errCode == BaseResp.ErrCode.ERR_OK && code != null) {
                    EventBus.getDefault().post(WechatLoginAuthorEvent(code))
                }
            }
            is SendMessageToWX.Resp -> EventBus.getDefault().post(WechatShareEvent(resp.errCode))
        }
        // Finishes after every response, including types that neither branch matches.
        finish()
    }
}
