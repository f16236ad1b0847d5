/*
 * Shows a consent dialog whose text has two clickable links and whose two buttons report accept or
 * refuse to a registered OnAgreementCallback. Each link opens ArticleDetailActivity with its own
 * numeric id. onCreateDialog supplies the styled Dialog, and onCreateView builds the text and
 * wires the clicks. onStart then resizes the window, because the dialog's window only exists once
 * the dialog has started. If no callback is set, either button just closes the dialog.
 */
package com.veldevia.sucang.widget

import android.app.Dialog
import android.os.Bundle
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment

import com.veldevia.sucang.R
import com.veldevia.sucang.mvp.home.view.ArticleDetailActivity
import com.lanrinex.lib_base.utils.DimensionUtils

class AgreementDialog : DialogFragment() {

    private var isClickableSpan = false

    private var onAgreementCallback: OnAgreementCallback? = null
    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    fun setOnAgreementCallback(onAgreementCallback: OnAgreementCallback) { this.onAgreementCallback = onAgreementCallback }

    /**
     * Receives true from the submit button and false from the cancel text.
     */
    interface OnAgreementCallback {
        fun onAgreementCallback(isAgree: Boolean)
    }

    companion object {
        /**
         * Creates the fragment with an empty argument bundle, so no state comes in through
         * arguments.
         */
        fun newInstance(): AgreementDialog {
            val args = Bundle()
            val fragment = AgreementDialog()
            fragment.arguments = args
            return fragment
        }
    }


    /**
     * The dialog and its window exist by this point, so the width can be applied here.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            setWindowLayoutParams(attributes, this)
        }
    }

    private fun setWindowLayoutParams(
        layoutParams: WindowManager.LayoutParams?,
        window: Window?
    ) {
        // Sets the width to 70% of the screen width, truncated toward zero: a 1080 px wide screen
        // gives 756 px. The height is left as the window already has it.
        layoutParams?.width = (DimensionUtils.getScreenWidth(context) * 0.7f).toInt()
        window?.attributes = layoutParams
    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Uses the app's MessageDialog style instead of the default dialog theme.
        return Dialog(requireContext(), R.style.MessageDialog)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.dialog_agreement, container, false)

        val tvContent = rootView.findViewById<TextView>(R.id.tv_content)

        val fullString = "本应用尊重并保护所有用户的个人隐私权，为了给您提供更准确、更有个性化的服务，本应用会按照隐私政策的规定使用和披露您的个人信息。可阅读用户协议和隐私政策。"

        val spannableString = SpannableString(fullString)
        // 设置需要点击效果的文字起始位置和终止位置
        val agreementSpan = object : ClickableSpan() {

            // Opens the detail page with id 30, while the other span uses 31; that id alone
            // decides which article opens.
            override fun onClick(widget: View) {
                isClickableSpan = true
                ArticleDetailActivity.open(requireContext(),"", 30L)
            }

            // Draws the linked text in color_161616 with an underline so it reads as a link.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ContextCompat.getColor(requireContext(), R.color.color_161616)
                ds.isUnderlineText = true
            }
        }
        val policySpan = object : ClickableSpan() {

            override fun onClick(widget: View) {
                isClickableSpan = true
                ArticleDetailActivity.open(requireContext(),"", 31L)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ContextCompat.getColor(requireContext(), R.color.color_161616)
                ds.isUnderlineText = true
            }
        }
        // These offsets index into fullString, so any change to its wording moves the clickable
        // ranges. End offsets are exclusive, so each span covers four characters.
        spannableString.setSpan(agreementSpan, 66, 70, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(policySpan, 71, 75, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)
        tvContent.text = spannableString
        // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpans.
        tvContent.movementMethod = LinkMovementMethod.getInstance()

        rootView.findViewById<Button>(R.id.btn_submit).setOnClickListener {
            // Dismiss is requested before the callback runs, so the receiver gets the answer while
            // the dialog is already closing.
            dismiss()
            onAgreementCallback?.onAgreementCallback(true)
        }

        rootView.findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            dismiss()
            onAgreementCallback?.onAgreementCallback(false)
        }

        return rootView
    }


}
