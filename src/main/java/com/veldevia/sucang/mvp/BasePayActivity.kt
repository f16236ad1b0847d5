/*
 * Base activity that starts a payment through one of several channels and maps each channel's
 * answer to either onPaySuccess or an error toast. Alipay runs the blocking PayTask on an IO
 * thread and handles the result on the main thread. WeChat app pay goes through sendWechatPay, and
 * its answer arrives as a WechatPayEvent. That is why the activity registers with EventBus in
 * onCreate and unregisters in onDestroy. The H5 flows open a separate activity, and
 * onActivityResult reads a "pay_result" extra. Every success path ends in the overridable
 * onPaySuccess.
 */
package com.veldevia.sucang.mvp

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log

import com.alipay.sdk.app.PayTask
import com.veldevia.sucang.bean.AliPayResult
import com.veldevia.sucang.bean.OrderResult
import com.veldevia.sucang.bean.WechatInfoItem
import com.veldevia.sucang.config.Constants
import com.veldevia.sucang.event.WechatPayEvent
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.lanrinex.lib_base.mvp.IPresenter
import com.lanrinex.lib_base.ui.BaseActivity

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BasePayActivity<P : IPresenter> : BaseActivity<P>() {
    companion object {
        private const val TAG = "BasePayActivity"
        const val UNION_PAY_MODE = "00"
    }

    /**
     * Stays null until onSubmitOrderSuccess runs, and stays null if that call gets null data or
     * data with no sn.
     */
    protected var orderSN: String? = null

    /**
     * Created lazily on the first startAlipay call and holds the Alipay result subscriptions.
     */
    private val compositeDisposable by lazy {
        CompositeDisposable()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this registration onWechatPayCallback never receives a WechatPayEvent. It is
        // paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this)
    }

    /**
     * A subclass that overrides this without calling super leaves orderSN unset.
     */
    open fun onSubmitOrderSuccess(data: OrderResult?) {
        orderSN = data?.sn
    }


    /**
     * payV2 blocks until the user leaves the Alipay flow, so it runs on Schedulers.io. The second
     * argument, true, asks the SDK to show its loading view.
     */
    fun startAlipay(orderInfo: String) {
        compositeDisposable.add(Observable.just(orderInfo)
            .map {
                PayTask(this).payV2(it, true)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { it ->
                val aliPayResult = AliPayResult(it)
                aliPayResult.getResult()
                Log.d(TAG, "startAlipay: $aliPayResult")
                val resultStatus = aliPayResult.getResultStatus()
                // "9000" leads to onPaySuccess and "6001" to the cancel toast. Any other status,
                // for example "4000", shows the failure toast.
                when (resultStatus) {
                    "9000" -> {
                        //支付成功
                        onPaySuccess()
                    }
                    "6001" -> {
                        showErrorToast("已取消支付")
                    }
                    else -> {
                        showErrorToast("支付失败")
                    }
                }
            })

    }

    /**
     * Hands the order to the WeChat app; its answer comes back through WXPayEntryActivity as a WechatPayEvent.
     */
    fun startWechatPay(wechatInfo: WechatInfoItem) {
        sendWechatPay(this, wechatInfo)
    }

    /**
     * Opens the WeChat H5 flow in WechatH5PayActivity with the given header and URL.
     */
    fun startWechatH5Pay(header: String, url: String) {
        WechatH5PayActivity.open(this, header, url)
    }


    /**
     * The union tn and the wangyin URL are both passed unchanged as the single string argument to
     * H5PayActivity.open.
     */
    fun startUnionPay(tn: String) {
        H5PayActivity.open(this, tn)
    }

    fun startWangYinPay(url: String) {
        H5PayActivity.open(this, url)
    }


    /**
     * MAIN delivery runs the toasts and onPaySuccess on the UI thread, whichever thread posted the
     * event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWechatPayCallback(event: WechatPayEvent) {
        // ERR_OK leads to success and ERR_USER_CANCEL to the cancel toast. Any other code, such as
        // ERR_COMM, shows the failure toast.
        when (event.code) {
            BaseResp.ErrCode.ERR_OK -> {
                onPaySuccess()
            }
            BaseResp.ErrCode.ERR_USER_CANCEL -> {
                showErrorToast("已取消支付")
            }
            else -> {
                showErrorToast("支付失败")
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // With no Intent, nothing is shown at all, not even the failure toast.
        if (data == null) {
            return
        }
        // Missing extras also give null here, which leads to the failure toast below. requestCode
        // and resultCode are never checked.
        val result = data.extras?.getString("pay_result")
        Log.d(TAG, "onActivityResult: $result")
        if (result == null || result.isEmpty()) {
            showErrorToast("支付失败")
            return
        }
        when {
            result.equals("success", true) -> {
                onPaySuccess()
            }
            result.equals("fail", true) -> {
                showErrorToast("支付失败")
            }
            result.equals("cancel", true) -> {
                showErrorToast("已取消支付")
            }
        }
    }

    /**
     * Shows a toast; a screen that has more to show after a payment overrides it.
     */
    open fun onPaySuccess() {
        showSuccessToast("支付成功")
    }

    override fun onDestroy() {
        // Unregisters before super, so no WechatPayEvent reaches an activity that is being
        // destroyed.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

}

/** Sends the app-pay request to the WeChat app (shared by the pay screens). */
internal fun sendWechatPay(context: Context, info: WechatInfoItem) {
    // Builds a new IWXAPI on each call. The boolean from sendReq is ignored, so a request that
    // WeChat does not take shows no toast.
    WXAPIFactory.createWXAPI(context, Constants.WECHAT_APP_ID, false).sendReq(PayReq().apply {
        appId = info.appId
        partnerId = info.partnerId
        prepayId = info.prepayId
        // "Sign=WXPay" is the fixed package value for WeChat app pay. The other fields are copied
        // from the item.
        packageValue = "Sign=WXPay"
        nonceStr = info.nonceStr
        timeStamp = info.timestamp
        sign = info.sign
    })
}
