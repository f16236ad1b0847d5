/*
 * Transfers one collection item to another user, identified by a phone number. The item arrives as
 * a Parcelable through open() and is read in handleIntent. Its goodsName and goodsId then drive
 * the title, the hash picker and the submit check. The user picks a hash through HashPicker and
 * types a phone number. One shared TextWatcher re-checks both fields on each change and enables
 * the button only when the phone number, the hash and the goodsId are all valid. Submitting first
 * asks for confirmation in a MessageDialog, then the presenter sends the request, and success
 * closes the screen.
 */
package com.veldevia.sucang.mvp.collect.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.Button
import android.widget.TextView
import com.veldevia.sucang.R
import com.veldevia.sucang.bean.CollectItemBean
import com.veldevia.sucang.mvp.collect.contract.HandselContract
import com.veldevia.sucang.mvp.collect.presenter.HandselPresenter
import com.veldevia.sucang.widget.MessageDialog
import com.lanrinex.lib_base.ui.BaseActivity
import com.lanrinex.lib_base.utils.ValidatorUtils

/**
 * 藏品转赠页
 *
 */
class HandselActivity : BaseActivity<HandselContract.Presenter>(), HandselContract.View {
    companion object {
        fun open(context: Context, collectItemBean: CollectItemBean) {
            val intent = Intent(context, HandselActivity::class.java)
            val bundle = Bundle()
            // The item is passed under the "collectItemBean" key, which handleIntent reads back.
            bundle.putParcelable("collectItemBean", collectItemBean)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }

    private var tvTitle: TextView? = null
    private var tvHash: TextView? = null
    private var edPhone: TextView? = null
    private var btnSubmit: Button? = null

    /**
     * Stays empty until a hash is chosen. This value, not tvHash's label text, is what gets
     * validated and submitted.
     */
    private var selectHash = ""
    private var collectItemBean: CollectItemBean? = null

    override fun handleIntent(bundle: Bundle?) {
        super.handleIntent(bundle)
        if (bundle != null) {
            collectItemBean = bundle.getParcelable("collectItemBean")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_handsel)
        setTitle("赠送藏品")
        tvTitle = findViewById(R.id.tv_title)
        tvHash = findViewById(R.id.tv_hash)
        edPhone = findViewById(R.id.ed_phone)
        btnSubmit = findViewById(R.id.btn_submit)

        setupUI()
        tvTitle?.text = collectItemBean?.goodsName ?: "--"
    }

    private fun setupUI() {
        tvHash?.setOnClickListener {
            showHashPicker()
        }

        btnSubmit?.setOnClickListener {
            submitSend()
        }

        val textWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                setSubmitEnable()
            }
        }

        edPhone?.addTextChangedListener(textWatcher)
        // Watching tvHash means the picker callback's text update re-runs the check. selectHash is
        // assigned just before that update, so the check already sees the new hash.
        tvHash?.addTextChangedListener(textWatcher)
    }

    /**
     * All three conditions must hold. For example, a valid mobile number and a chosen hash with a
     * blank goodsId still leave the button disabled.
     */
    private fun setSubmitEnable() {
        val phone = edPhone?.text?.toString() ?: ""
        val isPhoneValid = ValidatorUtils.isMobile(phone)
        val hasHash = !selectHash.isBlank()
        val hasGoodsId = !collectItemBean?.goodsId.isNullOrBlank()

        btnSubmit?.isEnabled = isPhoneValid && hasHash && hasGoodsId
    }

    override fun getPresenter(): HandselContract.Presenter = HandselPresenter(this)

    private fun showHashPicker() {
        // Without an item, an empty goodsId is passed to the picker, together with the current
        // selection.
        val goodsId = collectItemBean?.goodsId ?: ""
        val hashPicker = HashPicker.newInstance(goodsId, selectHash)
        hashPicker.setOnHashSelectedCallback(object : HashPicker.OnHashSelectedCallback {
            override fun onHashSelected(hash: String) {
                selectHash = hash
                tvHash?.text = hash
            }
        })
        hashPicker.show(supportFragmentManager, "HashPicker")
    }

    private fun submitSend() {
        val phone = edPhone?.text?.toString() ?: "--"
        val dialog = MessageDialog.newInstance()
        // The message names the item and the typed phone number so the user can confirm both
        // before sending.
        dialog.setMessage("是否转赠${collectItemBean?.goodsName ?: ""}给${phone}")
            .setOnConfirmClickListener(object : MessageDialog.OnConfirmClickListener {
                override fun onConfirmClick(dialog: MessageDialog?) {
                    dialog?.dismiss()
                    // The dialog closes first, then only the phone number and the selected hash
                    // are handed to the presenter.
                    mPresenter?.submitSend(phone, selectHash)
                }
            })
            .show(supportFragmentManager, "MessageDialog")
    }

    /**
     * Shows a success toast and closes this screen.
     */
    override fun onSubmitSendSuccess() {
        showSuccessToast("转赠成功")
        finish()
    }
}
