/*
 * Carries one announcement as read-only, nullable fields; only the id is numeric, a Long.
 */
package com.veldevia.sucang.bean

data class AnnouncementBean(
    val content: String?,
    val describe: String?,
    val id: Long?,
    val pic: String?,
    val status: String?,
    val subTitle: String?,
    val title: String?,
    val createdAt: String?
)
