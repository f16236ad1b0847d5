/*
 * Holds one activity article's text, image and status fields, all nullable.
 */
package com.veldevia.sucang.bean

data class ActivityBean(
    val content: String?,
    val createdAt: String?,
    val describe: String?,
    val id: Long?,
    val pic: String?,
    val status: String?,
    val subTitle: String?,
    val title: String?
)
