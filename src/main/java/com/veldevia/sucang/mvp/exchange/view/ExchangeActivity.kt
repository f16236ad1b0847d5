/*
 * Screen where the user types an exchange code and submits it. onCreate inflates the layout and
 * sets the title. It adds a right-hand button that logs an analytics event and opens the record
 * screen, then wires the input and the submit button. Each edit re-checks the code length to
 * enable or disable submit. A click logs an event and sends the text to ExchangePresenter, which
 * calls back onExchangeSuccess with the result list so the success screen can open.
 */
package com.veldevia.sucang.mvp.exchange.view

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText

import androidx.core.content.ContextCompat

import com.veldevia.sucang.R
import com.veldevia.sucang.bean.ExchangeResultBean
import com.veldevia.sucang.mvp.exchange.contract.ExchangeContract
import com.veldevia.sucang.mvp.exchange.presenter.ExchangePresenter
import com.veldevia.sucang.util.um.UMUtil
import com.veldevia.sucang.widget.OnClickFastListener
import com.lanrinex.lib_base.ui.BaseActivity

/**
 * 兑换
 */
class ExchangeActivity : BaseActivity<ExchangeContract.Presenter>(), ExchangeContract.View {

    /**
     * Both views are looked up in onCreate and stay null until setContentView and findViewById
     * have run.
     */
    private var edCode: EditText? = null
    private var btnSubmit: Button? = null

    override fun getPresenter(): ExchangeContract.Presenter {
        return ExchangePresenter(this)
    }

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
        setContentView(R.layout.activity_exchange)

        setTitle("兑换", ContextCompat.getColor(this, R.color.black))
        setRightButtonText("兑换记录", ContextCompat.getColor(this, R.color.color_7f7f7f), object : OnClickFastListener() {
            override fun onFastClick(view: View?) {
                UMUtil.onEventObject(this@ExchangeActivity, "UM_EVENT_ID_EXCHANGE_2_EXCHANGE_RECORD", HashMap())
                startActivity(Intent(this@ExchangeActivity, ExchangeRecordActivity::class.java))
            }
        })

        edCode = findViewById(R.id.ed_code)
        btnSubmit = findViewById(R.id.btn_submit)
        btnSubmit?.setOnClickListener(object : OnClickFastListener() {
            override fun onFastClick(view: View?) {
                UMUtil.onEventObject(this@ExchangeActivity, "UM_EVENT_ID_EXCHANGE_SUBMIT", HashMap())
                submitExchange()
            }
        })

        edCode?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }


            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Only the after-change callback does work: it re-evaluates the submit button's
            // enabled state on every edit.
            override fun afterTextChanged(s: Editable?) {
                setupEnable()
            }
        })
    }

    /**
     * Enables submit only for codes of four or more characters. For example, "abc" leaves the
     * button disabled and "abcd" enables it. A missing field counts as an empty string, which
     * disables it.
     */
    private fun setupEnable() {
        val code: String = edCode?.text?.toString() ?: ""
        btnSubmit?.isEnabled = code.length >= 4
    }

    private fun submitExchange() {
        // The text is sent exactly as typed, with no trimming.
        val code: String = edCode?.text?.toString() ?: ""
        mPresenter?.submitExchange(code)
    }

    override fun onExchangeSuccess(result: List<ExchangeResultBean>) {
        // The toast is shown first, and then the result list is handed to
        // ExchangeSuccessActivity.open as an ArrayList.
        showSuccessToast("兑换成功")

        ExchangeSuccessActivity.open(this, result as ArrayList<ExchangeResultBean>)
    }

}
