/*
 * Form for submitting real-name verification, with a name, an ID card number and an agreement
 * toggle, for the phone number cached by MMKVUtil. Every edit and every toggle re-runs
 * setSubmitButtonEnable, which gates the submit button. Submit sends the fields to the presenter,
 * and onSubmitRelNameSuccess replaces this screen with RelNameStatusActivity.
 */
package com.veldevia.sucang.mvp.user.view

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.veldevia.sucang.R
import com.veldevia.sucang.mvp.user.contract.RelNameContract
import com.veldevia.sucang.mvp.user.presenter.RelNamePresenter
import com.veldevia.sucang.util.StringUtil
import com.lanrinex.lib_base.ui.BaseActivity
import com.lanrinex.lib_base.utils.ValidatorUtils
import com.lanrinex.lib_base.utils.cache.MMKVUtil

class RelNameActivity : BaseActivity<RelNameContract.Presenter>(), RelNameContract.View {

    override fun getToolbarColor(): Int = ContextCompat.getColor(this, R.color.white)

    private var tvPhone: TextView? = null
    private var edName: EditText? = null
    private var edIdCard: EditText? = null
    /**
     * Used as a checkbox, so its selected state is the checked state that setupUI toggles.
     */
    private var tvCheckBox: TextView? = null
    private var btnSubmit: TextView? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rel_name)
        tvPhone = findViewById(R.id.tv_phone)
        edName = findViewById(R.id.ed_name)
        edIdCard = findViewById(R.id.ed_id_card)
        tvCheckBox = findViewById(R.id.tv_check_box)
        btnSubmit = findViewById(R.id.btn_submit)
        setupUI()
        tvPhone?.text = "填写的实名信息须与登录手机号持有人相符。当前登录手机号：${StringUtil.formatPhone(MMKVUtil.getPhone())}"
    }

    private fun setupUI() {
        edName?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                setSubmitButtonEnable()
            }
        })
        edIdCard?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                setSubmitButtonEnable()
            }
        })
        // Flipping isSelected and re-checking at once keeps the button in step with the toggle.
        tvCheckBox?.setOnClickListener {
            it.isSelected = !it.isSelected
            setSubmitButtonEnable()
        }
        btnSubmit?.setOnClickListener {
            submitRelName()
        }
    }

    private fun setSubmitButtonEnable() {
        val select = tvCheckBox?.isSelected ?: false
        val name = edName?.text?.toString()
        val idCard = edIdCard?.text?.toString()
        // Requires the toggle, a non-blank name of at least two characters, and an ID accepted by
        // ValidatorUtils.isIDCard. Length counts spaces, so "A" fails but " A" passes because it
        // is not blank and has length 2.
        btnSubmit?.isEnabled =
            select && !name.isNullOrBlank() && name.length >= 2 && ValidatorUtils.isIDCard(idCard)
    }

    override fun getPresenter(): RelNameContract.Presenter = RelNamePresenter(this)

    private fun submitRelName() {
        // The presenter gets the text untrimmed, exactly as typed.
        val name = edName?.text?.toString() ?: ""
        val idCard = edIdCard?.text?.toString() ?: ""
        mPresenter?.submitRelName(name, idCard)
    }

    override fun onSubmitRelNameSuccess() {
        // Finishing first removes the form from the back stack, so pressing back on the status
        // screen does not return to it.
        this.finish()
        val intent = Intent(this, RelNameStatusActivity::class.java)
        this.startActivity(intent)
    }

    override fun getStatusBarColor(): Int = R.color.white

    override fun isDarkModeEnable(): Boolean = true
}
