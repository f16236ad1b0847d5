/*
 * Link, picture and name of goods; @Parcelize generates its Parcelable code.
 */
package com.veldevia.sucang.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class TargetGoods(
    //外部跳转链接
    var contentUrl: String?,
    //图片地址
    var pic: String?,
    //名字
    var name: String?
) : Parcelable
