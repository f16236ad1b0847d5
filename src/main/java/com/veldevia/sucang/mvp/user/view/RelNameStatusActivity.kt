/*
 * Shows the user's verified name and ID card number as returned by the presenter, and refreshes
 * them each time the screen becomes visible.
 */
package com.veldevia.sucang.mvp.user.view

import android.os.Bundle
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.veldevia.sucang.R
import com.veldevia.sucang.bean.RelNameInfoBean
import com.veldevia.sucang.mvp.user.contract.RelNameInfoContract
import com.veldevia.sucang.mvp.user.presenter.RelNameInfoPresenter
import com.lanrinex.lib_base.ui.BaseActivity

/**
 * 实名状态
 */
class RelNameStatusActivity : BaseActivity<RelNameInfoContract.Presenter>(), RelNameInfoContract.View {

    override fun getToolbarColor(): Int = ContextCompat.getColor(this, R.color.white)

    private var tvName: TextView? = null
    private var tvIDCard: TextView? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rel_name_status)
        tvName = findViewById(R.id.tv_name)
        tvIDCard = findViewById(R.id.tv_no)
    }

    override fun onStart() {
        super.onStart()
        // Fetching in onStart rather than onCreate requests the data again on every return to this
        // screen, not just on the first open.
        mPresenter?.fetchRelNameInfo()
    }

    override fun getPresenter(): RelNameInfoContract.Presenter = RelNameInfoPresenter(this)

    override fun bindRelNameInfo(data: RelNameInfoBean?) {
        // A null bean or a null field shows "--" in place of the value.
        tvName?.text = data?.name ?: "--"
        tvIDCard?.text = data?.idCard ?: "--"
    }

    override fun getStatusBarColor(): Int = R.color.white

    override fun isDarkModeEnable(): Boolean = true
}
