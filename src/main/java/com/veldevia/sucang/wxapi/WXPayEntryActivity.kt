package com.veldevia.sucang.wxapi

import com.veldevia.sucang.event.WechatPayEvent
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseResp

import org.greenrobot.eventbus.EventBus

/**
 * WeChat calls back here after an app payment; the result code is passed on as WechatPayEvent.
 */
class WXPayEntryActivity : WXEntryActivity() {

    override fun onResp(resp: BaseResp?) {
        // This replaces the parent's onResp entirely. Only payment responses post here, and
        // everything else just finishes.
        if (resp?.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            EventBus.getDefault().post(WechatPayEvent(resp.errCode))
        }
        finish()
    }
}
