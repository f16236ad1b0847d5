/*
 * Queues and runs a one-time background job that downloads a URL into a file and reports the
 * outcome to WorkManager. startDownload packs the URL, directory and file name into the input Data
 * and returns the request id, which callers can use to observe the work. doWork reads those values
 * back and passes them to KCHttpV2.download. It then turns any error recorded by the failure
 * callback into a failed result, while progress is published as an integer under the "progress"
 * key.
 */
package com.lanrinex.lib_download.worker

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.Color
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.lanrinex.lib_download.http.KCHttpV2
import java.util.UUID

class DownloadWorker(context: Context, parameters: WorkerParameters) :
    CoroutineWorker(context, parameters) {
    companion object {
        const val KEY_INPUT_URL = "KEY_INPUT_URL"
        const val KEY_OUTPUT_FILE_NAME = "KEY_OUTPUT_FILE_NAME"
        const val KEY_OUTPUT_DIR = "KEY_OUT_URL"
        /**
         * The keys written here must match the ones doWork reads back, or doWork fails at once.
         */
        fun startDownload(context: Context, downloadUrl:String,outputDir:String,fileName:String):UUID {
            val data = Data.Builder().putString(KEY_INPUT_URL,downloadUrl)
                .putString(KEY_OUTPUT_FILE_NAME,fileName)
                .putString(KEY_OUTPUT_DIR,outputDir).build()
            val workRequest = OneTimeWorkRequest.Builder(DownloadWorker::class.java)
                    .setInputData(data)
                    .build()
            WorkManager.getInstance(context).enqueue(workRequest)
            return workRequest.id
        }
    }

    override suspend fun doWork(): Result {

        // A missing value fails the work immediately, before any download is attempted.
        val downloadUrl = inputData.getString(KEY_INPUT_URL)?:return Result.failure()
        val outputDir = inputData.getString(KEY_OUTPUT_DIR)?:return Result.failure()
        val outputFileName = inputData.getString(KEY_OUTPUT_FILE_NAME)?:return Result.failure()
        // A failed download fails the work, so observers do not see it as completed.
        download(downloadUrl, outputDir,outputFileName)
        return if (error == null) Result.success() else Result.failure()
    }

    /**
     * Set only by the failure callback and read by doWork after download returns; null means no
     * error was reported.
     */
    private var error: Throwable? = null

    private suspend fun download(
        downloadUrl: String,
        outputDir: String,
        outputFileName:String
    ) {
        // The target path joins directory and name with "/", so "/data/x" and "a.apk" give
        // "/data/x/a.apk"; a progress of 0.375 publishes 37, since toInt truncates.
        KCHttpV2.download(downloadUrl,"$outputDir/$outputFileName",{
            it.printStackTrace()
            error = it
        },{_,_,progress->
            setProgress(Data.Builder().putInt("progress",(progress*100).toInt()).build())
        },{
        })
    }


    /**
     * A channel is created only when none with this ID exists, so later calls keep the existing
     * channel's settings.
     */
    private fun createChannel(){
        val notificationManagerCompat = NotificationManagerCompat.from(this.applicationContext)
        val channel = notificationManagerCompat.getNotificationChannel(getChannelID())
        if (channel == null) {
            val newChannel = NotificationChannel(
                getChannelID(),
                getTitle(),
                NotificationManager.IMPORTANCE_LOW
            )
            newChannel.description = getTitle()
            newChannel.enableLights(true)
            newChannel.lightColor = Color.RED
            newChannel.enableVibration(true)
            notificationManagerCompat.createNotificationChannel(newChannel)
        }
    }

    private fun getChannelID(): String {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getTitle()
        } else {
            ""
        }
    }

    private fun getTitle(): String {
        return "文件下载"
    }

}
