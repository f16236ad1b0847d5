/*
 * Gives list fragments one way to start a payment and turn each channel's outcome into one of
 * three results: onPaySuccess, a cancel toast or a failure toast. Alipay runs PayTask on an IO
 * thread and handles its result on the main thread. The H5 channels open H5PayActivity or
 * WechatH5PayActivity with this fragment, so their result comes back through onActivityResult.
 * WeChat app results arrive as WechatPayEvent over EventBus. EventBus registration in initView is
 * paired with unregistering, and pending Alipay work is cleared, in onDestroyView.
 */
package com.veldevia.sucang.mvp

import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.View

import com.alipay.sdk.app.PayTask
import com.veldevia.sucang.bean.AliPayResult
import com.veldevia.sucang.bean.OrderResult
import com.veldevia.sucang.bean.WechatInfoItem
import com.veldevia.sucang.event.WechatPayEvent
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.lanrinex.lib_base.mvp.IPresenter
import com.lanrinex.lib_base.ui.BaseListFragment

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BasePayListFragment<T: Any, P : IPresenter> : BaseListFragment<T, P>() {

    companion object {
        private const val TAG = "BasePayListFragment"
    }

    /**
     * Holds each Alipay subscription so onDestroyView can dispose it, and no result callback
     * reaches a destroyed view.
     */
    private val compositeDisposable by lazy {
        CompositeDisposable()
    }

    /**
     * Set from the submitted order; stays null when the order result or its sn is null.
     */
    protected var orderSN: String? = null


    override fun initView(contentView: View) {
        super.initView(contentView)
        // Needed for onWechatPayCallback to receive events; matched by the unregister in
        // onDestroyView.
        EventBus.getDefault().register(this)
    }

    open fun onSubmitOrderSuccess(data: OrderResult?) {
        orderSN = data?.sn
    }

    fun startWechatPay(wechatInfo: WechatInfoItem) {
        sendWechatPay(requireContext(), wechatInfo)
    }

    /**
     * 阿里支付
     */
    fun startAlipay(orderInfo: String) {
        // payV2 blocks until the Alipay flow ends, so it runs on Schedulers.io() and only the
        // result handling moves back to the main thread.
        val disposable = Observable.just(orderInfo)
            .map {
                val alipay = PayTask(requireActivity())
                alipay.payV2(it, true)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { map ->
                val payResult = AliPayResult(map)
                val resultInfo = payResult.result
                val resultStatus = payResult.resultStatus
                // Status 9000 counts as success and 6001 as a cancel; any other status, including
                // null, shows the failure toast.
                if (TextUtils.equals(resultStatus, "9000")) {
                    onPaySuccess()
                } else if (TextUtils.equals(resultStatus, "6001")) {
                    showErrorToast("已取消支付")
                } else {
                    showErrorToast("支付失败")
                }
            }
        compositeDisposable.add(disposable)
    }


    /**
     * 微信 跳转 H5 支付
     *
     * @param header 请求附加头
     * @param url    跳转到 H5 支付的 url
     */
    fun startWechatH5Pay(header: String,  url: String) {
        // Passing this fragment makes the page's result come back to this fragment's
        // onActivityResult.
        WechatH5PayActivity.open(requireContext(), header, url, this)
    }

    /**
     * 银联支付
     */
    fun startUnionPay(tn: String) {
        H5PayActivity.open(requireContext(), tn, this)
    }

    /**
     * 网银支付
     */
    fun startWangYinPay(url: String) {
        // Uses the same activity as union pay; only the string passed as its url differs.
        H5PayActivity.open(requireContext(), url, this)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // requestCode is not checked, so any returning intent is read here; a null intent, as when
        // H5PayActivity finishes without setting a result, shows no toast.
        if (data == null) return
        val extras = data.extras
        val result = extras?.getString("pay_result")
        Log.d(TAG, "onActivityResult: $result")
        when {
            result.isNullOrEmpty() -> {
                showErrorToast("支付失败")
            }
            result.equals("success", ignoreCase = true) -> {
                onPaySuccess()
            }
            result.equals("fail", ignoreCase = true) -> {
                showErrorToast("支付失败")
            }
            result.equals("cancel", ignoreCase = true) -> {
                showErrorToast("已取消支付")
            }
            else -> {}
        }
    }


    /**
     * 微信回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWechatPayCallback(event: WechatPayEvent) {
        // ERR_OK leads to onPaySuccess, ERR_USER_CANCEL to the cancel toast, and any other code to
        // the failure toast.
        when (event.code) {
            BaseResp.ErrCode.ERR_USER_CANCEL -> {
                showErrorToast("已取消支付")
            }
            BaseResp.ErrCode.ERR_OK -> {
                onPaySuccess()
            }
            else -> {
                showErrorToast("支付失败")
            }
        }
    }

    /**
     * Reached from the Alipay, activity-result and WeChat event paths; an override replaces the
     * success toast unless it calls super.
     */
    open fun onPaySuccess() {
        showSuccessToast("支付成功")
    }


    override fun onDestroyView() {
        // Runs before super so pending Alipay results and EventBus events stop reaching this
        // fragment before its view is torn down.
        compositeDisposable.clear()
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }
}
