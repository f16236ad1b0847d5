/*
 * Carries an exchange result through an Android Parcel: writeToParcel writes the fields in a fixed
 * order, and the Parcel constructor, reached through CREATOR, reads them back in exactly that
 * order.
 */
package com.veldevia.sucang.bean

import android.os.Parcel
import android.os.Parcelable

data class ExchangeResultBean(
    var amount: Int?,
    var contentUrl: String?,
    var goodsHash: String?,
    var goodsName: String?,
    var pic: String
) :Parcelable {
    /**
     * Reads the flag first, and reads amount only when the flag is nonzero; pic must come back
     * non-null, or the !! throws.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // a presence flag precedes the amount so that null can be restored
        val amount = amount
        if (amount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(amount)
        }
        parcel.writeString(contentUrl)
        parcel.writeString(goodsHash)
        parcel.writeString(goodsName)
        parcel.writeString(pic)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The Parcelable framework uses this creator to rebuild single instances and arrays.
     */
    companion object CREATOR : Parcelable.Creator<ExchangeResultBean> {
        override fun createFromParcel(parcel: Parcel): ExchangeResultBean {
            return ExchangeResultBean(parcel)
        }

        override fun newArray(size: Int): Array<ExchangeResultBean?> {
            return arrayOfNulls(size)
        }
    }


}
