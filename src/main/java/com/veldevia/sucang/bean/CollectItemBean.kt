/*
 * Carries a collected item's ten nullable text fields and lets Android pass it between components
 * inside a Parcel. writeToParcel writes the fields in constructor order, and CREATOR reads them
 * back in that same order, so both must change together.
 */
package com.veldevia.sucang.bean

import android.os.Parcel
import android.os.Parcelable

data class CollectItemBean (
    var amount: String?,
    var contentUrl: String?,
    var pic: String?,
    var createdAt: String?,
    var goodsId: String?,
    var goodsName: String?,
    var hash: String?,
    var id: String?,
    var updatedAt: String?,
    var userId: String?,
): Parcelable {

    /**
     * Each write must line up with the readString at the same position in createFromParcel; a null
     * field is written as null and read back as null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(amount)
        parcel.writeString(contentUrl)
        parcel.writeString(pic)
        parcel.writeString(createdAt)
        parcel.writeString(goodsId)
        parcel.writeString(goodsName)
        parcel.writeString(hash)
        parcel.writeString(id)
        parcel.writeString(updatedAt)
        parcel.writeString(userId)
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CollectItemBean> {
            // Each readString fills the next constructor parameter, so amount is read first and
            // userId last.
            override fun createFromParcel(parcel: Parcel): CollectItemBean {
                return CollectItemBean(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
                )
            }

            // Returns an array of the requested size filled with nulls.
            override fun newArray(size: Int): Array<CollectItemBean?> {
                return arrayOfNulls(size)
            }
        }
    }
}
