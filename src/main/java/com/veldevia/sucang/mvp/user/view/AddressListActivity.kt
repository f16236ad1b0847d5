/*
 * Shows the list of delivery addresses by placing AddressListFragment into a container, and opens
 * the edit screen in add mode from its button. The activity holds no presenter of its own.
 */
package com.veldevia.sucang.mvp.user.view

import android.os.Bundle
import android.view.View
import android.widget.Button

import androidx.core.content.ContextCompat

import com.veldevia.sucang.R
import com.veldevia.sucang.widget.OnClickFastListener
import com.lanrinex.lib_base.mvp.IPresenter
import com.lanrinex.lib_base.ui.BaseActivity

class AddressListActivity : BaseActivity<IPresenter>() {

    override fun getToolbarColor(): Int {
        return ContextCompat.getColor(this, R.color.white)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_address_list)
        setTitle("选择收货地址", ContextCompat.getColor(this, R.color.black))

        // The fragment is added on the first create only; a recreated activity keeps the restored one.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                    .add(R.id.fl_container, AddressListFragment.newInstance(), "AddressListFragment")
                    .commit()
        }

        //添加地址，打开地址编辑界面
        findViewById<Button>(R.id.btn_submit).setOnClickListener(object : OnClickFastListener() {
            override fun onFastClick(view: View?) {
                // The empty id makes AddressEditActivity treat this as a new address, so it has no
                // delete button and submits with id "0".
                AddressEditActivity.open(this@AddressListActivity, "")
            }
        })
    }

    override fun getPresenter(): IPresenter? {
        // A null presenter is returned because the list logic lives in the fragment.
        return null
    }

    override fun getStatusBarColor(): Int {
        return R.color.white
    }

    override fun isDarkModeEnable(): Boolean {
        return true
    }
}
