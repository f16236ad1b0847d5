package com.veldevia.sucang.util.um

import android.content.Context
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure

/**
 * Umeng analytics: started once the user has accepted the agreement, then used for custom events.
 */
object UMUtil {

    fun initUM(context: Context) {
        // The arguments are the app key, the channel "official", the phone device type, and an
        // empty push secret.
        UMConfigure.init(context, "YOUR_UMENG_APP_KEY", "official", UMConfigure.DEVICE_TYPE_PHONE, "")
    }

    fun onEventObject(context: Context, eventId: String, params: MutableMap<String, Any>) {
        // params are sent as the event's attributes.
        MobclickAgent.onEventObject(context, eventId, params)
    }
}
