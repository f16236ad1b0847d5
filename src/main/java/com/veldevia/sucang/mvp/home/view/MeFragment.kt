package com.veldevia.sucang.mvp.home.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import coil.load
import coil.transform.CircleCropTransformation

import com.veldevia.sucang.R
import com.veldevia.sucang.bean.CloudWalletBean
import com.veldevia.sucang.bean.ConfigBean
import com.veldevia.sucang.bean.UserInfoBean
import com.veldevia.sucang.mvp.activities.view.BlindBoxActivity
import com.veldevia.sucang.mvp.activities.view.FusionActivity
import com.veldevia.sucang.mvp.collect.view.CollectListActivity
import com.veldevia.sucang.mvp.collect.view.EnableHandselActivity
import com.veldevia.sucang.mvp.collect.view.HandlesRecordActivity
import com.veldevia.sucang.mvp.collect.view.OrderActivity
import com.veldevia.sucang.mvp.exchange.view.ExchangeActivity
import com.veldevia.sucang.mvp.recharge.view.RechargeActivity
import com.veldevia.sucang.mvp.recharge.view.RecordActivity
import com.veldevia.sucang.mvp.user.contract.MeContract
import com.veldevia.sucang.mvp.user.presenter.MePresenter
import com.veldevia.sucang.mvp.user.view.InviteActivity
import com.veldevia.sucang.mvp.user.view.PasswordSetActivity
import com.veldevia.sucang.mvp.user.view.RelNameActivity
import com.veldevia.sucang.mvp.user.view.SettingActivity
import com.veldevia.sucang.mvp.user.view.TeamActivity
import com.veldevia.sucang.mvp.user.view.UserInfoActivity
import com.veldevia.sucang.util.ImageHostUtil
import com.veldevia.sucang.util.StringUtil
import com.veldevia.sucang.widget.OnClickFastListener
import com.lanrinex.lib_base.ui.BaseFragment
import com.lanrinex.lib_base.utils.DimensionUtils
import com.lanrinex.lib_base.utils.NumberUtils

/**
 * The "我的" tab: profile, balance, verification/password tips and the entries to the user's screens.
 */
class MeFragment : BaseFragment<MeContract.Presenter>(), MeContract.View {

    private var ivAvatar: ImageView? = null
    private var tvNick: TextView? = null
    private var tvStatus: TextView? = null
    private var tvPhone: TextView? = null
    private var tvBalance: TextView? = null
    private var llRelName: View? = null
    private var llSetPassword: View? = null

    companion object {
        fun newInstance(): MeFragment {
            val fragment = MeFragment()
            fragment.arguments = Bundle()
            return fragment
        }
    }

    override fun getContentView(): Int {
        return R.layout.fragment_me
    }

    override fun getPresenter(): MeContract.Presenter {
        return MePresenter(this)
    }

    override fun initView(contentView: View?) {
        super.initView(contentView)
        contentView?.findViewById<View>(R.id.status_bar_view)?.let { statusBar ->
            val params = statusBar.layoutParams
            params.height = DimensionUtils.getStatusBarHeight(requireContext())
            statusBar.layoutParams = params
        }
        ivAvatar = contentView?.findViewById(R.id.iv_avatar)
        tvNick = contentView?.findViewById(R.id.tv_nick)
        tvStatus = contentView?.findViewById(R.id.tv_status)
        tvPhone = contentView?.findViewById(R.id.tv_phone)
        tvBalance = contentView?.findViewById(R.id.tv_balance)
        llRelName = contentView?.findViewById(R.id.ll_rel_name)
        llSetPassword = contentView?.findViewById(R.id.ll_set_password)
        setOpenClick(contentView, R.id.cl_user, UserInfoActivity::class.java)
        setOpenClick(contentView, R.id.fl_my_collect, CollectListActivity::class.java)
        setOpenClick(contentView, R.id.fl_my_wallet, RechargeActivity::class.java)
        setOpenClick(contentView, R.id.cl_buy_record, OrderActivity::class.java)
        setOpenClick(contentView, R.id.cl_send_record, HandlesRecordActivity::class.java)
        setOpenClick(contentView, R.id.iv_send_record_action, EnableHandselActivity::class.java)
        setOpenClick(contentView, R.id.tv_menu_1, BlindBoxActivity::class.java)
        setOpenClick(contentView, R.id.tv_menu_2, FusionActivity::class.java)
        setOpenClick(contentView, R.id.tv_menu_3, ExchangeActivity::class.java)
        setOpenClick(contentView, R.id.tv_menu_4, RecordActivity::class.java)
        setOpenClick(contentView, R.id.tv_menu_5, InviteActivity::class.java)
        setOpenClick(contentView, R.id.cl_my_friend, TeamActivity::class.java)
        setOpenClick(contentView, R.id.cl_info, SettingActivity::class.java)
        setOpenClick(contentView, R.id.ll_rel_name, RelNameActivity::class.java)
        llSetPassword?.setOnClickListener(object : OnClickFastListener() {
            override fun onFastClick(v: View) {
                PasswordSetActivity.open(requireContext(), false)
            }
        })
        contentView?.findViewById<View>(R.id.iv_cancel_real_name)?.setOnClickListener {
            llRelName?.visibility = View.GONE
        }
        contentView?.findViewById<View>(R.id.iv_cancel_set_password)?.setOnClickListener {
            llSetPassword?.visibility = View.GONE
        }
    }

    private fun setOpenClick(root: View?, id: Int, page: Class<*>) {
        root?.findViewById<View>(id)?.setOnClickListener(object : OnClickFastListener() {
            override fun onFastClick(v: View) {
                startActivity(Intent(requireContext(), page))
            }
        })
    }

    override fun onStart() {
        super.onStart()
        mPresenter?.fetchUserInfo()
    }

    override fun bindUserInfo(data: UserInfoBean?) {
        if (data == null) return
        ivAvatar?.load(ImageHostUtil.getImageURL(data.avatar)) {
            error(R.drawable.img_avatar_def)
            transformations(CircleCropTransformation())
        }
        tvNick?.text = StringUtil.getDisplayUserName()
        tvStatus?.text = if (data.verify == true) "已实名" else "未实名"
        tvPhone?.text = StringUtil.formatPhone(data.mobile)
        tvBalance?.text = NumberUtils.formatMoney(data.integral)
        llRelName?.visibility = if (data.verify == true) View.GONE else View.VISIBLE
        llSetPassword?.visibility = if (data.bindPassword == true) View.GONE else View.VISIBLE
    }

    override fun bindConfig(configBean: ConfigBean) {
    }

    override fun bindCloudWallet(cloudWallet: CloudWalletBean?) {
    }
}
