/*
 * Holds one combination plan, an optional combination type plus a list of combination items, and
 * moves it through a Parcel with manual Parcelable code. writeToParcel and createFromParcel use
 * the same flag-then-value layout as FusionBean, which writes this class's data inline for each
 * plan element. Both sides must therefore list the fields in the same order.
 */
package com.veldevia.sucang.bean

import android.os.Parcel
import android.os.Parcelable

data class FusionPlanBean(
    var combinationType: CombinationType?,
    var combinationItems:MutableList<CombinationItem?>?,
): Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The type is preceded by a flag and then delegates to its own writeToParcel, which
        // CombinationType.CREATOR reads back.
        if (combinationType == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            combinationType!!.writeToParcel(parcel, flags)
        }
        if (combinationItems == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // An empty list writes 1 then 0 and reads back as an empty list rather than null.
            parcel.writeInt(combinationItems!!.size)
            for (i in combinationItems!!) {
                if (i == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    i.writeToParcel(parcel, flags)
                }
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<FusionPlanBean> {
        override fun createFromParcel(parcel: Parcel): FusionPlanBean {
            // Each nullable value is preceded by a presence flag (0 = null)
            val combinationType =
                if (parcel.readInt() == 0) null else CombinationType.CREATOR.createFromParcel(parcel)
            val combinationItems: MutableList<CombinationItem?>? = if (parcel.readInt() == 0) {
                null
            } else {
                val size = parcel.readInt()
                val list = ArrayList<CombinationItem?>(size)
                repeat(size) {
                    list.add(if (parcel.readInt() == 0) null else CombinationItem.CREATOR.createFromParcel(parcel))
                }
                list
            }
            // Either value comes back null when its flag was 0.
            return FusionPlanBean(combinationType, combinationItems)
        }

        override fun newArray(size: Int): Array<FusionPlanBean?> {
            return arrayOfNulls(size)
        }
    }
}
