package com.veldevia.sucang.util

import com.lanrinex.lib_http.RetrofitClient

/**
 * Turns a stored image/file path into a loadable URL. Absolute URLs pass through, so calling it
 * twice is harmless; relative paths are served by the API host.
 */
object ImageHostUtil {

    fun getImageURL(url: String?): String {
        if (url.isNullOrBlank()) return ""
        if (url.startsWith("http://") || url.startsWith("https://")) return url
        // Both ends are trimmed, so a base ending in "/" plus "/upload/a.jpg" joins with exactly
        // one slash.
        return RetrofitClient.getBaseUrl().trimEnd('/') + "/" + url.trimStart('/')
    }
}
