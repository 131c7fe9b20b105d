/*
 * Container block model whose fields are filled from the JSON keys given in its annotations and
 * which can also be written to and rebuilt from an Android Parcel. The Parcel constructor must
 * read values in exactly the order writeToParcel writes them: the nested list, three strings, the
 * container flag, then two strings. The nullable list and the nullable Boolean each carry a
 * leading presence int so that null survives the round trip.
 */
package com.gartetra.aswgandalf.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class GandalfGeneralContainerComponent(
    @SerializedName("gandalfNestedComponents")
    val gandalfNestedComponents: List<GandalfComponent>? = null,
    @SerializedName("nestedComponents")
    val nestedComponents: String? = null,
    @SerializedName("componentsPerRowTablet")
    val componentsPerRowTablet: String?,
    @SerializedName("componentsPerRowMobile")
    val componentsPerRowMobile: String?,
    @SerializedName("container")
    val container: Boolean?,
    @SerializedName("effect")
    val effect: String?,
    @SerializedName("children")
    val children: String?
) : GandalfComponent(), Parcelable {
    constructor(parcel: Parcel) : this(
        // presence flag, then the size and each nested component
        parcel.readInt().run {
            // A zero flag gives a null list rather than an empty one, matching the null branch of
            // writeToParcel.
            takeIf { this != 0 }?.run {
                val size = parcel.readInt()
                val list = ArrayList<GandalfComponent?>(size)
                for (i in 0 until size) {
                    // Each child is rebuilt through its own Parcelable creator, loaded with this
                    // class's class loader.
                    list.add(parcel.readParcelable<GandalfComponent>(GandalfGeneralContainerComponent::class.java.classLoader))
                }
                list as List<GandalfComponent>
            }
        },
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().run { takeIf { this != 0 }?.run { parcel.readInt() != 0 } },
        parcel.readString(),
        parcel.readString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // With two children this writes 1, 2, child, child; with a null list it writes only 0.
        if (gandalfNestedComponents == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(gandalfNestedComponents.size)
            for (child in gandalfNestedComponents) {
                parcel.writeParcelable(child, flags)
            }
        }
        parcel.writeString(nestedComponents)
        parcel.writeString(componentsPerRowTablet)
        parcel.writeString(componentsPerRowMobile)
        // Null writes 0, true writes 1 then 1, and false writes 1 then 0, so null and false stay
        // distinct.
        if (container == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (container) 1 else 0)
        }
        parcel.writeString(effect)
        parcel.writeString(children)
    }

    /**
     * Android looks up this CREATOR to rebuild instances; newArray returns a null-filled array for
     * the framework to fill.
     */
    companion object CREATOR : Parcelable.Creator<GandalfGeneralContainerComponent> {
        override fun createFromParcel(parcel: Parcel): GandalfGeneralContainerComponent {
            return GandalfGeneralContainerComponent(parcel)
        }

        override fun newArray(size: Int): Array<GandalfGeneralContainerComponent?> {
            return arrayOfNulls(size)
        }
    }
}
