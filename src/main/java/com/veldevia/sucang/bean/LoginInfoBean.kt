/*
 * Carries two nullable flags and a nullable token, and lets Android move them through a Parcel.
 * CREATOR hands the Parcel to the secondary constructor. That constructor and writeToParcel must
 * use the same sequence: presence and value for bindParent, then for forceBindMobile, then the
 * token string.
 */
package com.veldevia.sucang.bean

import android.os.Parcel
import android.os.Parcelable

data class LoginInfoBean(
    var bindParent: Boolean?,
    var forceBindMobile: Boolean?,
    var token: String?
) : Parcelable {
    // Each nullable Boolean is stored as a presence flag followed by its value
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (bindParent == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // This branch runs only when bindParent is non-null. The cast is still needed because
            // a var property is not smart-cast. True writes 1 then 1, false writes 1 then 0, and
            // null writes only 0.
            parcel.writeInt(if (bindParent as Boolean) 1 else 0)
        }

        if (forceBindMobile == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (forceBindMobile as Boolean) 1 else 0)
        }
        parcel.writeString(token)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LoginInfoBean> {
        override fun createFromParcel(parcel: Parcel): LoginInfoBean {
            return LoginInfoBean(parcel)
        }

        override fun newArray(size: Int): Array<LoginInfoBean?> {
            return arrayOfNulls(size)
        }
    }

}
