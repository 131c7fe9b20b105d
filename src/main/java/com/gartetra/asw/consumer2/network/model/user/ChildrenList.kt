/*
 * Holds the JSON "children" array and flattens it into an Android Parcel. writeToParcel and
 * CREATOR.createFromParcel must use the same sequence: a presence flag, then a count, then each
 * Child record in list order.
 */
package com.gartetra.asw.consumer2.network.model.user

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ChildrenList(
    @SerializedName("children")
    val children: List<Child>?
) : Parcelable {

    /**
     * A null list writes only 0. A list of two writes 1, 2 and then both child records. An empty
     * list writes 1, 0, so it comes back empty rather than null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (children == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(children.size)
            children.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ChildrenList> {

        override fun createFromParcel(parcel: Parcel): ChildrenList {
            return ChildrenList(
                if (parcel.readInt() == 0) null else {
                    val size = parcel.readInt()
                    ArrayList<Child>(size).apply {
                        repeat(size) {
                            add(Child.CREATOR.createFromParcel(parcel))
                        }
                    }
                }
            )
        }

        override fun newArray(size: Int): Array<ChildrenList?> {
            return arrayOfNulls(size)
        }
    }
}
