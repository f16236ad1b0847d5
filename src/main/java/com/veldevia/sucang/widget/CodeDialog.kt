/*
 * Shows an image captcha dialog: an ImageCodePresenter supplies a captcha, and the dialog displays
 * its Base64 image. On confirm, the dialog passes the captcha token and the typed text to an
 * OnImageCodeCallback. Because it implements ImageCodeContract.View, the presenter reports back
 * through onBindImageCode, showMessage and onTokenInvalid. A first image is requested when the
 * view is created, and tapping the image requests another one. imageCodeID always holds the token
 * of the last image bound, which is the one paired with the entered text. onStart sizes the window
 * to 70% of the screen width.
 */
package com.veldevia.sucang.widget

import android.app.Dialog
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.hjq.toast.ToastUtils
import com.veldevia.sucang.R
import com.veldevia.sucang.bean.ImageCodeBean
import com.veldevia.sucang.mvp.login.contract.ImageCodeContract
import com.veldevia.sucang.mvp.login.presenter.ImageCodePresenter
import com.lanrinex.lib_base.utils.AppManager
import com.lanrinex.lib_base.utils.Base64Utils
import com.lanrinex.lib_base.utils.DimensionUtils

class CodeDialog : DialogFragment(), ImageCodeContract.View {

    companion object {
        private const val TAG = "CodeDialog"

        fun newInstance(): CodeDialog {
            val args = Bundle()
            val fragment = CodeDialog()
            fragment.arguments = args
            return fragment
        }
    }

    private val dp2px6 by lazy { DimensionUtils.dp2px(requireContext(),6) }

    private var presenter: ImageCodeContract.Presenter? = null

    /**
     * Token from the most recent onBindImageCode. It is null until one arrives and is then sent as
     * an empty string.
     */
    private var imageCodeID: String? = null

    private var onImageCodeCallback: OnImageCodeCallback? = null
    fun setOnImageCodeCallback(onImageCodeCallback: OnImageCodeCallback) { this.onImageCodeCallback = onImageCodeCallback }

    /**
     * Kept as fields because the presenter callbacks and the confirm handler use these views after
     * onCreateView returns.
     */
    private var ivCode: ImageView? = null

    private var edCode: EditText? = null


    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            setWindowLayoutParams(attributes, this)
        }
        Log.d(TAG, "onStart: ")
    }

    private fun setWindowLayoutParams(
        layoutParams: WindowManager.LayoutParams?,
        window: Window?
    ) {
        // Same 70% width rule: a 720 px wide screen gives 504 px.
        layoutParams?.width = (DimensionUtils.getScreenWidth(context) * 0.7f).toInt()
        window?.attributes = layoutParams
    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(requireContext(), R.style.MessageDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.dialog_code, container, false)
        edCode = rootView.findViewById(R.id.ed_code)
        // Tapping the captcha image fetches a fresh one; once that result binds, the stored token
        // changes with it.
        ivCode = rootView.findViewById<ImageView?>(R.id.iv_code)?.apply {
            setOnClickListener(object : OnClickFastListener() {
                override fun onFastClick(v: View) {
                    fetchImageCode()
                }
            })
        }

        rootView.findViewById<TextView>(R.id.tv_cancel).setOnClickListener(object : OnClickFastListener() {
            override fun onFastClick(v: View) {
                dismiss()
            }
        })

        rootView.findViewById<TextView>(R.id.tv_ok).setOnClickListener(object : OnClickFastListener() {
            override fun onFastClick(v: View) {
                // A missing EditText or missing text becomes an empty string, which the blank
                // check below rejects.
                val code = edCode?.text?.toString() ?: ""
                // Blank input shows an error toast and keeps the dialog open; only non-blank text
                // reaches the callback.
                if (code.isBlank()) {
                    showErrorToast("请输入图形验证码")
                    return
                }
                // Unlike the agreement dialog, the callback runs before dismiss.
                onImageCodeCallback?.onImageCodeCallback(imageCodeID ?: "", code)
                dismiss()
            }
        })
        // Requests the first image as soon as the views are found, so ivCode is already assigned
        // when a result is bound.
        fetchImageCode()
        Log.d(TAG, "onCreateView: ")
        return rootView
    }

    private fun fetchImageCode() {
        // Each call builds a new presenter bound to this view and drops the reference to the
        // previous one before requesting an image.
        presenter = ImageCodePresenter(this)
        presenter?.fetchImageCode()
    }

    override fun onBindImageCode(imageCodeBean: ImageCodeBean?) {
        imageCodeID = imageCodeBean?.token
        // A null bean or missing data passes an empty string to the Base64 decoder. The token is
        // updated either way and becomes null in that case.
        ivCode?.setImageBitmap(
            Base64Utils.base64ToBitmap(
                imageCodeBean?.data?:""
            )
        )
    }

    override fun showMessage(message: String?, isError: Boolean) {
        // Non-error messages are ignored; only errors are shown as toasts.
        if (isError) {
            showErrorToast(content = message)
        }
    }

    override fun onTokenInvalid() {
        // Passes the invalid-token report to the shared AppManager with this dialog's context.
        AppManager.getInstance().onTokenInvalid(requireContext())
    }

    private fun showErrorToast(content: String?) {
        // The error layout is set before every show, so these toasts always use the error style.
        ToastUtils.setView(com.lanrinex.lib_base.R.layout.toast_custom_view_error)
        ToastUtils.show(content)
    }

    interface OnImageCodeCallback {
        fun onImageCodeCallback(codeID: String, code: String)
    }
}
