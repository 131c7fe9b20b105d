/*
 * Holds one page of adapted components, together with its pagination and sort options, as read
 * from JSON, and carries it between Android components as a Parcelable. writeToParcel and the
 * Parcel constructor must read and write the same layout in the same order. Each field is written
 * as a presence flag, 1 or 0, and list fields then write their size followed by their elements.
 */
package com.gartetra.asw.consumer2.network.model.page

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.gartetra.asw.consumer2.network.model.Pagination
import com.gartetra.asw.consumer2.network.model.Sort

data class ListAdaptedComponents(
    @SerializedName("component")
    val components: List<ComponentAdaptedData>?,
    @SerializedName("pagination")
    val pagination: Pagination?,
    @SerializedName("sorts")
    val sorts: List<Sort>?
) : Parcelable {
    /**
     * Reads the fields back in the order writeToParcel wrote them. A 0 flag yields null, which
     * keeps an absent list distinct from an empty one.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() != 0) {
            ArrayList<ComponentAdaptedData>().apply {
                repeat(parcel.readInt()) {
                    add(ComponentAdaptedData.CREATOR.createFromParcel(parcel))
                }
            }
        } else
            null,
        if (parcel.readInt() != 0)
            Pagination.CREATOR.createFromParcel(parcel) else null,
        if (parcel.readInt() != 0) {
            ArrayList<Sort>().apply {
                repeat(parcel.readInt()) {
                    add(Sort.CREATOR.createFromParcel(parcel))
                }
            }
        } else null,
    ) {
    }

    /**
     * For example, two components, no pagination and an empty sort list are written as 1, 2, item,
     * item, 0, 1, 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        components?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { componentAdaptedData ->
                componentAdaptedData.writeToParcel(parcel, flags)
            }
        } ?: parcel.writeInt(0)
        // Pagination has no size field because it is a single nested object.
        pagination?.let {
            parcel.writeInt(1)
            pagination.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)
        sorts?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { sort ->
                sort.writeToParcel(parcel, flags)
            }
        } ?: parcel.writeInt(0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ListAdaptedComponents> {
        override fun createFromParcel(parcel: Parcel): ListAdaptedComponents {
            return ListAdaptedComponents(parcel)
        }

        override fun newArray(size: Int): Array<ListAdaptedComponents?> {
            return arrayOfNulls(size)
        }
    }
}
