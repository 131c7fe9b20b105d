/*
 * Wraps a Gson-parsed list of page components and parcels it. writeToParcel emits a 0/1 presence
 * flag, then the size, then each component through writeParcelable. writeParcelable stores the
 * concrete class name, so createFromParcel can rebuild each subclass using this class's class
 * loader.
 */
package com.gartetra.asw.consumer2.network.model.page

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class ComponentList(@SerializedName("component") val component : List<Component>?) : Parcelable {


    companion object CREATOR : Parcelable.Creator<ComponentList> {
        override fun createFromParcel(parcel: Parcel): ComponentList {

            // A flag of 0 restores a null list, which is distinct from an empty one. Otherwise the
            // stored size says how many elements to read; for example, 3 reads three parcelables.
            val component = if (parcel.readInt() == 0) {
                null
            } else {
                val size = parcel.readInt()
                val components: MutableList<Component?> = ArrayList(size)
                for (i in 0 until size ) {
                    components.add(parcel.readParcelable<Component>(ComponentList::class.java.classLoader))
                }
                @Suppress("UNCHECKED_CAST")
                components as List<Component>
            }

            return ComponentList(component)
        }

        override fun newArray(size: Int): Array<ComponentList?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (component == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(component.size)
            // map is used only for its side effect: each element is written in list order,
            // matching the read loop.
            component.map { parcel.writeParcelable(it,flags) }
        }
    }

    override fun describeContents(): Int {
        return 0
    }
}
