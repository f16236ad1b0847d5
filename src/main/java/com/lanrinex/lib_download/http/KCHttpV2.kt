/*
 * Downloads a URL to a file with a blocking OkHttp call inside a coroutine, reporting progress as
 * bytes are written. On failure the partial file is deleted and onError gets the error. On
 * cancellation the file is deleted and the cancellation is rethrown. Only a completed copy reaches
 * onComplete.
 */
package com.lanrinex.lib_download.http

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.IOException
import kotlin.coroutines.cancellation.CancellationException

object KCHttpV2 {
    /**
     * One client, created on first use and shared by all downloads.
     */
    private val client by lazy { OkHttpClient() }

    /** Network and disk work run on IO; onError and onComplete run in the caller's context. */
    suspend fun download(
        url: String,
        filePath: String,
        onError: (Throwable) -> Unit,
        onProgress: suspend (total: Long, current: Long, progress: Float) -> Unit,
        onComplete: (File) -> Unit
    ) {
        val file = File(filePath)
        try {
            withContext(Dispatchers.IO) {
                client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                    if (!response.isSuccessful) throw IOException("HTTP ${response.code}")
                    val body = response.body ?: throw IOException("empty body")
                    // contentLength is -1 when the length is unknown. Progress then stays at 0 and
                    // onProgress fires just once, after the first read.
                    val total = body.contentLength()
                    file.parentFile?.mkdirs()
                    body.byteStream().use { input ->
                        file.outputStream().use { output ->
                            val buffer = ByteArray(8192)
                            var current = 0L
                            var percent = -1
                            while (true) {
                                val n = input.read(buffer)
                                if (n < 0) break
                                output.write(buffer, 0, n)
                                current += n
                                val p = if (total > 0) (current * 100 / total).toInt() else 0
                                // Reports only when the whole percentage changes, so a known
                                // length gives about one call per percent instead of one per 8 KB
                                // read.
                                if (p != percent) {
                                    percent = p
                                    onProgress(total, current, if (total > 0) current.toFloat() / total else 0f)
                                }
                            }
                        }
                    }
                }
            }
        } catch (e: CancellationException) {
            // This branch comes before the Throwable one so cancellation still propagates to the
            // caller's scope after cleanup.
            file.delete()
            throw e
        } catch (e: Throwable) {
            file.delete()
            onError(e)
            return
        }
        onComplete(file)
    }
}
