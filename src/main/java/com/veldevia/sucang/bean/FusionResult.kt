/*
 * Carries eleven nullable fields between Android components by flattening them into a Parcel and
 * rebuilding them from it. writeToParcel and createFromParcel must keep the same order: nine
 * strings, then the status flag and value, then tags.
 */
package com.veldevia.sucang.bean

import android.os.Parcel
import android.os.Parcelable

data class FusionResult(
    var authDate: String?,
    var author: String?,
    var authorAvatar: String?,
    var contentUrl: String?,
    var goodsType: String?,
    var hash: String?,
    var id: String?,
    var name: String?,
    var pic: String?,
    var status: Int?,
    var tags: String?
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(authDate)
        parcel.writeString(author)
        parcel.writeString(authorAvatar)
        parcel.writeString(contentUrl)
        parcel.writeString(goodsType)
        parcel.writeString(hash)
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(pic)
        // A presence flag precedes the status value; null is written as the flag 0 alone
        val status = status
        if (status == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(status)
        }
        parcel.writeString(tags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FusionResult> {
        override fun createFromParcel(parcel: Parcel): FusionResult {
            // Reads follow the write order exactly, and the status expression reads the flag
            // first: a stored 0 gives null, while a stored 1 followed by 5 gives status 5.
            return FusionResult(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString()
            )
        }

        /**
         * Returns an array of the requested size with every slot null.
         */
        override fun newArray(size: Int): Array<FusionResult?> {
            return arrayOfNulls(size)
        }
    }
}
