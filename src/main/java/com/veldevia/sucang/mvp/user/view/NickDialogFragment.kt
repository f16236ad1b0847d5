/*
 * A centred dialog for entering a nickname. It titles itself "set" or "change" depending on
 * whether a nick is already stored, and shows the old nick when one exists. Confirming passes the
 * entered text and the dialog itself to a callback registered beforehand. The callback owns what
 * happens next, including dismissal.
 */
package com.veldevia.sucang.mvp.user.view

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.veldevia.sucang.R
import com.lanrinex.lib_base.utils.DimensionUtils
import com.lanrinex.lib_base.utils.cache.MMKVUtil

class NickDialogFragment : DialogFragment() {
    private var edNick: EditText? = null
    private var onNickConfirmCallback: OnNickConfirmCallback? = null
    /**
     * Must be called before the user taps OK; with no callback set, OK does nothing.
     */
    fun setOnNickConfirmCallback(onNickConfirmCallback: OnNickConfirmCallback) { this.onNickConfirmCallback = onNickConfirmCallback }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.dialog_nick_input, container, false)
        tvNick = view?.findViewById(R.id.tv_nick)
        edNick = view?.findViewById(R.id.ed_nick)
        tvTitle = view?.findViewById(R.id.tv_title)
        view?.findViewById<TextView>(R.id.tv_cancel)?.setOnClickListener { dismiss() }
        // OK never dismisses by itself. It passes `this` so the callback can dismiss the dialog,
        // and sends an empty string when the text is null.
        view?.findViewById<TextView>(R.id.tv_ok)?.setOnClickListener {
            onNickConfirmCallback?.onNickConfirm(
                this,
                edNick?.text?.toString() ?: ""
            )
        }
        return view
    }

    /**
     * Runs on every show, so the window size and the title and nick labels are refreshed from
     * storage each time.
     */
    override fun onStart() {
        super.onStart()
        setWindowLayoutParams(dialog?.window?.attributes, dialog?.window)
        val nick = MMKVUtil.getNick()
        tvTitle?.text = if (nick.isNullOrEmpty()) "设置昵称" else "修改昵称"
        tvNick?.text = if (nick.isNullOrEmpty()) "" else "原昵称：$nick"
    }

    private fun setWindowLayoutParams(layoutParams: WindowManager.LayoutParams?, window: Window?) {
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        layoutParams?.gravity = Gravity.CENTER
        // The width is 80% of the screen, for example 1080 px × 0.8 = 864 px. The transparent
        // background lets the layout's own shape show.
        layoutParams?.width = (DimensionUtils.getScreenWidth(requireContext()) * 0.8f).toInt()
        window?.attributes = layoutParams
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(requireContext(), com.lanrinex.lib_base.R.style.DYPromptDialog)
    }

    companion object {
        /**
         * The arguments bundle is always empty; the nick is read from MMKV in `onStart`, not
         * passed in.
         */
        fun newInstance(): NickDialogFragment {
            val args = Bundle()
            val fragment = NickDialogFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private var tvNick: TextView? = null
    private var tvTitle: TextView? = null

    interface OnNickConfirmCallback {
        fun onNickConfirm(dialog: NickDialogFragment, nick: String)
    }
}
