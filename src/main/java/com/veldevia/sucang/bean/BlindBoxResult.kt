/*
 * Carries a blind box result as twelve nullable fields and makes it Parcelable, so it can be
 * written to and rebuilt from a Parcel. writeToParcel and the Parcel constructor must keep the
 * same field order because values are read back by position. CREATOR is what the platform calls to
 * rebuild instances.
 */
package com.veldevia.sucang.bean

import android.os.Parcel
import android.os.Parcelable

data class BlindBoxResult(
    var author: String?,
    var authorAvatar: String?,
    var blockTime: String?,
    var contentUrl: String?,
    var goodsId: String?,
    var goodsName: String?,
    var goodsType: String?,
    var hash: String?,
    var modelDetail: String?,
    var num: Long?,
    var pic: String?,
    var tags: String?
) : Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel writes them; any mismatch would shift every
     * later field into the wrong property.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        // presence flag precedes the value
        if (parcel.readInt() == 0) null else parcel.readLong(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(author)
        parcel.writeString(authorAvatar)
        parcel.writeString(blockTime)
        parcel.writeString(contentUrl)
        parcel.writeString(goodsId)
        parcel.writeString(goodsName)
        parcel.writeString(goodsType)
        parcel.writeString(hash)
        parcel.writeString(modelDetail)
        // Copies num into a local so the null check smart-casts, since the property is a mutable
        // var. A null num writes only 0; num = 5 writes 1 and then 5.
        val num = this.num
        if (num == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(num)
        }
        parcel.writeString(pic)
        parcel.writeString(tags)
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BlindBoxResult> {
        override fun createFromParcel(parcel: Parcel): BlindBoxResult {
            return BlindBoxResult(parcel)
        }

        /**
         * Returns an all-null array for the platform to fill.
         */
        override fun newArray(size: Int): Array<BlindBoxResult?> {
            return arrayOfNulls(size)
        }
    }

}
