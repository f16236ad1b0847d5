/*
 * Shows a bottom-sheet payment dialog for a goods purchase, lets the user choose one of up to four
 * payment methods and reports the choice to the host through OnStartPayCallback. The host passes
 * goods data through bindGoodsInfo and enables methods through initPayType, either before or after
 * the view exists. In onStart the presenter fetches user info, which arrives in bindUserInfo and
 * sets the balance. The payType string ties the method icons, the submit button text and the
 * submit checks together.
 */
package com.veldevia.sucang.mvp.goods.view

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.hjq.toast.ToastUtils
import com.veldevia.sucang.R
import com.veldevia.sucang.bean.CloudWalletBean
import com.veldevia.sucang.bean.ConfigBean
import com.veldevia.sucang.bean.UserInfoBean
import com.veldevia.sucang.mvp.recharge.view.RechargeActivity
import com.veldevia.sucang.mvp.user.contract.MeContract
import com.veldevia.sucang.mvp.user.presenter.MePresenter
import com.lanrinex.lib_base.utils.AppManager
import com.lanrinex.lib_base.utils.NumberUtils
import com.lanrinex.lib_base.utils.OSUtils
import java.math.BigDecimal

class PayDialogFragment : DialogFragment(), MeContract.View {

    /**
     * Created on first use, in onStart; its fetchUserInfo result comes back through bindUserInfo.
     */
    val presenter by lazy { MePresenter(this) }

    /**
     * Unit price; when null, the totals show "--" and count as 0.0 in the balance checks.
     */
    private var price: BigDecimal? = null
    /**
     * Stays zero until bindUserInfo runs, so with a nonzero total the integral method looks short
     * of funds at first.
     */
    private var balance: BigDecimal = BigDecimal.ZERO
    private var goodsName: String? = null
    private var num: Long = 0

    /**
     * Only union pay starts enabled, so unless the four-flag initPayType is called first, the
     * first view opens with "Sand" selected.
     */
    private var showIntegralPay = false
    private var showWechatPay = false
    private var showAlipay = false
    private var showUnionPay = true
    /**
     * Holds one of "Integral", "Alipay", "Wechat" or "Sand"; the same string is passed to the
     * callback.
     */
    private var payType = "Integral"

    private var tvTitle: TextView? = null
    private var tvAmount: TextView? = null
    private var tvPrice: TextView? = null
    private var tvCount: TextView? = null
    private var ivIntegral: ImageView? = null
    private var ivAlipay: ImageView? = null
    private var ivWechat: ImageView? = null
    private var ivUnion: ImageView? = null
    private var llIntegral: LinearLayout? = null
    private var llAlipay: LinearLayout? = null
    private var llWechat: LinearLayout? = null
    private var llUnion: LinearLayout? = null
    private var tvBalance: TextView? = null
    private var btnSubmit: Button? = null

    companion object {
        /**
         * Its arguments bundle is empty; goods data and method flags are set through bindGoodsInfo
         * and initPayType instead.
         */
        fun newInstance(): PayDialogFragment {
            val args = Bundle()
            val fragment = PayDialogFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_pay, container, false)
        view?.run {
            tvTitle = findViewById(R.id.tv_title)
            tvAmount = findViewById(R.id.tv_amount)
            tvPrice = findViewById(R.id.tv_price)
            tvCount = findViewById(R.id.tv_count)
            ivUnion = findViewById(R.id.iv_union)
            tvBalance = findViewById(R.id.tv_balance)
            btnSubmit = findViewById(R.id.btn_submit)

            ivIntegral = findViewById(R.id.iv_huami)
            ivAlipay = findViewById(R.id.iv_alipay)
            ivWechat = findViewById(R.id.iv_wechat)
            llIntegral = findViewById(R.id.ll_huami)
            llAlipay = findViewById(R.id.ll_alipay)
            llWechat = findViewById(R.id.ll_wechat)
            llUnion = findViewById(R.id.ll_union)
        }

        // Renders fields that bindGoodsInfo may have stored before the view was inflated.
        tvTitle?.text = goodsName ?: "--"
        // The total is unit price times count; for example, 12.50 with num 3 shows 37.50.
        tvAmount?.text = price?.let { NumberUtils.formatMoney(it.multiply(BigDecimal(num))) } ?: "--"

        tvPrice?.text = "${price?.let { NumberUtils.formatMoney(it) } ?: "--"}元"

        tvCount?.text = "x${num}"

        view?.findViewById<ImageView>(R.id.iv_cancel)
                ?.setOnClickListener {
                    dismiss()
                }

        // Each icon listener redraws only when the selection actually changes.
        ivIntegral?.setOnClickListener {
            if (payType != "Integral") {
                payType = "Integral"
                showPayType()
            }
        }
        ivAlipay?.setOnClickListener {
            if (payType != "Alipay") {
                payType = "Alipay"
                showPayType()
            }
        }
        ivWechat?.setOnClickListener {
            if (payType != "Wechat") {
                payType = "Wechat"
                showPayType()
            }
        }
        ivUnion?.setOnClickListener {
            if (payType != "Sand") {
                payType = "Sand"
                showPayType()
            }
        }

        btnSubmit?.setOnClickListener {
            // The total as a double, 0.0 when price is null; for example, price 12.50 and num 3
            // give 37.5.
            val priceDouble = price?.multiply(BigDecimal(num))?.toDouble() ?: 0.0

            when {
                payType == "Wechat" -> {
                    if (!OSUtils.isWechatInstalled(requireContext())) {
                        showErrorToast("您尚未安装微信")
                        return@setOnClickListener
                    }
                }
                // With a balance of 30 and a total of 37.5, this opens RechargeActivity and leaves
                // the dialog open instead of paying.
                payType == "Integral" -> {
                    if (balance.toDouble() < priceDouble) {
                        startActivity(Intent(requireContext(), RechargeActivity::class.java))
                        return@setOnClickListener
                    }
                }
                payType == "Alipay" -> {
                    if (!OSUtils.isAliPayInstalled(requireContext())) {
                        showErrorToast("您尚未安装支付宝")
                        return@setOnClickListener
                    }
                }
            }
            // The dialog is dismissed before the host is notified, so the host receives the choice
            // after the dismiss has started; "Sand" reaches here with no extra check.
            dismiss()
            onStartPayCallback?.onStartPayCallback(payType)
        }

        // Recomputes payType from the flags now that the views exist, so any earlier selection is
        // replaced by the first enabled method.
        initPayType()
        return view
    }

    /**
     * Safe to call before onCreateView: values are kept in fields, and the texts are set now only
     * if the views already exist.
     */
    fun bindGoodsInfo(goodsName: String?, price: BigDecimal?, num: Long) {
        this.goodsName = goodsName
        this.price = price
        this.num = num

        tvTitle?.text = goodsName ?: "--"
        tvAmount?.text = price?.let { NumberUtils.formatMoney(it.multiply(BigDecimal(num))) } ?: "--"

        tvPrice?.text = "${price?.let { NumberUtils.formatMoney(it) } ?: "--"}元"

        tvCount?.text = "x${num}"
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.run {
            setWindowLayoutParams(attributes, this)
        }
        // Runs on every onStart, so the balance is refreshed each time the dialog becomes visible.
        presenter.fetchUserInfo()
    }

    /**
     * Before the view exists, this only stores the flags and payType; the visibility changes take
     * effect when onCreateView calls initPayType again.
     */
    fun initPayType(isShowIntegralPay: Boolean, isShowWechatPay: Boolean, isShowAlipay: Boolean, isShowUnionPay: Boolean) {
        this.showIntegralPay = isShowIntegralPay
        this.showWechatPay = isShowWechatPay
        this.showAlipay = isShowAlipay
        this.showUnionPay = isShowUnionPay
        initPayType()
    }

    /**
     * Makes the dialog full width, pinned to the bottom, with a transparent window background and
     * the library's bottom-dialog animation.
     */
    private fun setWindowLayoutParams(params: WindowManager.LayoutParams?, window: Window?) {
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        window?.setWindowAnimations(com.lanrinex.lib_base.R.style.DYBaseBottomDialogFragment)
        params?.gravity = Gravity.BOTTOM
        params?.width = ViewGroup.LayoutParams.MATCH_PARENT
        window?.attributes = params
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(requireContext(), com.lanrinex.lib_base.R.style.DYPromptDialog)
    }

    @SuppressLint("SetTextI18n")
    override fun bindUserInfo(data: UserInfoBean?) {
        // A null user or a null integral is treated as a zero balance.
        balance = data?.integral ?: BigDecimal.ZERO
        tvBalance?.text = "余额：${NumberUtils.formatMoney(data?.integral ?: BigDecimal.ZERO)}元"
        // Re-evaluates the button text now that the balance is known.
        setSubmitEnable()
    }

    private fun setSubmitEnable() {
        // Uses the same total as the submit check, so the button text and the submit behaviour
        // agree.
        val priceDouble = price?.multiply(BigDecimal(num))?.toDouble() ?: 0.0
        // Only the integral method depends on the balance; every other method always shows the buy
        // text.
        if (balance.toDouble() < priceDouble && payType == "Integral") {
            btnSubmit?.text = "余额不足，去充值"
            return
        }
        btnSubmit?.text = "立即购买"
    }

    override fun showMessage(message: String?, isError: Boolean) {
        // Every presenter message uses the error toast style, whatever isError says.
        showErrorToast(message)
    }

    override fun onTokenInvalid() {
        AppManager.getInstance().onTokenInvalid(requireContext())
    }

    override fun bindConfig(configBean: ConfigBean) {

    }

    override fun bindCloudWallet(cloudWallet: CloudWalletBean?) {
    }

    private fun initPayType() {
        // The priority order is integral, union, WeChat, then Alipay; when no method is enabled,
        // payType becomes empty.
        payType = when {
            showIntegralPay -> "Integral"
            showUnionPay -> "Sand"
            showWechatPay -> "Wechat"
            showAlipay -> "Alipay"
            else -> ""
        }

        llIntegral?.visibility = if (showIntegralPay) View.VISIBLE else View.GONE
        llUnion?.visibility = if (showUnionPay) View.VISIBLE else View.GONE
        llWechat?.visibility = if (showWechatPay) View.VISIBLE else View.GONE
        llAlipay?.visibility = if (showAlipay) View.VISIBLE else View.GONE

        // Also refreshes the button text through setSubmitEnable.
        showPayType()
    }

    private fun showPayType() {
        // Exactly one icon is marked selected, so the layout can draw the chosen state from
        // isSelected.
        when (payType) {
            "Integral" -> {
                ivIntegral?.isSelected = true
                ivAlipay?.isSelected = false
                ivWechat?.isSelected = false
                ivUnion?.isSelected = false
            }
            "Alipay" -> {
                ivIntegral?.isSelected = false
                ivAlipay?.isSelected = true
                ivWechat?.isSelected = false
                ivUnion?.isSelected = false
            }
            "Wechat" -> {
                ivIntegral?.isSelected = false
                ivAlipay?.isSelected = false
                ivWechat?.isSelected = true
                ivUnion?.isSelected = false
            }
            "Sand" -> {
                ivIntegral?.isSelected = false
                ivAlipay?.isSelected = false
                ivWechat?.isSelected = false
                ivUnion?.isSelected = true
            }
            else -> {
                // The empty payType left when no method is enabled falls back to integral here.
                payType = "Integral"
                ivIntegral?.isSelected = true
                ivAlipay?.isSelected = false
                ivWechat?.isSelected = false
                ivUnion?.isSelected = false
            }
        }

        ivIntegral?.isSelected = payType == "Integral"

        setSubmitEnable()
    }

    private fun showErrorToast(content: String?) {
        // The error layout is set before each show, so any toast shown later from elsewhere may
        // keep this view.
        ToastUtils.setView(com.lanrinex.lib_base.R.layout.toast_custom_view_error)
        ToastUtils.show(content)
    }

    private var onStartPayCallback: OnStartPayCallback? = null
    /**
     * Only one callback is held; setting another replaces the previous one.
     */
    fun setOnStartPayCallback(onStartPayCallback: OnStartPayCallback) { this.onStartPayCallback = onStartPayCallback }

    interface OnStartPayCallback {
        fun onStartPayCallback(payType: String)
    }

    /**
     * 解决"Can not perform this action after onSaveInstanceState"问题
     */
    fun showAllowingStateLoss(manager: FragmentManager, tag: String?) {
        try {
            // Clears the private dismissed flag through reflection, as a normal show would do
            // before adding the fragment.
            val dismissed = DialogFragment::class.java.getDeclaredField("mDismissed")
            dismissed.isAccessible = true
            dismissed.set(this, false)
        } catch (e: NoSuchFieldException) {
            // If the field is missing or inaccessible, the stack trace is printed and the dialog
            // is still added below.
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }
        try {
            // Marks the dialog as shown by this fragment, so a later dismiss goes through its
            // usual path.
            val shown = DialogFragment::class.java.getDeclaredField("mShownByMe")
            shown.isAccessible = true
            shown.set(this, true)
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }
        manager.beginTransaction().run {
            add(this@PayDialogFragment, tag)
            // The commit is allowed after the host state is saved, so the add can be lost if the
            // host is restored.
            commitAllowingStateLoss()
        }
    }
}
