/*
 * Component wrapping a single superdeals string that defaults to null, filled by Gson and carried
 * through a Parcel.
 */
package com.gartetra.aswgandalf.model

import com.google.gson.annotations.SerializedName

data class GandalfCMSSuperDealContainerComponent(
    @SerializedName("superdeals") val superdeals: String? = null
) : GandalfComponent(), android.os.Parcelable {

    override fun writeToParcel(parcel: android.os.Parcel, flags: Int) {
        // The parcel holds just this one string, null when absent; any field added here must be
        // written and read in the same position.
        parcel.writeString(superdeals)
    }

    companion object CREATOR : android.os.Parcelable.Creator<GandalfCMSSuperDealContainerComponent> {
        override fun createFromParcel(parcel: android.os.Parcel): GandalfCMSSuperDealContainerComponent {
            return GandalfCMSSuperDealContainerComponent(parcel.readString())
        }

        override fun newArray(size: Int): Array<GandalfCMSSuperDealContainerComponent?> {
            return arrayOfNulls(size)
        }
    }
}
