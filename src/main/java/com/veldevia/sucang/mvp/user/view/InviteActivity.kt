/*
 * An invite screen that reads the stored invite code and builds a registration link from it. The
 * link is shown, copied on tap and turned into a QR image. The QR bitmap is encoded on an IO
 * thread and set on the main thread. Tapping save asks for storage permissions, renders the
 * content container to a JPEG on an IO thread, and then either toasts the saved path or shares the
 * file through a chooser. The `action` value passed along that chain picks between the two.
 */
package com.veldevia.sucang.mvp.user.view

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.FileProvider

import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder

import com.veldevia.sucang.R
import com.veldevia.sucang.util.StringUtil
import com.veldevia.sucang.util.um.UMUtil
import com.veldevia.sucang.widget.OnClickFastListener
import com.tbruyelle.rxpermissions2.RxPermissions
import com.lanrinex.lib_base.mvp.IPresenter
import com.lanrinex.lib_base.ui.BaseActivity
import com.lanrinex.lib_base.utils.BitmapUtils
import com.lanrinex.lib_base.utils.cache.MMKVUtil

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.util.Calendar
import java.util.HashMap

class InviteActivity : BaseActivity<IPresenter>() {
    private var tvUrl: TextView? = null
    private var tvInviteCode: TextView? = null
    private var ivQR: ImageView? = null
    private var clContentContainer: ConstraintLayout? = null

    /**
     * There is no presenter; the QR, copy and save logic all run inside this activity.
     */
    override fun getPresenter(): IPresenter? {
        return null
    }

    companion object {
        /**
         * The only `action` value that just announces the saved path; any other value shares the
         * file.
         */
        private const val ACTION_SAVE_IMG: Int = 1
    }

    override fun toolbarIsEnable(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_invite)
        ivQR = findViewById(R.id.iv_qr)
        tvInviteCode = findViewById(R.id.tv_invite_code)
        clContentContainer = findViewById(R.id.cl_content_parent)
        tvUrl = findViewById(R.id.tv_url)
        // One invite code feeds three places: the link's `inviteCode` query parameter, the code
        // label and the QR content.
        val inviteCode = MMKVUtil.getInviteCode()
        val url = "http://h5.invite.example/pages/register/register?inviteCode=$inviteCode"
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(object : OnClickFastListener() {
            override fun onFastClick(v: View?) {
                onBackClick()
            }
        })
        // The copied text is the bare link, without the label prefix shown in `tvUrl`.
        findViewById<TextView>(R.id.tv_copy).setOnClickListener(object : OnClickFastListener() {
            override fun onFastClick(v: View?) {
                StringUtil.copyString(this@InviteActivity, url)
                showSuccessToast("复制成功")
            }
        })
        findViewById<TextView>(R.id.tv_save).setOnClickListener(object : OnClickFastListener() {
            override fun onFastClick(v: View?) {
                clContentContainer?.run {
                    UMUtil.onEventObject(this@InviteActivity, "UM_EVENT_ID_SHARE_QR_IMG", HashMap<String, Any>())
                    // Passes action 0, which is not `ACTION_SAVE_IMG` (1), so `onNext` in
                    // `saveView2File` takes the share branch rather than the toast branch.
                    saveView(this, 0)
                }
            }
        })
        // Returning true consumes the long press, so no other long-click handling runs on the QR
        // image.
        ivQR?.setOnLongClickListener {
            true
        }
        tvUrl?.text = "邀请链接: $url"
        tvInviteCode?.text = inviteCode
        createQR(url)
    }

    @SuppressLint("CheckResult")
    private fun createQR(qrContent: String) {
        // Because of `subscribeOn(Schedulers.io())`, the logo decode and the 400-pixel black QR
        // encode in `map` run off the main thread. The bitmap arrives on the main thread for
        // `setImageBitmap`.
        Observable.just(qrContent)
            .map {
                val logo = BitmapFactory.decodeResource(resources, R.drawable.ic_app_logo)
                QRCodeEncoder.syncEncodeQRCode(it, 400, Color.parseColor("#000000"), logo)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Bitmap> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: Bitmap) {
                    ivQR?.setImageBitmap(t)
                }

                // Any failure in decoding the logo or encoding the QR ends here with a toast, and
                // the image stays empty.
                override fun onError(e: Throwable) {
                    showToast("生成二维码失败")
                }

                override fun onComplete() {
                }
            })
    }

    @SuppressLint("CheckResult")
    private fun saveView(view: View, action: Int) {
        // `request` emits one Boolean, true only when both storage permissions are granted, so a
        // partial grant falls into the denial toast.
        RxPermissions(this).request(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        ).subscribe { granted: Boolean? ->
            if (granted == true) {
                saveView2File(view, action)
            } else {
                showToast("你尚未开启读写权限")
            }
        }
    }

    @SuppressLint("CheckResult")
    private fun saveView2File(view: View, action: Int) {
        // The loading indicator is dismissed in both `onNext` and `onError`, so it closes whether
        // the save succeeds or fails.
        showLoading()
        Observable.just(view)
            .map {
                // The name is "YY_" plus the current epoch milliseconds, so each save gets a
                // distinct file, for example YY_1234567.jpg.
                val fileName = "YY_${Calendar.getInstance().timeInMillis}.jpg"
                // `map` emits the path string returned by `saveBitmap`; that path is later handed
                // to `shareFile` or shown in the toast.
                BitmapUtils.saveBitmap(this@InviteActivity, BitmapUtils.view2Bitmap(it), fileName)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<String> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: String) {
                    dismissProgress()
                    if (action == ACTION_SAVE_IMG) {
                        showToast("图片保存至$t")
                    } else {//分享
                        shareFile(this@InviteActivity, t)
                    }
                }

                override fun onError(e: Throwable) {
                    showToast("图片保存失败")
                    dismissProgress()
                }

                override fun onComplete() {
                }
            })
    }

    /**
     * Wraps the saved JPEG in a send intent and opens a chooser titled with the app name.
     */
    private fun shareFile(context: Context, filePath: String) {
        val file = File(filePath)
        // The image is shared as a content URI with a read grant, not as a raw file path.
        val uri = FileProvider.getUriForFile(context, context.packageName + ".versionProvider", file)
        val share = Intent(Intent.ACTION_SEND)
        share.putExtra(Intent.EXTRA_STREAM, uri)
        share.putExtra(Intent.EXTRA_TEXT, "分享内容")
        share.type = "image/*"
        // Without this grant, the receiving app could not open the content URI.
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(
            Intent.createChooser(
                share,
                getString(R.string.app_name)
            )
        )
    }
}
