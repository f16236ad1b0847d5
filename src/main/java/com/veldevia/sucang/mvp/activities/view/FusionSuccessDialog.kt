/*
 * Shows the result of a successful fusion as a centered dialog with a title, hash, tip text and
 * cover image. The caller supplies the result through setFusionResult, and bindResult copies it
 * into whichever views exist, so the result can be set before or after the view is built. The
 * close button only dismisses; the submit button dismisses and opens the collection list; tapping
 * the cover opens a full-screen preview of the result's content URL. onStart resizes the window
 * every time the dialog becomes visible.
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
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnExternalPreviewEventListener
import com.makeramen.roundedimageview.RoundedImageView
import com.veldevia.sucang.R
import com.veldevia.sucang.bean.FusionResult
import com.veldevia.sucang.mvp.collect.view.CollectListActivity
import com.veldevia.sucang.mvp.home.view.HomeActivity
import com.veldevia.sucang.util.GlideEngine
import com.veldevia.sucang.util.ImageHostUtil
import com.veldevia.sucang.widget.OnClickFastListener
import com.lanrinex.lib_base.utils.AppManager
import com.lanrinex.lib_base.utils.DimensionUtils

/**
 * @Description: 合成成功弹窗
 */
class FusionSuccessDialog : DialogFragment() {

    /**
     * These view references stay null until onCreateView runs, which is why bindResult checks each
     * one before writing.
     */
    private var tvTitle: TextView? = null
    private var tvHash: TextView? = null
    private var tvTip: TextView? = null
    private var ivCover: RoundedImageView? = null

    /**
     * Read by bindResult and startPreview; while it is null both fall back to placeholder text or
     * an empty image path.
     */
    private var fusionResult: FusionResult? = null

    companion object {
        /**
         * The arguments bundle is left empty, so the result can only reach the dialog through
         * setFusionResult.
         */
        fun newInstance(): FusionSuccessDialog {
            val args = Bundle()
            val fragment = FusionSuccessDialog()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_fusion_success, container, false)
        tvTitle = view?.findViewById(R.id.tv_title)
        tvHash = view?.findViewById(R.id.tv_hash)
        tvTip = view?.findViewById(R.id.tv_tip)
        ivCover = view?.findViewById(R.id.iv_cover)


        view.findViewById<ImageView>(R.id.iv_cancel).setOnClickListener(object : OnClickFastListener() {
            override fun onFastClick(view: View?) {
                dismiss()
            }
        })
        // dismiss() does not detach the fragment at once, so requireContext() still returns the
        // host context for the following startActivity call.
        view.findViewById<Button>(R.id.btn_submit).setOnClickListener(object : OnClickFastListener() {
            override fun onFastClick(view: View?) {
                dismiss()
                startActivity(Intent(requireContext(), CollectListActivity::class.java))
                AppManager.getInstance().finishOtherActivity(HomeActivity::class.java, CollectListActivity::class.java)
            }
        })

        ivCover?.setOnClickListener(object : OnClickFastListener() {
            override fun onFastClick(view: View?) {
                startPreview()
            }
        })

        // Fills the views with any result that setFusionResult stored before the view existed.
        bindResult()

        return view
    }

    /**
     * Each view gets its own fallback: a null name shows "__" in the title but "--" inside the
     * tip, and a null pic loads the URL built from an empty string.
     */
    private fun bindResult() {
        if (tvTitle != null) {
            tvTitle?.text = fusionResult?.name ?: "__"
        }
        if (tvHash != null) {
            tvHash?.text = fusionResult?.hash ?: "--"
        }
        if (tvTip != null) {
            tvTip?.text = "恭喜您，成功合成 “${fusionResult?.name ?: "--"}” ，您可以在“我的藏品”中查看相关藏品"
        }
        if (ivCover != null) {
            Glide.with(requireContext()).load(ImageHostUtil.getImageURL(fusionResult?.pic ?: "")).into(ivCover!!)
        }
    }

    /**
     * If the views already exist they update at once; otherwise onCreateView binds the stored
     * result later.
     */
    public fun setFusionResult(result: FusionResult?) {
        fusionResult = result
        bindResult()
    }

    /**
     * The dialog's window exists by onStart, so the size and gravity set here apply each time the
     * dialog is shown.
     */
    override fun onStart() {
        super.onStart()
        val dialog = dialog
        val window = dialog?.window
        val layoutParams = window?.attributes
        setWindowLayoutParams(layoutParams, window);
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(requireContext(), R.style.MessageDialog);
    }

    private fun setWindowLayoutParams(attributes: WindowManager.LayoutParams?, window: Window?) {
        window?.setBackgroundDrawableResource(android.R.color.transparent) //让dialog圆角显示出来
        attributes?.gravity = Gravity.CENTER
        // The width is 80% of the screen width, truncated to an int; for example, a 1080 px screen
        // gives 864 px.
        attributes?.width = (DimensionUtils.getScreenWidth(requireContext())*0.8F).toInt()
        window?.setAttributes(attributes) //将属性设置给窗体
    }

    //开始预览
    private fun startPreview() {
        val media = LocalMedia()
        // The preview uses contentUrl rather than the pic field shown in the cover, so the two
        // images can differ.
        media.path = ImageHostUtil.getImageURL(fusionResult?.contentUrl ?: "")
        val selectList = arrayListOf<LocalMedia>()
        selectList.add(media)
        // Opens the preview at index 0 of a one-item list, so only this result's image can be
        // shown.
        PictureSelector.create(this)
            .openPreview()
            .setImageEngine(GlideEngine.createGlideEngine())
            .setExternalPreviewEventListener(object : OnExternalPreviewEventListener {
                override fun onPreviewDelete(position: Int) {

                }

                override fun onLongPressDownload(media: LocalMedia): Boolean {
                    return false
                }
            })
            .startActivityPreview(0, false, selectList)
    }
}
