/*
 * Holds a nullable data string together with its nullable token.
 */
package com.veldevia.sucang.bean

data class ImageCodeBean(
    var data: String?,
    var token: String?
)
