/*
 * Holds one goods entry's link, picture, id, name and two optional counts, and makes it Parcelable
 * so Android can pass it between components. writeToParcel writes the four strings and then each
 * count behind an int flag. CREATOR.createFromParcel reads the values back by position in that
 * same order, so any change to one side must be made on the other.
 */
package com.veldevia.sucang.bean

import android.os.Parcel
import android.os.Parcelable

data class CombinationItem(
    var contentUrl: String?,
    var pic: String?,
    var goodsId: String?,
    var goodsName: String?,
    var totalNum: Int?,
    var youHaveNum: Int?
) : Parcelable {

    /**
     * Parcels carry no field names, so this write order must match the reads in createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(contentUrl)
        parcel.writeString(pic)
        parcel.writeString(goodsId)
        parcel.writeString(goodsName)
        // 可空整数先写入标记：0 表示 null，1 表示后面跟着数值
        val totalNum = this.totalNum
        if (totalNum == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(totalNum)
        }
        val youHaveNum = this.youHaveNum
        if (youHaveNum == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(youHaveNum)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CombinationItem> {
        override fun createFromParcel(parcel: Parcel): CombinationItem {
            // Each count's flag is read first, and a 0 flag yields null without reading a value.
            // For example, flags and values 1, 5, 0 give totalNum 5 and youHaveNum null, which
            // keeps the reads aligned with the writes.
            return CombinationItem(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<CombinationItem?> {
            return arrayOfNulls(size)
        }
    }


}
