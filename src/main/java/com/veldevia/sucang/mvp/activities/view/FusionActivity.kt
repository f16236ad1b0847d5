/*
 * Hosts FusionFragment under a white title bar with a black title, and has no presenter of its
 * own.
 */
package com.veldevia.sucang.mvp.activities.view

import android.os.Bundle
import androidx.core.content.ContextCompat
import com.veldevia.sucang.R
import com.lanrinex.lib_base.mvp.IPresenter
import com.lanrinex.lib_base.ui.BaseActivity

class FusionActivity : BaseActivity<IPresenter>() {
    override fun getPresenter(): IPresenter? {
        return null
    }

    override fun isDarkModeEnable(): Boolean {
        return true
    }

    /**
     * Unlike getToolbarColor, this returns the color resource ID rather than a resolved color
     * value.
     */
    override fun getStatusBarColor(): Int {
        return R.color.white
    }

    override fun getToolbarColor(): Int {
        return ContextCompat.getColor(this, R.color.white)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle("藏品合成", ContextCompat.getColor(this, R.color.black))
        setContentView(R.layout.activity_fusion)
        // The fragment is added on the first create only; recreation restores it.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.fl_container, FusionFragment.newInstance(), "FusionFragment").commit()
        }
    }
}
