/*
 * Holds a url alongside a file name, extension and path, all non-null.
 */
package com.veldevia.sucang.bean

data class ModelUrlBean(
    var url: String,
    var fileName: String,
    var extension: String,
    var filePath: String
)
