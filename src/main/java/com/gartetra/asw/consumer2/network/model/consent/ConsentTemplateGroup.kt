/*
 * Carries one consent template group, filled from JSON through the SerializedName keys and passed
 * between Android components as a Parcelable. writeToParcel lays out the fields in a fixed
 * sequence that createFromParcel reads back, so both must change together.
 */
package com.gartetra.asw.consumer2.network.model.consent

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ConsentTemplateGroup(
    @SerializedName("description") val description: String?,
    @SerializedName("id") val id: String?,
    @SerializedName("name") val name: String?,
    @SerializedName("order") val order: Int?,
    @SerializedName("parentGroupId") val parentGroupId: String?,
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<ConsentTemplateGroup> {
        override fun createFromParcel(parcel: Parcel): ConsentTemplateGroup {
            // Kotlin evaluates these arguments left to right, so each read takes the next value in
            // the order writeToParcel wrote them.
            return ConsentTemplateGroup(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                // a leading 0 marks a missing order
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<ConsentTemplateGroup?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(description)
        parcel.writeString(id)
        parcel.writeString(name)
        // The flag lets a missing order round-trip: order 5 is written as 1 then 5, while null is
        // written as a lone 0.
        if (order == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(order)
        }
        parcel.writeString(parentGroupId)
    }

    override fun describeContents(): Int {
        return 0
    }
}
