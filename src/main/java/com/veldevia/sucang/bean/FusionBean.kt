/*
 * Carries one fusion record across Android parcels, together with its nested plan list and target
 * goods list, using hand-written Parcelable code. writeToParcel emits the fields in a fixed
 * sequence, and CREATOR.createFromParcel reads them back in exactly that sequence, so the two
 * methods must be changed together. Strings go through writeString and readString, which carry
 * null themselves. Nullable Ints and lists get an extra 0 or 1 flag first. Nested elements
 * delegate to their own writeToParcel and creator, so their layouts sit inline inside this one.
 */
package com.veldevia.sucang.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * As a data class with var properties, equals and hashCode cover all eighteen constructor values
 * and change whenever any of them is reassigned.
 */
data class FusionBean(
    var plans: MutableList<FusionPlanBean?>?,
    var contentUrl: String?,
    var pic: String?,
    var createdAt: String?,
    var goodsAuthor: String?,
    var goodsAuthorAvatar: String?,
    var goodsId: String?,
    var goodsName: String?,
    var name: String?,
    var goodsNum: String?,
    var goodsSupply: String?,
    var hash: String?,
    var id: String?,
    var num: Int?,
    var totalNum: Int?,
    var updatedAt: String?,
    var youHaveNum: Int?,
    var targetGoods: MutableList<TargetGoods?>?,
):Parcelable{

    /**
     * Returns 0, so no special contents such as file descriptors are flagged for this parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A list is written as a flag, then its size, then for each element another flag followed
        // by that element's own data; for plans = [p, null] this gives 1, 2, 1, p's data, 0.
        if (plans == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The reader uses this size to pre-size its list and to know how many element flags
            // follow.
            parcel.writeInt(plans!!.size)
            for (i in plans!!) {
                if (i == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    i.writeToParcel(parcel, flags)
                }
            }
        }
        // Twelve strings follow in declaration order; the readString calls in createFromParcel
        // must keep this same order, or every later value shifts.
        parcel.writeString(contentUrl)
        parcel.writeString(pic)
        parcel.writeString(createdAt)
        parcel.writeString(goodsAuthor)
        parcel.writeString(goodsAuthorAvatar)
        parcel.writeString(goodsId)
        parcel.writeString(goodsName)
        parcel.writeString(name)
        parcel.writeString(goodsNum)
        parcel.writeString(goodsSupply)
        parcel.writeString(hash)
        parcel.writeString(id)
        // num = 5 is written as 1 then 5, and null as a lone 0; the reader checks the first int
        // before deciding whether to read a second.
        if (num == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(num!!)
        }
        if (totalNum == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(totalNum!!)
        }
        // updatedAt is written between totalNum and youHaveNum, matching the constructor order,
        // and the reader expects it in that slot.
        parcel.writeString(updatedAt)
        if (youHaveNum == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(youHaveNum!!)
        }
        if (targetGoods == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(targetGoods!!.size)
            for (i in targetGoods!!) {
                if (i == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    // Elements are written with their own writeToParcel and read back through the
                    // creator returned by parcelableCreator, so both sides depend on TargetGoods
                    // reading exactly what it writes.
                    i.writeToParcel(parcel, flags)
                }
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<FusionBean> {
        override fun createFromParcel(parcel: Parcel): FusionBean {
            // Each nullable value is preceded by a presence flag (0 = null)
            val plans: MutableList<FusionPlanBean?>? = if (parcel.readInt() == 0) {
                null
            } else {
                val size = parcel.readInt()
                val list = ArrayList<FusionPlanBean?>(size)
                repeat(size) {
                    // The element flag is consumed before the element itself, and
                    // FusionPlanBean.createFromParcel resolves to that class's companion named
                    // CREATOR.
                    list.add(if (parcel.readInt() == 0) null else FusionPlanBean.createFromParcel(parcel))
                }
                list
            }
            val contentUrl = parcel.readString()
            val pic = parcel.readString()
            val createdAt = parcel.readString()
            val goodsAuthor = parcel.readString()
            val goodsAuthorAvatar = parcel.readString()
            val goodsId = parcel.readString()
            val goodsName = parcel.readString()
            val name = parcel.readString()
            val goodsNum = parcel.readString()
            val goodsSupply = parcel.readString()
            val hash = parcel.readString()
            val id = parcel.readString()
            // The flag is read first, and the value is read only when the flag is nonzero;
            // swapping the two reads would misalign the rest of the parcel.
            val num = if (parcel.readInt() == 0) null else parcel.readInt()
            val totalNum = if (parcel.readInt() == 0) null else parcel.readInt()
            val updatedAt = parcel.readString()
            val youHaveNum = if (parcel.readInt() == 0) null else parcel.readInt()
            val targetGoods: MutableList<TargetGoods?>? = if (parcel.readInt() == 0) {
                null
            } else {
                val size = parcel.readInt()
                val list = ArrayList<TargetGoods?>(size)
                repeat(size) {
                    list.add(if (parcel.readInt() == 0) null else kotlinx.parcelize.parcelableCreator<TargetGoods>().createFromParcel(parcel))
                }
                list
            }
            // Arguments are passed by position, so they must stay in the constructor's parameter
            // order.
            return FusionBean(
                plans,
                contentUrl,
                pic,
                createdAt,
                goodsAuthor,
                goodsAuthorAvatar,
                goodsId,
                goodsName,
                name,
                goodsNum,
                goodsSupply,
                hash,
                id,
                num,
                totalNum,
                updatedAt,
                youHaveNum,
                targetGoods
            )
        }

        /**
         * Builds a null-filled array of the requested length for the platform's array
         * unmarshalling.
         */
        override fun newArray(size: Int): Array<FusionBean?> {
            return arrayOfNulls(size)
        }
    }
}
