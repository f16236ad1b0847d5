/*
 * Holds per-platform version strings, update text, download links, a force-update value and a send
 * value, all nullable.
 */
package com.veldevia.sucang.bean

data class ConfigBean(
    var androidDownloadLink: String?,
    var androidUpdateInfo: String?,
    var androidVersion: String?,
    var iosDownloadLink: String?,
    var iosUpdateInfo: String?,
    var iosVersion: String?,
    var androidUpdateForce : String?,
    var send: String?,
)
