/*
 * Hosts TeamFragment, the friends list, in fl_container and adds a share button that opens
 * InviteActivity. The activity is registered on the default EventBus from onCreate to onDestroy.
 * While registered, every WechatShareEvent produces a success toast. No presenter is used.
 */
package com.veldevia.sucang.mvp.user.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button

import com.veldevia.sucang.R
import com.veldevia.sucang.event.WechatShareEvent
import com.veldevia.sucang.widget.OnClickFastListener
import com.lanrinex.lib_base.mvp.IPresenter
import com.lanrinex.lib_base.ui.BaseActivity

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TeamActivity : BaseActivity<IPresenter>() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_team)
        EventBus.getDefault().register(this)
        setTitle("我的好友")
        // The fragment is added only on a fresh start. After recreation the fragment manager
        // restores the existing one, so checking savedInstanceState avoids a second copy.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction().add(R.id.fl_container,TeamFragment.newInstance(),"TeamFragment").commit()
        findViewById<Button>(R.id.btn_share).setOnClickListener(object : OnClickFastListener(){
            override fun onFastClick(view: View) {
                startActivity(Intent(this@TeamActivity, InviteActivity::class.java))
            }
        })
    }
    /**
     * MAIN thread mode delivers the event on the UI thread whatever thread posted it, so the toast
     * can be shown directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShareCallback(event: WechatShareEvent) {
        showSuccessToast("分享成功")
    }
    override fun onDestroy() {
        // Pairs with the register call in onCreate, so the EventBus stops delivering to a
        // destroyed activity.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
    override fun getPresenter(): IPresenter? {
        return null
    }
}
