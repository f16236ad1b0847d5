/*
 * Confirm dialog built as a DialogFragment. Callers chain newInstance, setMessage and
 * setOnConfirmClickListener before showing it. onCreateView binds the message and wires both
 * buttons through OnClickFastListener, and onStart widens the window to three quarters of the
 * screen width. The message and listener live only in fields, not in the arguments Bundle, so they
 * have to be set on the instance that is shown.
 */
package com.veldevia.sucang.widget

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.veldevia.sucang.R
import com.lanrinex.lib_base.utils.DimensionUtils

/**
 * Confirm dialog: a message, cancel (dismiss) and confirm (listener, then dismiss).
 */
class MessageDialog : DialogFragment() {

    /**
     * Left null when setMessage is never called; the TextView then shows no text.
     */
    private var message: String? = null

    private var onConfirmClickListener: OnConfirmClickListener? = null

    interface OnConfirmClickListener {
        fun onConfirmClick(dialog: MessageDialog?)
    }

    companion object {
        fun newInstance(): MessageDialog {
            val fragment = MessageDialog()
            fragment.arguments = Bundle()
            return fragment
        }
    }

    fun setMessage(message: String): MessageDialog {
        this.message = message
        return this
    }

    fun setOnConfirmClickListener(l: OnConfirmClickListener): MessageDialog {
        onConfirmClickListener = l
        return this
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            val params = attributes
            // Width is 75% of the screen; for example, a 1080-px screen gives an 810-px dialog.
            params.width = (DimensionUtils.getScreenWidth(context) * 0.75f).toInt()
            attributes = params
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Builds a plain Dialog with the MessageDialog style instead of the default dialog theme.
        return Dialog(requireContext(), R.style.MessageDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.dialog_message, container, false)
        rootView.findViewById<TextView>(R.id.tv_msg).text = message
        rootView.findViewById<TextView>(R.id.tv_cancel).setOnClickListener(object : OnClickFastListener() {
            override fun onFastClick(v: View) {
                dismiss()
            }
        })
        rootView.findViewById<TextView>(R.id.tv_ok).setOnClickListener(object : OnClickFastListener() {
            override fun onFastClick(v: View) {
                // The listener runs before dismiss and receives this dialog. With no listener set,
                // confirm only dismisses.
                onConfirmClickListener?.onConfirmClick(this@MessageDialog)
                dismiss()
            }
        })
        return rootView
    }
}
