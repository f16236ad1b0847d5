/*
 * A centred dialog shows the goods name, hash and cover of a won blind box, and lets the user
 * close it or go to the collection list. The caller creates it with newInstance, passes the result
 * through setBlindBoxResult and then shows it. The result is kept both in a field and in the
 * fragment arguments, and bindResult copies it into whichever views already exist. onCreateView
 * wires the buttons and binds, onCreateDialog applies the dialog style, and onStart sizes the
 * window once it exists.
 */
package com.veldevia.sucang.mvp.activities.view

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
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.bumptech.glide.Glide
import com.makeramen.roundedimageview.RoundedImageView
import com.veldevia.sucang.R
import com.veldevia.sucang.bean.BlindBoxResult
import com.veldevia.sucang.mvp.collect.view.CollectListActivity
import com.veldevia.sucang.mvp.home.view.HomeActivity
import com.veldevia.sucang.util.ImageHostUtil
import com.veldevia.sucang.widget.OnClickFastListener
import com.lanrinex.lib_base.utils.AppManager
import com.lanrinex.lib_base.utils.DimensionUtils

class BlindBoxSuccessDialog : DialogFragment() {

    private var tvTitle: TextView? = null
    private var tvHash: TextView? = null
    private var tvTip: TextView? = null
    private var ivCover: RoundedImageView? = null

    private var blindBoxResult: BlindBoxResult? = null

    companion object {
        fun newInstance(): BlindBoxSuccessDialog {
            val args = Bundle()
            val fragment = BlindBoxSuccessDialog()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.dialog_blind_box_success, container, false)
        tvTitle = rootView?.findViewById(R.id.tv_title)
        tvHash = rootView?.findViewById(R.id.tv_hash)
        tvTip = rootView?.findViewById(R.id.tv_tip)
        ivCover = rootView?.findViewById(R.id.iv_cover)
        rootView.findViewById<ImageView>(R.id.iv_cancel).setOnClickListener(object :
            OnClickFastListener() {
            override fun onFastClick(v: View?) {
                dismiss()
            }
        })
        // Dismisses first, then starts the collection list, and only after that passes
        // HomeActivity and CollectListActivity to finishOtherActivity.
        rootView.findViewById<Button>(R.id.btn_submit).setOnClickListener(object : OnClickFastListener() {
            override fun onFastClick(v: View?) {
                dismiss()
                startActivity(Intent(requireContext(), CollectListActivity::class.java))
                AppManager.getInstance()
                    .finishOtherActivity(HomeActivity::class.java, CollectListActivity::class.java)
            }
        })
        // Covers the usual order, where the result was set before the view existed; at that point
        // the earlier bindResult call found no views and did nothing. A restored dialog takes the
        // result kept in its arguments.
        if (blindBoxResult == null) blindBoxResult = arguments?.getParcelable("result")
        bindResult()
        return rootView
    }

    /**
     * Views that are still null are skipped, so a call before onCreateView changes nothing on
     * screen. A missing name shows "__" in the title but "--" in the tip.
     */
    private fun bindResult() {
        tvTitle?.text = blindBoxResult?.goodsName ?: "__"
        tvHash?.text = blindBoxResult?.hash ?: "--"
        tvTip?.text = "恭喜您，获得 “${blindBoxResult?.goodsName ?: "--"}” ，您可以在“我的藏品”中查看相关藏品"
        ivCover?.let {
            Glide.with(requireContext())
                .load(ImageHostUtil.getImageURL(blindBoxResult?.pic ?: "")).into(it)
        }
    }

    /**
     * Storing the result in the arguments as well lets a dialog recreated by the system read it
     * back under the "result" key.
     */
    fun setBlindBoxResult(blindBoxResult: BlindBoxResult?) {
        this.blindBoxResult = blindBoxResult
        arguments?.putParcelable("result", blindBoxResult)
        bindResult()
    }

    /**
     * The dialog window only exists once the dialog has been created, so the size is applied here
     * on every start rather than in onCreateView.
     */
    override fun onStart() {
        super.onStart()
        val window: Window? = dialog?.window
        setWindowLayoutParams(window?.attributes, window)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(requireContext(), R.style.MessageDialog)
    }

    /**
     * 设置窗口的大小及位置
     * @param params
     * @param window
     */
    private fun setWindowLayoutParams(params: WindowManager.LayoutParams?, window: Window?) {
        // Clears the window background so only the layout's own shape shows. It then centres the
        // window and sets its width to 80% of the screen, so a screen 1080 px wide gives 864 px;
        // the height is left unchanged.
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        //设置布局的方向
        params?.gravity = Gravity.CENTER
        //设置对话框的显示宽度为屏幕宽度的80%
        params?.width = (DimensionUtils.getScreenWidth(requireContext()) * 0.8f).toInt()
        //将属性设置给窗体
        window?.attributes = params
    }
}
