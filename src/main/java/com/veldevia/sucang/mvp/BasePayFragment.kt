/*
 * Fragment version of the pay entry points. It uses the same Alipay thread switch and the same
 * mapping from WechatPayEvent codes, but it keeps one IWXAPI created in initView. On success it
 * shows a toast and then opens PaySuccessActivity with the order number from onSubmitOrderSuccess.
 * Pending Alipay result subscriptions are cleared when the view is destroyed.
 */
package com.veldevia.sucang.mvp

import android.view.View

import com.alipay.sdk.app.PayTask
import com.veldevia.sucang.bean.AliPayResult
import com.veldevia.sucang.bean.OrderResult
import com.veldevia.sucang.bean.WechatInfoItem
import com.veldevia.sucang.config.Constants
import com.veldevia.sucang.event.WechatPayEvent
import com.veldevia.sucang.mvp.goods.view.PaySuccessActivity
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.lanrinex.lib_base.mvp.IPresenter
import com.lanrinex.lib_base.ui.BaseFragment

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BasePayFragment<P : IPresenter> : BaseFragment<P>() {

    /**
     * Passed to PaySuccessActivity on success. While null it is sent as "".
     */
    protected var orderSN: String? = null

    /**
     * Null until initView runs.
     */
    private var api: IWXAPI? = null

    /**
     * Cleared in onDestroyView, so a late Alipay result is dropped instead of reaching a view that
     * is gone. clear() leaves the container usable if the view is created again.
     */
    private val compositeDisposable by lazy {
        CompositeDisposable()
    }

    override fun initView(contentView: View) {
        super.initView(contentView)
        //初始化IWXAPI
        api = WXAPIFactory.createWXAPI(requireContext(), Constants.WECHAT_APP_ID, false)

    }

    open fun onSubmitOrderSuccess(data: OrderResult?) {
        orderSN = data?.sn
    }

    fun startWangYinPay(url: String) {
        H5PayActivity.open(requireContext(), url)
    }


    fun startAlipay(orderInfo: String) {
        compositeDisposable.add(Observable.just(orderInfo)
            .map {
                // PayTask needs an Activity, so this uses requireActivity() rather than the
                // fragment context.
                val payTask = PayTask(requireActivity())
                payTask.payV2(it, true)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                val aliPayResult = AliPayResult(it)
                aliPayResult.getResult()
                val resultStatus = aliPayResult.getResultStatus()
                // Example: "9000" opens the success path, "6001" shows the cancel toast, and any
                // other status shows the failure toast.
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
     * Fills in the same PayReq fields as sendWechatPay, but through the fragment's own api. The
     * answer comes back as a WechatPayEvent.
     */
    fun startWechatPay(wechatInfo: WechatInfoItem) {
        val req = PayReq()
        req.appId = wechatInfo.appId
        req.partnerId = wechatInfo.partnerId
        req.prepayId = wechatInfo.prepayId
        req.packageValue = "Sign=WXPay";
        req.nonceStr = wechatInfo.nonceStr
        req.timeStamp = wechatInfo.timestamp
        req.sign = wechatInfo.sign
        // If initView has not run yet, api is null and the request is silently dropped.
        api?.sendReq(req)
    }

    fun startWechatH5Pay(header: String, url: String) {
        WechatH5PayActivity.open(requireContext(), header, url)
    }

    /**
     * Same code mapping as the activity. It is delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWechatPayCallback(event: WechatPayEvent) {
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

    /**
     * Private, so subclasses cannot replace it, unlike the activity's open onPaySuccess.
     */
    private fun onPaySuccess() {
        showSuccessToast("支付成功")
        // Opens PaySuccessActivity with orderSN, or with "" if no order was recorded.
        PaySuccessActivity.open(requireContext(), orderSN ?: "")
    }

    override fun onDestroyView() {
        // Disposes the pending Alipay subscriptions before the base view teardown.
        compositeDisposable.clear()
        super.onDestroyView()
    }
}
