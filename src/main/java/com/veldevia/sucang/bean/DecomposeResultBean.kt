package com.veldevia.sucang.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * One item received from decomposing a collectible.
 */
@Parcelize
data class DecomposeResultBean(
    var hash: String?,
    var name: String?,
    var pic: String?
) : Parcelable
