/*
 * Carries a category id and text for a personal-offers component, filled from JSON by Gson and
 * passed between Android components as a Parcel.
 */
package com.gartetra.aswgandalf.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class GandalfPersonalOffersComponent(
    @SerializedName("categoryId")
    val categoryId: String?,

    @SerializedName("text")
    val text: String?
): GandalfComponent() {
    /**
     * Writes categoryId then text; createFromParcel reads them in the same order, so reordering
     * either side swaps the two values.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(categoryId)
        parcel.writeString(text)
    }

    companion object CREATOR : Parcelable.Creator<GandalfPersonalOffersComponent> {
        override fun createFromParcel(parcel: Parcel): GandalfPersonalOffersComponent {
            return GandalfPersonalOffersComponent(parcel.readString(), parcel.readString())
        }

        /**
         * Returns an array of the given size holding only nulls, as Parcelable.Creator requires.
         */
        override fun newArray(size: Int): Array<GandalfPersonalOffersComponent?> {
            return arrayOfNulls(size)
        }
    }
}
