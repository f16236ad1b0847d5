/*
 * Carries seven nullable strings and lets Android move them through a Parcel. writeToParcel writes
 * them in declaration order, and CREATOR hands the Parcel to the secondary constructor, which
 * reads them back in that same order.
 */
package com.veldevia.sucang.bean

import android.os.Parcel
import android.os.Parcelable

data class HashBean(
    var blockTime: String?,
    var createdAt: String?,
    var goodsId: String?,
    var hash: String?,
    var haveUserId: String?,
    var updatedAt: String?,
    var sn: String?
) : Parcelable {
    /**
     * Reads purely by position, so this order must match writeToParcel exactly. A mismatch would
     * not fail; it would silently put values into the wrong fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(blockTime)
        parcel.writeString(createdAt)
        parcel.writeString(goodsId)
        parcel.writeString(hash)
        parcel.writeString(haveUserId)
        parcel.writeString(updatedAt)
        parcel.writeString(sn)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<HashBean> {
        override fun createFromParcel(parcel: Parcel): HashBean {
            return HashBean(parcel)
        }

        override fun newArray(size: Int): Array<HashBean?> {
            return arrayOfNulls(size)
        }
    }

}
