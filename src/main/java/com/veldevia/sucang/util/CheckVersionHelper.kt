/*
 * Checks for a newer app build and drives the update flow through AllenVersionChecker. It requests
 * the server's common config endpoint and parses its "data" object into ConfigBean. It then
 * compares androidVersion with the installed version code and with a version the user chose to
 * ignore, returning UIData to prompt for an update or null for no prompt. A force flag travels
 * inside the UIData bundle, so custom version and download-progress dialogs can read it. The
 * force-update listener either records the version as ignored or exits the app.
 */
package com.veldevia.sucang.util

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.View
import android.widget.TextView
import com.google.gson.Gson
import com.veldevia.sucang.R
import com.veldevia.sucang.bean.ConfigBean
import com.veldevia.sucang.widget.OnClickFastListener
import com.lanrinex.lib_base.utils.AppManager
import com.lanrinex.lib_base.utils.ValidatorUtils
import com.lanrinex.lib_base.utils.cache.MMKVUtil
import com.lanrinex.lib_base.widget.ProgressView
import com.lanrinex.lib_http.APKVersionCodeUtils
import com.lanrinex.versionchecklib.core.http.HttpHeaders
import com.lanrinex.versionchecklib.core.http.HttpParams
import com.lanrinex.versionchecklib.core.http.HttpRequestMethod
import com.lanrinex.versionchecklib.v2.AllenVersionChecker
import com.lanrinex.versionchecklib.v2.builder.DownloadBuilder
import com.lanrinex.versionchecklib.v2.builder.UIData
import com.lanrinex.versionchecklib.v2.callback.CustomDownloadingDialogListener
import com.lanrinex.versionchecklib.v2.callback.CustomVersionDialogListener
import com.lanrinex.versionchecklib.v2.callback.RequestVersionListener
import org.json.JSONObject
import java.util.Calendar

/**
 * When isAuto is true, a version saved as ignored is not offered again; when false, as for a
 * user-started check, the ignore setting is bypassed.
 */
class CheckVersionHelper (private var isAuto: Boolean = true){

    companion object {
        const val TAG = "CheckVersionHelper"
    }

    /**
     * Starts a download-only mission for the given URL without requesting version info first.
     */
    private fun download(context: Context, downloadUrl: String) {
        // 自己更新应用的做法
        AllenVersionChecker
            .getInstance()
            .downloadOnly(
                UIData.create()
                    .setDownloadUrl(downloadUrl)
            )
            .executeMission(context)
    }

    /**
     * The request is a GET to the base URL plus "v1/common/config", with empty params and headers.
     */
    fun checkVersion(context: Context){
        val params = HttpParams()
        val headers = HttpHeaders()
        AllenVersionChecker
            .getInstance()
            .requestVersion()
            .setHttpHeaders(headers)
            .setRequestMethod(HttpRequestMethod.GET)
            .setRequestParams(params)
            .setRequestUrl(com.lanrinex.lib_http.RetrofitClient.getBaseUrl() + "v1/common/config")
            .request(object : RequestVersionListener {
                override fun onRequestVersionSuccess(
                    downloadBuilder: DownloadBuilder?,
                    result: String?
                ): UIData? {
                    Log.d(TAG, "onRequestVersionSuccess: $result")
                    // 加载版本及更新的信息
                    var configBean: ConfigBean? = null
                    // A null or empty body, invalid JSON or a missing "data" key leaves configBean
                    // null, so downloadUrl is null and no update is offered.
                    if (result != null && result.isNotEmpty()) {
                        val obj = try {
                            JSONObject(result)
                        }catch (e:Exception){
                            null
                        }
                        if (obj != null && obj.has("data")) {
                            configBean = Gson().fromJson<ConfigBean>(obj.optJSONObject("data").toString(), ConfigBean::class.java)
                        }
                    }
                    // 从服务器拿到的最新版本的信息
                    val downloadUrl: String? = configBean?.androidDownloadLink
                    val localVersion = APKVersionCodeUtils.getVersionCode(context)
                    // An empty androidVersion, or one that ValidatorUtils.isNumber rejects,
                    // becomes 0, so the newVersion > localVersion test fails.
                    val newVersion = if (!configBean?.androidVersion.isNullOrEmpty() && ValidatorUtils.isNumber(configBean?.androidVersion)) configBean?.androidVersion!!.toInt() else 0
                    Log.d(TAG, "onRequestVersionSuccess: ${MMKVUtil.getIgnoreVersion()}")
                    // Example: installed 104, server 105, ignored 105. An automatic check finds
                    // 105 > 105 false and returns null, while a manual check (isAuto false) still
                    // shows the dialog.
                    var version: UIData? = if (downloadUrl != null && downloadUrl.isNotEmpty() && newVersion > localVersion && (newVersion > MMKVUtil.getIgnoreVersion() || !isAuto)) {
                        UIData.create()
                            .setDownloadUrl(downloadUrl)
                            .setTitle("版本更新")
                            .setContent(if (configBean?.androidUpdateInfo.isNullOrEmpty()) "发现新版本，为了您更好的体验，需要更新APP" else configBean?.androidUpdateInfo)
                            .apply {
                                // isForce is true only when androidUpdateForce is exactly "on";
                                // createVersionDialog reads it back from the same bundle.
                                versionBundle.putBoolean("isForce", "on" == configBean?.androidUpdateForce)
                            }
                    } else {
                        null
                    }
                    val timeStamp = Calendar.getInstance().timeInMillis
                    // A timestamped APK name, together with setForceRedownload(true), gives each
                    // download its own file name.
                    val fileName = "yun_yi_$timeStamp"
                    downloadBuilder?.apply {
                        setRunOnForegroundService(true) //是否是通知栏下载，后台下载
                        setForceRedownload(true) //强制重新下载
                        setApkName(fileName)
                        // The listener passes the parsed force flag and newVersion to onForce.
                        setForceUpdateListener {
                            onForce("on" == configBean?.androidUpdateForce, newVersion)
                        }
                    }
                    // version is null whenever any condition in the check above fails.
                    return version
                }

                // Request failures are ignored, so the user sees nothing.
                override fun onRequestVersionFailure(message: String?) {}
            })
            .setCustomVersionDialogListener(createVersionDialog())
            .setCustomDownloadingDialogListener(createDownloadingDialog())
            .executeMission(context)
    }

    /**
     * A non-forced update saves its version as ignored, so later automatic checks skip it until a
     * higher version appears; a forced update exits the app.
     */
    internal fun onForce(isForce: Boolean, version:Int){
        if (!isForce) {
            MMKVUtil.saveIgnoreVersion(version)
        }else {
            AppManager.getInstance().exitApp()
        }
    }
    /*
     * 自定义版本更新对话框
     */
    private fun createVersionDialog(): CustomVersionDialogListener {
        // The dialog shows the UIData content, and the cancel label reads "exit app" or "cancel"
        // depending on the isForce bundle flag.
        return CustomVersionDialogListener { context, versionBundle ->
            val isForce = versionBundle.versionBundle.getBoolean("isForce", false)
            val dialog = Dialog(context, R.style.MessageDialog)
            dialog.setContentView(R.layout.dialog_version_check)
            val tvMsg = dialog.findViewById<View>(R.id.tv_msg) as TextView
            tvMsg.text = versionBundle.content
            val btn = dialog.findViewById<TextView>(R.id.tv_cancel)
            btn?.text = if (isForce) "退出APP" else "取消"
            val tv= dialog.findViewById<TextView>(R.id.versionchecklib_version_dialog_browser)
            // The browser button opens downloadUrl with ACTION_VIEW and then exits the app,
            // whether or not the update is forced.
            tv.setOnClickListener(object: OnClickFastListener() {
                override fun onFastClick(v: View) {
                    val url = Uri.parse(versionBundle.downloadUrl)
                    val intent = Intent()
                    intent.action = Intent.ACTION_VIEW;
                    intent.data = url;
                    dialog.context.startActivity(intent);
                    AppManager.getInstance().exitApp()
                }
            })
            // Touching outside the dialog does not dismiss it.
            dialog.setCanceledOnTouchOutside(false)
            dialog
        }
    }

    /**
     * 自定义下载进度对话框
     */
    private fun createDownloadingDialog(): CustomDownloadingDialogListener {
        // Only the progress view in dialog_version_download changes between updates.
        return object : CustomDownloadingDialogListener {
            override fun getCustomDownloadingDialog(context: Context, progress: Int, versionBundle: UIData): Dialog {
                val dialog = Dialog(context, R.style.MessageDialog)
                dialog.setContentView(R.layout.dialog_version_download)
                return dialog
            }

            /**
             * Each progress update writes the value as text, such as "42%", and calls
             * startSpinning again.
             */
            override fun updateUI(dialog: Dialog, progress: Int, versionBundle: UIData) {
                val tv = dialog.findViewById<ProgressView>(R.id.progressBarTwo)
                tv.text = progress.toString() + "%"
                tv.startSpinning()
            }
        }
    }
}
