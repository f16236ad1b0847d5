/*
 * Activity that shows the user's cached avatar and display name and lets the user change both.
 * Tapping the nickname row opens NickDialogFragment. A non-blank nickname is passed to the
 * presenter. Tapping the avatar row opens a single-image gallery picker with crop and compress
 * engines, and the chosen file path goes to the presenter for upload. The presenter reports back
 * through onSubmitNickSuccess and onUploadAvatarSuccess. Those callbacks, like onStart, re-read
 * the values from MMKVUtil and StringUtil rather than using the submitted input, so the screen
 * always shows whatever the cache holds at that moment.
 */
package com.veldevia.sucang.mvp.user.view

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import coil.load
import coil.transform.CircleCropTransformation
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.veldevia.sucang.R
import com.veldevia.sucang.mvp.user.contract.UpdateUserInfoContract
import com.veldevia.sucang.mvp.user.presenter.UpdateUserInfoPresenter
import com.veldevia.sucang.util.CoilEngine
import com.veldevia.sucang.util.ImageCompressEngine
import com.veldevia.sucang.util.ImageCropEngine
import com.veldevia.sucang.util.ImageHostUtil
import com.veldevia.sucang.util.StringUtil
import com.lanrinex.lib_base.ui.BaseActivity
import com.lanrinex.lib_base.utils.cache.MMKVUtil

class UserInfoActivity : BaseActivity<UpdateUserInfoContract.Presenter>(), UpdateUserInfoContract.View {

    /**
     * Both views are nullable fields set in onCreate, so onStart and the presenter callbacks reach
     * them only through ?.let.
     */
    private var ivAvatar: ImageView? = null
    private var tvNick: TextView? = null

    override fun isDarkModeEnable(): Boolean = true

    override fun getStatusBarColor(): Int = R.color.white

    override fun getToolbarColor(): Int {
        return ContextCompat.getColor(this, R.color.white)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_info)
        setTitle("个人资料", ContextCompat.getColor(this, R.color.black))
        ivAvatar = findViewById(R.id.iv_avatar)
        tvNick = findViewById(R.id.tv_nick)
        findViewById<ConstraintLayout>(R.id.cl_nick).setOnClickListener {
            showNickDialog()
        }
        findViewById<ConstraintLayout>(R.id.cl_avatar).setOnClickListener {
            showAvatarPicker()
        }
    }

    /**
     * This runs every time the activity becomes visible, so cached avatar and name changes made
     * elsewhere appear on return.
     */
    override fun onStart() {
        super.onStart()
        // 从缓存中获取用户的信息，拿这些信息，设置到显示上面去，头像和昵称
        // 调用coil 来显示头像
        ivAvatar?.let {
            // The cached avatar value goes through ImageHostUtil.getImageURL before Coil loads it,
            // and the result is cropped into a circle.
            val path = ImageHostUtil.getImageURL(MMKVUtil.getAvatar())
            it.load(path){
                transformations(CircleCropTransformation())
            }
        }
        tvNick?.let {
            it.text = StringUtil.getDisplayUserName()
        }
    }

    /**
     * The presenter is built with this activity as its view, which is how the success callbacks
     * below get invoked.
     */
    override fun getPresenter(): UpdateUserInfoContract.Presenter {
        return UpdateUserInfoPresenter(this)
    }

    private fun showNickDialog() {
        val nickDialog = NickDialogFragment.newInstance()
        nickDialog.setOnNickConfirmCallback(object : NickDialogFragment.OnNickConfirmCallback {
            override fun onNickConfirm(dialog: NickDialogFragment, nick: String) {
                // A blank entry such as "   " leaves the dialog open and shows an error; only a
                // non-blank nickname dismisses it and is submitted.
                if (nick.isBlank()) {
                    showErrorToast("请输入昵称")
                } else {
                    dialog.dismiss()
                    // 调用P层去提交输入的昵称。
                    submitNick(nick)
                }
            }
        })
        nickDialog.show(supportFragmentManager, "NickDialogFragment")
    }

    // 提交输入的昵称
    private fun submitNick(nick: String) {
        // If the presenter is null, nothing is submitted and no callback follows.
        mPresenter?.submitNick(nick)
    }

    /**
     * The label is refreshed from StringUtil.getDisplayUserName, not from the nickname that was
     * typed.
     */
    override fun onSubmitNickSuccess() {
        showSuccessToast("修改昵称成功")
        // 更新页面中的昵称显示
        tvNick?.let {
            it.text = StringUtil.getDisplayUserName()
        }
    }

    private fun showAvatarPicker() {

        // 1.设置单选，便于设置头像
        // 2.激活剪裁引擎
        PictureSelector.create(this)
            .openGallery(SelectMimeType.ofImage()) // 激活图片选择，只能选择图片
            .setImageEngine(CoilEngine()) // 图片加载引擎
            .setSelectionMode(SelectModeConfig.SINGLE) // 设置单选
            .setCompressEngine(ImageCompressEngine()) // 设置图片压缩引擎
            .setCropEngine(ImageCropEngine(this)) // 设置图片剪裁引擎
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: java.util.ArrayList<LocalMedia>?) {
                    // 拿到选中的头像
                    result?.let {
                        // An empty result list uploads nothing.
                        if (it.isNotEmpty()) {
                            val localMedia:LocalMedia? = it[0]
                            //拿到图片的路径，先试着拿剪裁的路径
                            var imagePath: String? = if (localMedia?.isCut == true) {
                                localMedia.cutPath
                            } else {
                                null
                            }
                            // 剪裁的路径是空的，试着拿压缩的路径
                            if (imagePath.isNullOrEmpty() && localMedia?.isCompressed == true) {
                                imagePath = localMedia.compressPath
                            }
                            // 仍然是空的，拿本地的真实路径
                            if (imagePath.isNullOrEmpty()) {
                                imagePath = localMedia?.availablePath
                            }
                            // 把选中的头像上传到服务器
                            uploadAvatar(imagePath?:"")
                        }
                    }
                }

                // Cancelling the picker leaves the current avatar unchanged.
                override fun onCancel() {

                }
            })
    }

    // 上传头像
    fun uploadAvatar(imagePath: String) {
        // A null path from the picker arrives here as "" and is skipped, so the presenter never
        // gets an empty path.
        if (imagePath.isNotEmpty()) {
            mPresenter?.uploadAvatar(imagePath)
        }
    }

    // 上传头像成功啦
    override fun onUploadAvatarSuccess() {
        // 更新显示上的头像
        ivAvatar?.let {
            // This is the same reload as in onStart, picking up the avatar value now held in the
            // cache.
            val path = ImageHostUtil.getImageURL(MMKVUtil.getAvatar())
            it.load(path){
                transformations(CircleCropTransformation())
            }
        }
    }
}
