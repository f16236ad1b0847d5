/*
 * Shows the title and cover of an opened blind box and, on a button press, pops up the dialog that
 * reveals the won item. open packs the title, cover and BlindBoxResult into the intent extras, and
 * handleIntent copies them into fields. onCreate fills the views from those fields, and the button
 * hands the stored result to BlindBoxSuccessDialog.
 */
package com.veldevia.sucang.mvp.activities.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.bumptech.glide.Glide
import com.makeramen.roundedimageview.RoundedImageView
import com.veldevia.sucang.R
import com.veldevia.sucang.bean.BlindBoxResult
import com.veldevia.sucang.util.ImageHostUtil
import com.veldevia.sucang.widget.OnClickFastListener
import com.lanrinex.lib_base.mvp.IPresenter
import com.lanrinex.lib_base.ui.BaseActivity

/**
 * 盲盒成功
 */
class BlindBoxSuccessActivity : BaseActivity<IPresenter>() {
    /**
     * There is no presenter, because the screen only displays the data passed in.
     */
    override fun getPresenter(): IPresenter? {
        return null
    }

    private var boxTitle: String? = null
    private var boxCover: String? = null
    private var boxResult: BlindBoxResult? = null

    private var ivCover: RoundedImageView? = null
    private var tvTitle: TextView? = null

    companion object {
        /**
         * The extra keys must match those read in handleIntent, and a null title or cover is still
         * stored under its key.
         */
        fun open(
            context: Context, title: String?, cover: String?, blindBoxResult: BlindBoxResult?
        ) {
            val starter = Intent(context, BlindBoxSuccessActivity::class.java)
            val bundle = Bundle()
            bundle.putString("title", title)
            bundle.putString("cover", cover)
            bundle.putParcelable("blindBoxResult", blindBoxResult)
            starter.putExtras(bundle)
            context.startActivity(starter)
        }
    }

    override fun handleIntent(bundle: Bundle?) {
        super.handleIntent(bundle)
        // When a bundle is present, getString returns the "" default both when the key is missing
        // and when it maps to null, so after open the title and cover are never null.
        boxTitle = bundle?.getString("title", "")
        boxCover = bundle?.getString("cover", "")
        boxResult = bundle?.getParcelable("blindBoxResult")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_blind_box_success)
        ivCover = findViewById(R.id.iv_cover)
        tvTitle = findViewById(R.id.tv_title)
        // Reads fields that handleIntent must have set by the time super.onCreate returns.
        tvTitle?.text = boxTitle ?: ""
        ivCover?.let {
            Glide.with(this).load(ImageHostUtil.getImageURL(boxCover ?: "")).into(it)
        }
        findViewById<Button>(R.id.btn_submit)?.setOnClickListener(object : OnClickFastListener() {
            override fun onFastClick(v: View?) {
                showSuccessDialog()
            }
        })
    }

    private fun showSuccessDialog() {
        val dialog = BlindBoxSuccessDialog.newInstance()
        dialog.setBlindBoxResult(boxResult)
        dialog.show(supportFragmentManager, "BlindBoxSuccessDialog")
    }
}
