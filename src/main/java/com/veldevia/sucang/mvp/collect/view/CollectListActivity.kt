/*
 * Hosts the collection list fragment and a "寄售" title-bar button whose action depends on the
 * user's cloud wallet. Each time the screen becomes visible, onStart asks MePresenter for the
 * wallet. bindCloudWallet stores the reply in cloudWallet, which the button reads on every tap.
 * When the wallet status is "1", the button opens a drop-down menu of three market web pages.
 * Otherwise, if a wallet URL is present, it offers to open the wallet once camera and storage
 * permissions are granted.
 */
package com.veldevia.sucang.mvp.collect.view

import android.Manifest
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.widget.PopupWindowCompat
import com.veldevia.sucang.R
import com.veldevia.sucang.api.URLConfig
import com.veldevia.sucang.bean.CloudWalletBean
import com.veldevia.sucang.bean.ConfigBean
import com.veldevia.sucang.bean.UserInfoBean
import com.veldevia.sucang.mvp.home.view.WebActivity
import com.veldevia.sucang.mvp.user.contract.MeContract
import com.veldevia.sucang.mvp.user.presenter.MePresenter
import com.veldevia.sucang.mvp.user.view.CloudWalletActivity
import com.veldevia.sucang.widget.MessageDialog
import com.veldevia.sucang.widget.OnClickFastListener
import com.tbruyelle.rxpermissions2.RxPermissions
import com.lanrinex.lib_base.ui.BaseActivity

class CollectListActivity : BaseActivity<MeContract.Presenter>(), MeContract.View {

    /**
     * Built on the first showMenu call and reused afterwards.
     */
    private var menuPopup: PopupWindow? = null

    /**
     * Null until the first fetch answers; while it is null, a tap on the right button does
     * nothing.
     */
    private var cloudWallet: CloudWalletBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_collect_list)
        // The title starts at a count of zero; setPageTitle replaces it later.
        setTitle("我的藏品(0)")
        // Only added on a fresh start: after recreation the fragment manager restores the
        // fragment, and adding it again would put a second copy in the container.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction().add(R.id.fl_container, CollectListFragment.newInstance(), "CollectListFragment").commit()
        setRightButtonText("寄售", object : OnClickFastListener() {
            override fun onFastClick(view: View?) {
                if (cloudWallet?.status == "1") {
                    showMenu()
                } else {
                    // With a status other than "1" and no URL, the tap is ignored.
                    if (!cloudWallet?.url.isNullOrEmpty()) {
                        showCloudWalletTip(cloudWallet?.url ?: "")
                    }
                }
            }
        })
    }

    override fun onStart() {
        super.onStart()
        mPresenter?.fetchCloudWallet()
    }

    override fun getPresenter(): MeContract.Presenter {
        return MePresenter(this)
    }

    /**
     * Public so that code outside this activity can put a new title, such as an updated count, on
     * the bar.
     */
    fun setPageTitle(title: String) {
        setTitle(title)
    }

    private fun showMenu() {
        if (menuPopup == null) {
            val popupView: View? = LayoutInflater.from(this@CollectListActivity).inflate(R.layout.pop_collect_menu, null)
            menuPopup = PopupWindow(this@CollectListActivity)
            menuPopup?.contentView = popupView
            menuPopup?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            menuPopup?.isFocusable = true
            popupView?.findViewById<TextView?>(R.id.tv_menu_1)?.setOnClickListener(object : OnClickFastListener() {
                override fun onFastClick(view: View?) {
                    // Each menu item closes the popup before opening its page in WebActivity.
                    menuPopup?.dismiss()
                    WebActivity.openWebActivity(this@CollectListActivity, URLConfig.URL_PAGE_MARKET_RELEASE_RECORD)
                }
            })
            popupView?.findViewById<TextView?>(R.id.tv_menu_2)?.setOnClickListener(object : OnClickFastListener() {
                override fun onFastClick(view: View?) {
                    menuPopup?.dismiss()
                    WebActivity.openWebActivity(this@CollectListActivity, URLConfig.URL_PAGE_MARKET_RELEASE_GOODS)
                }
            })
            popupView?.findViewById<TextView?>(R.id.tv_menu_3)?.setOnClickListener(object : OnClickFastListener() {
                override fun onFastClick(view: View?) {
                    menuPopup?.dismiss()
                    WebActivity.openWebActivity(this@CollectListActivity, URLConfig.URL_PAGE_MARKET_FAVORITE_LIST)
                }
            })
        }
        // Anchored under the right title button and shifted 20 px to the left.
        PopupWindowCompat.showAsDropDown(menuPopup!!, mRightTextButton, -20, 0, Gravity.BOTTOM)
    }

    /**
     * MeContract.View callbacks that this screen has no use for.
     */
    override fun bindConfig(configBean: ConfigBean) {
    }

    override fun bindUserInfo(data: UserInfoBean?) {
    }

    override fun bindCloudWallet(cloudWallet: CloudWalletBean?) {
        this.cloudWallet = cloudWallet
    }

    private fun showCloudWalletTip(address: String) {
        MessageDialog.newInstance()
            .setMessage("你的云钱包尚未开户，去开户？")
            .setOnConfirmClickListener(object : MessageDialog.OnConfirmClickListener {
                override fun onConfirmClick(dialog: MessageDialog?) {
                    dialog?.dismiss()
                    openCloudWallet(address)
                }

            })
            .show(supportFragmentManager, "MessageDialog")
    }

    fun openCloudWallet(address: String) {
        val rxPermissions = RxPermissions(this)
        // The request emits true only when all three permissions are granted; any refusal leads to
        // the toast.
        rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
            .subscribe {
                if (it) {
                    CloudWalletActivity.open(this, address)
                } else {
                    showToast("你尚未开启相机和读写权限")
                }
            }
    }
}
