/*
 * Carries a combination type's id, owning combination id, name and two timestamp strings, and is
 * Parcelable so Android can pass it between components. writeToParcel writes the five strings in
 * declaration order, and createFromParcel reads them back by position in that same order.
 */
package com.veldevia.sucang.bean

import android.os.Parcel
import android.os.Parcelable

data class CombinationType(
    var combinationId: String?,
    var createdAt: String?,
    var id: String?,
    var name: String?,
    var updatedAt: String?
) : Parcelable {

    /**
     * This order must match the constructor argument order in createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(combinationId)
        parcel.writeString(createdAt)
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(updatedAt)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CombinationType> {
        override fun createFromParcel(parcel: Parcel): CombinationType {
            return CombinationType(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<CombinationType?> {
            return arrayOfNulls(size)
        }
    }

}
