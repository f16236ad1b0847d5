/*
 * Shows an about screen with the installed version name, two rows that open articles, and a
 * version row whose status text and click behaviour depend on a newer build being available. The
 * status is first set from Bugly's upgrade info in onCreate. It is then overwritten when the
 * presenter, asked by fetchConfig, calls back into bindConfig with the server config. bindConfig
 * also stores the server's version code, which the version row's click handler reads. onDestroy
 * cancels version-checker work before the activity goes away.
 */
package com.veldevia.sucang.mvp.user.view

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.veldevia.sucang.R
import com.veldevia.sucang.bean.ConfigBean
import com.veldevia.sucang.mvp.home.view.ArticleDetailActivity
import com.veldevia.sucang.mvp.user.contract.AboutContract
import com.veldevia.sucang.mvp.user.presenter.AboutPresenter
import com.veldevia.sucang.util.CheckVersionHelper
import com.veldevia.sucang.widget.OnClickFastListener
import com.tencent.bugly.beta.Beta
import com.tencent.bugly.beta.UpgradeInfo
import com.lanrinex.lib_base.ui.BaseActivity
import com.lanrinex.lib_base.utils.ValidatorUtils
import com.lanrinex.lib_http.APKVersionCodeUtils
import com.lanrinex.versionchecklib.v2.AllenVersionChecker

class AboutActivity : BaseActivity<AboutContract.Presenter>(), AboutContract.View {
    private var tvVersion: TextView? = null
    private var tvVersionStatus: TextView? = null
    /**
     * Server-side version code, 0 until bindConfig runs, so taps before the config arrives always
     * show the up-to-date toast.
     */
    private var onlineVersionCode = 0

    override fun getToolbarColor(): Int {
        return ContextCompat.getColor(this, R.color.white)
    }

    override fun getStatusBarColor(): Int {
        return R.color.white
    }

    override fun isDarkModeEnable(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)
        tvVersion = findViewById<TextView?>(R.id.tv_version)
        tvVersionStatus = findViewById<TextView?>(R.id.tv_version_status)
        // Prefixes the version name with "V", e.g. 1.2.0 becomes V1.2.0.
        tvVersion?.text = "V" + APKVersionCodeUtils.getVerName(this)
        findViewById<ConstraintLayout>(R.id.cl_user_agreement).setOnClickListener(object : OnClickFastListener() {
            public override fun onFastClick(v: View?) {
                ArticleDetailActivity.open(this@AboutActivity, "", 30)
            }
        })
        findViewById<ConstraintLayout>(R.id.cl_privacy_agreement).setOnClickListener(object : OnClickFastListener() {
            public override fun onFastClick(v: View?) {
                ArticleDetailActivity.open(this@AboutActivity, "", 31)
            }
        })
        findViewById<ConstraintLayout>(R.id.cl_version_agreement).setOnClickListener(object : OnClickFastListener() {
            public override fun onFastClick(v: View?) {
                // Compares against the server config value, not Bugly's: with installed 5 and
                // online 7 the update flow runs; with online 0 or 5 the toast shows.
                if (APKVersionCodeUtils.getVersionCode(this@AboutActivity) < onlineVersionCode) {
                    CheckVersionHelper(false).checkVersion(this@AboutActivity)
                } else {
                    showSuccessToast("已是最新版本")
                }
            }
        })
        mPresenter?.fetchConfig()
        // This branch leaves the text colour unchanged; bindConfig later replaces both colour and
        // text.
        val upgradeInfo: UpgradeInfo? = Beta.getUpgradeInfo()
        if (upgradeInfo != null && upgradeInfo.versionCode > APKVersionCodeUtils.getVersionCode(this)) {
             tvVersionStatus?.text = "发现新版本"
        } else {
            tvVersionStatus?.text = "已是最新版本"
        }
    }

    override fun getPresenter(): AboutContract.Presenter {
        return AboutPresenter(this)
    }

    override fun bindConfig(configBean: ConfigBean) {
        val versionCode: Int = APKVersionCodeUtils.getVersionCode(this)
        // An empty, null or non-numeric androidVersion becomes 0, so every installed build counts
        // as current; "12" becomes 12.
        onlineVersionCode = if (configBean.androidVersion.isNullOrEmpty() || !ValidatorUtils.isNumber(configBean.androidVersion)) 0 else configBean.androidVersion!!.toInt()
        if (versionCode < onlineVersionCode) {
            tvVersionStatus?.setTextColor(ContextCompat.getColor(this, R.color.color_a5250c))
            tvVersionStatus?.text = "发现新版本"
        } else {
            tvVersionStatus?.setTextColor(ContextCompat.getColor(this, R.color.color_hint))
            tvVersionStatus?.text = "已是最新版本"
        }
    }

    override fun onDestroy() {
        // Cancels the AllenVersionChecker singleton's pending missions before the activity's own
        // teardown.
        AllenVersionChecker.getInstance().cancelAllMission()
        super.onDestroy()
    }
}
