/*
 * Shows a bottom-anchored dialog with two choices, index 0 (tv_self) and index 1 (tv_other), and
 * reports the chosen index through OnItemSelectedCallback only when the submit button is tapped.
 * Tapping a choice only changes selectedIndex and recolours both labels through showSelectedUI.
 * The chosen label takes the theme colour and the other turns grey. Callers are expected to use
 * show(index, …) so that the initial highlight matches their current choice. onStart then restyles
 * the dialog window to sit at the bottom at full width.
 */
package com.veldevia.sucang.mvp.recharge.view

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import com.veldevia.sucang.R

class RechargeRolePicker : DialogFragment() {
    private var selfView : TextView? = null
    private var otherView : TextView? = null
    private var onItemSelectedCallback : OnItemSelectedCallback ? = null
    /**
     * 0 highlights selfView and 1 highlights otherView; any other value leaves both grey but is
     * still passed to the callback on submit.
     */
    private var selectedIndex = 0

    //返回自定义View，fragment最后显示这个View
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_recharge_role_picker,container, false)
        selfView = view.findViewById(R.id.tv_self)
        otherView = view.findViewById(R.id.tv_other)
        // The cancel icon closes without calling the callback, so the caller keeps its previous
        // choice.
        view.findViewById<ImageView>(R.id.iv_cancel).setOnClickListener {
            dismiss()
        }
        selfView?.setOnClickListener {
            selectedIndex = 0
            showSelectedUI()
        }
        otherView?.setOnClickListener {
            selectedIndex = 1
            showSelectedUI()
        }
        view.findViewById<Button>(R.id.btn_submit).setOnClickListener {
            onItemSelectedCallback?.onItemSelected(selectedIndex)
            dismiss()
        }
        // This uses whatever index is current when the view is built, which is 0 on a fresh
        // instance until show() overwrites it.
        showSelectedUI()
        return view
    }

    fun show(selectedIndex : Int,manager: FragmentManager,tag:String?){
        // showNow commits immediately, so the index assigned afterwards can recolour views created
        // during that commit; for example show(1, …) leaves tv_self grey and tv_other in the theme
        // colour.
        super.showNow(manager,tag)
        this.selectedIndex = selectedIndex
        showSelectedUI()
    }

    private fun showSelectedUI(){
        // requireContext throws when the fragment is not attached, so this must only run while the
        // dialog is showing.
        selfView?.setTextColor(if (selectedIndex == 0) ContextCompat.getColor(requireContext(),R.color.theme) else ContextCompat.getColor(requireContext(),R.color.color_7f7f7f))
        otherView?.setTextColor(if (selectedIndex == 1) ContextCompat.getColor(requireContext(),R.color.theme) else ContextCompat.getColor(requireContext(),R.color.color_7f7f7f))
    }

    fun setOnItemSelectedCallback(onItemSelectedCallback: OnItemSelectedCallback){
        this.onItemSelectedCallback = onItemSelectedCallback
    }

    override fun onStart() {
        // The dialog's window exists by onStart, so the position and size set here take effect
        // before the dialog is visible.
        super.onStart()
        // 获取 dialog 对应的 window，重新设置下其位置和宽高
        val window: Window? = dialog?.window
        val params = window?.attributes
        setWindowLayoutParams(params, window)
    }

    private fun setWindowLayoutParams(
        layoutParams: WindowManager.LayoutParams?, window: Window?) {
        // A transparent window background lets the layout's own shape show at the edges instead of
        // the dialog style's default frame.
        window?.setBackgroundDrawableResource(android.R.color.transparent);
        window?.setWindowAnimations(com.lanrinex.lib_base.R.style.DYBaseBottomDialogFragment)
        layoutParams?.gravity = Gravity.BOTTOM
        // Only the width is forced; the height stays whatever the window attributes already hold.
        layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
        window?.attributes = layoutParams
    }

    interface OnItemSelectedCallback{
        fun onItemSelected(selectedIndex : Int)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(requireContext(), com.lanrinex.lib_base.R.style.DYPromptDialog)
    }

    companion object{
        fun newInstance(): RechargeRolePicker {
            val args = Bundle()
            val fragment = RechargeRolePicker()
            fragment.arguments = args
            return fragment
        }
    }
}
