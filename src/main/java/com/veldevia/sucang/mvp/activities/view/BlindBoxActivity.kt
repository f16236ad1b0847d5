package com.veldevia.sucang.mvp.activities.view

import android.os.Bundle
import com.veldevia.sucang.R
import com.lanrinex.lib_base.mvp.IPresenter
import com.lanrinex.lib_base.ui.BaseActivity

/**
 * Screen with no presenter that only hosts BlindBoxFragment.
 */
class BlindBoxActivity : BaseActivity<IPresenter>() {

    override fun getPresenter(): IPresenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_blind_box2)

        setTitle("盲盒")

        // Adds the fragment on the first create only; a recreated activity gets its restored copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.fl_container, BlindBoxFragment.newInstance(), "BlindBoxActivity")
                .commit()
        }
    }
}
