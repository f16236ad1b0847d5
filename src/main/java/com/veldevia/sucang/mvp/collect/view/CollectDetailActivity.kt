/*
 * Shows one owned collectible: its media (picture, looping video or 3D cover), title, author,
 * hash, block time and serial tag, with actions to list it for sale, open a blind box or decompose
 * it. open() packs a HashBean and two ids into the intent extras, handleIntent reads them back,
 * and onCreate wires the views and asks the presenter for the hash list, goods detail and collect
 * detail, whose answers arrive through View overrides such as bindGoodsDetail and
 * bindCollectDetail. The detailBean kept by bindCollectDetail and the cloudWallet kept by
 * bindCloudWallet are the shared state the button handlers read, so those actions only work once
 * the fetches have returned. Each onStart refreshes the wallet, and the lazily built MediaPlayer
 * is paused in onPause and released in onDestroy.
 */
package com.veldevia.sucang.mvp.collect.view

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope

import coil.Coil
import coil.request.ImageRequest

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.gson.Gson
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnExternalPreviewEventListener
import com.makeramen.roundedimageview.RoundedImageView
import com.veldevia.sucang.R
import com.veldevia.sucang.bean.BlindBoxResult
import com.veldevia.sucang.bean.CloudWalletBean
import com.veldevia.sucang.bean.CollectDetailBean
import com.veldevia.sucang.bean.DecomposeResultBean
import com.veldevia.sucang.bean.GoodsDetailBean
import com.veldevia.sucang.bean.HashBean
import com.veldevia.sucang.config.CollectionType
import com.veldevia.sucang.config.GoodsType
import com.veldevia.sucang.mvp.collect.contract.CollectDetailContract
import com.veldevia.sucang.mvp.collect.presenter.CollectDetailPresenter
import com.veldevia.sucang.mvp.decompose.view.DecomposeResultActivity
import com.veldevia.sucang.mvp.home.view.WebActivity
import com.veldevia.sucang.mvp.user.view.BlindBoxPicker
import com.veldevia.sucang.mvp.user.view.CloudWalletActivity
import com.veldevia.sucang.util.FileUtil
import com.veldevia.sucang.util.GlideEngine
import com.veldevia.sucang.util.ImageHostUtil
import com.veldevia.sucang.widget.MessageDialog
import com.veldevia.sucang.widget.OnClickFastListener
import com.tbruyelle.rxpermissions2.RxPermissions
import com.lanrinex.lib_base.ui.BaseActivity
import com.lanrinex.lib_base.utils.BitmapUtils
import com.lanrinex.lib_base.utils.DimensionUtils
import com.lanrinex.lib_base.widget.FlowLayout
import com.lanrinex.lib_download.http.KCHttpV2

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.net.URLEncoder
import java.util.Calendar

import kotlinx.coroutines.launch

class CollectDetailActivity : BaseActivity<CollectDetailContract.Presenter>(), CollectDetailContract.View {

    companion object {

        private const val TAG = "CollectDetailActivity"

        /**
         * The extra keys "hashBean", "goodsID" and "collectID" must match the reads in
         * handleIntent; renaming one side alone leaves the matching field null or empty.
         */
        fun open(context: Context, hashBean: HashBean, goodsID: String, collectID: String) {

            val intent = Intent(context, CollectDetailActivity::class.java)

            val bundle = Bundle()
            bundle.putParcelable("hashBean", hashBean)
            bundle.putString("goodsID", goodsID)
            bundle.putString("collectID", collectID)
            intent.putExtras(bundle)

            context.startActivity(intent)
        }
    }

    /**
     * goodsID drives the hash list, goods detail and decompose requests, while collectID is used
     * only for the collect-detail request.
     */
    private var goodsID: String? = null
    private var hashBean: HashBean? = null
    private var collectID: String? = null
    /**
     * Null until bindCloudWallet runs after the fetch in onStart; while it is null the consign
     * button ignores taps.
     */
    private var cloudWallet: CloudWalletBean? = null

    private var ivCover: ImageView? = null
    private var tvTitle: TextView? = null
    private var ivAuthor: RoundedImageView? = null
    private var tvAuthor: TextView? = null
    private var webView: WebView? = null
    private var tvHash: TextView? = null
    private var tvData: TextView? = null
    private var btnConsign: Button? = null
    private var btnOpen: Button? = null
    private var surfaceView: SurfaceView? = null
    /**
     * Built on first access, and onPause and onDestroy both touch it, so a player is created even
     * for items that are not videos.
     */
    private val mediaPlayer: MediaPlayer by lazy {
        MediaPlayer()
    }
    private var btnDecompose: Button? = null

    private var tagsContainer: FlowLayout? = null

    /**
     * Set by bindCollectDetail; preview, consign, blind box and download paths read it and do
     * nothing, or show an error, while it is still null.
     */
    private var detailBean: CollectDetailBean? = null

    override fun getToolbarColor(): Int {
        return ContextCompat.getColor(this, R.color.white)
    }

    override fun handleIntent(bundle: Bundle?) {
        super.handleIntent(bundle)
        // The "" default applies only when a key is missing; a null bundle leaves all three fields
        // null, and later calls fall back to "" through ?:.
        goodsID = bundle?.getString("goodsID", "")
        hashBean = bundle?.getParcelable("hashBean")
        collectID = bundle?.getString("collectID", "")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_collect_detail)
        setTitle("藏品详情", ContextCompat.getColor(this, R.color.black))

        ivCover = findViewById(R.id.iv_cover)
        tvTitle = findViewById(R.id.tv_title)
        ivAuthor = findViewById(R.id.iv_author)
        tvAuthor = findViewById(R.id.tv_author)
        tvHash = findViewById(R.id.tv_hash)
        tvData = findViewById(R.id.tv_data)
        btnConsign = findViewById(R.id.btn_submit)
        tagsContainer = findViewById(R.id.tag_container)
        surfaceView = findViewById(R.id.surface_view)
        btnDecompose = findViewById(R.id.btn_decompose)
        btnOpen = findViewById(R.id.btn_open)
        webView = findViewById(R.id.web_view)

        // With wallet status "1" the item is listed; otherwise a non-empty wallet url leads to the
        // account prompt. If the wallet has not loaded, or has neither, the tap does nothing.
        btnConsign?.setOnClickListener {
            if (cloudWallet?.status == "1") {

                val detail = detailBean
                val currentHash = hashBean
                if (detail != null && currentHash != null) {

                    // Copies the serial and hash this screen was opened with onto the bean, so
                    // they are part of the JSON the web page receives; null fields become "".
                    detail.selectedCode = currentHash.sn ?: ""
                    detail.selectedHash = currentHash.hash ?: ""

                    val gson = Gson()
                    val goodsJson = gson.toJson(detailBean)

                    // The JSON is URL-encoded as UTF-8 so its quotes, braces and ampersands travel
                    // as one query value, e.g. {"a":1} becomes %7B%22a%22%3A1%7D.
                    val goodsH5 = "https://h5.shop.example/pages/market/release_goods/release_goods" +
                            "?goods=" + URLEncoder.encode(goodsJson, "UTF-8")

                    WebActivity.openWebActivity(this, goodsH5)
                } else {
                    showToast("获取藏品信息失败")
                }
            } else if (cloudWallet?.url.isNullOrEmpty().not()) {
                showCloudWalletTip(cloudWallet?.url ?: "")
            }
        }

        ivCover?.setOnClickListener(object : OnClickFastListener() {
            override fun onFastClick(v: View?) {
                startPreview()
            }
        })

        findViewById<Button>(R.id.btn_decompose).setOnClickListener(object :OnClickFastListener() {
            override fun onFastClick(v: View?) {
                onClickDecompose()
            }
        })

        btnOpen?.setOnClickListener(object : OnClickFastListener() {
            override fun onFastClick(v: View?) {
                showBlindBoxPicker()
            }
        })

        // Both values come straight from the intent, so they show before any fetch returns; "--"
        // is shown when the hash bean or its field is null.
        tvHash?.text = hashBean?.hash ?: "--"
        tvData?.text = hashBean?.blockTime ?: "--"

        bindTags()

        // Three separate requests whose results fill different views; handlers that need
        // detailBean check it for null instead of relying on which answer arrives first.
        mPresenter?.fetchHashList(goodsID ?: "")
        mPresenter?.fetchGoodsDetail(goodsID ?: "")
        mPresenter?.fetchCollectDetail(collectID ?: "")
    }

    private fun startPreview() {
        // Only picture items open the full-screen preview; other types, and taps before
        // bindCollectDetail has run, are ignored.
        if (detailBean?.goodsType == GoodsType.GOODS_TYPE_PICTURE) {
            val media = LocalMedia()
            // The preview is given a one-item list and opened at index 0.
            media.path = ImageHostUtil.getImageURL(detailBean?.contentUrl ?: "")

            val sources: ArrayList<LocalMedia> = ArrayList()
            sources.add(media)
            PictureSelector.create(this)
                .openPreview()
                .setImageEngine(GlideEngine.createGlideEngine()).setExternalPreviewEventListener(object : OnExternalPreviewEventListener{
                    override fun onLongPressDownload(media: LocalMedia): Boolean {
                        return false
                    }

                    override fun onPreviewDelete(position: Int) {

                    }

                }).startActivityPreview(0, false, sources)
        }
    }

    override fun getPresenter(): CollectDetailContract.Presenter {
        return CollectDetailPresenter(this)
    }

    override fun bindGoodsDetail(goodsDetail: GoodsDetailBean?) {
        tvTitle?.text = goodsDetail?.name ?: "--"
        tvAuthor?.text = goodsDetail?.author ?: "--"

        // 映射头像
        ivAuthor?.let {
            Glide.with(this)
                .load(ImageHostUtil.getImageURL(goodsDetail?.authorAvatar))
                .into(it)
        }

        // The goods detail is URL-decoded, then wrapped by getHtmlData so images scale to the view
        // width; with a null base URL, relative links in it have nothing to resolve against.
        webView?.loadDataWithBaseURL(
            null,
            getHtmlData(getURLDecoderString(goodsDetail?.detail ?: "")),
            "text/html",
            "utf-8",
            null
        )
    }

    override fun bindCollectDetail(detailBean: CollectDetailBean?) {

        // Kept so the button handlers can read the item type, goods id and content URLs later.
        this.detailBean = detailBean

        ivCover?.let {
            Glide.with(this)
                .load(ImageHostUtil.getImageURL(detailBean?.pic))
                .into(it)
        }

        // 展示文件内容
        when (detailBean?.goodsType ) {
            // Picture items hide the video surface and size the cover from the real bitmap in
            // loadCover. A goodsType matching no branch leaves both views as the layout set them.
            GoodsType.GOODS_TYPE_PICTURE -> {
                surfaceView?.visibility = View.INVISIBLE
                ivCover?.visibility = View.VISIBLE
                loadCover(detailBean?.pic ?: "")
            }
            // Video items hide the cover and stream contentUrl into the surface through the shared
            // MediaPlayer.
            GoodsType.GOODS_TYPE_VIDEO -> {
                ivCover?.visibility = View.INVISIBLE
                surfaceView?.visibility = View.VISIBLE
                startLoadVideo(ImageHostUtil.getImageURL(detailBean?.contentUrl))
            }
            // 3D items show only the cover picture, at whatever height the layout gives the view.
            GoodsType.GOODS_TYPE_3D -> {
                surfaceView?.visibility = View.INVISIBLE
                ivCover?.visibility = View.VISIBLE
                ivCover?.let {
                    Glide.with(this)
                        .load(ImageHostUtil.getImageURL(detailBean?.pic))
                        .into(it)
                }
            }
        }

        // The open button is shown only for blind-box collections, so showBlindBoxPicker cannot be
        // reached for other items.
        if (detailBean?.collectionType == CollectionType.COLLECTION_TYPE_BLIND_BOX) {
            btnOpen?.visibility = View.VISIBLE
        } else {
            btnOpen?.visibility = View.GONE
        }

        // A null decomposeAble counts as false and hides the button.
        if (detailBean?.decomposeAble == true) {
            btnDecompose?.visibility = View.VISIBLE
        } else {
            btnDecompose?.visibility = View.GONE
        }
    }

    /**
     * Glide decodes the image to a Bitmap first so the view height can be set from the image's
     * real aspect ratio before it is displayed.
     */
    private fun loadCover(imgUrl: String) {
        Glide.with(this)
            .asBitmap()
            .load(ImageHostUtil.getImageURL(imgUrl))
            .into(object : CustomTarget<Bitmap>() {
                override fun onLoadCleared(placeholder: Drawable?) {}

                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    ivCover?.layoutParams?.apply {
                        val width = resource.width
                        val height = resource.height
                        // Height follows the screen width: an 800x400 bitmap on a 1080-pixel-wide
                        // screen gives ratio 0.5 and height 540. A zero width yields height 0
                        // rather than a division by zero.
                        this.height = if (width == 0) 0 else {
                            val ratio = height / width.toFloat()
                            (DimensionUtils.getScreenWidth(this@CollectDetailActivity) * ratio).toInt()
                        }
                    }

                    // Coil then draws the bitmap Glide already decoded, so the picture is not
                    // downloaded a second time.
                    ivCover?.also { view ->
                        Coil.imageLoader(view.context)
                            .enqueue(ImageRequest.Builder(view.context)
                                .data(resource)
                                .target(view)
                                .build())
                    }
                }
            })
    }

    override fun bindHashList(data: List<HashBean>?) {
    }

    /**
     * Clears the container first, so calling it again replaces the serial tag instead of adding a
     * second one.
     */
    private fun bindTags() {
        tagsContainer?.removeAllViews()

        val view =
            LayoutInflater.from(this).inflate(R.layout.view_goods_circulation, null, false)
        val tvTitle = view.findViewById<TextView>(R.id.tv_title)
        tvTitle.text = "编号"
        val tvTips = view.findViewById<TextView>(R.id.tv_count)
        tvTips.text = hashBean?.sn ?: "--"

        tagsContainer?.addView(view)
    }

    /**
     * Needs the goods id from detailBean; before bindCollectDetail runs the tap does nothing. The
     * picker starts with an empty hash list and hands back its selection through the callback.
     */
    private fun showBlindBoxPicker() {
        val goodsID = detailBean?.goodsId
        if (goodsID != null) {
            val hashData: ArrayList<String> = arrayListOf()
            val dialog: BlindBoxPicker = BlindBoxPicker.newInstance(goodsID, hashData)
            dialog.setOnBlindBoxSelectedCallback(object : BlindBoxPicker.OnBlindBoxSelectedCallback {
                override fun onBlindBoxSelected(hashData: List<String>) {
                    openBlindBox(hashData)
                }
            })
            dialog.show(supportFragmentManager, "BlindBoxPicker")
        }
    }

    /**
     * An empty selection stops here with an error toast and sends no request.
     */
    private fun openBlindBox(hashData: List<String>) {
        if (hashData.isEmpty()) {
            showErrorToast("请选择盲盒")
            return
        }

        // Joins the picked hashes with commas and no trailing separator, e.g. ["a","b","c"]
        // becomes "a,b,c".
        val buffer = StringBuilder()
        hashData.forEach {
            if (buffer.isNotEmpty()) {
                buffer.append(",")
            }

            buffer.append(it)
        }

        val goodsID = detailBean?.goodsId
        if (goodsID != null) {
            mPresenter?.openBlindBox(goodsID, buffer.toString())
        }
    }

    /**
     * A null result is ignored; otherwise the list is handed to BlindBoxResultActivity.
     */
    override fun openBlindBoxSuccess(blindBoxResult: List<BlindBoxResult>?) {
        blindBoxResult?.also {
            BlindBoxResultActivity.open(this, it as ArrayList<BlindBoxResult>)
        }
    }

    /**
     * Attaches the shared player to the surface, starts playback once prepareAsync finishes, and
     * replays from the start on completion, so the video loops.
     */
    private fun startLoadVideo(url: String) {
        surfaceView?.also { view ->
            view.holder.addCallback(object : SurfaceHolder.Callback2 {
                override fun surfaceRedrawNeeded(holder: SurfaceHolder) {
                }

                // Re-attaches the player whenever the surface is created, since the holder given
                // at setup time may not have a surface yet.
                override fun surfaceCreated(holder: SurfaceHolder) {
                    mediaPlayer.setDisplay(holder)
                }

                override fun surfaceChanged(
                    holder: SurfaceHolder,
                    format: Int,
                    width: Int,
                    height: Int
                ) {
                }

                override fun surfaceDestroyed(holder: SurfaceHolder) {
                }
            })

            mediaPlayer.setDisplay(view.holder)
            mediaPlayer.setDataSource(url)
            mediaPlayer.setOnPreparedListener {
                it?.start()
            }
            mediaPlayer.setOnCompletionListener {
                it?.start()
            }
            // Preparation runs asynchronously; playback begins in the prepared listener above.
            mediaPlayer.prepareAsync()
        }
    }

    /**
     * Picks what to save by type: the content file for pictures and videos, the cover picture for
     * 3D items. Other types, or a null detailBean, do nothing.
     */
    private fun downloadGoodsFile() {
        detailBean?.also {

            when (it.goodsType) {
                GoodsType.GOODS_TYPE_PICTURE -> {
                    downloadIMG(ImageHostUtil.getImageURL(it.contentUrl))
                }
                GoodsType.GOODS_TYPE_VIDEO -> {
                    downloadVideo(ImageHostUtil.getImageURL(it.contentUrl))
                }
                GoodsType.GOODS_TYPE_3D -> {
                    downloadIMG(ImageHostUtil.getImageURL(it.pic))
                }
            }

        }
    }

    private fun downloadVideo(videoURL: String) {

        // A blank URL stops with an error toast before the loading indicator is shown.
        if (videoURL.isBlank()) {
            showErrorToast("尚未获取到藏品文件")
            return
        }

        showLoading()

        lifecycleScope.launch {
            //下载地址
            val externalFilesDir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
            val videoDir = File(externalFilesDir, "video")
            if (!videoDir.exists()) {
                videoDir.mkdirs()
            }

            //使用当前时间戳拼接一个唯一的文件名
            val cal = Calendar.getInstance()
            // The random suffix is drawn from 10000 to 100000 inclusive and added to the
            // millisecond timestamp, e.g. video_1700000000000_42817.mp4, so two downloads in the
            // same millisecond are unlikely to share a name.
            val rand = (10000..100000).random()
            val filePath = videoDir.path + "/video_" + cal.timeInMillis + "_" + rand + ".mp4"

            // On error the loading indicator is hidden here; on success saveFileToAlbum takes over
            // and hides it when it finishes.
            KCHttpV2.download(videoURL, filePath, onError = {
                hideLoading()
                showErrorToast("下载藏品文件出错")
                it.printStackTrace()
            }, onProgress = { total, current, progress ->
                //do nothing
            }, onComplete = {
                saveFileToAlbum(it)
            })
        }
    }

    /**
     * Copies the downloaded video into the album on an IO thread and reports the result on the
     * main thread; onComplete and onError both hide the loading indicator started by
     * downloadVideo.
     */
    internal fun saveFileToAlbum(videoFile: File) {
        Observable.just(videoFile)
            .map {
                FileUtil.saveFileToAlbum(this, it.path)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<String> {
                override fun onSubscribe(d: Disposable) {}

                override fun onNext(localPath: String) {
                    // An empty path from FileUtil falls back to reporting the downloaded file's
                    // own location.
                    if (localPath.isNotEmpty()) {
                        showToast("视频保存至$localPath")
                    } else {
                        showToast("视频保存至${videoFile.path}")
                    }
                }

                override fun onError(e: Throwable) {
                    hideLoading()
                    showToast("视频保存至${videoFile.path}")
                }

                override fun onComplete() {
                    hideLoading()
                }

            })
    }

    private fun downloadModel(modelURL: String?) {
        if (modelURL.isNullOrEmpty()) {
            showErrorToast("下载3D模型出错")
            return
        }

        //下载3D模型压缩文件
        val fileName = modelURL.substring(modelURL.lastIndexOf("/") + 1)
        val fileSuffix = fileName.substring(fileName.lastIndexOf(".") + 1)
        if (fileName.isEmpty() || fileSuffix.isEmpty() || fileSuffix != "zip") {
            showErrorToast("下载3D模型出错")
            return
        }

        //保存到一个固定的目录
        val externalFilesDir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
        val modelDir = File(externalFilesDir, "model")
        if (!modelDir.exists()) {
            modelDir.mkdirs()
        }

        showLoading()

        lifecycleScope.launch {
            // An older file with the same name is deleted first, so the download writes a fresh
            // copy.
            val modelFile = File(modelDir.path + "/$fileName")
            if (modelFile.exists()) {
                modelFile.delete()
            }

            val modelRealURL = ImageHostUtil.getImageURL(modelURL)

            KCHttpV2.download(
                modelRealURL,
                modelDir.path + "/$fileName",
                onError = {
                    hideLoading()
                    showErrorToast("加载3D模型出错")
                    it.printStackTrace()
                },
                onProgress = { total, current, progress ->
                    //do nothing
                },
                onComplete = {
                    hideLoading()
                    showErrorToast("3D模型已保存至${it.absolutePath}")
                }
            )
        }
    }

    /**
     * Asks for confirmation first; the request is sent only from the confirm button.
     */
    private fun onClickDecompose() {
        MessageDialog.newInstance()
            .setMessage("确认分解当前藏品?")
            .setOnConfirmClickListener(object : MessageDialog.OnConfirmClickListener {
                override fun onConfirmClick(dialog: MessageDialog?) {
                    dialog?.dismiss()
                    submitDecompose()
                }
            }).show(supportFragmentManager, "DecomposeDialog")
    }

    private fun submitDecompose() {
        // Sends goodsID; an empty string is sent if none was passed in the intent.
        mPresenter?.submitDecompose(goodsID ?: "")
    }

    override fun onDecomposeSuccess(data: List<DecomposeResultBean>?) {
        // Null data opens the result screen with an empty list instead of failing.
        DecomposeResultActivity.open(this, if (data == null) arrayListOf() else ArrayList(data))
    }

    /**
     * A blank URL stops with an error toast before the loading indicator is shown.
     */
    private fun downloadIMG(goodsCoverURL: String) {
        if (goodsCoverURL.isBlank()) {
            showErrorToast("尚未获取到藏品图片")
            return
        }

        showLoading()

        saveImage(ImageHostUtil.getImageURL(goodsCoverURL))
    }

    private fun saveImage(imageURL: String) {
        Observable.just(imageURL)
            .map {
                //使用当前时间戳拼接一个唯一的文件名
                val cal = Calendar.getInstance()
                // The millisecond timestamp keeps names apart between saves, e.g.
                // YY_1700000000000.png.
                val fileName = "YY_" + cal.timeInMillis + ".png"

                // Fetching and saving the bitmap both run inside map, which subscribeOn moves onto
                // an IO thread, so no network work happens on the main thread.
                BitmapUtils.saveBitmap(
                    this@CollectDetailActivity,
                    BitmapUtils.getBitmapByURL(it),
                    fileName
                )
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<String> {
                override fun onSubscribe(d: Disposable) {}

                override fun onNext(localPath: String) {
                    showToast("图片保存至$localPath")
                }

                override fun onError(e: Throwable) {
                    hideLoading()
                    showErrorToast("图片保存失败")
                }

                override fun onComplete() {
                    hideLoading()
                }
            })
    }

    private fun getHtmlData(bodyHTML: String): String {
        // The viewport meta stops zooming, and the img rule caps images at the page width while
        // keeping their aspect ratio.
        return "<html><head>" +
                "<meta name=\"viewport\" " +
                "content=\"width=device-width, " +
                "initial-scale=1.0, user-scalable=no\"> " +
                "<style>img{max-width: 100%; width:auto; height:auto!important;}</style>" +
                "</head>" +
                "<body>" + bodyHTML + "</body></html>"
    }

    /**
     * Decodes percent escapes and "+" as UTF-8, e.g. "%3Cp%3Ehi+there%3C%2Fp%3E" becomes "<p>hi
     * there</p>". A malformed escape such as "%zz" throws IllegalArgumentException, which is
     * caught, and "" is returned.
     */
    private fun getURLDecoderString(str: String?): String {
        var result = ""
        if (null == str) {
            return ""
        }
        try {
            result = URLDecoder.decode(str, "UTF-8")
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
        return result
    }

    override fun bindCloudWallet(cloudWallet: CloudWalletBean?) {
        // Stored for the consign button, which reads status and url from it.
        this.cloudWallet = cloudWallet
    }

    private fun showCloudWalletTip(address: String) {
        MessageDialog.newInstance()
            .setMessage("你的云钱包尚未开户，去开户？")
            .setOnConfirmClickListener(object : MessageDialog.OnConfirmClickListener {
                override fun onConfirmClick(dialog: MessageDialog?) {
                    dialog?.dismiss()
                    openCloudWallet(address)
                }
            }).show(supportFragmentManager, "MessageDialog")
    }

    /**
     * RxPermissions emits true only if all three permissions are granted; otherwise a toast
     * explains what is missing and the wallet screen stays closed.
     */
    fun openCloudWallet(address: String) {
        val rxPermissions = RxPermissions(this)
        rxPermissions.request(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
        )
            .subscribe { granted ->
                if (granted) {
                    CloudWalletActivity.open(this, address)
                } else {
                    showToast("你尚未开启相机和读写权限")
                }
            }
    }

    override fun getStatusBarColor(): Int {
        return R.color.white
    }

    override fun isDarkModeEnable(): Boolean {
        return true
    }

    override fun onStart() {
        super.onStart()

        // Fetched on every start rather than once, so a wallet opened on another screen is seen
        // when the user returns.
        mPresenter?.fetchCloudWallet()

        // Only video items resume playback; bindCollectDetail must have run for the type to be
        // known.
        if (detailBean?.goodsType == GoodsType.GOODS_TYPE_VIDEO) {
            mediaPlayer.start()
        }
    }

    override fun onPause() {
        super.onPause()

        // Checking isPlaying first avoids calling pause on a player that is not running.
        if (mediaPlayer.isPlaying) {
            mediaPlayer.pause()
        }
    }

    override fun onDestroy() {
        // The WebView and the player are released before super.onDestroy, while this activity
        // still holds the references to them.
        webView?.destroy()

        mediaPlayer.stop()
        mediaPlayer.release()

        super.onDestroy()
    }
}
