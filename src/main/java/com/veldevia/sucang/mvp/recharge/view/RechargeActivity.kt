/*
 * Runs the balance top-up screen. The user picks a preset amount tile or types an amount, picks
 * one of three payment methods, and can send the top-up to another account by phone number;
 * submitOrder checks these choices and hands them to the presenter. The typed amount and
 * selectedAmount exclude each other: tapping a tile empties the field, and typing non-empty text
 * clears the tile. After either change, setSubmitEnable rewrites the button label. User info is
 * fetched in onStart and again after success. bindUserInfo fills the balance and bindPayPassword,
 * which decides whether the withdraw link opens or asks for a payment password.
 */
package com.veldevia.sucang.mvp.recharge.view

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.veldevia.sucang.R
import com.veldevia.sucang.bean.RechargeAmountBean
import com.veldevia.sucang.bean.UserInfoBean
import com.veldevia.sucang.mvp.BasePayActivity
import com.veldevia.sucang.mvp.home.view.ArticleDetailActivity
import com.veldevia.sucang.mvp.home.view.WebActivity
import com.veldevia.sucang.mvp.recharge.contract.RechargeContract
import com.veldevia.sucang.mvp.recharge.presenter.RechargePresenter
import com.veldevia.sucang.util.um.UMUtil
import com.veldevia.sucang.widget.MessageDialog
import com.veldevia.sucang.widget.OnClickFastListener
import com.lanrinex.lib_base.ui.adapter.SimpleAdapter
import com.lanrinex.lib_base.utils.NumberUtils
import java.math.BigDecimal
import java.util.ArrayList
import java.util.HashMap

/**
 * 余额充值
 */
class RechargeActivity : BasePayActivity<RechargeContract.Presenter>(), RechargeContract.View {

    /**
     * The views stay null until findViewById in onCreate, so every access uses a safe call.
     */
    private var recyclerView: RecyclerView? = null
    private var tvBalance: TextView? = null
    private var edNum: EditText? = null
    private var ivWechat: ImageView? = null
    private var ivAlipay: ImageView? = null
    private var ivUnion: ImageView? = null
    private var btnSubmit: Button? = null

    /**
     * 选中金额
     */
    private var selectedAmount: Int? = null

    /**
     * This stays false until bindUserInfo runs, so a withdraw tap before user info arrives shows
     * the set-password dialog.
     */
    private var bindPayPassword = false

    /**
     * 充值角色: 0-当前账号 1-其他账号
     */
    private var edPhone: EditText? = null
    /**
     * The visibility of edPhone and this underline is the only record of the chosen account: the
     * picker and submitOrder both read edPhone's visibility rather than a separate field.
     */
    private var phoneUnderline: View? = null
    private var tvRole: TextView? = null

    /**
     * The adapter is an inner class because it reads selectedAmount and calls setSubmitEnable. It
     * is shared by the list and by the text watcher, which tells it to redraw when a typed amount
     * clears the highlight.
     */
    private val adapter by lazy {
        AmountAdapter()
    }

    /**
     * Each call builds a new RechargePresenter bound to this view.
     */
    override fun getPresenter(): RechargeContract.Presenter {
        return RechargePresenter(this)
    }

    override fun showToolbarUnderline() = true

    /**
     * Views are bound before listeners are attached. The default payment method and the preset
     * list are set up last, so the first label drawn by setSubmitEnable sees the final state.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recharge)
        setTitle("余额充值")
        setRightButtonText("交易记录", object : OnClickFastListener() {
            override fun onFastClick(v: View) {
                startActivity(Intent(this@RechargeActivity, RecordActivity::class.java))
            }

        })
        recyclerView = findViewById(R.id.recycler_view)
        tvBalance = findViewById(R.id.tv_balance)
        edNum = findViewById(R.id.ed_num)
        ivWechat = findViewById(R.id.iv_wechat)
        ivAlipay = findViewById(R.id.iv_alipay)
        ivUnion = findViewById(R.id.iv_union)
        btnSubmit = findViewById(R.id.btn_submit)
        edPhone = findViewById(R.id.ed_phone)
        phoneUnderline = findViewById(R.id.view_phone_underline)
        tvRole = findViewById(R.id.tv_recharge_to)

        edNum?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Only non-empty text clears the tile. The setText("") in onItemClick also fires
                // this watcher, with empty text, so the new tile survives. For example, tapping 18
                // sets selectedAmount to 18 and empties the field, the watcher keeps 18, and the
                // label reads ¥18.
                if (!s?.toString().isNullOrEmpty()) {
                    selectedAmount = null
                    adapter.notifyDataSetChanged()
                }
                setSubmitEnable()
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })

        // The three payment rows act as one radio group. Each tap selects its own icon and clears
        // the other two, so exactly one stays selected.
        findViewById<LinearLayout>(R.id.ll_wechat).setOnClickListener(object : OnClickFastListener() {
            override fun onFastClick(v: View) {
                if (ivWechat?.isSelected == false) {
                    ivWechat?.isSelected = true
                }
                if (ivAlipay?.isSelected == true) {
                    ivAlipay?.isSelected = false
                }
                if (ivUnion?.isSelected == true) {
                    ivUnion?.isSelected = false
                }
            }
        })

        findViewById<LinearLayout>(R.id.ll_alipay).setOnClickListener(object : OnClickFastListener() {
            override fun onFastClick(v: View) {
                if (ivAlipay?.isSelected == false) {
                    ivAlipay?.isSelected = true
                }
                if (ivWechat?.isSelected == true) {
                    ivWechat?.isSelected = false
                }
                if (ivUnion?.isSelected == true) {
                    ivUnion?.isSelected = false
                }
            }
        })

        findViewById<LinearLayout>(R.id.ll_union).setOnClickListener(object : OnClickFastListener() {
            override fun onFastClick(v: View) {
                if (ivUnion?.isSelected == false) {
                    ivUnion?.isSelected = true
                }
                if (ivWechat?.isSelected == true) {
                    ivWechat?.isSelected = false
                }
                if (ivAlipay?.isSelected == true) {
                    ivAlipay?.isSelected = false
                }
            }
        })

        findViewById<TextView>(R.id.tv_agreement).setOnClickListener(object : OnClickFastListener() {
            override fun onFastClick(v: View) {
                ArticleDetailActivity.open(this@RechargeActivity, "", 32L)
            }
        })

        // The analytics event is sent with an empty map before submitOrder validates anything, so
        // it is recorded even when validation fails.
        btnSubmit?.setOnClickListener(object : OnClickFastListener() {
            override fun onFastClick(v: View) {
                val map: MutableMap<String, Any> = HashMap()
                UMUtil.onEventObject(this@RechargeActivity, "UM_EVENT_ID_RECHARGE_SUBMIT", map)

                submitOrder()
            }

        })
        // Withdrawal opens only once user info reports a payment password. Otherwise the user is
        // offered the password setup page.
        findViewById<TextView>(R.id.tv_withdraw).setOnClickListener(object : OnClickFastListener() {
            override fun onFastClick(v: View) {
                if (bindPayPassword) {
                    WebActivity.openPayWithdrawPage(this@RechargeActivity)
                } else {
                    showPayPwdTipDialog()
                }
            }

        })

        // The picker's starting index comes from edPhone's visibility: 1 means another account and
        // 0 means the current one. Choosing 0 hides the phone field but keeps its text;
        // submitOrder ignores that text while the field is hidden.
        tvRole?.setOnClickListener(object : OnClickFastListener() {
            override fun onFastClick(v: View) {
                val picker = RechargeRolePicker.newInstance()
                picker.setOnItemSelectedCallback(object : RechargeRolePicker.OnItemSelectedCallback {
                    override fun onItemSelected(selectedIndex: Int) {
                        if (selectedIndex == 1) {
                            edPhone?.visibility = View.VISIBLE
                            phoneUnderline?.visibility = View.VISIBLE
                            tvRole?.setText("其他账户")
                        } else {
                            edPhone?.visibility = View.GONE
                            phoneUnderline?.visibility = View.GONE
                            tvRole?.setText("当前账户")
                        }
                    }
                })
                val isShow = edPhone?.visibility == View.VISIBLE
                picker.show(if (isShow) 1 else 0, supportFragmentManager, "RechargeRolePicker")
            }

        })
        // UnionPay starts selected, so submitOrder's empty-method check can only fail if this
        // default changes.
        ivWechat?.isSelected = false
        ivAlipay?.isSelected = false
        ivUnion?.isSelected = true
        setupRecyclerView()
        setSubmitEnable()
    }

    /**
     * This refetches on every return to the screen, for example after visiting the password or
     * withdraw pages, so the balance and bindPayPassword stay current.
     */
    override fun onStart() {
        super.onStart()
        mPresenter?.fetchUserInfo()
    }

    /**
     * Confirming closes the dialog before opening the password page. The message is shown only
     * from the withdraw link.
     */
    private fun showPayPwdTipDialog() {
        MessageDialog.newInstance()
            .setMessage("您尚未设置支付密码，去设置？")
            .setOnConfirmClickListener(object : MessageDialog.OnConfirmClickListener{
                override fun onConfirmClick(dialog: MessageDialog?) {
                    dialog?.dismiss()
                    WebActivity.openPayPasswordPage(this@RechargeActivity)
                }

            }).show(supportFragmentManager, "MessageDialog")
    }

    /**
     * Each preset uses the same value for num and amount. Highlighting and submission use num,
     * while amount is only displayed.
     */
    private fun setupRecyclerView() {
        recyclerView?.adapter = adapter
        val list = ArrayList<RechargeAmountBean>()
        list.add(RechargeAmountBean(6, 6))
        list.add(RechargeAmountBean(18, 18))
        list.add(RechargeAmountBean(68, 68))
        list.add(RechargeAmountBean(88, 88))
        list.add(RechargeAmountBean(108, 108))
        list.add(RechargeAmountBean(168, 168))
        adapter.setData(list)
    }

    inner class AmountAdapter : SimpleAdapter<RechargeAmountBean>(R.layout.item_recharge_amount, 0) {

        override fun convert(
            viewHolder: SimpleViewHolder?,
            position: Int,
            itemData: RechargeAmountBean?
        ) {
            val tvNum: TextView? = viewHolder?.getView(R.id.tv_num)
            val tvUnit: TextView? = viewHolder?.getView(R.id.tv_unit)
            val tvAmount: TextView? = viewHolder?.getView(R.id.tv_amount)
            // num is shown plainly and amount with a ¥ prefix. A null item shows 0 for both.
            tvNum?.text = NumberUtils.formatMoney(BigDecimal(itemData?.num ?: 0))
            tvUnit?.text = "元"
            tvAmount?.text = "¥${NumberUtils.formatMoney(BigDecimal(itemData?.amount ?: 0))}"
            // An item is highlighted when its num equals selectedAmount. All other items are
            // redrawn with the outline style, so recycled views never keep a stale highlight.
            if (itemData != null && itemData.num == selectedAmount) {
                tvNum?.setTextColor(ContextCompat.getColor(this@RechargeActivity, R.color.white))
                tvUnit?.setTextColor(ContextCompat.getColor(this@RechargeActivity, R.color.white))
                tvAmount?.setTextColor(ContextCompat.getColor(this@RechargeActivity, R.color.white))
                viewHolder?.itemView?.background = ContextCompat.getDrawable(this@RechargeActivity, R.drawable.shape_000000_radius_6)
            } else {
                tvNum?.setTextColor(ContextCompat.getColor(this@RechargeActivity, R.color.color_161616))
                tvUnit?.setTextColor(ContextCompat.getColor(this@RechargeActivity, R.color.color_161616))
                tvAmount?.setTextColor(ContextCompat.getColor(this@RechargeActivity, R.color.color_161616))
                viewHolder?.itemView?.background = ContextCompat.getDrawable(this@RechargeActivity, R.drawable.shape_000000_frame_1_radius_6)
            }
        }

        override fun bindHeader(viewHolder: SimpleViewHolder?) {

        }

        /**
         * Tapping the item that is already selected does nothing, which avoids a redundant redraw
         * and field clear.
         */
        override fun onItemClick(data: RechargeAmountBean?, position: Int) {
            if (data == null || data.num == selectedAmount) {
                return
            }
            selectedAmount = data.num
            // selectedAmount is set before the field is cleared, and the watcher keeps it because
            // the new text is empty.
            edNum?.setText("")
            notifyDataSetChanged()
            setSubmitEnable()
        }
    }

    /**
     * This method only rewrites the button text and never toggles its enabled state. The typed
     * text goes through formatMoney, then BigDecimal, then formatMoney again; a selected preset
     * goes through BigDecimal and formatMoney.
     */
    private fun setSubmitEnable() {
        var amountText: String? = null
        if (selectedAmount == null) {
            amountText = NumberUtils.formatMoney(edNum?.text?.toString() ?: "0")
            btnSubmit?.text = "立即充值 ¥${NumberUtils.formatMoney(BigDecimal(amountText))}"
        } else {
            btnSubmit?.text = "立即充值 ¥${NumberUtils.formatMoney(BigDecimal(selectedAmount!!))}"
        }
    }

    /**
     * If data is null, bindPayPassword falls back to false and formatMoney receives null for the
     * balance.
     */
    override fun bindUserInfo(data: UserInfoBean?) {
        bindPayPassword = data?.bindPayPassword ?: false
        tvBalance?.text = NumberUtils.formatMoney(data?.integral)
    }

    /**
     * The checks run in a fixed order: a positive amount, then a phone number when another account
     * is chosen, then a payment method. The first failure shows a toast and stops without calling
     * the presenter.
     */
    private fun submitOrder() {
        // Both branches round-trip the amount through formatMoney and BigDecimal; the field takes
        // digits only, so toInt() is the whole amount and an empty field or 0 gives 0.
        var num: Int
        if (selectedAmount == null) {
            val amountText = NumberUtils.formatMoney(edNum?.text?.toString() ?: "0")
            val format = NumberUtils.formatMoney(BigDecimal(amountText))
            num = BigDecimal(format).toInt()
        } else {
            num = BigDecimal(NumberUtils.formatMoney(BigDecimal(selectedAmount!!))).toInt()
        }
        if (num <= 0) {
            showErrorToast("请输入充值数量")
            return
        }
        val isPhone = edPhone?.visibility == View.VISIBLE
        val accountLogin = if (isPhone) {
            // The return inside apply is a non-local return from the inline lambda, so an empty
            // phone number ends submitOrder itself. The current account sends an empty string.
            edPhone?.text.toString().apply {
                if (isEmpty()) {
                    showErrorToast("请输充值账号")
                    return
                }
            }
        } else {
            ""
        }

        // The order of checks decides the code sent to the presenter, but the radio-group
        // listeners leave only one icon selected.
        var payType = ""
        if (ivUnion?.isSelected == true) {
            payType = "Sand"
        } else if (ivWechat?.isSelected == true) {
            payType = "Wechat"
        } else if (ivAlipay?.isSelected == true) {
            payType = "Alipay"
        }

        if (payType.isEmpty()) {
            showErrorToast("请选择支付方式")
            return
        }
        // The whole-number amount goes back through formatMoney, so the presenter receives a
        // formatted string rather than an Int.
        mPresenter?.submitRechargeOrder(payType, NumberUtils.formatMoney(BigDecimal(num)), accountLogin)
    }

    /**
     * Only the phone field is cleared. The amount choice and payment method stay as they were, and
     * the balance is refreshed through fetchUserInfo.
     */
    override fun onRechargeSuccess() {
        edPhone?.setText("")
        mPresenter?.fetchUserInfo()
        showSuccessToast("充值成功")
    }

    /**
     * A payment-success callback is handled exactly like a recharge success.
     */
    override fun onPaySuccess() = onRechargeSuccess()

}
