/*
 * Holds a nullable status string and a nullable URL together.
 */
package com.veldevia.sucang.bean

data class CloudWalletBean(
    var status: String?,
    var url: String?
)
